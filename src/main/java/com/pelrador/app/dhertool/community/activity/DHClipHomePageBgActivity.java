/*
 * Decodes the picture named in the intent at reduced size and gives it to a ClipView, where the
 * user places it under a fixed frame. On OK it asks the view for the framed part, writes it to the
 * cache and returns the file's path. ClipView keeps one Matrix from source pixels to the screen:
 * place sets it once the frame is known, drags and pinches add to it, and keepCovered corrects it
 * after each change so the frame never shows beyond the picture. crop inverts that same matrix to
 * find the source pixels under the frame. The source bitmap belongs to the view and is recycled in
 * onDestroy.
 */
package com.pelrador.app.dhertool.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Crops a picture for the avatar or the home-page cover. Intent in: "path" (a file path) and
 * "circleType": "circle" (avatar: a square cut shown through a round frame, saved as a PNG with
 * the corners clear) or "rect" (cover: a 3:2 cut, saved as a JPEG). The picture can be moved and
 * pinch-zoomed under the frame. Answers RESULT_OK with "bitmaPath" = the saved file, or
 * RESULT_CANCELED.
 */
public class DHClipHomePageBgActivity extends DHBaseActivity implements View.OnClickListener {

    /**
     * Values of the "circleType" extra.
     */
    public static final String TYPE_CIRCLE = "circle";
    public static final String TYPE_RECT = "rect";
    /** Longest side the source is decoded to; larger pictures are sampled down. */
    private static final int MAX_SOURCE = 1600;
    /** Side of the saved avatar. */
    private static final int CIRCLE_OUT = 480;
    /** Width of the saved cover. */
    private static final int RECT_OUT = 1080;

