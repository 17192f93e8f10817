/*
 * Holds the table name and the column-name constants that DownloadPicDao uses for inserts, filters
 * and projections; each one must name a column created by DownloadDatabaseHelper, or statements
 * that use it fail at run time.
 */
package com.pelrador.app.dhertool.database;

public class PicColumns {
    /**
     * Must match the table name in DownloadDatabaseHelper's create statement.
     */
    public static final String TABLE_NAME = "dh_download_pic";
    public static final String COLUMN_TID = "";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TITLE_CHT = "title_cht";
    public static final String COLUMN_DESC = "desc";
    public static final String COLUMN_DESC_CHT = "";
    public static final String COLUMN_SUB_CHS = "";
    public static final String COLUMN_SUB_CHT = "";
    public static final String COLUMN_SUB_ENG = "";
    public static final String COLUMN_IM_SRC = "im_src";
    public static final String COLUMN_IM_THUMBNAIL_SRC = "im_thumbnail_src";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_LOCAL_PATH = "local_path";
    public static final String COLUMN_MODE = "mode";
}
