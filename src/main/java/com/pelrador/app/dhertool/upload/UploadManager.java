/*
 * Uploads images and log files to Qiniu and queues article records for DHUploadService. Each image
 * method checks its input, builds a random object key, creates a Qiniu UploadManager and passes a
 * handler that turns the response into the caller's ResultCallback; head and homepage keys use
 * fixed prefixes, while mode keys embed the user's uin and a mode digit. saveUploadRecord writes a
 * CachedArticle into the same xUtils database the service reads, then starts the service.
 */
package com.pelrador.app.dhertool.upload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.pelrador.app.dhertool.AppConstants;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.upload.model.CachedArticle;
import com.pelrador.app.dhertool.upload.model.UploadParams;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Singleton that builds random object keys and passes bitmaps, files or bytes to Qiniu's
 * UploadManager.put, with one handler class per upload kind.
 */
public class UploadManager
{
    private static UploadManager instance = null;
    private com.lidroid.xutils.DbUtils db;

    /**
     * Holds the context from the first getInstance call for the life of the instance.
     */
    private Context context = null;
    /**
     * saveUploadRecord starts the service only while this is false; it starts out false.
     */
    private boolean serviceRunning = false;

    private UploadManager(Context context){
        this.context = context;
        db = com.lidroid.xutils.DbUtils.create(context);
    }

    /**
     * Lazily creates the instance with the first caller's context; getInstance(a) followed by
     * getInstance(b) returns the instance built with a both times.
     */
    public static UploadManager getInstance(Context context)
    {
        if(instance == null)
        {
            instance = new UploadManager(context);
        }
        return instance;
    }

    public void uploadHeadImage(Bitmap bitmap, final ResultCallback callback)
    {
        // A null bitmap or context reports error(null) and returns before any upload object is
        // built; a null callback is allowed and skipped.
        if(bitmap == null || context == null)
        {
            Log.e("DH", "upload param bitmap or context can not be null");
            if(callback != null)
            {
                callback.error(null);
            }
            return;
        }

        // Example key: dh_head_, then a 36-character UUID, then .jpg; HeadUploadCallback later
        // turns this key into the image URL.
        String key = "dh_head_"+UUID.randomUUID().toString()+".jpg";

        try
        {
            new com.qiniu.android.storage.persistent.FileRecorder("/tmp");
        } catch (IOException e)
        {
            e.printStackTrace();
        }

        // Built without a recorder, unlike the mode uploads below.
        com.qiniu.android.storage.UploadManager qupload = new com.qiniu.android.storage.UploadManager();
        UploadOptions p = new UploadOptions(null, "image/jpg", true, null, null);

        String token = "YOUR_QINIU_UPLOAD_TOKEN";

        UpCompletionHandler handler = new HeadUploadCallback(this, callback, key);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The bitmap is encoded fully in memory and uploaded as a byte array; nothing is written
        // to disk.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);

        qupload.put(os.toByteArray(), key, token, handler, p);
    }

    public void uploadHomepageImage(Bitmap bitmap, final ResultCallback callback)
    {
        if(bitmap == null || context == null)
        {
            Log.e("DH", "upload param bitmap or context can not be null");
            if(callback != null)
            {
                callback.error(null);
            }
            return;
        }

        // Same flow as uploadHeadImage with the dh_homepage_ prefix; HomepageUploadCallback
        // returns this key without a host.
        String key = "dh_homepage_"+UUID.randomUUID().toString()+".jpg";

        try
        {
            new com.qiniu.android.storage.persistent.FileRecorder("/tmp");
        } catch (IOException e)
        {
            e.printStackTrace();
        }


        com.qiniu.android.storage.UploadManager qupload = new com.qiniu.android.storage.UploadManager();
        UploadOptions p = new UploadOptions(null, "image/jpg", true, null, null);

        UpCompletionHandler handler = new HomepageUploadCallback(this, callback, key);

        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);

