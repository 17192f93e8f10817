/*
 * Plain holder of a picture's title and URLs, set field by field. Nothing checks the values, so
 * any getter returns null if its setter was never called.
 */
package com.pelrador.app.dhertool.netimage.model;

/**
 * One picture of a net image list. CategoryLoader fills it from the list entries; the grid and the
 * preview read the caption, the thumbnail, the original and the page (picture) URL.
 */
public class ImageItem {
    private String title;
    private String thumbUrl;
    private String picUrl;
    private String bigThumbUrl;
    private String originalPicUrl;
    private String smallThumbUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setBigThumbUrl(String bigThumbUrl) {
        this.bigThumbUrl = bigThumbUrl;
    }

    public void setOriginalPicUrl(String originalPicUrl) {
        this.originalPicUrl = originalPicUrl;
    }

    public void setSmallThumbUrl(String smallThumbUrl) {
        this.smallThumbUrl = smallThumbUrl;
    }

    public String getCaption() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbUrl;
    }

    /**
     * Returns what setOriginalPicUrl stored.
     */
    public String getOriginalUrl() {
        return originalPicUrl;
    }

    /**
     * Returns what setPicUrl stored. The names differ, so setPicUrl is where a page URL goes in.
     */
    public String getPageUrl() {
        return picUrl;
    }
}
