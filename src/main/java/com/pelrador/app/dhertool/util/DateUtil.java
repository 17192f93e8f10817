/*
 * Gives the current time as a string, either as whole seconds since the epoch or as a formatted
 * day.
 */
package com.pelrador.app.dhertool.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Seconds since 1970.
     */
    public static String currentTimestamp() {
        // Integer division drops the milliseconds, so 1999 ms gives "1".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Today as yyyy-MM-dd in the default time zone.
     */
    public static String getCurrentDateStr() {
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
