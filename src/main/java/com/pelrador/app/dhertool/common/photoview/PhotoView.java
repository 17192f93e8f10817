/*
 * Adds nothing but the two standard constructors; building a PhotoAttacher on it sets the touch
 * listener, layout listener and matrix scale type.
 */
package com.pelrador.app.dhertool.common.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view whose pan, zoom and rotation are driven by a {@link PhotoAttacher}.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
