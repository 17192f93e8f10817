// Stand-in for xUtils 2's HttpUtils, download only (own small replacement): fetches url into the
// target file with HttpURLConnection on a background thread. With autoResume a partly downloaded
// file is continued with a Range request; with autoRename the file takes the name the server
// gives in Content-Disposition. The callbacks run on the main thread: onStart, onLoading(total,
// current, false), then onSuccess (result = the file) or onFailure. download(url, target,
// autoResume, callback) is the same without autoRename.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HttpUtils {
    private static final Pattern FILE_NAME = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?");

    public HttpUtils() {
    }

    public void download(String url, String target, boolean autoResume, RequestCallBack<File> callback) {
        download(url, target, autoResume, false, callback);
    }

    /**
     * Returns nothing, so a download here cannot be cancelled; xUtils 2 returns an HttpHandler
     * whose cancel stops it.
     */
    public void download(final String url, final String target, final boolean autoResume, final boolean autoRename,
                         final RequestCallBack<File> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = fetch(url, new File(target), autoResume, autoRename, callback, main);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (final HttpException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }, "xutils-download-stand-in").start();
    }

    private static File fetch(String url, File file, boolean autoResume, boolean autoRename,
                              final RequestCallBack<File> callback, Handler main) throws HttpException {
        HttpURLConnection connection = null;
        try {
            File dir = file.getAbsoluteFile().getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            long existing = autoResume && file.isFile() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int status = connection.getResponseCode();
            if (status == 416 && existing > 0) {
                return file;
            }
            if (status >= 300) {
                throw new HttpException(status, connection.getResponseMessage());
            }
            boolean append = status == 206;
            long length = connection.getContentLengthLong();
            final long total = length < 0 ? -1 : length + (append ? existing : 0);
            long current = append ? existing : 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        report(callback, main, total, current);
                    }
                }
            }
            report(callback, main, total < 0 ? current : total, current);
            String disposition = connection.getHeaderField("Content-Disposition");
            if (autoRename && disposition != null) {
                Matcher m = FILE_NAME.matcher(disposition);
                if (m.find()) {
                    File renamed = new File(file.getAbsoluteFile().getParentFile(), new File(m.group(1).trim()).getName());
                    if (!renamed.equals(file) && file.renameTo(renamed)) {
                        return renamed;
                    }
                }
            }
            return file;
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void report(final RequestCallBack<File> callback, Handler main, final long total, final long current) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoading(total, current, false);
            }
        });
    }
}
