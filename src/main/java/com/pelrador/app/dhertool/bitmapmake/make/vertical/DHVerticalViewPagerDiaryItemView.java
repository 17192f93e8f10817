/*
 * Builds one page of the vertical pager's diary style: a zoomable photo at the top, a clip overlay
 * over the photo area and a text block at the bottom, all sized from the screen width and the
 * mode's scale resource read from DHMakeItemManager. initViews() must run before initAttacher(),
 * because addViews() sizes the children from the width and heights it computes. reset() fills the
 * text views from the current DHMakeItem, choosing the single block (caption, tag, note) or the
 * double block (four filter fields) by isVisible(), and then applyStyle() resizes everything for
 * the mode. refresh() can enlarge a narrowed page through applyZoomLayout(true). The next reset()
 * sees pendingLayout and goes through release(), which restores the normal sizes and posts a
 * delayed message to ItemHandler.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.bitmapmake.helper.ModeImagePathProcessor;
import com.pelrador.app.dhertool.bitmapmake.view.DHMakeStyleClipView;
import com.pelrador.app.dhertool.common.photoview.PhotoAttacher;
import com.pelrador.app.dhertool.common.photoview.PhotoView;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.manager.model.DHMatrix;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ScreenAdapter;
import com.pelrador.app.dhertool.util.ScreenUtils;

public class DHVerticalViewPagerDiaryItemView extends DHVerticalViewPagerBaseItemView {
    /**
     * Font sizes in units of a 320 px wide design. setupTextPaint() and setHintTextColor() turn
     * them into pixels as screenWidth * size / 320, so 15 becomes 50 px on a 1080 px screen.
     */
    private static final int smallTextSize = 8;
    private static final int mediumTextSize = 11;
    private static final int largeTextSize = 15;

    /**
     * Inflated text block added at the bottom of the item. It holds subtitleLayout and the seven
     * text views looked up in findTextViews().
     */
    private LinearLayout titleLayout;
    private View subtitleLayout;
    /**
     * Single block: the caption, tag and note lines, shown when the item's isVisible() is false.
     */
    private TextView titleText, contentText, contentTextTwo;
    /**
     * Double block: two small title lines, each followed by a content line, filled from the four
     * filter fields when the item is visible.
     */
    private TextView doubleTitleText, doubleContentText, doubleTitleTextTwo, doubleContentTextTwo;
    private DHMakeStyleClipView styleClipView;
    /**
     * Computed by initViews() from the mode's scale and used by addViews() to size the children
     * when they are created. Later size changes go straight to the layout params in applyStyle(),
     * applyZoomLayout() and release().
     */
    private int titleHeight, itemWidth;
    /**
     * The base for every size in this view, cached once in initViews().
     */
    private int screenWidth;
    private int imageHeight;

    public DHVerticalViewPagerDiaryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DHVerticalViewPagerDiaryItemView(Context context, DHMakeItem item) {
        super(context, item);
    }

    /**
     * Splits the screen width into an image part and a title part, chosen by scale resource. On a
     * 1080 px screen, 4:3 gives 810 + 270 and the last branch gives 608 + 473 (0.5625 and 0.4375
     * of the width, rounded by +0.5). 1:1 keeps a square image with a 70-unit title, while 4:5 and
     * 1_1_w narrow the item to 864 px. Any scale resource not matched here, the 16:9 one included,
     * takes the last branch.
     */
    @Override
    public void initViews(Context context) {//初始化Item宽高
        screenWidth = ScreenUtils.getScreenWidth(context);
        itemWidth = screenWidth;
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_4_3) {//4:3
            imageHeight = (int) (screenWidth * 0.75f + 0.5f);
            titleHeight = (int) (screenWidth * 0.25f + 0.5f);
        } else if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_1_1) {//1:1
            imageHeight = screenWidth;
            titleHeight = ScreenAdapter.scaleByScreenWidth(70.0f);
        } else if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_4_5) {
            imageHeight = screenWidth;
            titleHeight = ScreenAdapter.scaleByScreenWidth(70.0f);
            itemWidth = (int) (screenWidth * 0.8f + 0.5f);
        } else if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes()
                == R.drawable.dm_adjust_scale_1_1_w) {
            imageHeight = (int) (screenWidth * 0.8f + 0.5f);
            // The title takes the rest of a square of screen width: 1080 - 864 = 216 px. The inner
            // cast rounds the 80 % width first, so the image and title add up to the width.
            titleHeight = (int) (screenWidth - ((int) (screenWidth * 0.8f + 0.5f)) + 0.5f);
            itemWidth = (int) (screenWidth * 0.8f + 0.5f);
        } else {
            imageHeight = (int) (screenWidth * 0.5625f + 0.5f);
            titleHeight = (int) (screenWidth * 0.4375f + 0.5f);
        }
    }

    /**
     * Builds the children in a fixed order: the photo view and its attacher first, then the
     * inflated title layout, then addViews() places them. Only after that can findTextViews() and
     * setupTextPaint() look up and size the text views. In 1:1 and 4:5 the title block gets a
     * half-transparent black background (alpha 0x80).
     */
    @Override
    public void initAttacher(Context context) {
        imageView = new PhotoView(context);
        attacher = new PhotoAttacher(imageView);
        attacher.setCallback(new AttacherCallback());
        attacher.setScaleType(ScaleType.CENTER_CROP);
        titleLayout = (LinearLayout) View.inflate(context, R.layout.dh_make_diary_title_item, null);
        addViews(context);
        findTextViews();
        setupTextPaint();
        // The listener receives this view and the context, and is kept in titleClickListener.
        setOnTitleClickListener(new DiarySubtitleListener(this, context));
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes()
                == R.drawable.dm_adjust_scale_1_1 ||
                DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes()
                        == R.drawable.dm_adjust_scale_4_5) {
            titleLayout.setBackgroundColor(0x80000000);
        }
    }

    /**
     * All seven views are looked up inside titleLayout, so it must already be inflated. The ids
     * txt0 to txt3 map, in order, to the double block's first title, first content, second title
     * and second content.
     */
    private void findTextViews() {
        subtitleLayout = titleLayout.findViewById(R.id.make_diary_subtitle_layout);
        titleText = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_title_txt);
        contentText = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_content_txt);
        contentTextTwo = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_content_txt_two);
        doubleTitleText = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_content_txt0);
        doubleContentText = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_content_txt1);
        doubleTitleTextTwo = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_content_txt2);
        doubleContentTextTwo = (TextView) titleLayout.findViewById(R.id.make_diary_subtitle_content_txt3);
    }

    /**
     * Turns on anti-aliasing for each text view's paint and sets the starting sizes. The final
     * applyScale(1) then sets the full-size line heights and margins, which applyStyle() later
     * rescales for the mode.
     */
    private void setupTextPaint() {
        titleText.getPaint().setAntiAlias(true);
        contentText.getPaint().setAntiAlias(true);
        contentTextTwo.getPaint().setAntiAlias(true);
        doubleTitleText.getPaint().setAntiAlias(true);
        doubleContentText.getPaint().setAntiAlias(true);
        doubleTitleTextTwo.getPaint().setAntiAlias(true);
        doubleContentTextTwo.getPaint().setAntiAlias(true);
        // Sizes come from a 320 px wide design scaled by screen width. The arithmetic is int, so
        // fractions are dropped: 1080 * 15 / 320 = 50 px, not 50.625. setTextColorInSize() sets
        // these sizes again on every applyStyle().
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * largeTextSize / 320);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * mediumTextSize / 320);
        contentTextTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * mediumTextSize / 320);
        doubleTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * smallTextSize / 320);
        doubleContentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * mediumTextSize / 320);
        doubleTitleTextTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * smallTextSize / 320);
        doubleContentTextTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * mediumTextSize / 320);
        applyScale(1);
    }

    /**
     * Sets each text line's height and margins from the 320 px design, multiplied by percent: 1
     * for full size, 0.8 for the narrowed 4:5 and 1_1_w items. The math is float because percent
     * is float, and the cast truncates. On a 1080 px screen the title line is 1080 * 21 / 320 =
     * 70.875, giving 70 px at 1, and 56.7, giving 56 px at 0.8. The casts assume every text view
     * already carries LinearLayout params.
     */
    private void applyScale(float percent) {
        LinearLayout.LayoutParams titleLayoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
        titleLayoutParams.topMargin = (int) (screenWidth * 5 * percent / 320);
        titleLayoutParams.height = (int) (screenWidth * 21 * percent / 320);
        titleLayoutParams.bottomMargin = (int) (screenWidth * percent * 4 / 320);
        titleText.setLayoutParams(titleLayoutParams);

        LinearLayout.LayoutParams contentTextLayoutParams = (LinearLayout.LayoutParams) contentText.getLayoutParams();
        contentTextLayoutParams.height = (int) (screenWidth * 14 * percent / 320);
        contentTextLayoutParams.bottomMargin = (int) (screenWidth * 2 * percent / 320);
        contentText.setLayoutParams(contentTextLayoutParams);

        LinearLayout.LayoutParams contentTxtTwoLayoutParams = (LinearLayout.LayoutParams) contentTextTwo.getLayoutParams();
        contentTxtTwoLayoutParams.bottomMargin = (int) (screenWidth * 5 * percent / 320);
        contentTxtTwoLayoutParams.height = (int) (screenWidth * 14 * percent / 320);
        contentTextTwo.setLayoutParams(contentTxtTwoLayoutParams);

        LinearLayout.LayoutParams doubleTitleTextLayoutParams = (LinearLayout.LayoutParams) doubleTitleText.getLayoutParams();
        doubleTitleTextLayoutParams.topMargin = (int) (screenWidth * 5 * percent / 320);
        doubleTitleTextLayoutParams.height = (int) (screenWidth * 12 * percent / 320);
        doubleTitleText.setLayoutParams(doubleTitleTextLayoutParams);

        LinearLayout.LayoutParams doubleContentTextLayoutParams = (LinearLayout.LayoutParams) doubleContentText.getLayoutParams();
        doubleContentTextLayoutParams.height = (int) (screenWidth * 14 * percent / 320);
        doubleContentTextLayoutParams.bottomMargin = (int) (screenWidth * 2 * percent / 320);
        doubleContentText.setLayoutParams(doubleContentTextLayoutParams);

        LinearLayout.LayoutParams doubleTitleTextTwoLayoutParams = (LinearLayout.LayoutParams) doubleTitleTextTwo.getLayoutParams();
        doubleTitleTextTwoLayoutParams.height = (int) (screenWidth * 12 * percent / 320);
        doubleTitleTextTwo.setLayoutParams(doubleTitleTextTwoLayoutParams);

        LinearLayout.LayoutParams doubleContentTextTwoLayoutParams = (LinearLayout.LayoutParams) doubleContentTextTwo.getLayoutParams();
        doubleContentTextTwoLayoutParams.bottomMargin = (int) (screenWidth * 5 * percent / 320);
        doubleContentTextTwoLayoutParams.height = (int) (screenWidth * 14 * percent / 320);
        doubleContentTextTwo.setLayoutParams(doubleContentTextTwoLayoutParams);

        // The subtitle block's horizontal margins and padding all equal five scaled units times
        // percent, rounded by +0.5. Its vertical margins and padding are zeroed.
        LinearLayout.LayoutParams tempParms = (LinearLayout.LayoutParams) subtitleLayout.getLayoutParams();
        tempParms.setMargins((int) (ScreenAdapter.scaleByScreenWidth(5.0f) * percent + 0.5f), 0, (int) (ScreenAdapter
                .scaleByScreenWidth(5.0f) * percent + 0.5f), 0);
        subtitleLayout.setLayoutParams(tempParms);
        subtitleLayout.setPadding((int) (ScreenAdapter.scaleByScreenWidth(5.0f) * percent + 0.5f), 0, (int) (ScreenAdapter
                .scaleByScreenWidth(5.0f) * percent + 0.5f), 0);
    }

    /**
     * Shows the caption, tag and note lines and hides the four double-block lines. reset() calls
     * it for items whose isVisible() is false, which also brings back titleText after an earlier
     * caption-less reset removed it.
     */
    public void showSingleContent() {
        doubleTitleText.setVisibility(GONE);
        doubleContentText.setVisibility(GONE);
        doubleTitleTextTwo.setVisibility(GONE);
        doubleContentTextTwo.setVisibility(GONE);
        titleText.setVisibility(VISIBLE);
        contentText.setVisibility(VISIBLE);
        contentTextTwo.setVisibility(VISIBLE);
    }

    /**
     * The opposite of showSingleContent(). Afterwards setDoubleContentText() may hide any line
     * whose text is blank.
     */
    public void showDoubleContent() {
        doubleTitleText.setVisibility(VISIBLE);
        doubleContentText.setVisibility(VISIBLE);
        doubleTitleTextTwo.setVisibility(VISIBLE);
        doubleContentTextTwo.setVisibility(VISIBLE);
        titleText.setVisibility(GONE);
        contentText.setVisibility(GONE);
        contentTextTwo.setVisibility(GONE);
    }

    /**
     * Adds the children in drawing order: the photo, the progress image over it, the title block
     * at the bottom, and styleClipView last so it draws above the photo area. The image-sized
     * children are centered horizontally at itemWidth x imageHeight, so on 4:5 they are 864 px
     * wide on a 1080 px screen.
     */
    private void addViews(Context context) {
        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(itemWidth, imageHeight);
        imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(imageView, imageLayoutParams);

        progressView = new ImageView(context);
        progressView.setImageResource(R.drawable.line);
        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(itemWidth, imageHeight);
        progressBarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressView.setScaleType(ScaleType.FIT_XY);
        addView(progressView, progressBarLayoutParams);
        // The progress image starts hidden, and refresh() hides it again.
        progressView.setVisibility(GONE);

        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(itemWidth, titleHeight);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(titleLayout, titleLayoutParams);

        styleClipView = new DHMakeStyleClipView(context);
        RelativeLayout.LayoutParams rectLayoutParams = new RelativeLayout.LayoutParams(itemWidth, imageHeight);
        rectLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rectLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(styleClipView, rectLayoutParams);

        // A tap anywhere in the title block goes to a DiaryClickListener that holds this view.
        titleLayout.setOnClickListener(new DiaryClickListener(this));
    }

    /**
     * Clears the texts that an empty item would show, then marks a pending layout. The first
     * branch handles a single-block item with no caption, tag or note. The second handles a
     * double-block item whose four filter fields are all blank. In 1:1 and 4:5 either branch hides
     * the whole title block, and reset() makes it visible again.
     */
    @Override
    public void refresh() {
        if (!makeItem.isVisible() && MiscUtils.isBlank(makeItem.getCaption()) && MiscUtils.isBlank(makeItem.getTag()) && MiscUtils.isBlank(makeItem.getNote())) {
            titleText.setText("");
            contentText.setText("");
            contentTextTwo.setText("");
            subtitleLayout.setBackgroundColor(0X00000000);
            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_1_1 ||
                    DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_4_5)
                titleLayout.setVisibility(GONE);
        }

        if (makeItem.isVisible() && MiscUtils.isBlank(makeItem.getFilterName()) && MiscUtils.isBlank(makeItem.getFilterData()) && MiscUtils.isBlank(makeItem.getFilterExtra()) && MiscUtils.isBlank(makeItem.getFilterType())) {
            // Four blank strings make setDoubleContentText() hide all four double-block lines.
            setDoubleContentText("", "", "", "");
            subtitleLayout.setBackgroundColor(0X00000000);

            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_1_1 ||
                    DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_4_5)
                titleLayout.setVisibility(GONE);
        }
        // This is set in every mode. So the next reset() always goes through
        // applyZoomLayout(false) and release(), even when nothing was enlarged here.
        pendingLayout = true;
        // Only 4:5 and 1_1_w are narrower than the screen, so only they are enlarged to the full
        // screen width here.
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_4_5 ||
                DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_1_1_w) {
            applyZoomLayout(pendingLayout);
        }
        progressView.setVisibility(GONE);
    }

    /**
     * Rebuilds the page from makeItem, falling back to the manager's selected item when none was
     * set; the calls that follow assume that item is non-null. The order of steps matters: block
     * visibility first, then fonts and text processing, gravity, image and matrix, texts, and then
     * applyStyle(). applyStyle() must come after the texts because its setTextColorInSize() reads
     * the item's fields to pick hint colors and sizes.
     */
    @Override
    public void reset() {
        if (makeItem == null) {
            makeItem = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem();
        }

        if (makeItem.isVisible()) {
            showDoubleContent();
        } else {
            showSingleContent();
        }

        String caption = makeItem.getCaption();
        String tags = makeItem.getTag();
        String description = makeItem.getNote();
        String filterName = makeItem.getFilterName();
        String filterData = makeItem.getFilterData();
        String filterExtra = makeItem.getFilterExtra();
        String filterType = makeItem.getFilterType();

        // With the default font name the application's typeface is used and the texts are shown as
        // stored. Any other font uses the mode's typeface and runs every text through
        // ModeImagePathProcessor.processImagePath().
        if (DHMakeItemManager.getInstance(context).getMode().getFontName().equals(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_default))) {
            Typeface typeface = DHBaseApplication.getInstance().getTypeface();
            titleText.setTypeface(typeface);
            contentText.setTypeface(typeface);
            contentTextTwo.setTypeface(typeface);
            doubleTitleText.setTypeface(typeface);
            doubleContentText.setTypeface(typeface);
            doubleTitleTextTwo.setTypeface(typeface);
            doubleContentTextTwo.setTypeface(typeface);
        } else {
            Typeface typeface = DHMakeItemManager.getInstance(context).getMode().getTypeface();
            titleText.setTypeface(typeface);
            contentText.setTypeface(typeface);
            contentTextTwo.setTypeface(typeface);
            doubleTitleText.setTypeface(typeface);
            doubleContentText.setTypeface(typeface);
            doubleTitleTextTwo.setTypeface(typeface);
            doubleContentTextTwo.setTypeface(typeface);
            caption = ModeImagePathProcessor.processImagePath(caption);
            tags = ModeImagePathProcessor.processImagePath(tags);
            description = ModeImagePathProcessor.processImagePath(description);
            filterName = ModeImagePathProcessor.processImagePath(filterName);
            filterData = ModeImagePathProcessor.processImagePath(filterData);
            filterExtra = ModeImagePathProcessor.processImagePath(filterExtra);
            filterType = ModeImagePathProcessor.processImagePath(filterType);
        }

        // Text position 0 maps to left and 2 to right; every other value, 1 included, centers the
        // text.
        int gravity = DHMakeItemManager.getInstance(context).getMode().getTextPosition();

        if (gravity == 0) {
            setTextPositionGravity(Gravity.LEFT);
        } else if (gravity == 2) {
            setTextPositionGravity(Gravity.RIGHT);
        } else {
            setTextPositionGravity(Gravity.CENTER);
        }

        // A null bitmap leaves whatever the photo view showed before.
        Bitmap bitmap = makeItem.getBitmap();
        if (bitmap != null) {
            setImagePhotoBitmap(bitmap);
        }

        // A saved transform restores the pan, zoom and rotation stored by
        // setAttacherMatrixRotate(). Without one the photo is center-cropped.
        DHMatrix transform = makeItem.copyTransform();
        if (transform != null) {
            setAttacherDisplayMatrix(transform);
        } else {
            imageView.setScaleType(ScaleType.CENTER_CROP);
        }

        if (makeItem.isVisible()) {
            // With no filter text at all, the four hint strings from resources are shown over the
            // title_hidden_black_bg background.
            if (MiscUtils.isBlank(filterName) && MiscUtils.isBlank(filterData) && MiscUtils.isBlank(filterExtra) && MiscUtils.isBlank(filterType)) {
                String title0 = context.getString(R.string.dh_make_diary_double_touch_title0_input_translate);
                String content0 = context.getString(R.string.dh_make_diary_double_touch_title0_input_text);
                String title1 = context.getString(R.string.dh_make_diary_double_touch_title1_input_translate);
                String content1 = context.getString(R.string.dh_make_diary_double_touch_title1_input_text);
                title0 = ModeImagePathProcessor.processImagePath(title0);
                content0 = ModeImagePathProcessor.processImagePath(content0);
                title1 = ModeImagePathProcessor.processImagePath(title1);
                content1 = ModeImagePathProcessor.processImagePath(content1);

                setDoubleContentText(title0, content0, title1, content1);

                subtitleLayout.setBackgroundResource(R.drawable.title_hidden_black_bg);
            } else if (makeItem.isLocked()) {
                // A locked item shows its fields in the order name, extra, data, type, and an
                // unlocked item in the order extra, name, type, data. setTextColorInSize() takes
                // each line's color from a fixed field, following the unlocked order.
                setDoubleContentText(filterName, filterExtra, filterData, filterType);
                subtitleLayout.setBackgroundColor(0x00000000);
            } else {
                setDoubleContentText(filterExtra, filterName, filterType, filterData);
                subtitleLayout.setBackgroundColor(0x00000000);
            }
        } else if (MiscUtils.isBlank(caption) && MiscUtils.isBlank(tags) && MiscUtils.isBlank(description)) {
            // An empty single block shows three hint strings, processed the same way as the filter
            // hints.
            String title = context.getString(R.string.dh_make_diary_default_touch_title_input);
            String text0 = context.getString(R.string.dh_make_diary_default_touch_content0_input);
            String text1 = context.getString(R.string.dh_make_diary_default_touch_content1_input);
            title = ModeImagePathProcessor.processImagePath(title);
            text0 = ModeImagePathProcessor.processImagePath(text0);
            text1 = ModeImagePathProcessor.processImagePath(text1);

            titleText.setText(title);
            contentText.setText(text0);
            contentTextTwo.setText(text1);
            subtitleLayout.setBackgroundResource(R.drawable.title_hidden_black_bg);
        } else if (MiscUtils.isBlank(caption) && (!MiscUtils.isBlank(tags) || !MiscUtils.isBlank(description))) {
            // With no caption but a tag or note, the title line is set to GONE so it takes no
            // space. showSingleContent() on a later reset brings it back.
            titleText.setVisibility(View.GONE);
            contentText.setText(tags);
            contentTextTwo.setText(description);
            subtitleLayout.setBackgroundColor(0x00000000);
        } else {
            titleText.setText(caption);
            contentText.setText(tags);
            contentTextTwo.setText(description);
            subtitleLayout.setBackgroundColor(0x00000000);
        }
        // applyStyle() runs after the texts are set, because it recomputes sizes, spacing and hint
        // colors from the item's fields for the current mode.
        applyStyle();
        // The flag is cleared before the call, so applyZoomLayout() receives false and runs
        // release(). release() restores the normal sizes, calls applyStyle() again and posts its
        // own delayed message.
        if (pendingLayout) {
            pendingLayout = false;
            applyZoomLayout(pendingLayout);
        }
        // Undoes the GONE that refresh() may have set on empty items in 1:1 and 4:5.
        titleLayout.setVisibility(View.VISIBLE);
        // A new ItemHandler receives refreshMessageWhat 100 ms later; release() above may already
        // have queued a message of its own.
        ItemHandler handler = new ItemHandler();
        Message message = handler.obtainMessage();
        message.what = refreshMessageWhat;
        handler.sendMessageDelayed(message, 100);
    }

    /**
     * Rebuilds the page, then updates the attacher once the bitmap and matrix are set.
     */
    @Override
    void show() {
        reset();
        attacher.update();
    }

    /**
     * Sizes styleClipView to the image area and the title block to the rest for the current scale,
     * then sets text via applyScale() and setTextColorInSize(). The boolean flags ask for light
     * text in 1:1 and 4:5, whose title block is half-transparent black, and for three-quarter text
     * in the two narrowed scales. A scale not listed in the switch keeps its previous sizes but
     * still gets the frame margins below.
     */
    @Override
    void applyStyle() {
        ViewGroup.LayoutParams rectLayoutParams = styleClipView.getLayoutParams();
        RelativeLayout.LayoutParams titleParms = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();

        switch (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes()) {

            case R.drawable.dm_adjust_scale_16_9:
                rectLayoutParams.height = (int) (screenWidth * 0.5625f + 0.5f);
                rectLayoutParams.width = screenWidth;
                // With any frame other than none, the title grows by ten scaled units: on 1080 px,
                // 473 px becomes 473 + scaleByScreenWidth(10).
                if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFrameRes() == R.drawable
                        .dm_adjust_frame_no) {//No
                    titleParms.height = (int) (screenWidth * 0.4375f + 0.5f);
                } else {
                    titleParms.height = (int) (screenWidth * 0.4375f + 0.5f) + ScreenAdapter.scaleByScreenWidth(10.0f);
                }
                titleParms.width = screenWidth;
                applyScale(1);
                setTextColorInSize(false, false);
                break;

            case R.drawable.dm_adjust_scale_4_3:
                rectLayoutParams.height = (int) (screenWidth * 0.75f + 0.5f);
                rectLayoutParams.width = screenWidth;
                if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFrameRes() == R.drawable
                        .dm_adjust_frame_no) {//No
                    titleParms.height = (int) (screenWidth * 0.25f + 0.5f);
                } else {
                    titleParms.height = (int) (screenWidth * 0.25f + 0.5f) + ScreenAdapter.scaleByScreenWidth(10.0f);
                }
                titleParms.width = screenWidth;
                applyScale(1);
                setTextColorInSize(false, false);
                break;

            case R.drawable.dm_adjust_scale_1_1:
                rectLayoutParams.height = screenWidth;
                rectLayoutParams.width = screenWidth;
                titleParms.height = ScreenAdapter.scaleByScreenWidth(70.0f);
                titleParms.width = screenWidth;
                applyScale(1);
                setTextColorInSize(true, false);
                break;

            case R.drawable.dm_adjust_scale_4_5:
                rectLayoutParams.height = screenWidth;
                rectLayoutParams.width = (int)(screenWidth * 0.8f + 0.5f);
                // 56 units is 70 × 0.8, the 1:1 title height shrunk along with the item.
                titleParms.height = ScreenAdapter.scaleByScreenWidth(56.0f);
                titleParms.width = (int)(screenWidth * 0.8f + 0.5f);
                applyScale(0.8f);
                setTextColorInSize(true, true);
                break;

            case R.drawable.dm_adjust_scale_1_1_w:
                rectLayoutParams.height = (int) (screenWidth * 0.8f + 0.5f);
                rectLayoutParams.width = (int) (screenWidth * 0.8f + 0.5f);
                if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFrameRes() == R.drawable
                        .dm_adjust_frame_no) {//No
                    titleParms.height = (int) (screenWidth - ((int) (screenWidth * 0.8f + 0.5f)) + 0.5f);
                } else {
                    // With a frame, the extra ten units are also scaled by 0.8: on 1080 px, 216 +
                    // 0.8 × scaleByScreenWidth(10), rounded.
                    titleParms.height = (int) ((screenWidth - (int) (screenWidth * 0.8f)) + ScreenAdapter.scaleByScreenWidth(10.0f) * 0.8f + 0.5f);
                }
                titleParms.width = (int) (screenWidth * 0.8f + 0.5f);
                applyScale(0.8f);
                setTextColorInSize(false, true);
                break;
        }
        // Round and rectangle frames inset the title block. 4:5 gets ten units on the left, right
        // and bottom, and loses twice that from its width (864 - 2 × more on 1080 px). 1:1 gets
        // the same insets with the 70-unit height. The other scales, and every other frame, lose
        // all margins and get CENTER_VERTICAL added.
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFrameRes() == R.drawable.dm_adjust_frame_round ||
                DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFrameRes()
                == R.drawable.dm_adjust_frame_rectangle) {
            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_4_5) {
                int more = ScreenAdapter.scaleByScreenWidth(10.0f);
                titleParms.setMargins(more, 0, more, more);
                titleParms.width = (int) (screenWidth * 0.8f + 0.5f) - 2 * more;
            } else if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_1_1) {
                titleParms.setMargins(ScreenAdapter.scaleByScreenWidth(10.0f), 0, ScreenAdapter.scaleByScreenWidth(10.0f), ScreenAdapter.scaleByScreenWidth(10.0f));
                titleParms.height = ScreenAdapter.scaleByScreenWidth(70.0f);
            } else {
                titleParms.setMargins(0, 0, 0, 0);
                titleParms.addRule(RelativeLayout.CENTER_VERTICAL);
            }
        } else {
            titleParms.setMargins(0, 0, 0, 0);
            titleParms.addRule(RelativeLayout.CENTER_VERTICAL);
        }
        // The new params are applied only here, after every field is set. The clip view is
        // invalidated so it redraws at its new size.
        titleLayout.setLayoutParams(titleParms);
        styleClipView.setLayoutParams(rectLayoutParams);
        styleClipView.invalidate();
    }

    /**
     * True after refresh(); reset() clears it and then takes the release path.
     */
    private boolean pendingLayout;

    /**
     * With true, enlarges a narrowed item to the full screen width by 1/0.8 = 1.25. In 4:5 the 864
     * x 1080 image becomes 1080 x 1350 with a 70-unit title. Otherwise the 864 px square becomes
     * 1080 px, and the title takes 1350 - 1080 = 270 px, plus ten units with a frame. Text returns
     * to full size with the 1:1 or plain colors. With false, it only sets pendingMessage and calls
     * release().
     */
    private void applyZoomLayout(boolean pendingLayout) {
        if (pendingLayout) {
            ViewGroup.LayoutParams imageParms = imageView.getLayoutParams();
            ViewGroup.LayoutParams rectParms = styleClipView.getLayoutParams();
            RelativeLayout.LayoutParams titleParms = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
            // Text and spacing go back to full size, undoing the 0.8 scale that applyStyle() applies in
            // these two modes.
            applyScale(1);

            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() == R.drawable.dm_adjust_scale_4_5) {
                setTextColorInSize(true, false);
                imageParms.height = (int) (screenWidth / 0.8f + 0.5f);
                imageParms.width = screenWidth;
                rectParms.height = (int) (screenWidth / 0.8f + 0.5f);
                rectParms.width = screenWidth;
                titleParms.height = ScreenAdapter.scaleByScreenWidth(70.0f);
                titleParms.width = screenWidth;
            } else {
                setTextColorInSize(false, false);
                imageParms.height = screenWidth;
                imageParms.width = screenWidth;
                rectParms.height = screenWidth;
                rectParms.width = screenWidth;
                if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFrameRes() == R.drawable
                        .dm_adjust_frame_no) {
                    titleParms.height = ((int) (screenWidth / 0.8f + 0.5f) - screenWidth);
                } else {
                    titleParms.height = ((int) (screenWidth / 0.8f + 0.5f) - screenWidth + ScreenAdapter.scaleByScreenWidth(10.0f));
                }
                titleParms.width = screenWidth;
            }

            // Only 4:5 with a round or rectangle frame keeps the ten-unit side and bottom insets;
            // the enlarged title's width is not reduced by them.
            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes() ==
                    R.drawable.dm_adjust_scale_4_5 &&
                    (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFrameRes() ==
                            R.drawable.dm_adjust_frame_round || DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFrameRes() == R.drawable.dm_adjust_frame_rectangle)) {
                int more = ScreenAdapter.scaleByScreenWidth(10.0f);
                titleParms.setMargins(more, 0, more, more);
            } else {
                titleParms.setMargins(0, 0, 0, 0);
            }

            Matrix items = attacher.getDisplayMatrix();
            float[] values = new float[9];
            items.getValues(values);
            // Index 8 is the bottom-right entry of the 3x3 matrix. When the perspective entries
            // are zero, mapped points are divided by it, so 0.8 enlarges both the image content
            // and its translation by 1.25. This matches the view growing from 864 to 1080 px.
            values[8] *= 0.8f;
            Matrix target = new Matrix();
            target.setValues(values);
            setAttacherDisplayMatrix(target);

            // The three views get their params last, after the matrix change.
            imageView.setLayoutParams(imageParms);
            styleClipView.setLayoutParams(rectParms);
            titleLayout.setLayoutParams(titleParms);
        } else {
            // Tells release() to tag its delayed message with refreshMessageWhat.
            pendingMessage = true;
            release();
        }
    }

    /**
     * Set only by applyZoomLayout(false) and cleared in release().
     */
    private boolean pendingMessage;

    /**
     * This puts the image back to its normal size for the current scale, then re-runs applyStyle() and
     * posts a delayed message to ItemHandler.
     */
    @Override
    void release() {
        // The image sizes here repeat those of initViews() for each scale, which undoes an
        // enlargement by applyZoomLayout(). A scale with no case leaves the params unchanged.
        ViewGroup.LayoutParams imageParms = imageView.getLayoutParams();
        switch (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getScaleRes()) {
            case R.drawable.dm_adjust_scale_16_9:
                imageParms.height = (int) (screenWidth * 0.5625f + 0.5f);
                imageParms.width = screenWidth;
                // 16:9, 4:3 and 1_1_w get a white background, while 1:1 and 4:5 use
                // half-transparent black. This matches the text colors that applyStyle() chooses for
                // each.
                titleLayout.setBackgroundColor(0xFFFFFFFF);
                break;

            case R.drawable.dm_adjust_scale_1_1:
                imageParms.height = screenWidth;
                imageParms.width = screenWidth;
                titleLayout.setBackgroundColor(0x80000000);
                break;

            case R.drawable.dm_adjust_scale_1_1_w:
                imageParms.height = (int) (screenWidth * 0.8f + 0.5f);
                imageParms.width = (int) (screenWidth * 0.8f + 0.5f);
                titleLayout.setBackgroundColor(0xFFFFFFFF);
                break;

            case R.drawable.dm_adjust_scale_4_3:
                imageParms.height = (int) (screenWidth * 0.75f + 0.5f);
                imageParms.width = screenWidth;
                titleLayout.setBackgroundColor(0xFFFFFFFF);
                break;

            case R.drawable.dm_adjust_scale_4_5:
                imageParms.height = screenWidth;
                imageParms.width = (int)(screenWidth * 0.8f + 0.5f);
                titleLayout.setBackgroundColor(0x80000000);
                break;
        }

        imageView.setLayoutParams(imageParms);
        // The progress image is given the same params object as the photo, so both take the same
        // size.
        progressView.setLayoutParams(imageParms);

        // applyStyle() restores the clip view and title block, which applyZoomLayout() had also
        // enlarged.
        applyStyle();
        // Without a pending zoom the message is still sent 100 ms later, but it keeps the what
        // value it was obtained with instead of refreshMessageWhat.
        ItemHandler handler = new ItemHandler();
        Message message = handler.obtainMessage();

        //待处理消息
        if (pendingMessage) {
            pendingMessage = false;
            message.what = refreshMessageWhat;
        }

        handler.sendMessageDelayed(message, 100);
    }

    /**
     * Only sets the bitmap; reset() applies the saved matrix after calling this.
     */
    public void setImagePhotoBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public DHMakeItem getMakeItem() {
        return makeItem;
    }

    /**
     * Only stores the item; nothing on screen changes until reset() or show() runs.
     */
    @Override
    public void setMakeItem(DHMakeItem item) {
        this.makeItem = item;
    }

    /**
     * Stores the item like setMakeItem(), without redrawing.
     */
    @Override
    public void applyItem(DHMakeItem mode) {
        this.makeItem = mode;
    }

    public PhotoAttacher getPhotoAttacher() {
        return attacher;
    }

    /**
     * Rotates through the attacher, then writes both the display matrix and the current matrix
     * back into the item. This lets a later reset() restore the rotation through copyTransform().
     */
    @Override
    public void setAttacherMatrixRotate(float degree) {
        attacher.setRotationBy(degree);
        makeItem.setTransform(attacher.getDisplayMatrix());
        makeItem.setMatrix(attacher.getCurrentMatrix());
    }

    /**
     * The what value for the delayed messages that reset() sends, and that release() sends after a
     * zoom.
     */
    private final int refreshMessageWhat = 1001;
    /**
     * Set through setOnTitleClickListener(); initAttacher() installs a DiarySubtitleListener here.
     */
    DHVerticalViewPagerBaseItemView.ItemCallback titleClickListener;

    public void setOnTitleClickListener(ItemCallback listener) {
        titleClickListener = listener;
    }

    /**
     * Applies one gravity to all seven lines; reset() picks it from the mode's text position.
     */
    public void setTextPositionGravity(int gravity) {
        titleText.setGravity(gravity);
        contentText.setGravity(gravity);
        contentTextTwo.setGravity(gravity);
        doubleTitleText.setGravity(gravity);
        doubleContentText.setGravity(gravity);
        doubleTitleTextTwo.setGravity(gravity);
        doubleContentTextTwo.setGravity(gravity);
    }

    /**
     * Each line is hidden when its text is blank and shown otherwise, then all four texts are set,
     * so callers need not toggle visibility themselves. Four blank strings hide the whole double
     * block.
     */
    public void setDoubleContentText(String title0, String content0, String title1, String content1) {
        if (MiscUtils.isBlank(title0))
            doubleTitleText.setVisibility(GONE);
        else
            doubleTitleText.setVisibility(VISIBLE);

        if (MiscUtils.isBlank(content0))
            doubleContentText.setVisibility(GONE);
        else
            doubleContentText.setVisibility(VISIBLE);

        if (MiscUtils.isBlank(title1))
            doubleTitleTextTwo.setVisibility(GONE);
        else
            doubleTitleTextTwo.setVisibility(VISIBLE);

        if (MiscUtils.isBlank(content1))
            doubleContentTextTwo.setVisibility(GONE);
        else
            doubleContentTextTwo.setVisibility(VISIBLE);

        this.doubleTitleText.setText(title0);
        this.doubleContentText.setText(content0);
        this.doubleTitleTextTwo.setText(title1);
        this.doubleContentTextTwo.setText(content1);
    }

    /**
     * Colors and sizes all seven lines by whether the item's matching field is blank. The double
     * block uses extra, name, type and data; the single block uses caption, tag and note.
     * applyStyle() and applyZoomLayout() call it after choosing the layout for the scale.
     */
    public void setTextColorInSize(boolean topTxtHasImg, boolean isBigScale) {
        setHintTextColor(topTxtHasImg, isBigScale, MiscUtils.isBlank(makeItem.getFilterExtra()), doubleTitleText, smallTextSize);
        setHintTextColor(topTxtHasImg, isBigScale, MiscUtils.isBlank(makeItem.getFilterName()), doubleContentText, mediumTextSize);
        setHintTextColor(topTxtHasImg, isBigScale, MiscUtils.isBlank(makeItem.getFilterType()), doubleTitleTextTwo, smallTextSize);
        setHintTextColor(topTxtHasImg, isBigScale, MiscUtils.isBlank(makeItem.getFilterData()), doubleContentTextTwo, mediumTextSize);
        setHintTextColor(topTxtHasImg, isBigScale, MiscUtils.isBlank(makeItem.getCaption()), titleText, largeTextSize);
        setHintTextColor(topTxtHasImg, isBigScale, MiscUtils.isBlank(makeItem.getTag()), contentText, mediumTextSize);
        setHintTextColor(topTxtHasImg, isBigScale, MiscUtils.isBlank(makeItem.getNote()), contentTextTwo, mediumTextSize);
    }

    /**
     * Blank fields get a hint color and filled ones a text color. On a dark title block (first
     * flag true, as in 1:1 and 4:5) these are 0xFFDEDEDE and white; otherwise they are dh_b1 and
     * dh_55 from resources. isBigScale shrinks the design size to three quarters using float math.
     * For example, medium size 11 on 1080 px gives 1080 × 8.25 / 320 = 27.84 px, where full size
     * gives the int result 37 px.
     */
    public void setHintTextColor(boolean topTextlayoutHasImg, boolean isBigScale, boolean isBlank, TextView textView,
                                 int textSize) {
        if (topTextlayoutHasImg) {
            if (isBlank)
                textView.setTextColor(0XFFDEDEDE);
            else
                textView.setTextColor(0XFFFFFFFF);
        } else {
            if (isBlank)
                textView.setTextColor(getResources().getColor(R.color.dh_b1));
            else
                textView.setTextColor(getResources().getColor(R.color.dh_55));
        }
        if (isBigScale)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * (textSize * 3 / 4f) / 320);
        else
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * textSize / 320);
    }

}
