/*
 * Holds one tracked behavior row, mapped by xUtils annotations to the table DHBehaviorBean with an
 * id key and name, timestamp and uin columns. BehaviorTracker fills it, DbUtils saves it, and
 * DHBehaviorService reads all rows back and serializes them with Gson as the upload body.
 */
package com.pelrador.app.dhertool.behavior.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "DHBehaviorBean")
public class DHBehaviorBean {

    @Id
    private int id;

    @Column(column = "name")
    private String name;

    @Column(column = "timestamp")
    private String timestamp;

    @Column(column = "uin")
    private int uin;

    public void setUin(int uin) {
        this.uin = uin;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUin() {
        return uin;
    }

    public String getName() {
        return name;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
