/*
 * Plain mutable holder for one font entry, with a getter and a setter for each field and no logic
 * of its own. Callers set every value, including the download flags, and nothing here ties the
 * flags to the path or the size.
 */
package com.pelrador.app.dhertool.bitmapmake.manager.bean;

/**
 * One row of the font list: the font's label, its preview image, where it is stored and where it
 * downloads from, its script type and its expected file size.
 */
public class DHFontItem {
    private String name;
    /**
     * downloaded and downloading are independent flags that only callers change.
     */
    private boolean downloaded;
    private boolean downloading;
    private int imageRes;
    private String path;
    private String url;
    private int fontType;
    /**
     * A long, so values beyond the int range fit.
     */
    private long fileSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFontType() {
        return fontType;
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
