package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHLineView extends View {

    public DHLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public DHLineView(Context context) {
        this(context, null, 0);
    }

    public DHLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint=new Paint();
        paint.setAntiAlias(true);

        paint.setStrokeWidth(AppHelper.dpToPx(1));
        paint.setColor(AppHelper.getColor2(R.color.dh_community_index_tab_bootom));


        canvas.save();
        // The endpoints are raw pixels, not dp. The stroke is centered on y = 0, so only its lower
        // half falls inside the view.
        canvas.drawLine(0, 0, 137, 0, paint);
        canvas.restore();
    }
}
