/*
 * Plain holder for one post's details, with one getter and setter per field and no checks, so
 * every value is passed on exactly as it was set. Its fields match CachedArticle's except picName;
 * CachedArticle has key and botp in its place.
 */
package com.pelrador.app.dhertool.upload.model;

/**
 * The post details the share screen hands to UploadManager.saveUploadRecord.
 */
public class UploadParams {
    /**
     * Unset fields stay null for strings and 0 for ints, and the getters return those defaults.
     */
    private String content;
    private String picName;
    private String description;
    private int modeType;
    /**
     * The picture array is kept as text, not as a parsed JSONArray.
     */
    private String picArray;
    private String imageSize;
    /**
     * Longitude and latitude are ints, so any fraction is lost before a value reaches this object.
     */
    private int longitude;
    private int latitude;
    private String locationInfo;
    /**
     * picNum is stored as given; nothing here checks it against the picture array.
     */
    private int picNum;
    private int activityId;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getModeType() {
        return modeType;
    }

    public void setModeType(int modeType) {
        this.modeType = modeType;
    }

    public String getPicArray() {
        return picArray;
    }

    public void setPicArray(String picArray) {
        this.picArray = picArray;
    }

    public String getImageSize() {
        return imageSize;
    }

    public void setImageSize(String imageSize) {
        this.imageSize = imageSize;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public int getPicNum() {
        return picNum;
    }

    public void setPicNum(int picNum) {
        this.picNum = picNum;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }
}