        qupload.put(os.toByteArray(), key, "YOUR_QINIU_UPLOAD_TOKEN", handler, p);

    }

    public void uploadModeImage(final String path, final ResultCallback callback)
    {
        if(path == null || context == null)
        {
            if(callback != null)
            {
                callback.error(null);
            }
            return;
        }


        // Mode uploads need a logged-in account because the key embeds its uin; without one the
        // callback gets error(null).
        UserAccount account = UserAccount.getInstance(context);
        if(!account.isLoggedIn())
        {
            if(callback != null)
            {
                callback.error(null);
            }
            return;
        }

        DHMode mode = DHMode.getInstance(context);
        String key = "";
        // Mode digit: diary 1, magazine 2, movie 3. Example: uin 1001 in movie mode gives
        // dh_1001_3_ followed by a UUID and .jpg.
        switch (mode.getModeType())
        {
            case DHModeTypeDiary:
                key = "dh_"+account.getUin()+"_1_"+UUID.randomUUID().toString()+".jpg";
                break;
            case DHModeTypeMagazine:
                key = "dh_"+account.getUin()+"_2_"+UUID.randomUUID().toString()+".jpg";
                break;
            case DHModeTypeMovie:
                key = "dh_"+account.getUin()+"_3_"+UUID.randomUUID().toString()+".jpg";
                break;
        }

        // If the constructor throws, keyRecorder stays null and is still passed to Qiniu's UploadManager.
        com.qiniu.android.storage.persistent.FileRecorder keyRecorder = null;
        try
        {
            // Progress records for this upload go to a tmp folder on external storage.
            keyRecorder = new com.qiniu.android.storage.persistent.FileRecorder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp");
        } catch (IOException e)
        {
            e.printStackTrace();
        }


        com.qiniu.android.storage.UploadManager qupload = new com.qiniu.android.storage.UploadManager(keyRecorder);
        UploadOptions p = new UploadOptions(null, "image/jpg", true, null, null);

        UpCompletionHandler handler = new ModeUploadCallback(this, callback, key);

        // Uploads straight from the file path; ModeUploadCallback reports the bare key on success.
        qupload.put(path, key, "YOUR_QINIU_UPLOAD_TOKEN", handler, p);
    }

    public void uploadModeBitmap(Bitmap bitmap, final ResultCallback callback)
    {
        if(bitmap == null || context == null)
        {
            Log.e("DH", "upload param bitmap or context can not be null");
            if(callback != null)
            {
                callback.error(null);
            }
            return;
        }


        UserAccount account = UserAccount.getInstance(context);
        if(!account.isLoggedIn())
        {
            if(callback != null)
            {
                callback.error(null);
            }
            return;
        }

        DHMode mode = DHMode.getInstance(context);
        String key = "";
        // Same key scheme as uploadModeImage.
        switch (mode.getModeType())
        {
            case DHModeTypeDiary:
                key = "dh_"+account.getUin()+"_1_"+UUID.randomUUID().toString()+".jpg";
                break;
            case DHModeTypeMagazine:
                key = "dh_"+account.getUin()+"_2_"+UUID.randomUUID().toString()+".jpg";
                break;
            case DHModeTypeMovie:
                key = "dh_"+account.getUin()+"_3_"+UUID.randomUUID().toString()+".jpg";
                break;
        }

        com.qiniu.android.storage.persistent.FileRecorder keyRecorder = null;
        try
        {
            // Unlike uploadModeImage, the recorder directory here is the root-level /tmp path.
            keyRecorder = new com.qiniu.android.storage.persistent.FileRecorder("/tmp");
        } catch (IOException e)
        {
            e.printStackTrace();
        }


        com.qiniu.android.storage.UploadManager qupload = new com.qiniu.android.storage.UploadManager(keyRecorder);
        UploadOptions p = new UploadOptions(null, "image/jpg", true, null, null);

        UpCompletionHandler handler = new ModeImageUrlUploadCallback(this, callback, key);


        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        byte[] data = os.toByteArray();

        // The encoded bytes go with a ModeImageUrlUploadCallback, so success returns a full URL
        // rather than the key.
        qupload.put(data , key, "YOUR_QINIU_UPLOAD_TOKEN", handler, p);

    }


    /**
     * Finds the current log file in AppConstants.LOG_DIR and uploads it as text/plain under a key
     * built from its roll index; the catch turns any failure, including a null listing when the
     * directory is missing, into error with a message.
     */
    public void uploadLogs(final ResultCallback callback)
    {
        {
            try
            {
                File logDir = new File(AppConstants.LOG_DIR);
                File[] files = logDir.listFiles();
                List<File> logFiles = new ArrayList<File>();

                for(int i=0; i<files.length; ++i)
                {
                    // A file qualifies when its name contains the name
                    // MiscUtils.buildDailyLogFileName returns.
                    if(files[i].getName().contains(MiscUtils.buildDailyLogFileName()))
                    {
                        logFiles.add(files[i]);
                    }
                }

                // With no match the callback gets a message string instead of null.
                if(logFiles.size()<=0)
                {
                    callback.error("没有检查到文件。");
                    return;
                }
                File logFile = null;
                int logIndex;

                if(logFiles.size()==1)
                {
                    logFile = logFiles.get(0);
                    logIndex = 0;
                }
                else
                {
                    // pick the file whose numeric suffix is the highest rolled index
                    logIndex = 0;
                    // Example: three matches named base, base.1 and base.2 give size 3, so the
                    // file whose last dot-separated part is 2 is chosen and logIndex becomes 2. If
                    // no name ends that way, logFile stays null and logIndex stays 0.
                    for(int i=0; i<logFiles.size(); ++i)
                    {
                        String[] split = logFiles.get(i).getName().split("\\.");
                        StringBuffer logstr = new StringBuffer();

                        for(String str : split)
                        {
                            logstr.append(str+"-");

                        }

                        if(split[split.length-1].equals(""+(logFiles.size()-1)))
                        {
                            logFile = logFiles.get(i);
                            logIndex = Integer.valueOf(split[split.length-1]);
                        }
                    }
                }
                com.qiniu.android.storage.UploadManager upload = new com.qiniu.android.storage.UploadManager();
                String key = MiscUtils.buildLogFileName(logIndex);
                UploadOptions p = new UploadOptions(null, "text/plain", true, null, null);

                UpCompletionHandler handler = new LogUploadCallback(this, callback);

                upload.put(logFile, key, "YOUR_QINIU_LOG_UPLOAD_TOKEN", handler, p);
            }
            catch (Exception e)
            {
                callback.error("扫描日志时出现未知错误。");
            }
        }

    }

    /**
     * Queues a finished article for background upload. A missing login reports error(null) and
     * returns without starting the service; otherwise the row is stamped with the current time and
     * the user's uin, which DHUploadService later filters and sorts on.
     */
    public void saveUploadRecord(String key, String botp, UploadParams params, final ResultCallback callback)
    {
        UserAccount account = UserAccount.getInstance(context);
        if(!account.isLoggedIn())
        {
            if(callback != null)
            {
                callback.error(null);
            }
            return;
        }

        try
        {
            Date now = new Date();
            CachedArticle record = new CachedArticle();
            record.setBotp(botp);
            record.setDate(new java.sql.Date(now.getTime()));
            record.setKey(key);
            record.setUin(UserAccount.getInstance(context).getUin());
            record.setContent(params.getContent());
            record.setDescription(params.getDescription());
            record.setModeType(params.getModeType());
            record.setPicArray(params.getPicArray());
            record.setImageSize(params.getImageSize());
            record.setLongitude(params.getLongitude());
            record.setLatitude(params.getLatitude());
            record.setLocationInfo(params.getLocationInfo());
            record.setPicNum(params.getPicNum());
            record.setActivityId(params.getActivityId());
            // A database failure is reported to the callback, and the service is still started below.
            saveRecord(record);
        }
        catch (DbException e)
        {
            e.printStackTrace();
            if(callback != null)
            {
                callback.error(null);
            }
        }
        // Starting a running DHUploadService only delivers another start command, which its
        // uploading flag ignores while an upload is under way.
        if(!serviceRunning)
        {
            startUploadService();
        }

    }

    /**
     * start the service
     */
    private void startUploadService()
    {
        Intent startIntent=new Intent(context, DHUploadService.class);
        context.startService(startIntent);
    }

    /**
     * stop the service
     */
    private void stopUploadService()
    {
        Intent stopIntent=new Intent(context, DHUploadService.class);
        context.stopService(stopIntent);
    }

    /**
     * Null records are skipped; db.save adds the row that DHUploadService.findPendingRecord later
     * reads.
     */
    private void saveRecord(CachedArticle record) throws DbException
    {
        if(record != null)
        {
            db.save(record);
        }
    }

    private void saveBitmapToFile(String path, Bitmap bitmap) throws IOException
    {
        File  file = new File(path);
        // createNewFile returns false rather than failing when the file exists, and the
        // FileOutputStream opened next truncates it, so an existing file is replaced.
        file.createNewFile();
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Written as JPEG at quality 100; flush and close each catch their own IOException, so a
        // failure in one still lets the next step run.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
