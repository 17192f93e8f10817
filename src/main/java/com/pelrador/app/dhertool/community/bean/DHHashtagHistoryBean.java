/*
 * Database row for the xUtils ORM, mapped to the table and column named in its annotations. It
 * holds only an id and the tag text.
 */
package com.pelrador.app.dhertool.community.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A hashtag used before, stored without its "#"; the newest 20 are offered while typing a tag.
 */
@Table(name = "DHHashtagHistoryBean")
public class DHHashtagHistoryBean {

    @Id
    private int id;

    /**
     * Readers and writers have to agree on the missing "#": the prefix is neither added nor
     * stripped here.
     */
    @Column(column = "content")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