    private ClipView clipView;
    private boolean circle;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_clip_ui);
    }

    @Override
    protected void init() {
        // Anything other than "rect", including a missing extra, means the round avatar cut.
        circle = !TYPE_RECT.equals(getIntent().getStringExtra("circleType"));
        String path = getIntent().getStringExtra("path");
        // decode returns null when the path cannot be read as a picture.
        Bitmap source = path == null ? null : decode(path, MAX_SOURCE);
        findViewById(R.id.clip_bt_cancel).setOnClickListener(this);
        findViewById(R.id.clip_bt_ok).setOnClickListener(this);
        // With no picture the screen closes at once with a toast. clipView stays null, and onClick
        // and onDestroy both check for that.
        if (source == null) {
            ToastUtils.showToast(this, R.string.dh_edi_person_msg_head_error);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        clipView = new ClipView(this, source, circle);
        FrameLayout root = (FrameLayout) findViewById(R.id.clip_root);
        root.addView(clipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clip_bt_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.clip_bt_ok) {
            // The cut is made only when OK is pressed. A failed crop or write ends with the same
            // toast and RESULT_CANCELED.
            String saved = clipView == null ? null : save(clipView.crop());
            if (saved == null) {
                ToastUtils.showToast(this, R.string.dh_edi_person_msg_head_error);
                setResult(RESULT_CANCELED);
            } else {
                Intent data = new Intent();
                data.putExtra("bitmaPath", saved);
                setResult(RESULT_OK, data);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (clipView != null) {
            // Frees the source bitmap the view holds.
            clipView.release();
        }
    }

    /** Writes the cut into the cache folder (older cuts of the same kind are replaced). */
    private String save(Bitmap cut) {
        if (cut == null) {
            return null;
        }
        String ext = circle ? ".png" : ".jpg";
        // A subfolder of the app's private cache.
        File dir = new File(getCacheDir(), "clip");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Every file in the folder is deleted, of either kind, so only the newest cut is kept.
        File[] old = dir.listFiles();
        if (old != null) {
            for (File f : old) {
                f.delete();
            }
        }
        // The time in the name gives each cut a new path.
        File out = new File(dir, "dh_clip_" + System.currentTimeMillis() + ext);
        OutputStream os = null;
        try {
            os = new FileOutputStream(out);
            // PNG keeps the round cut's clear corners, which JPEG cannot hold. The quality value
            // 90 affects only JPEG.
            boolean ok = cut.compress(circle ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
            return ok ? out.getAbsolutePath() : null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (os != null) os.close();
            } catch (Exception ignored) {
            }
            // The cut is recycled whether writing worked or not, so callers must not use the
            // bitmap after save.
            cut.recycle();
        }
    }

    /** Decodes a file sampled down so its longer side is at most about max pixels. */
    static Bitmap decode(String path, int max) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // A file that cannot be read as an image leaves non-positive bounds, and the method
        // returns null.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while one more halving would still leave the longer side at or above
        // max. A 5000 px side with max 1600 gives sample 2 (5000 / 4 = 1250 < 1600), so the decode
        // is about 2500 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= max) {
            sample *= 2;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A power of two, as the loop only doubles it.
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Shows the picture under a fixed frame (a circle or a 3:2 rect) that it always covers. One
     * finger moves it, two fingers zoom it; crop() cuts what is inside the frame.
     */
    static class ClipView extends View {
        /**
         * Recycled by release, after which onDraw draws nothing.
         */
        private final Bitmap source;
        private final boolean circle;
        /**
         * Maps source pixels to view coordinates and changes with every drag or pinch.
         */
        private final Matrix matrix = new Matrix();
        /**
         * In view coordinates; empty until the first onSizeChanged.
         */
        private final RectF frame = new RectF();
        private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final ScaleGestureDetector scaleDetector;
        /**
         * Last finger position, used to turn moves into deltas.
         */
        private float lastX, lastY;
        /**
         * True once place has fitted the picture. onSizeChanged clears it, so every size change
         * refits the picture and drops the user's placement.
         */
        private boolean placed;

        ClipView(Context context, Bitmap source, boolean circle) {
            super(context);
            this.source = source;
            this.circle = circle;
            // Translucent black laid over everything outside the frame.
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float f = detector.getScaleFactor();
                    // Scales about the fingers' focus point. keepCovered then undoes any zoom-out
                    // or shift that would uncover the frame.
                    matrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                    keepCovered();
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The frame is the width less a twelfth on each side, with an equal height for the
            // circle or two thirds of the width for the rect. If that is too tall, the height is
            // capped and the width derived from it. In a 1200x700 view: margin 100, fw 1000, fh
            // 666.7 > 500, so fh 500 and fw 750.
            float margin = w / 12f;
            float fw = w - 2 * margin;
            float fh = circle ? fw : fw * 2 / 3f;
            if (fh > h - 2 * margin) {
                fh = h - 2 * margin;
                fw = circle ? fh : fh * 3 / 2f;
            }
            // Centred in the view.
            frame.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
            placed = false;
            place();
        }

        /** Scales the picture to just cover the frame, centred on it. */
        private void place() {
            // Does nothing while the view has no size, or once placed until onSizeChanged clears
            // it.
            if (frame.isEmpty() || placed) {
                return;
            }
            // The larger ratio makes both sides reach the frame. A 1000x500 picture under a
            // 900x600 frame gives max(0.9, 1.2) = 1.2: a 1200x600 picture, centred, overhanging
            // 150 px on each side.
            float scale = Math.max(frame.width() / source.getWidth(), frame.height() / source.getHeight());
            matrix.reset();
            matrix.postScale(scale, scale);
            matrix.postTranslate(frame.centerX() - source.getWidth() * scale / 2f,
                    frame.centerY() - source.getHeight() * scale / 2f);
            placed = true;
        }

        /** Keeps the picture at least as large as the frame and the frame inside it. */
        private void keepCovered() {
            RectF shown = new RectF(0, 0, source.getWidth(), source.getHeight());
            matrix.mapRect(shown);
            // Above 1 when the shown picture is narrower or shorter than the frame. It is then
            // enlarged about the frame centre by just enough.
            float need = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
            if (need > 1f) {
                matrix.postScale(need, need, frame.centerX(), frame.centerY());
                shown.set(0, 0, source.getWidth(), source.getHeight());
                matrix.mapRect(shown);
            }
            float dx = 0, dy = 0;
            // Pulls back any edge that has moved inside the frame. Because the picture is now at
            // least frame-sized, at most one edge of each pair needs moving.
            if (shown.left > frame.left) dx = frame.left - shown.left;
            if (shown.right < frame.right) dx = frame.right - shown.right;
            if (shown.top > frame.top) dy = frame.top - shown.top;
            if (shown.bottom < frame.bottom) dy = frame.bottom - shown.bottom;
            matrix.postTranslate(dx, dy);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The detector sees every event first so it can follow a pinch.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Pans only with one finger and no pinch in progress. The last position is
                    // updated either way, so a drag after a pinch does not jump.
                    if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        keepCovered();
                        invalidate();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The remaining finger goes on moving from where it is.
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    // The finger taken is the other of the first two pointers.
                    lastX = event.getX(keep);
                    lastY = event.getY(keep);
                    break;
                default:
                    break;
            }
            // Takes every event so the whole gesture keeps arriving here.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Once release has recycled the bitmap it cannot be drawn, so nothing is drawn.
            if (source.isRecycled()) {
                return;
            }
            canvas.drawBitmap(source, matrix, bitmapPaint);
            Path outside = new Path();
            // With EVEN_ODD, the full view plus the frame shape leaves the frame as a hole, so the
            // shade darkens only the outside.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (circle) {
                outside.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, Path.Direction.CW);
            } else {
                outside.addRect(frame, Path.Direction.CW);
            }
            canvas.drawPath(outside, shade);
            if (circle) {
                canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2f, border);
            } else {
                canvas.drawRect(frame, border);
            }
        }

        /**
         * The part of the source inside the frame, scaled to the output size. Before the view is
         * laid out the centred cut is used.
         */
        Bitmap crop() {
            Rect src;
            if (frame.isEmpty()) {
                src = centredCut();
            } else {
                Matrix inverse = new Matrix();
                // A matrix that cannot be inverted falls back to the centred cut.
                if (!matrix.invert(inverse)) {
                    src = centredCut();
                } else {
                    // Maps the frame back into source pixels, rounds to whole pixels and clips to
                    // the bitmap. An empty result falls back to the centred cut.
                    RectF r = new RectF(frame);
                    inverse.mapRect(r);
                    src = new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
                    if (!src.intersect(0, 0, source.getWidth(), source.getHeight()) || src.isEmpty()) {
                        src = centredCut();
                    }
                }
            }
            // The avatar is always 480x480. The cover is the cut's width capped at 1080, with a
            // height of two thirds of that: a 1500 px cut gives 1080x720, a 600 px cut 600x400.
            int outW = circle ? CIRCLE_OUT : Math.min(RECT_OUT, Math.max(src.width(), 1));
            int outH = circle ? CIRCLE_OUT : Math.max(1, outW * 2 / 3);
            Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(out);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            RectF dst = new RectF(0, 0, outW, outH);
            if (circle) {
                // An opaque oval is drawn first, and SRC_IN then keeps source pixels only inside
                // it, leaving the corners transparent.
                canvas.drawOval(dst, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            }
            // Scales the src part of the source into the whole output.
            canvas.drawBitmap(source, src, dst, paint);
            return out;
        }

        /** The largest centred cut of the frame's shape. */
        private Rect centredCut() {
            int w = source.getWidth();
            int h = source.getHeight();
            int cw, ch;
            if (circle) {
                cw = ch = Math.min(w, h);
            } else if (w * 2 > h * 3) {
                ch = h;
                cw = h * 3 / 2;
            } else {
                cw = w;
                ch = w * 2 / 3;
            }
            int left = (w - cw) / 2;
            int top = (h - ch) / 2;
            return new Rect(left, top, left + cw, top + ch);
        }

        void release() {
            // Checked first, so a second call does nothing.
            if (!source.isRecycled()) {
                source.recycle();
            }
        }
    }
}
