/*
 * Shows one movie-still page of a vertical pager: a zoomable photo sized to the current mode's
 * screen ratio, a frame line, a corner overlay, a two-line subtitle bar and a barrage overlay. The
 * bound DHMakeItem is the shared state: reset() copies its text, bitmap, matrix and barrage into
 * the views, and the attacher callback writes each pan, zoom or rotation back into it. initViews
 * must run before initListeners, because the child views are sized from the width and height it
 * computes. reset() and refresh() each post a MatrixHandler message 100 ms later that either
 * reapplies or clears the saved matrix.
 */
package com.pelrador.app.dhertool.bitmapmake.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chinese.text.convert.TextConverter;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.bitmapmake.DHAdjustActivity;
import com.pelrador.app.dhertool.bitmapmake.fragment.DHMakePropertyMovieFragment;
import com.pelrador.app.dhertool.bitmapmake.view.barrage.DHBarrageShowView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.common.photoview.PhotoView;
import com.pelrador.app.dhertool.common.photoview.PhotoViewAttacher;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.manager.model.DHMatrix;
import com.pelrador.app.dhertool.util.AppUtils;
import com.pelrador.app.dhertool.util.DensityUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.StringUtils;

import java.io.IOException;

public class DHVerticalViewPagerMovieItemView extends DHVerticalViewPagerBaseItemView {
    private Context context;
    private ImageView photoView;
    private ImageView lineView;
    private ImageView cornerView;
    private TextView inputTextView;
    private TextView translateTextView;
    private LinearLayout titleLayout;
    private DHBarrageShowView barrageView;
    private int screenWidth;
    private int imageWidth;
    private int imageHeight;
    private DHMakeItem makeItem;

    private PhotoViewAttacher attacher;
    /**
     * The what-code that reset() posts so MatrixHandler reapplies the saved matrix; refresh()
     * posts a message with the default what instead, which takes the clearing branch.
     */
    private final int messageWhat = 1001;
    /**
     * Set by initListeners after initChildViews has attached the title click handler, which is why
     * that handler checks for null.
     */
    DHVerticalViewPagerBaseItemView.TitleClickListener titleClickListener;

    public DHVerticalViewPagerMovieItemView(Context context) {
        super(context);
        this.context = context;
    }

    public DHVerticalViewPagerMovieItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void initViews(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        DHMode mode = DHMakeItemManager.getInstance(AppUtils.getContext()).getMode();
        if (mode.getScreenRatio() == R.drawable.dm_adjust_screen_sd) {
            imageWidth = (int) (screenWidth * 0.80F + 0.5f);
            imageHeight = (int) (screenWidth * 0.5625F + 0.5f);
        } else if (mode.getScreenRatio() == R.drawable.dm_adjust_screen_wide) {
            imageWidth = screenWidth;
            imageHeight = (int) (screenWidth * 0.41875F + 0.5f);
        } else {
            imageWidth = screenWidth;
            imageHeight = (int) (screenWidth * 0.5625F + 0.5f);
        }
    }

    @Override
    public void initListeners(Context context) {
        photoView = new PhotoView(context);
        attacher = new PhotoViewAttacher(photoView);
        attacher.setListener(new AttacherCallback());
        attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        initChildViews(context);
        inputTextView.getPaint().setAntiAlias(true);
        translateTextView.getPaint().setAntiAlias(true);
        setOnTitleClickListener(new DHVerticalViewPagerBaseItemView.TitleClickListener() {
            public void onClick() {
                // This context is the method parameter, not the field; the cast below throws
                // ClassCastException unless the view was created in a DHAdjustActivity.
                DHMakePropertyMovieFragment makePropertyFramgment = DHMakePropertyMovieFragment.getInstance(context);
                FragmentManager fm = ((DHAdjustActivity) context).getSupportFragmentManager();
                makePropertyFramgment.show(fm, "makeProperty");
            }
        });
    }

