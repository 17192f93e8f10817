/*
 * Holds one category's id, name, image URL, summary, author and date as strings; the class offers
 * setters only, so nothing in it reads the values back.
 */
package com.pelrador.app.dhertool.a.a;

/**
 * One category of the server's lists.
 */
public class ArticleSummary {

    private String id;
    private String name;
    private String imageUrl;
    private String summary;
    private String author;
    private String date;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
