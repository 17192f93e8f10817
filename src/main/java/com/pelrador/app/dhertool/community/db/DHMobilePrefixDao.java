/*
 * Reads every country name and mobile prefix pair from an asset database copied into
 * AppConstants.DB_DIR, choosing the English copy when the default locale is en_UK or en_US.
 */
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
     * Static, so once a call switches it to the English file, later calls keep using that file.
     */
    private static String DH_NAME = "areaID.db";


    public static List<String> getAllAreaID(){
        List<String> result = null;
        String local = Locale.getDefault().toString();
        if(local.equals("en_UK")||local.equals("en_US")){
            DH_NAME = "areaID-en.db";
        }
        boolean isDB = FileUtils2.copyAssetToDir(DH_NAME);
        if(isDB) {
            try {
                String DB_NAME = AppConstants.DB_DIR + "/" + DH_NAME;
                if (new File(DB_NAME).exists()) {
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
                    Cursor cursor = db.query("country_mobile_prefix", new String[]{"country ", "mobile_prefix"}, null, null, null, null, null);
                    result = new LinkedList<String>();
                    while (cursor.moveToNext()) {
                        // Each entry joins the two columns with a hyphen, giving country-prefix;
                        // null comes back if the copy fails, the file is absent or the query
                        // throws.
                        String country = cursor.getString(0) + "-" + cursor.getString(1);
                        result.add(country);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
