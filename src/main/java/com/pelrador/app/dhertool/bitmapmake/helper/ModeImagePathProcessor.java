package com.pelrador.app.dhertool.bitmapmake.helper;

import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper2;

import java.io.IOException;

import vendor.text.codec.ImageCodec;

public class ModeImagePathProcessor {

    /**
     * imageType 1 returns src unchanged, 2 encodes it, and any other value decodes it. A null or
     * empty src, or an IOException, leaves src as the result.
     */
    public static String processImagePath(String src){
        String dst = src;
        int imageType = DHMakeItemManager.getInstance(AppHelper2.getContext()).getMode().getImageType();
        if (imageType != 1) {
            try {
                ImageCodec codec = ImageCodec.getInstance();
                if (imageType == 2) {
                    if (src != null && !src.isEmpty()) {
                        dst = codec.encode(src);
                    }
                } else {
                    if (src != null && !src.isEmpty()) {
                        dst = codec.decode(src);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dst;
    }
}
