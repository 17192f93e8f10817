/*
 * Singleton wrapper over opencc4j's ZhConverterUtil. The instance holds no state, and each method
 * hands one string to the library's static conversion.
 */
package com.pelrador.app.dhertool.bitmapmake.helper;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

/**
 * Simplified and traditional Chinese text converter, backed by opencc4j. Callers take the shared
 * instance and convert one string at a time.
 */
public class ChineseConverter {

    private static ChineseConverter instance;

    private ChineseConverter() {
    }

    /**
     * Declared with IOException as callers catch the dictionary load failing.
     */
    public static synchronized ChineseConverter getInstance() throws IOException {
        // The method is synchronized on the class, so concurrent first calls still create a single
        // instance.
        if (instance == null) {
            instance = new ChineseConverter();
        }
        return instance;
    }

    public String toSimplified(String text) {
        return ZhConverterUtil.toSimple(text);
    }

    public String toTraditional(String text) {
        return ZhConverterUtil.toTraditional(text);
    }
}
