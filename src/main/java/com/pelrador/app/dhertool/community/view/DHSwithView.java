/*
 * Settings row with a label on the left and a SwitchButton on the right, configured from XML
 * attributes. The checked state lives only in the SwitchButton. isCheck() copies that state into a
 * field on each call, and open, close and check read it through isCheck() so they change the
 * button only when its state differs.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.view.swith.SwitchButton;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * 用于设置里面 数据显示
 * 左边 标题
 * 右边按钮
 */

public class DHSwithView extends FrameLayout {
    /**
     * 设置左边 标题 值
     */
    private String item_text_left;
    /**
     * 左边文字 大小
     */
    private float item_left_textSize;
    /**
     * 下方的线
     */
    private boolean isShowBottLine;
    private TextView tv_left;
    private SwitchButton swith_bt;

    public DHSwithView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public DHSwithView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHSwithView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes are read by index: 1 is the label, 0 the text size and 2 the bottom-line
        // flag.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.f, defStyleAttr, 0);
        item_text_left = (String) typedArray.getText(1);
        // The 15sp default is converted to pixels here, and the size is later applied with
        // COMPLEX_UNIT_PX, so both XML and default sizes end up in pixels.
        item_left_textSize = typedArray.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));
        isShowBottLine = typedArray.getBoolean(2, true);
        typedArray.recycle();
        // Passing this as the root attaches the layout to this view, so the returned view is this
        // FrameLayout.
        View view = android.view.View.inflate(getContext(), R.layout.dh_switch_item_view, this);
        tv_left = (TextView) view.findViewById(R.id.swith_item_tv_left);
        swith_bt = (SwitchButton) view.findViewById(R.id.swith_item_bt_right);
        View view_item_line = view.findViewById(R.id.white_item_line);
        tv_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, item_left_textSize);
        tv_left.setTextColor(AppHelper.getColor2(R.color.dh_community_complte_person_info_text_right_color));
        tv_left.setText(item_text_left);
        // INVISIBLE rather than GONE keeps the line's space when it is hidden.
        view_item_line.setVisibility(isShowBottLine ? VISIBLE : INVISIBLE);
        initData();
    }

    /**
     * Empty public hook, called as the last step of init.
     */
    public void initData() {

    }

    /**
     * true 开   false：关
     */
    private boolean isCheck;

    public boolean isCheck() {
        isCheck = swith_bt.isChecked();
        return isCheck;
    }

    public void open() {
        if (!isCheck()) {
            swith_bt.setChecked(true);
        }
    }

    public void close() {
        if (isCheck()) {
            swith_bt.setChecked(false);
        }
    }

    /**
     * Toggles the switch: a checked switch is closed and an unchecked one opened.
     */
    public void check() {
        if (isCheck()) {
            close();
        } else {
            open();
        }
    }

    public void setChecked(boolean isChecked) {
        swith_bt.setChecked(isChecked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {

        // A null listener is rejected with IllegalArgumentException, so this method cannot clear
        // an existing listener.
        if (null == onCheckedChangeListener) {
            throw new IllegalArgumentException("onCheckedChangeListener can not be null");
        }

        swith_bt.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
