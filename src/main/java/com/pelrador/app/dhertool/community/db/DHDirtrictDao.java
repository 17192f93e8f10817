/*
 * Looks up place names in a district SQLite table at AppConstants.DB_DIR/district.db, where each
 * row has an id, a name, a type and the parentid of the row above it. Only getAllCountry first
 * copies the district.db asset into that directory. The other methods open the file at the same
 * path directly, so they depend on it already being there, and openDatabase throws if it is not.
 * Child lists are fetched by parentid, and names are turned into ids or parent ids, so a caller
 * can walk the hierarchy one level at a time.
 */
package com.pelrador.app.dhertool.community.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.util.FileUtils2;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 说明: 地址解析
 */

public class DHDirtrictDao {


    /**
     * 获取所有国家名字
     */
    public static List<String> getAllCountry(){
        // Stays null when the asset copy reports failure, the file is absent or the query throws;
        // an existing table with no CountryRegion rows gives an empty list instead.
        List<String> result = null;
        boolean isDB = FileUtils2.copyAssetToDir("district.db");
        if(isDB) {
            try {
                String DH_NAME = AppConstants.DB_DIR + "/district.db";
                if (new File(DH_NAME).exists()) {
                    SQLiteDatabase db = SQLiteDatabase.openDatabase(DH_NAME, null, SQLiteDatabase.OPEN_READWRITE);
                    // Top-level entries are picked by their type column, not by parentid.
                    Cursor cursor = db.query("district", new String[]{"name"}, "type=?", new String[]{"CountryRegion"}, null, null, null);
                    result = new LinkedList<String>();
                    while (cursor.moveToNext()) {
                        String country = cursor.getString(0);
                        result.add(country);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * 获取所有省份
     */
    public static List<String> getAllState(int parentid){
        List<String> result = null;
        String DH_NAME = AppConstants.DB_DIR + "/district.db";
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DH_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // The int becomes a string because selectionArgs only take strings; for parentid 5 the
        // argument is "5", and the list keeps the order SQLite returns.
        Cursor cursor = database.query("district", new String[]{"name"}, "parentid =?", new String[]{parentid+""}, null, null, null);
        result = new LinkedList<String>();
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        return result;
    }


    /**
     * 获取所有市
     */
    public static List<String> getAllCityById(int parentid){
        List<String> result = null;
        String DH_NAME = AppConstants.DB_DIR + "/district.db";
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DH_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // Same query as getAllState; which level comes back depends only on the parent id the
        // caller passes.
        Cursor cursor = database.query("district", new String[]{"name"}, "parentid =?", new String[]{parentid+""}, null, null, null);
        result = new LinkedList<String>();
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        return result;
    }

    /**
     * 获取所有区域
     */
    public static List<String> getAllRegion(int parentid){
        List<String> result = null;
        String DH_NAME = AppConstants.DB_DIR + "/district.db";
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DH_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = database.query("district", new String[]{"name"}, "parentid =?", new String[]{parentid+""}, null, null, null);
        result = new LinkedList<String>();
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        return result;
    }

    /**
     * 根据名字获取父级ID，找不到时返回 -1
     */
    public static int getParentid(String cityName){
        String DH_NAME = AppConstants.DB_DIR + "/district.db";
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DH_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // When several rows share the name, only the first row the query yields is used, and -1
        // comes back when no row matches.
        Cursor cursor = database.query("district", new String[]{"parentid"}, "name =?", new String[]{cityName}, null, null, null);
        int result = -1;
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }else{
            cursor.close();
        }
        return result;
    }

    /***
     * 根据区域名字获取区域ID
     */
    public static int getIdByName(String name){
        String DH_NAME = AppConstants.DB_DIR + "/district.db";
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DH_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        //根据Name 获取ID
        Cursor cursor = database.query("district", new String[]{"id"}, "name =?", new String[]{name}, null, null, null);
        // -1 marks a name with no row, so callers must test for it before using the value as a
        // parentid.
        int result = -1;
        if (cursor.moveToNext()) {
            result = cursor.getInt(0);
        }else{
            cursor.close();
        }
        return result;
    }



    /**
     * 该区域下是否没有下级区域
     */
    public static boolean iSEmpty(String name){
        String DH_NAME = AppConstants.DB_DIR + "/district.db";
        SQLiteDatabase database = SQLiteDatabase.openDatabase(DH_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        //根据Name 获取ID
        Cursor cursor = database.query("district", new String[]{"id"}, "name =?", new String[]{name}, null, null, null);
        // Answers false only when the name is found and its first child row has a non-empty name;
        // an unknown name, no children, or a first child with a null or empty name all give true.
        if (cursor.moveToNext()) {
            int result = cursor.getInt(0);
            Cursor cursor2 = database.query("district", new String[]{"name"}, "parentid =?", new String[]{result + ""}, null, null, null);
            if(cursor2.moveToNext()){
                String region = cursor2.getString(0);
                if(!TextUtils.isEmpty(region)){
                    return false;
                }
            }
        }
        cursor.close();
        return true;
    }
}