    /**
     * Constructed without a Looper, so it binds to the looper of the thread that calls reset() or
     * refresh(). Those methods must therefore run on a looper thread such as the UI thread. A new
     * handler is created on every call.
     */
    class MatrixHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == messageWhat) {    //有记录的矩阵时使用记录的矩阵
                attacher.update();
                if (makeItem.getDisplayMatrix() != null) {
                    DHMatrix m = makeItem.getDisplayMatrix();
                    float[] matrix = new float[9];
                    m.getValues(matrix);
                    // A saved matrix whose scale is under 1, whatever the rotation, is replaced by the attacher's
                    // current matrix, so the stored matrix is never reapplied below scale 1.
                    if (Math.hypot(matrix[Matrix.MSCALE_X], matrix[Matrix.MSKEW_Y]) < 1.0f) {   //缩放小于1 时重新取当前矩阵
                        makeItem.setMatrix(attacher.getDisplayMatrix());
                    }
                    setAttacherDisplayMatrix(makeItem.getDisplayMatrix());
                } else {
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else {    //只进行 update，同时清除记录的矩阵
                // Reached from refresh(), so changing the screen ratio drops the user's stored pan
                // and zoom and leaves the attacher's fresh layout in force.
                attacher.update();
                makeItem.clearDisplayMatrix();
            }
        }
    }

    @Override
    public void release() {
        setaddTitleViewVisibility(true);
        if (StringUtils.isEmpty(makeItem.getInputText()) && StringUtils.isEmpty(makeItem.getTranslateText())) {
            inputTextView.setText("");
            translateTextView.setText("");
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void reset() {
        String inputText, translateText;
        if (makeItem.isShowTranslation()) {
            inputText = makeItem.getInputText();
            inputTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(9F));
            translateTextView.setVisibility(View.VISIBLE);
        } else {
            inputText = makeItem.getSourceText();
            inputTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(18F));
            translateTextView.setVisibility(View.GONE);
        }

        translateText = makeItem.getTranslateText();

        DHMode mode = DHMakeItemManager.getInstance(context).getMode();
        //字体
        if (mode.getText().equals(AppUtils.getContext().getResources().getString(R.string.dh_make_adjust_text_default))) {
            Typeface typeFace = DHBaseApplication.getInstance().getDefaultTypeface();
            inputTextView.setTypeface(typeFace, 4096);
            translateTextView.setTypeface(typeFace);
        } else {
            Typeface typeFace = DHMakeItemManager.getInstance(context).getMode().getTypeface();
            inputTextView.setTypeface(typeFace);
            translateTextView.setTypeface(typeFace);
            inputText = convertText(inputText);
            translateText = convertText(translateText);
        }

        // Falls back to the item's default bitmap when no photo has been picked.
        Bitmap bitmap = makeItem.getPhotoBitmap();
        if (bitmap == null) {
            bitmap = makeItem.getDefaultBitmap();
        }
        setImagePhotoBitmap(bitmap);

        DHMatrix m = makeItem.getDisplayMatrix();
        if (m != null) {
            setAttacherDisplayMatrix(m);
        } else {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // The emptiness check runs after conversion. When both lines are empty, converted prompt
        // strings are shown in light grey on the hidden-title background, and release() later
        // blanks them.
        if (StringUtils.isEmpty(inputText) && StringUtils.isEmpty(translateText)) {
            String scrollText = context.getString(R.string.dh_make_movie_touch_input_text);
            String scrollText1 = context.getString(R.string.dh_make_movie_touch_input_text_translate);
            scrollText = convertText(scrollText);
            scrollText1 = convertText(scrollText1);
            inputTextView.setText(scrollText);
            translateTextView.setText(scrollText1);
            inputTextView.setTextColor(0xffdedede);
            translateTextView.setTextColor(0xffdedede);
            titleLayout.setBackgroundResource(R.drawable.title_hidden_bg);
        } else {
            inputTextView.setText(inputText);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inputTextView.getLayoutParams();
            // The 2 dp bottom margin is only set when the translation line is hidden; it is reset
            // to 0 when the translation shows.
            if (StringUtils.isEmpty(translateText) || !makeItem.isShowTranslation()) {
                translateTextView.setVisibility(View.GONE);
                layoutParams.bottomMargin = DensityUtils.dp2px(2f);
            } else {
                translateTextView.setVisibility(View.VISIBLE);
                layoutParams.bottomMargin = 0;
            }
            inputTextView.setLayoutParams(layoutParams);
            translateTextView.setText(translateText);
            inputTextView.setTextColor(Color.WHITE);
            translateTextView.setTextColor(Color.WHITE);
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        // The barrage list is only pushed to the view when the item marks it dirty, and the flag
        // is cleared right after so later resets skip reloading it.
        if (makeItem.isBarrageDirty()) {
            barrageView.setData(makeItem.getBarrageList());
            makeItem.setBarrageDirty(false);
        }

        // Posting with messageWhat makes MatrixHandler update the attacher about 100 ms later and
        // then reapply the item's saved matrix, or fall back to CENTER_CROP when none is saved.
        MatrixHandler msgHandler = new MatrixHandler();
        Message msg = msgHandler.obtainMessage();
        msg.what = messageWhat;
        msgHandler.sendMessageDelayed(msg, 100);
    }

    @Override
    void applyStyle() {
    }

    @Override
    void clearSelection() {
        // reset() already posts a delayed matrix update; this extra update() runs at once on the
        // attacher's current state.
        reset();
        attacher.update();
    }

    @Override
    void setHighlighted(boolean enable) {
        if (enable) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    void refresh() {
        DHMode mode = DHMakeItemManager.getInstance(AppUtils.getContext()).getMode();
        RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
        if (mode.getScreenRatio() == R.drawable.dm_adjust_screen_sd) {
            imgParams.width = (int) (screenWidth * 0.80F + 0.5f);
            imgParams.height = (int) (screenWidth * 0.5625F + 0.5f);
        } else if (mode.getScreenRatio() == R.drawable.dm_adjust_screen_wide) {
            imgParams.width = screenWidth;
            imgParams.height = (int) (screenWidth * 0.41875F + 0.5f);
        } else {
            imgParams.width = screenWidth;
            imgParams.height = (int) (screenWidth * 0.5625F + 0.5f);
        }
        photoView.setLayoutParams(imgParams);
        lineView.setLayoutParams(imgParams);
        cornerView.setLayoutParams(imgParams);
        // obtainMessage() leaves what at 0, so the handler takes the branch that clears the saved
        // display matrix.
        MatrixHandler msgHandler = new MatrixHandler();
        Message message = msgHandler.obtainMessage();
        msgHandler.sendMessageDelayed(message, 100);
    }

    public void setImagePhotoBitmap(Bitmap photoBitmap) {
        photoView.setImageBitmap(photoBitmap);
    }

    public void setaddTitleViewVisibility(boolean v) {
        if (v) {
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
    }

    public DHMakeItem getMakeItem() {
        return makeItem;
    }

    @Override
    public void setMakeItem(DHMakeItem makeItem) {
        this.makeItem = makeItem;
    }

    @Override
    public void bindItem(DHMakeItem item) {
        makeItem = item;
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public void setAttacherDisplayMatrix(Matrix matrix) {
        attacher.setDisplayMatrix(matrix);
    }

    @Override
    public void setAttacherMatrixRotate(float r) {
        attacher.setRotationBy(r);
        makeItem.setMatrix(attacher.getDisplayMatrix());
        makeItem.setScale(attacher.getScale());
    }

    private void initChildViews(Context context) {
        //背景
        setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        lineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        //重新设置大小
        photoView.setLayoutParams(lineParams);
        addView(photoView);

        //边框线
        lineView = new ImageView(context);
        lineView.setImageResource(R.drawable.line);
        // Like lineParams, these params centre the frame in the parent until refresh() swaps in
        // the photo's params.
        RelativeLayout.LayoutParams lineParams2 = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
        lineParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        lineView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(lineView, lineParams2);
        lineView.setVisibility(View.GONE);

        View viewBg = new View(context);
        viewBg.setBackgroundResource(R.drawable.dh_movie_subtitle_change_bg);
        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(33F));
        bgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(viewBg, bgParams);

        cornerView = new ImageView(context);
        cornerView.setImageResource(R.drawable.anjiao);
        cornerView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(cornerView, lineParams);

        //标题栏
        titleLayout = (LinearLayout) View.inflate(context, R.layout.dh_make_movie_title_item, null);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleParams.setMargins(DensityUtils.dp2px(5), 0, DensityUtils.dp2px(5), DensityUtils.dp2px(3));

        titleLayout.setPadding(DensityUtils.dp2px(5), 0, DensityUtils.dp2px(5), 0);
        addView(titleLayout, titleParams);

        //弹幕
        barrageView = new DHBarrageShowView(context);
        RelativeLayout.LayoutParams barrageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(barrageView, barrageParams);

        // Clicks go through the titleClickListener field rather than a fixed action, so
        // setOnTitleClickListener can replace the behaviour later.
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (titleClickListener != null) {
                    titleClickListener.onClick();
                }
            }
        });

        inputTextView = (TextView) titleLayout.findViewById(R.id.movie_subtitle_input_txt);
        translateTextView = (TextView) titleLayout.findViewById(R.id.movie_subtitle_translate_txt);
        inputTextView.setShadowLayer(AppUtils.dp2px(1), 1, 1, 0x80000000);
        translateTextView.setShadowLayer(AppUtils.dp2px(1), 1, 1, 0x80000000);
        //初始化文字大小
        inputTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(9F));
        translateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(6F));
        //初始化 位移
        LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) inputTextView.getLayoutParams();
        inputParams.height = DensityUtils.dp2px(13F);
        inputParams.topMargin = DensityUtils.dp2px(5f);
        inputTextView.setLayoutParams(inputParams);

        LinearLayout.LayoutParams transParams = (LinearLayout.LayoutParams) translateTextView.getLayoutParams();
        transParams.height = DensityUtils.dp2px(10F);
        transParams.bottomMargin = DensityUtils.dp2px(5f);
        translateTextView.setLayoutParams(transParams);
    }

    public String convertText(String text) {
        // Convert type 1 returns the text unchanged, 2 converts to simplified, and any other value
        // converts to traditional. Null and empty strings pass through untouched. If the converter
        // throws IOException, the stack trace is printed and the input is returned as it was.
        int type = DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getConvertType();
        if (type != 1) {
            try {
                TextConverter tConverter = TextConverter.getInstance();
                if (type == 2) {//转简体
                    if (text != null && !text.isEmpty()) {
                        text = tConverter.toSimplified(text);
                    }
                } else {//转繁体
                    if (text != null && !text.isEmpty()) {
                        text = tConverter.toTraditional(text);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    public void setOnTitleClickListener(DHVerticalViewPagerBaseItemView.TitleClickListener listener) {
        this.titleClickListener = listener;
    }

    private class AttacherCallback implements PhotoViewAttacher.AttacherListener {

        @Override
        public void onLoadStart() {
            lineView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onMatrixChanged(PhotoViewAttacher attacher) {
            float values[] = new float[9];
            DHMatrix rect = attacher.getDisplayMatrix();
            rect.getValues(values);
            makeItem.setMatrix(rect);
            makeItem.setScale(attacher.getScale());
            lineView.setVisibility(View.GONE);

        }
    }

}
