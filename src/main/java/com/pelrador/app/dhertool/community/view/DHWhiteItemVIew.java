/*
 * Settings row with a left title and a right value, both read with their sizes, margin and
 * bottom-line flag from XML attributes in the constructor, then applied in init. check() treats
 * the row as filled in when the right text is neither empty nor equal to the "not set" string
 * resource.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.util.AppHelper;

/**
 * 用于设置里面 数据显示
 * 左边 标题
 * 右边内容
 */

public class DHWhiteItemVIew extends FrameLayout {
    /**
     * 设置左边 标题 值 右边 设置值
     */
    private String item_text_left;
    /**
     * 左边文字 大小
     */
    private float item_left_textSize;
    /**
     * 右边的值 和大小
     */
    private String item_text_right;
    private float item_right_textSize;
    /**
     * 左边文字的左右边距
     */
    private float item_right_magin;
    /**
     * 下方的线
     */
    private boolean isShowBottLine;
    private TextView tv_left;
    private TextView tv_right;

    public DHWhiteItemVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHWhiteItemVIew(Context context) {
        this(context, null);
    }

    public DHWhiteItemVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indices: 3 is the left text, 4 the right text, 0 and 1 the left and right sizes, 2 the
        // margin and 5 the bottom-line flag.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.g, defStyleAttr, 0);
        item_text_left = (String) typedArray.getText(3);
        item_text_right = (String) typedArray.getText(4);
        // The default of 14 is not converted from sp or dp and is later applied as pixels, so an
        // unset size means 14px.
        item_left_textSize = typedArray.getDimension(0, 14);
        // -1 marks "no margin given"; an attribute actually set to -1px is treated the same way.
        item_right_magin = typedArray.getDimension(2, -1);
        item_right_textSize = typedArray.getDimension(1, 14);
        isShowBottLine = typedArray.getBoolean(5, true);
        typedArray.recycle();
        init();
    }

    public void setRightText(String rText) {
        tv_right.setText(rText);
    }

    public String getRightText() {
        return tv_right.getText().toString();
    }

    private void init() {
        View view = android.view.View.inflate(getContext(), R.layout.dh_info_white_item_view, this);
        tv_left = (TextView) view.findViewById(R.id.white_item_tv_left);
        tv_right = (TextView) view.findViewById(R.id.white_item_tv_right);
        if (item_right_magin != -1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_left.getLayoutParams();
            // The same margin is set on both sides of the left text by changing its params in
            // place; the cast requires the left text to sit in a RelativeLayout.
            layoutParams.setMargins((int) item_right_magin, 0, (int) item_right_magin, 0);
        }
        View view_item_line = view.findViewById(R.id.white_item_line);
        tv_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, item_left_textSize);
        tv_left.setTextColor(AppHelper.getColor2(R.color.dh_community_complte_person_info_text_right_color));
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_PX, item_right_textSize);

        tv_left.setText(item_text_left);
        tv_right.setText(item_text_right);
        // INVISIBLE rather than GONE keeps the line's space.
        view_item_line.setVisibility(isShowBottLine ? VISIBLE : INVISIBLE);
    }

    /**
     * false：未完善
     * true：已完善
     */
    public boolean check() {
        // Example: empty text gives false, the "not set" string gives false, and any other value
        // gives true.
        return !TextUtils.isEmpty(tv_right.getText().toString())
                && !AppHelper.getString(R.string.dh_setting_nosetting).equals(tv_right.getText().toString());
    }
}
