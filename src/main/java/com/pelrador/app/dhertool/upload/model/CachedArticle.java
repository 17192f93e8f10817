/*
 * Keeps one unsent post as a row of the xUtils table CachedArticle, with each field mapped to the
 * column named in its annotation. Several getters read the same column under different names: key
 * backs both getFilePath and getImage, and content backs both getContent and getTitle. Changing
 * one of these fields therefore changes what both of its getters return. botp is read back only
 * through getUploadKey, and uin only through getUserUin.
 */
package com.pelrador.app.dhertool.upload.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.sql.Date;

/**
 * A post waiting for upload: the local picture (key), its upload key (botp), the owner and the
 * post details. DHUploadService uploads and posts it, then deletes the row; until then the Me tab
 * lists it as unsent.
 */
@Table(name = "CachedArticle")
public class CachedArticle {

    /**
     * This is the row's primary key; it has no getter or setter here, so only the database layer
     * sets and reads it.
     */
    @Id
    private int id;

    /**
     * The owner's uin is written with setUin but read with getUserUin; the two names differ.
     */
    @Column(column = "uin")
    private int uin;

    /**
     * Stored as java.sql.Date; there is a setter but no getter.
     */
    @Column(column = "date")
    private Date date;

    /**
     * The column "key" holds the local picture path, not the upload key.
     */
    @Column(column = "key")
    private String key;

    /**
     * This is the upload key; the handler appends it to the picture URL prefix when it sends the
     * post.
     */
    @Column(column = "botp")
    private String botp;

    @Column(column = "content")
    private String content;

    @Column(column = "description")
    private String description;

    @Column(column = "modeType")
    private int modeType;

    /**
     * Holds JSON array text. PendingUploadHandler parses it with new JSONArray and sends null when
     * the text is absent or cannot be parsed.
     */
    @Column(column = "picArray")
    private String picArray;

    @Column(column = "imageSize")
    private String imageSize;

    /**
     * Longitude and latitude are whole numbers; the columns keep no fractional part.
     */
    @Column(column = "longitude")
    private int longitude;

    @Column(column = "latitude")
    private int latitude;

    @Column(column = "locationInfo")
    private String locationInfo;

    @Column(column = "picNum")
    private int picNum;

    @Column(column = "activityId")
    private int activityId;

    public void setUin(int uin) {
        this.uin = uin;
    }

    public int getUserUin() {
        return uin;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /** The local picture file. */
    public String getFilePath() {
        return key;
    }

    /** The local picture, shown for the unsent post. */
    public String getImage() {
        return key;
    }

    public void setBotp(String botp) {
        this.botp = botp;
    }

    public String getUploadKey() {
        return botp;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /** The post's text, shown as the unsent post's title. */
    public String getTitle() {
        return content;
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
