package com.pelrador.app.dhertool.community.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.util.FileUtils2;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 说明: 国家代码查询
 */

public class DHMobilePrefixDao {

    /**
     * The English names file is used for the English locales, the Chinese one otherwise; chosen
     * anew on every call so a language switch takes effect.
     */
    static String dbNameFor(Locale locale) {
        return "en".equals(locale.getLanguage()) ? "areaID-en.db" : "areaID.db";
    }


    public static List<String> getAllAreaID(){
        // Stays null when the copy fails, the file is absent, or the query throws.
        List<String> result = null;
        String DH_NAME = dbNameFor(Locale.getDefault());
        boolean isDB = FileUtils2.copyAssetToDir(DH_NAME);
        if(isDB) {
            try {
                String DB_NAME = AppConstants.DB_DIR + "/" + DH_NAME;
                if (new File(DB_NAME).exists()) {
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
                    try {
                        Cursor cursor = db.query("country_mobile_prefix", new String[]{"country ", "mobile_prefix"}, null, null, null, null, null);
                        try {
                            result = new LinkedList<String>();
                            while (cursor.moveToNext()) {
                                // Each entry is the two columns joined by a hyphen, "country-prefix".
                                String country = cursor.getString(0) + "-" + cursor.getString(1);
                                result.add(country);
                            }
                        } finally {
                            cursor.close();
                        }
                    } finally {
                        db.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
