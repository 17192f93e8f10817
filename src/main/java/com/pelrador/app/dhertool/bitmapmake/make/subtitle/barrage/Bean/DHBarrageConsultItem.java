/*
 * Holds one suggestion's text. Gson fills desc by field name, so there is no setter.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean;

/**
 * One barrage suggestion of the chat reference list, filled by Gson.
 */
public class DHBarrageConsultItem {
    private String desc;

    public String getDesc() {
        return desc;
    }
}
