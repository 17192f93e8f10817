/*
 * Plain holder filled by WordRefCallback, which sets both the name and the page id to the phrase
 * title; the setters take any value, null included.
 */
package com.pelrador.app.dhertool.data.model;

/**
 * One group of the phrase dictionary screen: its name on the group list and the id its page loads
 * the phrases by.
 */
public class ConsultGroup {
    private String name;
    private String pageId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
