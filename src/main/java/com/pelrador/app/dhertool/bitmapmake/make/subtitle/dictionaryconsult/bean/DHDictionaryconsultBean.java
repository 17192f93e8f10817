package com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.bean;

/**
 * One phrase of the phrase dictionary, filled by Gson from the word reference list: a title and two
 * description lines.
 */
public class DHDictionaryconsultBean {
    private String titile;
    private String desc1;
    private String desc2;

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
