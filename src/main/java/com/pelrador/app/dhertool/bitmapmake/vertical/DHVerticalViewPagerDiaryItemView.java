/*
 * Builds one page of a vertically paged editor: a zoomable photo on top, a hidden guide-line
 * overlay and a clip view over it, and a caption block pinned to the bottom. The caption holds
 * either three single-row text views or four double-row text views. Every size comes from the
 * screen width and from the scale and frame resources in the manager's make config, so initViews
 * must run before initListeners, which builds the views that reset, refresh and applyStyle later
 * resize. reset copies the bound DHMakeItem into the views and fills empty captions with converted
 * placeholder strings, and release clears those placeholders again. Pan, zoom and rotation are
 * written back into the item as a display matrix and rect, and a Handler message posted 100 ms
 * after reset or refresh either reapplies that matrix (after reset) or discards it (after
 * refresh).
 */
package com.pelrador.app.dhertool.bitmapmake.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.bitmapmake.view.DHMakeStyleClipView;
import com.pelrador.app.dhertool.common.photoview.PhotoView;
import com.pelrador.app.dhertool.common.photoview.PhotoViewAttacher;
import com.pelrador.app.dhertool.util.AppUtils;
import com.pelrador.app.dhertool.util.DensityUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.StringUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.manager.model.DHMatrix;

import java.io.IOException;

import text.convert.core.TextConverter;

public class DHVerticalViewPagerDiaryItemView extends DHVerticalViewPagerBaseItemView {
    /**
     * Screen width in pixels, read in initViews. Every height, margin and text size below is
     * derived from it, mostly as a fraction of a 320-unit reference width.
     */
    private int screenWidth;
    private PhotoViewAttacher photoAttacher;
    private TextView titleText, contentText, contentTextTwo;
    private TextView doubleText0, doubleText1, doubleText2, doubleText3;
    private ImageView photoView, lineImage;
    private LinearLayout titleLayout;
    private View subtitleLayout;
    /**
     * Photo height chosen in initViews from the scale resource. For a 1080 px width it is 810 for
     * 4:3, 1080 for 1:1 and 608 otherwise.
     */
    private int imageHeight;
    /**
     * Caption height paired with imageHeight: 270, dip2px(70) or 473 for a 1080 px width. The 608
     * + 473 pair sums to 1081 because both halves round up at .5.
     */
    private int titleHeight;
    /**
     * Drawn above the photo and the caption. applyStyle gives it the photo height for the current
     * scale.
     */
    private DHMakeStyleClipView clipView;
    /**
     * Item whose text, bitmap and matrix are shown. reset fetches the manager's current item only
     * when none was bound through setMakeItem or bindItem.
     */
    private DHMakeItem makeItem;
    TitleClickListener titleClickListener;
    /**
     * Kept from the constructor for reset, which reads strings and the manager through it.
     */
    private Context context;

    public DHVerticalViewPagerDiaryItemView(Context context) {
        super(context);
        this.context = context;
    }

    public DHVerticalViewPagerDiaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void initViews(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        // The same three scale branches are repeated in applyStyle and refresh, so changing one
        // ratio needs the same change in all three places.
        if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getScaleResId() == R.drawable.dm_adjust_scale_4_3) {
            // Adding 0.5f before the int cast rounds to nearest: 1080 * 0.75 gives 810, and a
            // width of 1081 gives 810.75 + 0.5, stored as 811.
            imageHeight = (int) ((float) screenWidth * 0.75f + 0.5f);
            titleHeight = (int) ((float) screenWidth * 0.25f + 0.5f);
        } else if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getScaleResId() == R.drawable.dm_adjust_scale_1_1) {
            imageHeight = screenWidth;
            titleHeight = DensityUtils.dip2px(70.0F);
        } else {
            // Taken for any scale resource other than the two named above.
            imageHeight = (int) ((float) screenWidth * 0.5625f + 0.5f);
            titleHeight = (int) ((float) screenWidth * 0.4375f + 0.5f);
        }

    }

    @Override
    public void initListeners(Context context) {
        // The photo view and the title layout are created before addChildViews adds them as
        // children. The text views are looked up only afterwards and must exist before
        // applyTextStyles runs.
        photoView = new PhotoView(context);
        photoAttacher = new PhotoViewAttacher(photoView);
        // PhotoMatrixSync writes each finished gesture's matrix back into makeItem.
        photoAttacher.setAttacherListener(new PhotoMatrixSync());
        photoAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        titleLayout = (LinearLayout) View.inflate(context, R.layout.dh_make_diary_title_item, null);
        addChildViews(context);
        subtitleLayout = titleLayout.findViewById(R.id.make_diary_subtitle_layout);
        titleText = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_title_txt);
        contentText = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_content_txt);
        contentTextTwo = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_content_txt_two);

        /**双排*/
        doubleText0 = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_content_txt0);
        doubleText1 = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_content_txt1);
        doubleText2 = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_content_txt2);
        doubleText3 = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_content_txt3);
        applyTextStyles();
        setOnTitleClickListener(new DiaryTitleClickListener(this, context));

        if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getScaleResId() == R.drawable.dm_adjust_scale_1_1) {
            // Integer.MIN_VALUE is the ARGB color 0x80000000, black at about half opacity, the
            // same value refresh sets for the 1:1 scale.
            titleLayout.setBackgroundColor(Integer.MIN_VALUE);
        }

        // The cast assumes subtitleLayout sits inside a LinearLayout in the inflated layout; with
        // any other parent it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subtitleLayout.getLayoutParams();
        layoutParams.setMargins(DensityUtils.dip2px(5.0F), 0, DensityUtils.dip2px(5.0F), 0);
        subtitleLayout.setLayoutParams(layoutParams);
        subtitleLayout.setPadding(DensityUtils.dip2px(5.0F), 0, DensityUtils.dip2px(5.0F), 0);
    }

    private void applyTextStyles() {
        titleText.getPaint().setAntiAlias(true);
        contentText.getPaint().setAntiAlias(true);
        contentTextTwo.getPaint().setAntiAlias(true);

        doubleText0.getPaint().setAntiAlias(true);
        doubleText1.getPaint().setAntiAlias(true);
        doubleText2.getPaint().setAntiAlias(true);
        doubleText3.getPaint().setAntiAlias(true);

        // Integer division happens before the float cast, so the fraction is dropped. With a 1080
        // px width the title gets 15 * 1080 / 320 = 50 px rather than 50.625, and the 11-unit rows
        // get 37 px.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 15 / 320));
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 11 / 320));
        contentTextTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 11 / 320));

        // In the double layout rows 0 and 2 start small (8 units) and rows 1 and 3 start larger
        // (11 units). setDoubleTextSize later replaces these with a 12/8 or 8/12 pair.
        doubleText0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 8 / 320));
        doubleText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 11 / 320));
        doubleText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 8 / 320));
        doubleText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 11 / 320));

        // These params come from the inflated XML and are edited in place with the same 320-unit
        // scaling. For example, 21 units at 1080 px become 70 px.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        layoutParams.topMargin = screenWidth * 5 / 320;
        layoutParams.height = screenWidth * 21 / 320;
        layoutParams.bottomMargin = screenWidth * 4 / 320;
        titleText.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) contentText.getLayoutParams();
        layoutParams2.height = screenWidth * 14 / 320;
        layoutParams2.bottomMargin = screenWidth * 2 / 320;
        contentText.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) contentTextTwo.getLayoutParams();
        layoutParams3.bottomMargin = screenWidth * 5 / 320;
        layoutParams3.height = screenWidth * 14 / 320;
        contentTextTwo.setLayoutParams(layoutParams3);

        /**双排*/
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) doubleText0.getLayoutParams();
        layoutParams4.topMargin = screenWidth * 5 / 320;
        layoutParams4.height = screenWidth * 12 / 320;
        doubleText0.setLayoutParams(layoutParams4);

        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) doubleText1.getLayoutParams();
        layoutParams5.height = screenWidth * 14 / 320;
        layoutParams5.bottomMargin = screenWidth * 2 / 320;
        doubleText1.setLayoutParams(layoutParams5);

        LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) doubleText2.getLayoutParams();
        layoutParams6.height = screenWidth * 12 / 320;
        doubleText2.setLayoutParams(layoutParams6);

        LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) doubleText3.getLayoutParams();
        layoutParams7.bottomMargin = screenWidth * 5 / 320;
        layoutParams7.height = screenWidth * 14 / 320;
        doubleText3.setLayoutParams(layoutParams7);
    }

    /**
     * 设置单排显示的控件
     */
    public void showSingleTextLayout() {
        // Only visibility changes here. The texts keep their old values until reset fills them.
        doubleText0.setVisibility(View.GONE);
        doubleText1.setVisibility(View.GONE);
        doubleText2.setVisibility(View.GONE);
        doubleText3.setVisibility(View.GONE);

        titleText.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        contentTextTwo.setVisibility(View.VISIBLE);
    }

    /**
     * 设置双排显示的控件
     */
    public void showDoubleTextLayout() {
        // Mirror of showSingleTextLayout. reset can still hide single double rows afterwards
        // through setDoubleContentText.
        doubleText0.setVisibility(View.VISIBLE);
        doubleText1.setVisibility(View.VISIBLE);
        doubleText2.setVisibility(View.VISIBLE);
        doubleText3.setVisibility(View.VISIBLE);

        titleText.setVisibility(View.GONE);
        contentText.setVisibility(View.GONE);
        contentTextTwo.setVisibility(View.GONE);
    }

    private void addChildViews(Context context) {
        // Children are added in drawing order: the photo at the bottom, then the guide line, the
        // caption block and the clip view on top.
        RelativeLayout.LayoutParams photoViewParams =
                new RelativeLayout.LayoutParams(screenWidth, imageHeight);
        photoViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(photoView, photoViewParams);

        lineImage = new ImageView(context);
        lineImage.setImageResource(R.drawable.line);
        // lineParams is also handed to clipView below, so both views share one params object. The
        // height applyStyle writes through clipView.getLayoutParams() therefore also lands on the
        // guide line, until refresh gives lineImage the photo's params instead.
        RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(screenWidth,
                imageHeight);
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lineImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(lineImage, lineParams);
        // Stays hidden until a gesture starts or setHighlighted(true) is called.
        lineImage.setVisibility(GONE);

        RelativeLayout.LayoutParams titleParams =
                new RelativeLayout.LayoutParams(screenWidth, titleHeight);
        // The caption is pinned to the bottom edge, below the photo area.
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(titleLayout, titleParams);

        clipView = new DHMakeStyleClipView(context);
        addView(clipView, lineParams);

        titleLayout.setOnClickListener(new TitleLayoutClickListener(this));
    }

    @Override
    public void release() {
        // makeItem must be set before this is called. This removes the placeholder text reset puts
        // into empty single rows and leaves rows holding user text untouched.
        if (StringUtils.isEmpty(makeItem.getTitle())
                && StringUtils.isEmpty(makeItem.getContent())
                && StringUtils.isEmpty(makeItem.getContentTwo())) {
            titleText.setText("");
            contentText.setText("");
            contentTextTwo.setText("");
            subtitleLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // Same check for the double rows. setDoubleContentText with four empty strings also hides
        // all four views.
        if (StringUtils.isEmpty(makeItem.getDoubleTitle0()) && StringUtils.isEmpty(makeItem.getDoubleTitle1())
                && StringUtils.isEmpty(makeItem.getDoubleTitle2()) && StringUtils.isEmpty(makeItem.getDoubleTitle3())) {
            setDoubleContentText("", "", "", "");
            subtitleLayout.setBackgroundColor(Color.TRANSPARENT);
            // For the 1:1 scale the whole caption block is hidden. The next reset makes it visible
            // again.
            if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getScaleResId() == R.drawable.dm_adjust_scale_1_1) {
                titleLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void reset() {
        // Lazy binding: the manager's current item is used only when nothing was bound.
        if (makeItem == null) {
            makeItem = DHMakeItemManager.getInstance(AppUtils.getContext()).getCurrentItem();
        }
        // The visibility set here can be narrowed again below, where empty double rows or an empty
        // single title are hidden.
        if (makeItem.isDoubleLine()) {//双排
            showDoubleTextLayout();
        } else {
            showSingleTextLayout();
        }
        String subTitle = makeItem.getTitle();
        String content = makeItem.getContent();
        String contentTwo = makeItem.getContentTwo();

        String double_title0 = makeItem.getDoubleTitle0();
        String double_title1 = makeItem.getDoubleTitle1();
        String double_title2 = makeItem.getDoubleTitle2();
        String double_title3 = makeItem.getDoubleTitle3();

        // When the configured font name equals the default-font string, the app's default typeface
        // is used and the item's own text is shown without conversion. Any other font uses the
        // config typeface and runs every text through translateText. The placeholder strings
        // further down are converted in both cases.
        if (DHMakeItemManager.getInstance(context).getMakeConfig().getFontName().equals(
                AppUtils.getContext().getResources().getString(R.string.dh_make_adjust_text_default))) {//字体默认
            Typeface typeface = DHBaseApplication.getInstance().getDefaultTypeface();
            titleText.setTypeface(typeface);
            contentText.setTypeface(typeface);
            contentTextTwo.setTypeface(typeface);

            doubleText0.setTypeface(typeface);
            doubleText1.setTypeface(typeface);
            doubleText2.setTypeface(typeface);
            doubleText3.setTypeface(typeface);
        } else {
            Typeface typeface = DHMakeItemManager.getInstance(context).getMakeConfig().getTypeface();
            titleText.setTypeface(typeface);
            contentText.setTypeface(typeface);
            contentTextTwo.setTypeface(typeface);

            doubleText0.setTypeface(typeface);
            doubleText1.setTypeface(typeface);
            doubleText2.setTypeface(typeface);
            doubleText3.setTypeface(typeface);

            subTitle = translateText(subTitle);
            content = translateText(content);
            contentTwo = translateText(contentTwo);

            double_title0 = translateText(double_title0);
            double_title1 = translateText(double_title1);
            double_title2 = translateText(double_title2);
            double_title3 = translateText(double_title3);
        }
        // Position setting mapping: 0 means left, 2 means right, and any other value, 1 included,
        // means centered.
        int textPositionGravity = DHMakeItemManager.getInstance(context).getMakeConfig().getTextPosition();
        if (textPositionGravity == 0) {
            setTextPositionGravity(Gravity.LEFT);
        } else if (textPositionGravity == 2) {
            setTextPositionGravity(Gravity.RIGHT);
        } else {
            setTextPositionGravity(Gravity.CENTER);
        }
        // The display bitmap takes priority and the source bitmap is the fallback. If both are
        // null, null is passed on unchanged.
        Bitmap resourceBitmap = makeItem.getDisplayBitmap();
        if (resourceBitmap == null) {
            resourceBitmap = makeItem.getSourceBitmap();
        }
        setImagePhotoBitmap(resourceBitmap);
        // A saved matrix is applied now and again by RefreshHandler 100 ms later, after
        // photoAttacher.update() has run.
        DHMatrix photoMatrix = makeItem.getDisplayMatrix();
        if (photoMatrix != null) {
            setAttacherDisplayMatrix(photoMatrix);
        } else {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (makeItem.isDoubleLine()) {
            // Placeholder case: all four double titles are empty, so converted hint strings fill
            // the rows and the block gets the dark hint background.
            if (StringUtils.isEmpty(double_title0)
                    && StringUtils.isEmpty(double_title1)
                    && StringUtils.isEmpty(double_title2)
                    && StringUtils.isEmpty(double_title3)) {
                setDoubleContentText(
                        translateText(context.getString(R.string.dh_make_diary_double_touch_title0_input_translate)),
                        translateText(context.getString(R.string.dh_make_diary_double_touch_title0_input_text)),
                        translateText(context.getString(R.string.dh_make_diary_double_touch_title1_input_translate)),
                        translateText(context.getString(R.string.dh_make_diary_double_touch_title1_input_text)));
                subtitleLayout.setBackgroundResource(R.drawable.title_hidden_black_bg);
            } else {
                // The argument order decides which row shows which title. With translateAbove,
                // doubleText0 to doubleText3 show titles 0, 2, 1 and 3; otherwise they show 2, 0,
                // 3 and 1. Rows 0 and 2 use the smaller 8-unit size from applyTextStyles, so the
                // first and third arguments land in the small rows.
                if (makeItem.isTranslateAbove()) {
                    setDoubleContentText(double_title0, double_title2, double_title1, double_title3);
                    subtitleLayout.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    setDoubleContentText(double_title2, double_title0, double_title3, double_title1);
                    subtitleLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        } else {
            // Three cases. All three empty shows converted placeholders on the dark background. An
            // empty title with some content hides the title row. Otherwise all three texts are
            // shown as they are.
            if (StringUtils.isEmpty(subTitle)
                    && StringUtils.isEmpty(content)
                    && StringUtils.isEmpty(contentTwo)) {//标题为空 并且 子标题1和子标题2 为空
                String title_default = context.getString(R.string.dh_make_diary_default_touch_title_input);
                String contentText_default = context.getString(R.string.dh_make_diary_default_touch_content0_input);
                String contentText_two_default = context.getString(R.string.dh_make_diary_default_touch_content1_input);

                String titleStr = translateText(title_default);
                String contentStr = translateText(contentText_default);
                String contentTwoStr = translateText(contentText_two_default);

                titleText.setText(titleStr);
                contentText.setText(contentStr);
                contentTextTwo.setText(contentTwoStr);
                subtitleLayout.setBackgroundResource(R.drawable.title_hidden_black_bg);
            } else if (StringUtils.isEmpty(subTitle)
                    && (!StringUtils.isEmpty(content)
                    || !StringUtils.isEmpty(contentTwo))) {//标题为空 并且 子标题1或者子标题2有一个不空
                // Hiding the title row here overrides showSingleTextLayout above. The row keeps
                // its old text, but it is invisible.
                titleText.setVisibility(View.GONE);
                contentText.setText(content);
                contentTextTwo.setText(contentTwo);
                subtitleLayout.setBackgroundColor(Color.TRANSPARENT);
            } else {
                titleText.setText(subTitle);
                contentText.setText(content);
                contentTextTwo.setText(contentTwo);
                subtitleLayout.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // Hint colors are chosen from the item's fields, not from the text on screen, so
        // placeholder text gets the hint color. The light color pair is used only for the 1:1
        // scale.
        setTextColorInSize(DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getScaleResId() == R.drawable.dm_adjust_scale_1_1);
        applyStyle();
        // Undoes the GONE that release may have set for the 1:1 scale.
        titleLayout.setVisibility(View.VISIBLE);
        // new Handler() binds to the calling thread's Looper, so reset must run on a thread that
        // has one. The what value 1001 equals refreshMessageWhat, which makes RefreshHandler
        // restore the saved matrix rather than reset it.
        final Handler handler = new RefreshHandler();
        Message message = handler.obtainMessage();
        message.what = 1001;
        handler.sendMessageDelayed(message, 100L);
    }

    @Override
    void clearSelection() {
        // Both calls run synchronously. The delayed restore that reset posts still follows 100 ms
        // later.
        reset();
        photoAttacher.update();
    }

    @Override
    void applyStyle() {
        // Each call recomputes from the config the photo height for clipView and the caption
        // height for titleLayout, based on the current scale and frame.
        ViewGroup.LayoutParams layoutParams = clipView.getLayoutParams();
        RelativeLayout.LayoutParams titleLayouParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getScaleResId() == R.drawable.dm_adjust_scale_4_3) {
            layoutParams.height = (int) ((float) screenWidth * 0.75f + 0.5f);
            // Any frame other than dm_adjust_frame_no adds dip2px(10) to the caption height. For a
            // 1080 px width at 4:3 that is 270 plus the 10 dp value.
            if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getFrameResId() == R.drawable.dm_adjust_frame_no) {
                titleLayouParams.height = (int) ((float) screenWidth * 0.25f + 0.5f);
            } else {
                titleLayouParams.height = (int) ((float) screenWidth * 0.25f + 0.5f) + DensityUtils.dip2px(10.0F);
            }

        } else if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getScaleResId() == R.drawable.dm_adjust_scale_1_1) {
            layoutParams.height = screenWidth;
            titleLayouParams.height = DensityUtils.dip2px(70.0F);
        } else {
            layoutParams.height = (int) ((float) screenWidth * 0.5625f + 0.5f);
            if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getFrameResId() == R.drawable.dm_adjust_frame_no) {
                titleLayouParams.height = (int) ((float) screenWidth * 0.4375f + 0.5f);
            } else {
                titleLayouParams.height = (int) ((float) screenWidth * 0.4375f + 0.5f) + DensityUtils.dip2px(10.0F);
            }
        }
        // The 1:1 framed case insets the caption by 10 dp on the left, right and bottom and fixes
        // its height at 70 dp. Every other case clears the margins and adds CENTER_VERTICAL
        // alongside the ALIGN_PARENT_BOTTOM rule set in addChildViews.
        if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getScaleResId() == R.drawable.dm_adjust_scale_1_1
                && (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getFrameResId() == R.drawable.dm_adjust_frame_round
                || DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getFrameResId() == R.drawable.dm_adjust_frame_rectangle)) {//方圆形+带框 或 方矩形+带框
            titleLayouParams.setMargins(DensityUtils.dip2px(10.0F), 0, DensityUtils.dip2px(10.0F), DensityUtils.dip2px(10.0F));
            titleLayouParams.height = DensityUtils.dip2px(70.0F);
            titleLayout.setLayoutParams(titleLayouParams);
        } else {
            titleLayouParams.setMargins(0, 0, 0, 0);
            titleLayouParams.addRule(RelativeLayout.CENTER_VERTICAL);
            titleLayout.setLayoutParams(titleLayouParams);
        }
        // The params were edited in place. setLayoutParams requests the new layout and invalidate
        // redraws the clip view.
        clipView.setLayoutParams(layoutParams);
        clipView.invalidate();
    }

    public String translateText(String value) {
        // The conversion mode comes from the config: 2 uses convert, and any value other than 1 or
        // 2 uses convertReverse.
        int cns100 = DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getTextConvertMode();
        try {
            // mode 1 leaves the text as it is
            if (cns100 != 1) {
                TextConverter converter = TextConverter.getInstance();
                if (cns100 == 2) {
                    // Null and empty strings are returned as given, without calling the converter.
                    if (null != value && !value.isEmpty()) {
                        value = converter.convert(value);
                    }
                } else {
                    if (null != value && !value.isEmpty()) {
                        value = converter.convertReverse(value);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    void setHighlighted(boolean highlighted) {
        // lineImage is shared with PhotoMatrixSync, so a finished gesture hides the line even if
        // it was highlighted here.
        if (highlighted) {
            lineImage.setVisibility(VISIBLE);
        } else {
            lineImage.setVisibility(GONE);
        }

    }

    @Override
    void refresh() {
        ViewGroup.LayoutParams layoutParams;
        ViewGroup.LayoutParams titleLayoutParams;
        // Same three scale branches as initViews, applied to the live params of the photo and the
        // caption. The 4:3 and other scales get a white caption with dark text; 1:1 gets the
        // half-transparent black caption with light text.
        if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getScaleResId() == R.drawable.dm_adjust_scale_4_3) {
            layoutParams = photoView.getLayoutParams();
            layoutParams.height = (int) ((float) screenWidth * 0.75f + 0.5f);
            titleLayoutParams = titleLayout.getLayoutParams();
            titleLayoutParams.height = (int) ((float) screenWidth * 0.25f + 0.5f);
            titleLayout.setBackgroundColor(Color.WHITE);
            setTextColorInSize(false);
        } else if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeConfig().getScaleResId() == R.drawable.dm_adjust_scale_1_1) {
            layoutParams = photoView.getLayoutParams();
            layoutParams.height = screenWidth;
            titleLayoutParams = titleLayout.getLayoutParams();
            titleLayoutParams.height = DensityUtils.dip2px(70.0F);
            titleLayout.setBackgroundColor(Integer.MIN_VALUE);
            setTextColorInSize(true);
        } else {
            layoutParams = photoView.getLayoutParams();
            layoutParams.height = (int) ((float) screenWidth * 0.5625f + 0.5f);
            titleLayoutParams = titleLayout.getLayoutParams();
            titleLayoutParams.height = (int) ((float) screenWidth * 0.4375f + 0.5f);
            titleLayout.setBackgroundColor(Color.WHITE);
            setTextColorInSize(false);
        }
        photoView.setLayoutParams(layoutParams);
        // From here on lineImage shares the photo's params object, so it tracks the photo height.
        lineImage.setLayoutParams(layoutParams);
        titleLayout.setLayoutParams(titleLayoutParams);
        // applyStyle runs last and may overwrite the caption height just set, either adding 10 dp
        // for a frame or forcing 70 dp.
        applyStyle();
        // This message keeps the default what of 0, so RefreshHandler takes its else branch and
        // calls makeItem.resetMatrix(). reset, by contrast, restores the saved matrix.
        Handler handler = new RefreshHandler();
        Message message = handler.obtainMessage();
        handler.sendMessageDelayed(message, 100L);
    }

    public void setImagePhotoBitmap(Bitmap resourceBitmap) {
        photoView.setImageBitmap(resourceBitmap);
    }

    public DHMakeItem getMakeItem() {
        return makeItem;
    }

    @Override
    public void setMakeItem(DHMakeItem makeItem) {
        // Only stores the item, exactly as bindItem does. reset falls back to the manager's
        // current item while this field is null.
        this.makeItem = makeItem;
    }

    @Override
    public void bindItem(DHMakeItem item) {
        this.makeItem = item;
    }

    public PhotoViewAttacher getPhotoAttacher() {
        return photoAttacher;
    }

    /**
     * Applies the matrix to the attacher without storing it in makeItem. reset and RefreshHandler
     * pass the item's saved matrix here.
     */
    public void setAttacherDisplayMatrix(Matrix matrix) {
        photoAttacher.setDisplayMatrix(matrix);
    }

    @Override
    public void setAttacherMatrixRotate(float degrees) {
        photoAttacher.setRotationBy(degrees);
        makeItem.setDisplayMatrix(photoAttacher.getDisplayMatrix());
        makeItem.setDisplayRect(photoAttacher.getDisplayRect());
    }

    /**
     * Bridges gestures to the item: the guide line shows while a transform is in progress, and the
     * final matrix and rect are written into makeItem when it ends.
     */
    private class PhotoMatrixSync implements PhotoViewAttacher.AttacherListener {
        @Override
        public void onTransformStart() {
            lineImage.setVisibility(VISIBLE);
        }

        @Override
        public void onTransformEnd(PhotoViewAttacher attacher) {
            float[] values = new float[9];
            DHMatrix matrix = attacher.getDisplayMatrix();
            matrix.getValues(values);
            // Storing the matrix here is what lets reset and RefreshHandler restore the same
            // framing later.
            makeItem.setDisplayMatrix(matrix);
            makeItem.setDisplayRect(attacher.getDisplayRect());
            lineImage.setVisibility(GONE);
        }
    }

    public void setOnTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    /**
     * Applies the same gravity to all seven text views, single and double.
     */
    public void setTextPositionGravity(int gravity_center) {
        titleText.setGravity(gravity_center);
        contentText.setGravity(gravity_center);
        contentTextTwo.setGravity(gravity_center);

        doubleText0.setGravity(gravity_center);
        doubleText1.setGravity(gravity_center);
        doubleText2.setGravity(gravity_center);
        doubleText3.setGravity(gravity_center);
    }

    public void setDoubleContentText(String text0, String text1, String text2, String text3) {
        // Any text StringUtils.isEmpty reports as empty hides its row with GONE, so the row takes
        // no space. The text is set in every case. Example: ("a", "", "b", "") shows rows 0 and 2
        // only.
        if (StringUtils.isEmpty(text0)) {
            doubleText0.setVisibility(GONE);
        } else {
            doubleText0.setVisibility(VISIBLE);
        }
        if (StringUtils.isEmpty(text1)) {
            doubleText1.setVisibility(GONE);
        } else {
            doubleText1.setVisibility(VISIBLE);
        }
        if (StringUtils.isEmpty(text2)) {
            doubleText2.setVisibility(GONE);
        } else {
            doubleText2.setVisibility(VISIBLE);
        }
        if (StringUtils.isEmpty(text3)) {
            doubleText3.setVisibility(GONE);
        } else {
            doubleText3.setVisibility(VISIBLE);
        }
        doubleText0.setText(text0);
        doubleText1.setText(text1);
        doubleText2.setText(text2);
        doubleText3.setText(text3);
    }

    public void setDoubleTextSize(boolean bDoStyle) {
        // true gives rows 0 and 2 the 12-unit size and rows 1 and 3 the 8-unit size; false does
        // the reverse. At 1080 px these are 40 px and 27 px.
        if (bDoStyle) {
            doubleText0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 12 / 320));
            doubleText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 8 / 320));
            doubleText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 12 / 320));
            doubleText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 8 / 320));
        } else {
            doubleText0.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 8 / 320));
            doubleText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 12 / 320));
            doubleText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 8 / 320));
            doubleText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (screenWidth * 12 / 320));
        }
        // Padding is the same either way. At 1080 px rows 0 and 2 get 6 px above and below, and
        // rows 1 and 3 get 3 px above and 10 px below.
        doubleText0.setPadding(0, (screenWidth * 2 / 320), 0, (screenWidth * 2 / 320));
        doubleText1.setPadding(0, (screenWidth * 1 / 320), 0, (screenWidth * 3 / 320));
        doubleText2.setPadding(0, (screenWidth * 2 / 320), 0, (screenWidth * 2 / 320));
        doubleText3.setPadding(0, (screenWidth * 1 / 320), 0, (screenWidth * 3 / 320));
    }

    public void setTextColorInSize(boolean bDoSize) {
        // Each double row's hint flag comes from the title that reset places in that row when
        // translateAbove is false: row 0 from title 2, row 1 from title 0, row 2 from title 3, row
        // 3 from title 1. makeItem must be set.
        setHintTextColor(bDoSize, StringUtils.isEmpty(makeItem.getDoubleTitle2()), doubleText0);
        setHintTextColor(bDoSize, StringUtils.isEmpty(makeItem.getDoubleTitle0()), doubleText1);
        setHintTextColor(bDoSize, StringUtils.isEmpty(makeItem.getDoubleTitle3()), doubleText2);
        setHintTextColor(bDoSize, StringUtils.isEmpty(makeItem.getDoubleTitle1()), doubleText3);
        setHintTextColor(bDoSize, StringUtils.isEmpty(makeItem.getTitle()), titleText);
        setHintTextColor(bDoSize, StringUtils.isEmpty(makeItem.getContent()), contentText);
        setHintTextColor(bDoSize, StringUtils.isEmpty(makeItem.getContentTwo()), contentTextTwo);
    }

    public void setHintTextColor(boolean bDoSize, boolean isHint, TextView textView0) {
        // bDoSize is true only for the 1:1 scale, where text sits on the half-transparent black
        // caption: real text is white and hints are light gray 0xFFDEDEDE. Otherwise the dh_55 and
        // dh_b1 color resources are used.
        if (bDoSize) {
            if (isHint) {
                textView0.setTextColor(0xFFDEDEDE);
            } else {
                textView0.setTextColor(Color.WHITE);
            }
        } else {
            if (isHint) {
                textView0.setTextColor(getResources().getColor(R.color.dh_b1));
            } else {
                textView0.setTextColor(getResources().getColor(R.color.dh_55));
            }
        }
    }

    /**
     * Runs on the Looper of the thread that created it. Its what value chooses between restoring
     * the saved matrix (1001) and resetting it (any other value).
     */
    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == refreshMessageWhat) {
                photoAttacher.update();
                if (makeItem.getDisplayMatrix() != null) {
                    DHMatrix matrix = makeItem.getDisplayMatrix();
                    float[] values = new float[9];
                    // The x-axis scale is taken as hypot(MSCALE_X, MSKEW_Y) so rotation does not
                    // change it. At 2x turned 90 degrees, MSCALE_X is 0 and MSKEW_Y is 2, which
                    // gives 2.
                    matrix.getValues(values);
                    // A saved scale below 1, whatever the rotation, is not reapplied. The matrix the attacher computes
                    // after update() replaces it in the item.
                    if (Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]) < 1.0f) {
                        makeItem.setDisplayMatrix(photoAttacher.getDisplayMatrix());
                    }
                    // Applies either the saved matrix or, when it was replaced above, the
                    // attacher's own matrix.
                    setAttacherDisplayMatrix(makeItem.getDisplayMatrix());
                } else {
                    // With no saved matrix the photo falls back to center crop.
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            } else {
                // Reached from refresh, whose message has what 0. reset and clearSelection never
                // land here.
                photoAttacher.update();
                makeItem.resetMatrix();
            }
        }
    }

    /**
     * Must match the 1001 literal that reset puts in its message. refresh's message keeps what 0
     * and so never matches.
     */
    private final int refreshMessageWhat = 1001;
}
