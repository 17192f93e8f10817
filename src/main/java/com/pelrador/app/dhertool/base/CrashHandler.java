/*
 * Catches any exception that no thread handles and turns it into a crash log followed by process
 * exit. init must run first: it stores the context and swaps this singleton in as the process-wide
 * default handler, keeping the old one. On a crash, handleException starts CrashToastThread to
 * show a message, fills the shared deviceInfo map with app version and Build fields, and writes
 * that map plus the stack traces to a timestamped file in a "crash" folder on external storage.
 * uncaughtException then waits three seconds and kills the process.
 */
package com.pelrador.app.dhertool.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    /**
     * Package-private so CrashToastThread can read it; it stays null until init runs.
     */
    Context context;
    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static CrashHandler INSTANCE = new CrashHandler();
    /**
     * The handler that was installed before init. It is called only when handleException returns
     * false.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Kept across calls, so a later collection overwrites same-named keys rather than adding new
     * ones.
     */
    private Map<String, String> deviceInfo = new HashMap<>();
    /**
     * Gives hyphen-joined year-to-second fields, a form that is safe to use in a file name.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // Read the current default before replacing it; reading it afterwards would return this
        // object and make the delegation call itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException returns false only for a null throwable, and only then is the old
        // handler used. Any handled crash, or a null one with no old handler, goes to the
        // sleep-and-kill branch.
        if (!handleException(ex) &&
                defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            try {
                // Gives the toast thread time to show its message before the process ends.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    /**
     * The toast thread is started first, so the message can appear while the log is being written
     * on the crashing thread. A null context would make collectDeviceInfo throw here.
     */
    public boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        new CrashToastThread(this).start();

        collectDeviceInfo(context);
        saveCrashLog(ex);
        return true;
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // If the package lookup fails, only the version keys are skipped; the Build fields are
            // still collected below.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A missing version name is stored as the literal text "null", so the log line is
                // still written.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Build's fields are static, so the object passed to get is ignored; every declared field,
        // constant or not, becomes a map entry.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field filed : fields) {
            try {
                filed.setAccessible(true);
                deviceInfo.put(filed.getName(), filed.get("").toString());
                Log.d(TAG, filed.getName() + ":" + filed.get(""));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes each map entry as a key=value line ending in CRLF, then the throwable's trace, then
     * the trace of each nested cause in turn. Returns the file name, or null when storage is not
     * mounted or the write throws.
     */
    private String saveCrashLog(Throwable ex) {
        StringBuffer stringBuffer = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            stringBuffer.append(key + "=" + value + '\r' + '\n');
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        stringBuffer.append(result);
        long timestamp = System.currentTimeMillis();
        String time = dateFormat.format(new Date());
        // The millisecond suffix keeps two crashes within the same second from sharing a file
        // name.
        String fileName = "crash-" + time + "-" + timestamp + ".log";
        String path = "crash";
        // When external storage is not mounted, no file is written and the report is lost.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + path);
                Log.i(TAG, dir.toString());
                // mkdir creates only the last folder, which is enough here because its parent is
                // the storage root.
                if (!dir.exists()) dir.mkdir();
                FileOutputStream fos = new FileOutputStream(new File(dir, fileName));
                fos.write(stringBuffer.toString().getBytes());
                fos.close();
                return fileName;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
