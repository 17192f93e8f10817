/*
 * Holds a phrase as a title and two lines, read through getters. setContent and setOriginalText
 * both write desc1, so each replaces the other, while setTranslatedText fills desc2.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean;

/**
 * One phrase of the phrase dictionary, filled by Gson from the word reference list: a title and two
 * description lines. The dictionary screen's pages also make them from the phrases picked before:
 * a movie one keeps its title, original and translation; another one its title and content.
 */
public class DHDictionaryconsultBean {
    /**
     * Keeps the field name titile as it is, because Gson matches JSON keys against field names.
     */
    private String titile;
    private String desc1;
    private String desc2;

    public void setTitle(String title) {
        this.titile = title;
    }

    public void setContent(String content) {
        this.desc1 = content;
    }

    public void setOriginalText(String originalText) {
        this.desc1 = originalText;
    }

    public void setTranslatedText(String translatedText) {
        this.desc2 = translatedText;
    }

    public String getTitile() {
        return titile;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getDesc2() {
        return desc2;
    }
}
