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
 * <p>
 * Reads the bundled district.db (table district: id, name, parentid, type; the top level has type
 * "CountryRegion"). Every call makes sure the asset was copied to AppConstants.DB_DIR, opens the
 * file read-only and closes it again.
 */
public class DHDirtrictDao {

    private static final String DB_FILE = "district.db";

    /** Opens the copied database, or null when it cannot be copied or opened. */
    private static SQLiteDatabase open() {
        try {
            File dir = new File(AppConstants.DB_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!FileUtils2.copyAssetToDir(DB_FILE)) {
                return null;
            }
            String path = AppConstants.DB_DIR + "/" + DB_FILE;
            if (!new File(path).exists()) {
                return null;
            }
            return SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The names of the rows matching the selection, in table order; null when the file fails. */
    private static List<String> names(String selection, String[] args) {
        SQLiteDatabase db = open();
        if (db == null) {
            return null;
        }
        try {
            Cursor cursor = db.query("district", new String[]{"name"}, selection, args, null, null, null);
            List<String> result = new LinkedList<String>();
            try {
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            db.close();
        }
    }

    /** The first value of the column for the row with that name, or -1. */
    private static int intByName(String column, String name) {
        if (name == null) {
            return -1;
        }
        SQLiteDatabase db = open();
        if (db == null) {
            return -1;
        }
        try {
            Cursor cursor = db.query("district", new String[]{column}, "name =?", new String[]{name}, null, null, null);
            try {
                return cursor.moveToNext() ? cursor.getInt(0) : -1;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            db.close();
        }
    }

    /**
     * 获取所有国家名字 (null when the database cannot be read)
     */
    public static List<String> getAllCountry() {
        return names("type=?", new String[]{"CountryRegion"});
    }

    /**
     * 获取所有省份
     */
    public static List<String> getAllState(int parentid) {
        return children(parentid);
    }

    /**
     * 获取所有市
     */
    public static List<String> getAllCityById(int parentid) {
        return children(parentid);
    }

    /**
     * 获取所有区域
     */
    public static List<String> getAllRegion(int parentid) {
        return children(parentid);
    }

    /** The children of an id; an empty list when there are none or the file fails. */
    private static List<String> children(int parentid) {
        List<String> result = names("parentid =?", new String[]{String.valueOf(parentid)});
        return result == null ? new LinkedList<String>() : result;
    }

    /**
     * 根据名字获取父级ID，找不到时返回 -1
     */
    public static int getParentid(String cityName) {
        return intByName("parentid", cityName);
    }

    /***
     * 根据区域名字获取区域ID (-1 when no row has this name; with duplicates the first wins)
     */
    public static int getIdByName(String name) {
        return intByName("id", name);
    }

    /**
     * 该区域下是否没有下级区域: true when the name is unknown or no child has a non-empty name.
     */
    public static boolean iSEmpty(String name) {
        int id = getIdByName(name);
        if (id == -1) {
            return true;
        }
        for (String child : children(id)) {
            if (!TextUtils.isEmpty(child)) {
                return false;
            }
        }
        return true;
    }
}
