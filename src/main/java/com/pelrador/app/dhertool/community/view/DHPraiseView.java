/*
 * Wraps a DHCheckImageView inflated from dh_praise_ui in a clickable layout. Each click flips the
 * image's checked state and reports the new state to an optional listener. The checked state lives
 * only in the image: setChecked and isChecked forward to it, and setChecked does not notify the
 * listener.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHPraiseView extends RelativeLayout implements Checkable {

    /**
     * Optional; when it is null, clicks still flip the state but report nothing.
     */
    protected OnPraisCheckedListener praiseCheckedListener;
    protected int padding;
    protected DHCheckImageView checkImage;

    public DHPraiseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }
    public DHPraiseView(Context context) {
        this(context, null, 0);
    }
    public DHPraiseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void setChecked(boolean checked) {
        // Changes the state without calling praiseCheckedListener.
        checkImage.setChecked(checked);

    }

    @Override
    public boolean isChecked() {
        // Reads DHCheckImageView's isChecked field directly.
        return checkImage.isChecked;
    }

    @Override
    public void toggle() {

    }

    private void initialize() {
        setClickable(true);
        setGravity(Gravity.CENTER);
        View view = AppHelper.inflateLayout(R.layout.dh_praise_ui);
        checkImage = (DHCheckImageView) view.findViewById(R.id.praise_civ);
        addView(view);
    }

    public void setCheckImage() {

    }

    @Override
    public boolean performClick() {
        // Flips the state before super.performClick, so any OnClickListener already sees the new
        // state.
        checkChange();
        return super.performClick();
    }

    /**
     * Inverts the image's state, then passes the new value to the listener.
     */
    private void checkChange() {
        if (checkImage.isChecked) {
            checkImage.setChecked(false);
        } else {
            checkImage.setChecked(true);
        }
        if (praiseCheckedListener != null) {
            praiseCheckedListener.onPraisChecked(checkImage.isChecked);
        }
    }
    public void setOnPraisCheckedListener(OnPraisCheckedListener praiseCheckedListener) {
        this.praiseCheckedListener = praiseCheckedListener;
    }
    public interface OnPraisCheckedListener {
        void onPraisChecked(boolean isChecked);
    }

}
