/*
 * Background service that uploads cached article files to Qiniu one record at a time. startUpload
 * reads the logged-in user's CachedArticle rows from the xUtils database, picks one by retryCount
 * and puts its file with a PendingUploadHandler; an exception schedules another attempt through a
 * Timer. The uploading flag stops repeated start commands from beginning a second upload while one
 * is under way.
 */
package com.pelrador.app.dhertool.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.upload.model.CachedArticle;
import com.pelrador.app.dhertool.util.Logger;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.List;
import java.util.Timer;

import org.apache.log4j.Level;
import de.mindpipe.android.logging.log4j.LogConfigurator;

public class DHUploadService extends Service {

    private com.lidroid.xutils.DbUtils db;
    org.apache.log4j.Logger logger;

    String currentPath;
    /**
     * Set true once a record's upload is handed to Qiniu, and false when no record is found or
     * startUpload throws; onStartCommand checks it.
     */
    boolean uploading = false;

    /**
     * Position counted from the end of the sorted record list: 1 picks the last row, each
     * scheduled retry adds one, and finding no record resets it to 1.
     */
    private int retryCount = 1;


    @Override
    public void onCreate() {
        super.onCreate();
        db = com.lidroid.xutils.DbUtils.create(this);
        Logger.log("DHUploadService onCreate");
        // The logger must exist before startUpload logs through it; Android calls onCreate before
        // onStartCommand.
        initLogger();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("DHUploadService onStart:" + uploading);
        if (!uploading) {
            startUpload();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void initLogger() {
        LogConfigurator configurator = new LogConfigurator();
        configurator.setFileName(MiscUtils.getLogFilePath());
        configurator.setRootLevel(Level.INFO);
        configurator.setLevel("org.apache", Level.INFO);
        configurator.configure();
        this.logger = org.apache.log4j.Logger.getLogger("DH");
    }

    public void startUpload() {
        try {
            CachedArticle article = findPendingRecord();
            if (article != null) {
                this.logger.info("Item不为空，开始上传。");
                uploading = true;

                // The cache directory is created if missing because the FileRecorder below keeps
                // its records there.
                String tmp = getExternalCacheDir().getAbsolutePath() + "/qncache";
                File file = new File(tmp);
                if(!file.exists() || !file.isDirectory())
                {
                    file.mkdirs();
                }

                String path = article.getFilePath();
                com.qiniu.android.storage.persistent.FileRecorder keyRecorder = new com.qiniu.android.storage.persistent.FileRecorder(tmp);


                com.qiniu.android.storage.UploadManager qupload = new com.qiniu.android.storage.UploadManager(keyRecorder);
                // image/jpg is sent as the MIME type and the true argument turns on Qiniu's CRC
                // check.
                UploadOptions p = new UploadOptions(null, "image/jpg", true, null, null);

                String token = "YOUR_QINIU_UPLOAD_TOKEN";
                UpCompletionHandler handler = new PendingUploadHandler(this, article, path);

                qupload.put(new File(path), article.getUploadKey(), token, handler, p);
            } else {
                // No record at the current position: the run ends and the next one starts again
                // from the last row.
                uploading = false;
                retryCount = 1;
                this.logger.info("Item为空，没有数据可以继续上传了。");
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.logger.info("出现了异常：" + e.toString());
            uploading = false;
            // Any exception, including a database failure in findPendingRecord, clears the flag
            // and counts as a failed attempt.
            scheduleRetry();
        }
    }

    public void scheduleRetry() {
        retryCount++;
        RetryUploadTask task = new RetryUploadTask(this);
        // The RetryUploadTask runs once, 3000 ms later, on the Timer's own thread.
        new Timer().schedule(task, 3000);
    }

    /**
     * Deletes the row from the table findPendingRecord queries, so it is not picked again; null is
     * ignored.
     */
    final void updateRecord(CachedArticle item) throws DbException {
        if (item != null) {
            db.delete(item);
        }
    }


    /* newest records first; each retry steps one record further back */
    private CachedArticle findPendingRecord() throws DbException {
        // Only rows whose uin equals the logged-in user's uin are read, sorted on the date column
        // that UploadManager.saveUploadRecord stamps.
        List<CachedArticle> cacheItems = db.findAll(com.lidroid.xutils.db.sqlite.Selector.from(CachedArticle.class).where("uin", "=", Integer.valueOf(UserAccount.getInstance(this).getUin())).orderBy("date", true));
        if (cacheItems != null && cacheItems.size() >= retryCount) {
            // Example: with 5 rows, retryCount 1 gives index 4 and retryCount 2 gives index 3;
            // with retryCount 6 the size check fails and null is returned.
            return cacheItems.get(cacheItems.size() - retryCount);
        }
        return null;
    }


}
