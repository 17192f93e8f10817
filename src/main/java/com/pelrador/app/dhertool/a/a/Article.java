/*
 * Holds one article's fields as plain strings with a getter and setter for each; title and
 * description each come in two variants, the subtitle in three, and the image as a full and a
 * thumbnail source.
 */
package com.pelrador.app.dhertool.a.a;

/**
 * One picture article of the server's lists.
 */
public class Article {

    private String tid;
    private String title;
    private String titleCht;
    private String desc;
    private String descCht;
    private String subChs;
    private String subCht;
    private String subEng;
    /**
     * The full-size image source; imThumbnailSrc holds the smaller one.
     */
    private String imSrc;
    private String imThumbnailSrc;
    /**
     * Kept as the text received; nothing here parses it.
     */
    private String time;
    /**
     * Has a getter but no setter in this class, and starts as null.
     */
    private String localPath;
    /**
     * Like localPath, it has only a getter here, and starts at 0.
     */
    private int mode;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleCht() {
        return titleCht;
    }

    public void setTitleCht(String titleCht) {
        this.titleCht = titleCht;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescCht() {
        return descCht;
    }

    public void setDescCht(String descCht) {
        this.descCht = descCht;
    }

    public String getSubChs() {
        return subChs;
    }

    public void setSubChs(String subChs) {
        this.subChs = subChs;
    }

    public String getSubCht() {
        return subCht;
    }

    public void setSubCht(String subCht) {
        this.subCht = subCht;
    }

    public String getSubEng() {
        return subEng;
    }

    public void setSubEng(String subEng) {
        this.subEng = subEng;
    }

    public String getImSrc() {
        return imSrc;
    }

    public void setImSrc(String imSrc) {
        this.imSrc = imSrc;
    }

    public String getImThumbnailSrc() {
        return imThumbnailSrc;
    }

    public void setImThumbnailSrc(String imThumbnailSrc) {
        this.imThumbnailSrc = imThumbnailSrc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLocalPath() {
        return localPath;
    }

    public int getMode() {
        return mode;
    }
}
