package com.pelrador.app.dhertool.bitmapmake.helper;

import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;

import java.io.IOException;

public class ModeImagePathProcessor {

    /**
     * imageType 1 returns src unchanged, 2 converts it to simplified Chinese, and any other value to
     * traditional Chinese. A null or
     * empty src, or an IOException, leaves src as the result.
     */
    public static String processImagePath(String src){
        String dst = src;
        int imageType = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFontType();
        if (imageType != 1) {
            try {
                ChineseConverter codec = ChineseConverter.getInstance();
                if (imageType == 2) {
                    if (src != null && !src.isEmpty()) {
                        dst = codec.toSimplified(src);
                    }
                } else {
                    if (src != null && !src.isEmpty()) {
                        dst = codec.toTraditional(src);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dst;
    }
}
