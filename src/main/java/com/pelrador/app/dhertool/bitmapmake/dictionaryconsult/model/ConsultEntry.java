/*
 * Row type for the xUtils DbUtils store. The annotations map each field to a column of table
 * ConsultEntry, with id as the key column. The phrase click listener queries by mode, originalText
 * and translatedText, so those column names must stay as they are.
 */
package com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A phrase picked on the phrase dictionary screen, kept for its "recently used" group: mode is
 * "movie" or "diaryAndmagazine".
 */
@Table(name = "ConsultEntry")
public class ConsultEntry {
    @Id
    private int id;
    /**
     * mode has a setter but no getter; it is only read through its column in queries.
     */
    @Column(column = "mode")
    private String mode;
    @Column(column = "title")
    private String title;
    @Column(column = "originalText")
    private String originalText;
    @Column(column = "translatedText")
    private String translatedText;

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginalText() {
        return originalText;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }
}
