/*
 * Reads and writes the download-picture table through DownloadDatabaseHelper, using column names
 * from PicColumns. insert copies an Article into one row. Each read runs a query for one column,
 * collects the values into a LinkedList, and always closes the cursor in finally. If an exception
 * is thrown, the values read so far are kept. count, hasRecords, hasMode and containsThumbnailUrl
 * load the full list and check its size or contents, and the single-value lookups return the value
 * from the last matching row.
 */
package com.pelrador.app.dhertool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelrador.app.dhertool.a.a.Article;

import java.util.LinkedList;
import java.util.List;

public class DownloadPicDao {
    private String desc;
    private String descCht;
    private String subChs;
    private String titleCht;
    private String tid;
    private String title;
    private int mode;
    /**
     * One helper per DAO; each method asks it for a database, opening one if needed.
     */
    private DownloadDatabaseHelper databaseHelper;

    public DownloadPicDao(final Context context) {
        databaseHelper = new DownloadDatabaseHelper(context);
    }

    public void insert(final Article article) {
        // The row id returned by insert is dropped, so a failed insert is not reported to the
        // caller.
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PicColumns.COLUMN_TID, article.getTid());
        contentValues.put(PicColumns.COLUMN_TITLE, article.getTitle());
        contentValues.put(PicColumns.COLUMN_TITLE_CHT, article.getTitleCht());
        contentValues.put(PicColumns.COLUMN_DESC, article.getDesc());
        contentValues.put(PicColumns.COLUMN_DESC_CHT, article.getDescCht());
        contentValues.put(PicColumns.COLUMN_SUB_CHS, article.getSubChs());
        contentValues.put(PicColumns.COLUMN_SUB_CHT, article.getSubCht());
        contentValues.put(PicColumns.COLUMN_SUB_ENG, article.getSubEng());
        contentValues.put(PicColumns.COLUMN_IM_SRC, article.getImSrc());
        contentValues.put(PicColumns.COLUMN_IM_THUMBNAIL_SRC, article.getImThumbnailSrc());
        contentValues.put(PicColumns.COLUMN_TIME, article.getTime());
        contentValues.put(PicColumns.COLUMN_LOCAL_PATH, article.getLocalPath());
        contentValues.put(PicColumns.COLUMN_MODE, article.getMode());
        db.insert(PicColumns.TABLE_NAME, null, contentValues);
    }

    public List<String> getThumbnailUrls() {
        Cursor cursor = null;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        List<String> thumbnailUrls = new LinkedList<String>();
        try {
            // No selection or order is given, so every row is returned in SQLite's order, and null
            // thumbnails are added as null entries.
            cursor = db.query(PicColumns.TABLE_NAME, new String[]{PicColumns.COLUMN_IM_THUMBNAIL_SRC}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String thumbnailUrl = cursor.getString(0);
                thumbnailUrls.add(thumbnailUrl);
            }
        } catch (Exception e) {
            // keep what was read so far
        } finally {
            cursor.close();
        }
        return thumbnailUrls;
    }

    public List<String> getLocalPaths() {
        Cursor cursor = null;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        List<String> localPaths = new LinkedList<String>();
        try {
            cursor = db.query(PicColumns.TABLE_NAME,
                    new String[]{PicColumns.COLUMN_LOCAL_PATH},
                    null, null, null, null,
                    null);
            while (cursor.moveToNext()) {
                String localPath = cursor.getString(0);
                localPaths.add(localPath);
            }
        } catch (Exception e) {
            // keep what was read so far
        } finally {
            cursor.close();
        }

        return localPaths;
    }

    /**
     * The mode is bound as its decimal text; for example, mode 2 becomes the argument "2" against
     * mode=?, returning the local paths of rows stored with mode 2.
     */
    public List<String> getLocalPathsByMode(final int mode) {
        Cursor cursor = null;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        List<String> localPaths = new LinkedList<String>();
        try {
            cursor = db.query(PicColumns.TABLE_NAME,
                    new String[]{PicColumns.COLUMN_LOCAL_PATH},
                    PicColumns.COLUMN_MODE + "=?",
                    new String[]{mode + ""},
                    null,
                    null,
                    null);
            while (cursor.moveToNext()) {
                String localPath = cursor.getString(0);
                localPaths.add(localPath);
            }
        } catch (Exception e) {
            // keep what was read so far
        } finally {
            cursor.close();
        }

        return localPaths;
    }

    /**
     * Counts rows by loading every thumbnail value, so the cost grows with the table; rows with a
     * null thumbnail are counted too.
     */
    public int count() {
        List<String> allPic = getThumbnailUrls();
        return allPic.size();
    }

    /**
     * True when at least one row exists, and also false when the read throws before any value is
     * collected.
     */
    public boolean hasRecords() {
        return this.count() != 0;
    }

    /**
     * True when at least one row has this mode.
     */
    public boolean hasMode(final int mode) {
        return getLocalPathsByMode(mode).size() != 0;
    }


    /**
     * A linear scan of all thumbnail values; a null argument matches rows whose thumbnail is null.
     */
    public boolean containsThumbnailUrl(final String thumbnailUrl) {
        return getThumbnailUrls().contains(thumbnailUrl);
    }

    /**
     * Removes every row but leaves the table in place.
     */
    public void clearAll() {
        databaseHelper.getWritableDatabase().delete(PicColumns.TABLE_NAME, null, null);
    }

    /**
     * Deletes every row with exactly this local path, so duplicate inserts are all removed.
     */
    public void deleteByLocalPath(final String localPath) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        db.delete(PicColumns.TABLE_NAME,
                PicColumns.COLUMN_LOCAL_PATH + "=?",
                new String[]{localPath});

    }

    /**
     * Issues one delete per path, each as its own statement; an empty list deletes nothing.
     */
    public void deleteByLocalPaths(final List<String> localPaths) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        for (String localPath : localPaths) {
            this.deleteByLocalPath(localPath);
        }

    }

    public String getThumbnailUrlByLocalPath(final String localPath) {
        Cursor cursor = null;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String thumbnailUrl = null;
        try {
            cursor = db.query(PicColumns.TABLE_NAME,
                    new String[]{PicColumns.COLUMN_IM_THUMBNAIL_SRC},
                    PicColumns.COLUMN_LOCAL_PATH + "=?",
                    new String[]{localPath},
                    null,
                    null,
                    null);
            // Each match overwrites the last, so with duplicate paths the last row's value wins;
            // with no match or an early exception the result is null.
            while (cursor.moveToNext()) {
                thumbnailUrl = cursor.getString(0);
            }
        } catch (Exception e) {
            // keep what was read so far
        } finally {
            cursor.close();
        }

        return thumbnailUrl;
    }

    public String getLocalPathByThumbnailUrl(final String thumbnailUrl) {
        Cursor cursor = null;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        String localPath = null;
        try {
            cursor = db.query(PicColumns.TABLE_NAME,
                    new String[]{PicColumns.COLUMN_LOCAL_PATH},
                    PicColumns.COLUMN_IM_THUMBNAIL_SRC + "=?",
                    new String[]{thumbnailUrl},
                    null,
                    null,
                    null);
            // Same rule as the lookup by local path: the last match wins, and the result is null
            // when nothing matches.
            while (cursor.moveToNext()) {
                localPath = cursor.getString(0);
            }
        } catch (Exception e) {
            // keep what was read so far
        } finally {
            cursor.close();
        }

        return localPath;
    }

    /**
     * Always returns a new Article; when no row matches, its fields keep whatever Article gives by
     * default.
     */
    public Article findByLocalPath(final String localPath) {
        Cursor cursor = null;
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        Article article = new Article();
        try {
            cursor = db.query(PicColumns.TABLE_NAME,
                    new String[]{"", "", "", "", "", "", ""},
                    PicColumns.COLUMN_LOCAL_PATH + "=?",
                    new String[]{localPath},
                    null,
                    null,
                    null);
            if (cursor != null) {
                // Values are read by position from 0 to 6, so the projection order must match the
                // setter order; with several matches, the last row's values remain.
                while (cursor.moveToNext()) {
                    article.setDesc(cursor.getString(0));
                    article.setDescCht(cursor.getString(1));
                    article.setTitle(cursor.getString(2));
                    article.setTitleCht(cursor.getString(3));
                    article.setSubChs(cursor.getString(4));
                    article.setSubCht(cursor.getString(5));
                    article.setSubEng(cursor.getString(6));
                }
            }

        } catch (Exception e) {
            // keep what was read so far
        } finally {
            cursor.close();
        }

        return article;
    }

}
