/*
 * Loads a picture on the download pool, then hands the bitmap back to the main thread, where
 * onDraw scales it with a matrix. Stale results are dropped by comparing against the last URL
 * requested. The file is cached on disk under the URL's hash and written through a temporary file.
 * It is then decoded with a power-of-two sample size chosen from the screen width. There is no
 * tiling or scrolling here: the whole decoded bitmap is drawn in one call.
 */
package com.pelrador.app.dhertool.community.longimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a (possibly very tall) picture loaded from a URL. The picture is downloaded once into the
 * disk cache (Utils.getDiskCacheDir), decoded no wider than needed and drawn scaled to the view's
 * width (fit screen) or centred inside the view.
 */
public class SubsamplingScaleImageView extends View {

    public interface LLongImageLoadingListener {
        void loadingStart();

        void loadingComplete();

        void loadingFailed();
    }

    /**
     * Posts download results back to the UI thread, where the bitmap field and the listener are
     * touched.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Bitmap filtering smooths the picture when the matrix scales it.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private Bitmap mBitmap;
    private boolean mFitScreen;
    private boolean mZoomEnabled = true;
    /**
     * The most recent URL; results for any other URL are ignored when they arrive.
     */
    private String mUrl;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        mZoomEnabled = zoomEnabled;
    }

    /** Scales the picture to the view's width instead of fitting it inside the view. */
    public void setFitScreen(boolean fitScreen) {
        mFitScreen = fitScreen;
        invalidate();
    }

    /** Loads the picture at url; the listener (may be null) hears about start, end and failure. */
    public void setImageUrl(final String url, final LLongImageLoadingListener listener) {
        mUrl = url;
        if (listener != null) {
            listener.loadingStart();
        }
        final File cacheDir = Utils.getDiskCacheDir(getContext());
        // Screen width in pixels, which is known even before the view is measured.
        final int targetWidth = getResources().getDisplayMetrics().widthPixels;
        ThreadManager.getDownloadPool().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url, cacheDir, targetWidth);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(mUrl)) {
                            return;
                        }
                        if (bitmap == null) {
                            if (listener != null) {
                                listener.loadingFailed();
                            }
                            return;
                        }
                        recycleBitmap();
                        mBitmap = bitmap;
                        invalidate();
                        if (listener != null) {
                            listener.loadingComplete();
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url, File cacheDir, int targetWidth) {
        try {
            // The file name depends only on the URL string, so a later call for the same URL skips
            // the download.
            File file = new File(cacheDir, String.valueOf(url.hashCode()));
            if (!file.exists()) {
                cacheDir.mkdirs();
                // Downloading into a tmp file and renaming it means an interrupted transfer never
                // leaves a partial file under the final name; the next call downloads again.
                File tmp = new File(cacheDir, file.getName() + ".tmp");
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                // Any response other than 200 gives null, which the caller reports through
                // loadingFailed.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    conn.disconnect();
                    return null;
                }
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(tmp);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                out.close();
                in.close();
                conn.disconnect();
                if (!tmp.renameTo(file)) {
                    return null;
                }
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // A bounds-only decode reads the size without allocating pixels. A width of 0 or less
            // means the file could not be decoded, so it is deleted and the next call downloads it
            // again.
            BitmapFactory.decodeFile(file.getPath(), opts);
            if (opts.outWidth <= 0) {
                file.delete();
                return null;
            }
            int sample = 1;
            // The sample doubles while half the width still reaches the target, so the decoded
            // width never drops below it. For 4000 px against 1080, 4000/2 = 2000 gives sample 2,
            // then 4000/4 = 1000 stops, so the result is about 2000 px wide. A target of 0 keeps
            // sample 1.
            while (targetWidth > 0 && opts.outWidth / (sample * 2) >= targetWidth) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            return BitmapFactory.decodeFile(file.getPath(), opts);
        } catch (Exception e) {
            return null;
        }
    }

    /** Frees the picture. */
    public void recycleBitmap() {
        if (mBitmap != null) {
            Bitmap old = mBitmap;
            // The field is cleared before recycle so that onDraw never sees a recycled bitmap
            // through it.
            mBitmap = null;
            old.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mBitmap.isRecycled() || getWidth() == 0) {
            return;
        }
        // For a 2000×6000 bitmap in a 1080×1920 view, the width scale is 0.54. In fit-screen mode
        // the bitmap is drawn 1080×3240 from the top, and the part below the view is clipped.
        // Otherwise min(0.54, 0.32) = 0.32, giving 640×1920.
        float scale = getWidth() / (float) mBitmap.getWidth();
        if (!mFitScreen) {
            scale = Math.min(scale, getHeight() / (float) mBitmap.getHeight());
        }
        mMatrix.setScale(scale, scale);
        // Always centred across; down, it is top-aligned in fit-screen mode and centred otherwise.
        // In the 0.32 case the x offset is (1080 − 640) / 2 = 220.
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f,
                mFitScreen ? 0 : (getHeight() - mBitmap.getHeight() * scale) / 2f);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
    }
}
