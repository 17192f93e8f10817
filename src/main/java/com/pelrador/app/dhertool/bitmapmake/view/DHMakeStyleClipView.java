/*
 * Draws a white border over this view's area, shaped by the frame drawable of the current mode
 * held by DHMakeItemManager. For the rectangle frame it clips out an inner rectangle inset by a
 * screen-scaled 10 and fills the remaining band white. For the round frame it clips out a rounded
 * rectangle whose corner radius equals that inset. Any other frame leaves the view empty.
 */
package com.pelrador.app.dhertool.bitmapmake.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenAdapter;
import com.pelrador.app.dhertool.util.ScreenUtils;

public class DHMakeStyleClipView extends View {
    private int viewHeight;
    private int screenSize =  ScreenUtils.getScreenHeight(AppHelper.getContext());
    public DHMakeStyleClipView(Context context) {
        super(context);
    }

    public DHMakeStyleClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewHeight(final int height){
        this.viewHeight = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // boardPx is the width of the white band on every edge and, for the round frame, also the
        // corner radius of the hole.
        int boardPx =  ScreenAdapter.scaleByScreenWidth(10.0F);
        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas, which
        // smooths the edges of the clipped band.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFrameRes() == R.drawable.dm_adjust_frame_rectangle) {
            canvas.clipRect(0, 0, getWidth(), getHeight());
            // DIFFERENCE cuts the inner rectangle out of the clip, so the fill reaches only the
            // border band; on a 300 by 200 view with boardPx 10 the hole spans x 10 to 290 and y
            // 10 to 190.
            canvas.clipRect(boardPx,boardPx,getWidth() - boardPx, getHeight() - boardPx, Region.Op.DIFFERENCE);
            fillWhite(canvas);
        } else if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFrameRes() == R.drawable.dm_adjust_frame_round) {
            RectF rectF = new RectF();
            Path path = new Path();
            rectF.set(boardPx,boardPx, getWidth() - boardPx, getHeight() - boardPx);
            canvas.clipRect(0, 0, getWidth(), getHeight());
            path.addRoundRect(rectF, boardPx,boardPx, Path.Direction.CCW);
            // The hole has rounded corners, so the white band is thicker at each corner than along
            // the straight edges.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            fillWhite(canvas);
        } else {
            // A transparent color under the default blend mode paints nothing, so the view shows
            // what lies beneath.
            canvas.drawColor(Color.TRANSPARENT);
        }
    }
    private void fillWhite(Canvas canvas){
        // Intersecting with the full bounds keeps the DIFFERENCE clip already set, so drawColor
        // whitens only the band and not the hole.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.drawColor(Color.WHITE);
    }
}
