/*
 * Opens the download database at schema version 1 and creates a single table with an autoincrement
 * _id and thirteen columns for picture text, image URLs, time, local path and mode.
 */
package com.pelrador.app.dhertool.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DownloadDatabaseHelper extends SQLiteOpenHelper {
    public DownloadDatabaseHelper(final Context context) {
        super(context, "", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("create table dh_download_pic(_id integer primary key autoincrement,tid text,title text,title_cht text,desc text,desc_cht text,SUB_CHS text,sub_cht tex,sub_eng text,im_src text,im_thumbnail_src text,time text,local_path text,mode int)");
    }

    /**
     * Has an empty body, so raising the version number leaves the existing table as it is.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

    }
}
