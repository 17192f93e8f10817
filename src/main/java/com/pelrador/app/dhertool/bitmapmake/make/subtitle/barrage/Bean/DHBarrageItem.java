/*
 * Serializable. color holds a colour resource id rather than an ARGB value, so it has to be
 * resolved through resources before it is drawn.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean;

import com.pelrador.app.dhertool.R;

import java.io.Serializable;

/**
 * One barrage tag of a movie page: its text and its colour, a colour resource id (white unless
 * one is chosen).
 */
public class DHBarrageItem implements Serializable {
    private String desc;
    private int color = R.color.dh_tag_txt_white;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
