// Stand-in for the Qiniu upload SDK's UploadManager. The upload token is a placeholder the cloud
// would refuse, so the bytes go instead, in one HTTP POST on a background thread, to the stand-in
// server's image store at http://upload.stub.example/<key> (served back at
// http://img.cdn.example/<key>). The handler then gets, on the main thread, the HTTP status (-1
// when the server cannot be reached or the data cannot be read) and {"key": key} on success.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.persistent.FileRecorder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

public final class UploadManager {
    static final String UPLOAD_URL = "http://upload.stub.example/";

    public UploadManager() {
    }

    /**
     * The recorder is ignored, so an interrupted upload never resumes; Qiniu's UploadManager
     * records block progress for large files there.
     */
    public UploadManager(FileRecorder recorder) {
    }

    /**
     * A null array is not checked. It fails on the worker thread before the handler runs, whereas
     * Qiniu's UploadManager reports invalid arguments to the handler.
     */
    public void put(final byte[] data, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        start(new Source() {
            @Override
            public byte[] read() {
                return data;
            }
        }, key, token, handler, options);
    }

    public void put(final File file, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        start(new Source() {
            @Override
            public byte[] read() throws IOException {
                if (file == null) {
                    throw new IOException("no file");
                }
                return Files.readAllBytes(file.toPath());
            }
        }, key, token, handler, options);
    }

    public void put(String path, String key, String token, UpCompletionHandler handler, UploadOptions options) {
        put(path == null ? null : new File(path), key, token, handler, options);
    }

    private interface Source {
        byte[] read() throws IOException;
    }

    private void start(final Source source, final String key, final String token, final UpCompletionHandler handler, final UploadOptions options) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                try {
                    status = post(source.read(), key, token, options);
                } catch (IOException e) {
                    System.out.println("[qiniu stand-in] upload of " + key + " failed: " + e);
                    status = -1;
                }
                JSONObject response = null;
                if (status == 200) {
                    response = new JSONObject();
                    try {
                        response.put("key", key);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
                final ResponseInfo info = new ResponseInfo(status);
                final JSONObject answer = response;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler != null) {
                            handler.complete(key, info, answer);
                        }
                    }
                });
            }
        }, "qiniu-upload-stand-in");
        worker.start();
    }

    private static int post(byte[] data, String key, String token, UploadOptions options) throws IOException {
        URL url = new URL(UPLOAD_URL + URLEncoder.encode(String.valueOf(key), "UTF-8").replace("+", "%20"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            String mime = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
            connection.setRequestProperty("Content-Type", mime);
            connection.setRequestProperty("Authorization", "UpToken " + token);
            connection.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            int status = connection.getResponseCode();
            InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (body != null) {
                body.close();
            }
            return status;
        } finally {
            connection.disconnect();
        }
    }
}
