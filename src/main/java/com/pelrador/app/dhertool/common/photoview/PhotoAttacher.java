/*
 * Attaches to an ImageView in its constructor, taking over its touch listener, layout listener and
 * scale type. Touches feed a pinch detector and a scroll detector that change suppMatrix. Every
 * change goes through checkAndDisplayMatrix, which pulls the image back into bounds and pushes
 * baseMatrix followed by suppMatrix to the view. A size change refits baseMatrix and keeps
 * suppMatrix; update clears suppMatrix. The listener hears a start on touch down and an end after
 * the release has been corrected.
 */
package com.pelrador.app.dhertool.common.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.pelrador.app.dhertool.manager.model.DHMatrix;

/**
 * Pan, pinch zoom and rotation for an ImageView. The drawable is first fitted by the chosen scale
 * type (the base matrix); the user's changes are kept in the display matrix, applied after it.
 * The image always covers the view: a zoom below 1 springs back to 1.
 */
public class PhotoAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Lower zoom limit, enforced only when the finger lifts; a pinch may go below it meanwhile.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 3.0f;

    /**
     * Told when a gesture starts and when it ends, so the owner can store the new transform.
     */
    public interface AttacherListener {
        void onChangeStart();

        void onChangeEnd(PhotoAttacher attacher);
    }

    private final ImageView imageView;
    /**
     * baseMatrix fits the drawable to the view, suppMatrix holds the user's pan, zoom and
     * rotation, and drawMatrix is a reused buffer for their product.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private AttacherListener callback;
    /**
     * True from a touch down until its up or cancel, so onChangeEnd fires only for a gesture whose
     * start was seen.
     */
    private boolean changing;

    public PhotoAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // The view draws through setImageMatrix only under the MATRIX scale type, so it must be
        // set here.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the previous position minus the new one, so they are
                // negated to move the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkAndDisplayMatrix();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps so the zoom lands exactly on the maximum: at zoom 2.5, a factor of 1.5
                // becomes 3 / 2.5 = 1.2.
                if (getScale() * factor > MAX_SCALE) {
                    factor = MAX_SCALE / getScale();
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkAndDisplayMatrix();
                return true;
            }
        });
    }

    public void setCallback(AttacherListener callback) {
        this.callback = callback;
    }

    /**
     * The scale type used to fit the drawable; the view itself always draws through a matrix.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX is ignored, since fitting needs one of the fitting types; any other type refits
        // the drawable and resets the user's changes.
        if (scaleType != ImageView.ScaleType.MATRIX) {
            this.scaleType = scaleType;
            update();
        }
    }

    /**
     * Fits the drawable again to the view's current size and clears the user's changes.
     */
    public void update() {
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        updateBaseMatrix();
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    /**
     * The user's changes on top of the fitted image.
     */
    public DHMatrix getDisplayMatrix() {
        // Only suppMatrix, without the fit, so it can be given back to setDisplayMatrix after a
        // refit.
        return new DHMatrix(suppMatrix);
    }

    public void setDisplayMatrix(Matrix matrix) {
        if (matrix == null) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        suppMatrix.set(matrix);
        checkAndDisplayMatrix();
    }

    /**
     * The matrix the view draws with: the fitted image with the user's changes.
     */
    public DHMatrix getCurrentMatrix() {
        return new DHMatrix(getDrawMatrix());
    }

    /**
     * The user's zoom, 1 for the fitted image.
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        // Length of the transformed x axis, so rotation doesn't change it: a 90 degree turn at
        // zoom 2 has scale x 0 and skew y 2, giving 2.
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void setRotationBy(float degrees) {
        suppMatrix.postRotate(degrees % 360, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
        checkAndDisplayMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    // Stops scrolling parents such as lists from taking the gesture once it has
                    // started here.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                changing = true;
                if (callback != null) {
                    callback.onChangeStart();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                // The spring back runs before the detectors see the up, so the matrix handed to
                // onChangeEnd is already corrected: zoom 0.8 gets a factor of 1.25 about the view
                // centre.
                if (getScale() < MIN_SCALE) {
                    float factor = MIN_SCALE / getScale();
                    suppMatrix.postScale(factor, factor, v.getWidth() / 2f, v.getHeight() / 2f);
                    checkAndDisplayMatrix();
                }
                break;
            default:
                break;
        }
        scaleDetector.onTouchEvent(event);
        // Panning is skipped while a pinch is in progress, so two fingers only zoom.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (changing && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            changing = false;
            if (callback != null) {
                callback.onChangeEnd(this);
            }
        }
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits; suppMatrix is kept, unlike in update.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            updateBaseMatrix();
            checkAndDisplayMatrix();
        }
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so the user's pans are in view pixels,
        // not drawable pixels.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private void checkAndDisplayMatrix() {
        checkMatrixBounds();
        imageView.setImageMatrix(getDrawMatrix());
    }

    /**
     * Moves the image back so it has no gap at an edge it can cover, and centres it on an axis it
     * is smaller than the view.
     */
    private void checkMatrixBounds() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getDrawMatrix().mapRect(rect);
        float viewWidth = imageView.getWidth();
        float viewHeight = imageView.getHeight();
        float dx = 0;
        float dy = 0;
        // With a 1000 pixel wide view: an image 800 wide at left 50 gets dx 50 and is centred; one
        // 1500 wide at left 20 gets dx -20; one whose right edge is at 900 gets dx 100.
        if (rect.width() <= viewWidth) {
            dx = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private void updateBaseMatrix() {
        Drawable drawable = imageView.getDrawable();
        baseMatrix.reset();
        if (drawable == null) {
            return;
        }
        float viewWidth = imageView.getWidth();
        float viewHeight = imageView.getHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        float widthScale = viewWidth / drawableWidth;
        float heightScale = viewHeight / drawableHeight;
        float scale;
        // For a 1080 by 1920 view and a 2160 by 1080 drawable, the scales are 0.5 and about 1.78;
        // CENTER_CROP uses 1.78 and overflows the width, while FIT_CENTER uses 0.5.
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            scale = Math.max(widthScale, heightScale);
        } else if (scaleType == ImageView.ScaleType.CENTER) {
            scale = 1f;
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            scale = Math.min(1f, Math.min(widthScale, heightScale));
        } else {
            // Every other type, FIT_XY and FIT_START included, is treated as a centred fit with
            // one scale for both axes.
            scale = Math.min(widthScale, heightScale);
        }
        baseMatrix.postScale(scale, scale);
        // Centres the scaled drawable: with the fit above, the 1080 by 540 image moves down (1920
        // - 540) / 2 = 690.
        baseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2f, (viewHeight - drawableHeight * scale) / 2f);
    }
}
