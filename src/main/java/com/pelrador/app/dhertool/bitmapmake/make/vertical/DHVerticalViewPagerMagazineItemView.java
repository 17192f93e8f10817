/*
 * Builds one page of a vertical pager: a photo beside a panel of vertical text. The photo sits on
 * the left or right depending on the item's position in the item list. initAttacher creates the
 * zoomable image view and its attacher, inflates the text panel and calls setupViews, which picks
 * layoutLeftImage or layoutRightImage; those methods create and bind the image, progress overlay,
 * text panel, drag hint and drag handle that reset and refresh later use. reset fills the text
 * from the bound DHMakeItem, using placeholders when it is blank, and restores the saved image
 * matrix; refresh hides the editing aids. Rotation and syncing write the attacher's matrices back
 * into the item.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.bitmapmake.helper.ModeImagePathProcessor;
import com.pelrador.app.dhertool.bitmapmake.view.MagazineDragView;
import com.pelrador.app.dhertool.common.photoview.PhotoAttacher;
import com.pelrador.app.dhertool.common.photoview.PhotoView;
import com.pelrador.app.dhertool.common.verticaltextview.TextViewVertical;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.manager.model.DHMatrix;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.ScreenAdapter;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;

import java.util.Locale;

public class DHVerticalViewPagerMagazineItemView extends DHVerticalViewPagerBaseItemView {
    /**
     * Set in initViews; as written, 0.5f * screenWidth / screenWidth comes to 0.5 for any nonzero
     * width.
     */
    float ratio;
    /**
     * Overlay with the same layout params as the image, so it covers the photo exactly; reset
     * shows it and refresh hides it.
     */
    View dragHintView;
    private MagazineDragView dragView;
    private LinearLayout subtitleLayout;
    private LinearLayout doubleContentLayout;
    private TextViewVertical titleView;
    private TextViewVertical contentView;
    private TextViewVertical contentView1;
    private TextViewVertical doubleContentView1;
    private TextViewVertical doubleContentView2;
    private TextViewVertical doubleContentView3;
    private TextViewVertical doubleContentView4;
    /**
     * Stored by setOnTitleClickListener; initAttacher installs a MagazineSubtitleListener here.
     */
    DHVerticalViewPagerBaseItemView.ItemCallback titleClickListener;
    private View dividerView;
    RelativeLayout titleLayout;
    /**
     * Message code posted by resizeLayouts and reset to an ItemHandler after a 100 ms delay.
     */
    public final int refreshWhat = 1001;
    public final int defaultSize = 75;
    /**
     * Cached in initViews and used for every proportional size in this class, so initViews must
     * run before setupViews.
     */
    int screenWidth;

    public DHVerticalViewPagerMagazineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DHVerticalViewPagerMagazineItemView(Context context, DHMakeItem makeItem) {
        super(context, makeItem);
    }

    @Override
    public void initViews(Context context) {
        // Most sizes below are screenWidth * n / 320 in integer arithmetic; for example, a width
        // of 1080 gives 1080 * 10 / 320 = 33, since the 33.75 is truncated.
        screenWidth = ScreenUtils.getScreenWidth(context);
        ratio = 0.5f * screenWidth / screenWidth;
    }

    @Override
    public void initAttacher(Context context) {
        this.setBackgroundColor(Color.WHITE);
        // The image view and attacher must exist before setupViews, which adds imageView to this
        // layout and sets its id.
        imageView = new PhotoView(context);
        attacher = new PhotoAttacher(imageView);
        attacher.setCallback(new DHVerticalViewPagerBaseItemView.AttacherCallback());
        attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Inflated without a parent; the layout methods later add it to this view with their own
        // params. The two sub-layouts are looked up here because refresh and reset toggle them
        // directly.
        titleLayout = (RelativeLayout) View.inflate(context, R.layout.dh_make_magazine_title_item, null);
        subtitleLayout = (LinearLayout) titleLayout.findViewById(R.id.make_magazine_subtitle_layout);
        doubleContentLayout = (LinearLayout) titleLayout.findViewById(R.id.make_magazine_subtitle_double_content_layout);
        // Needs titleLayout, subtitleLayout and imageView from the lines above; it also assigns
        // the text-view fields that the lines after it in setupViews use.
        setupViews(context);
        this.setOnTitleClickListener(new MagazineSubtitleListener(this,context));
    }

    private void setupViews(Context context) {
        // A fixed id is needed so the drag handle's LEFT_OF/RIGHT_OF rule can anchor to the image.
        // The id is derived from this view's hash, so pages stay distinct within a pager.
        imageView.setId(hashCode() + 1001);
        // Even positions put the image on the left and odd positions on the right. If the item is
        // not in the list, indexOf returns -1, and -1 % 2 is -1 in Java, so that case takes the
        // right-image branch.
        int index = DHMakeItemManager.getInstance(AppHelper.getContext()).getItems().indexOf(makeItem);
        if (index % 2 == 0) {
            layoutLeftImage();
        } else {
            layoutRightImage();
        }
        dividerView = new View(context);
        dividerView.setBackgroundColor(0xFFA3A3A3);
        // One-pixel-high (1 dp) rule pinned to the bottom, inset by 10/320 of the screen width on
        // each side, for example 33 px per side at a 1080 px width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppHelper.dpToPx(1));
        int margin1 = (int) (screenWidth * 10 / 320);
        int margin2 = (int) (screenWidth * 10 / 320);
        params.setMargins(margin1, 0, margin2, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(dividerView, params);
        // Hidden from creation; reset also keeps it GONE.
        dividerView.setVisibility(View.GONE);
        // These four fields are only bound inside layoutLeftImage/layoutRightImage, so this
        // configuration must come after that call.
        doubleContentView1.setOneLine(true);
        doubleContentView2.setOneLine(true);
        doubleContentView3.setOneLine(true);
        doubleContentView4.setOneLine(true);
        // Integer division gives sizes in whole units; at 1080 px the larger lines get 1080 * 11 /
        // 320 = 37 and the smaller 1080 * 7 / 320 = 23.
        doubleContentView1.setTextSize(screenWidth * 11 / 320);
        doubleContentView2.setTextSize(screenWidth * 7 / 320);
        doubleContentView3.setTextSize(screenWidth * 11 / 320);
        doubleContentView4.setTextSize(screenWidth * 7 / 320);
        doubleContentView1.setLineWidth(screenWidth * 6 / 320);
        doubleContentView2.setLineWidth(screenWidth * 4 / 320);
        doubleContentView3.setLineWidth(screenWidth * 6 / 320);
        doubleContentView4.setLineWidth(screenWidth * 4 / 320);
        // Only the subtitle panel reacts to taps; the image area is handled by the attacher.
        subtitleLayout.setOnClickListener(new MagazineClickListener(this));
    }

    @Override
    public void refresh() {
        // When isVisible() is true the page uses the four filter strings in the double-column
        // layout. Otherwise it uses caption, tag and note. In each case the panel is hidden only
        // if every field of the active set is blank.
        if (makeItem.isVisible()) {
            if (MiscUtils.isBlank(makeItem.getFilterName()) && MiscUtils.isBlank(makeItem.getFilterData())
                    && MiscUtils.isBlank(makeItem.getFilterExtra()) && MiscUtils.isBlank(makeItem.getFilterType())) {
                subtitleLayout.setVisibility(View.GONE);
            }
        } else if (MiscUtils.isBlank(makeItem.getCaption()) && MiscUtils.isBlank(makeItem.getTag())
                && MiscUtils.isBlank(makeItem.getNote())) {
            // Reaching here means the single-column set is all blank, so the placeholder panel
            // that reset showed is removed for the finished page.
            subtitleLayout.setVisibility(View.GONE);
        }
        // The drag handle, drag hint and progress overlay are editing aids; reset makes the first
        // two visible again.
        dragView.setVisibility(View.GONE);
        dragHintView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
    }

    public void resizeLayouts() {
        // Adopts the width stored on the item, which the layout methods set and a drag may change,
        // then gives the text panel the rest of the row.
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = makeItem.getWidth();
        imageView.setLayoutParams(params);
        ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
        // For example, 1080 - 784 - a 30 px margin leaves 266 px for the text panel. Only the
        // widths change; heights keep the values from the layout methods.
        lp.width = screenWidth - makeItem.getWidth()
                - ScreenAdapter.scaleByScreenWidth(10.0F);
        titleLayout.setLayoutParams(lp);
        // A new handler per call; the message is delivered 100 ms later with what set to
        // refreshWhat.
        ItemHandler handler = new ItemHandler();
        Message msg = handler.obtainMessage();
        msg.what = refreshWhat;
        handler.sendMessageDelayed(msg, 100);
    }

    @Override
    public void reset() {
        // Returns the page to editing mode: the drag aids are shown and the divider is hidden.
        dragView.setVisibility(View.VISIBLE);
        dragHintView.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.GONE);
        // isVisible() selects which text set is shown: the double-column filter texts, or the
        // title and two content lines.
        if (makeItem.isVisible()) {
            doubleContentLayout.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            contentView1.setVisibility(View.GONE);
        } else {
            doubleContentLayout.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.VISIBLE);
            contentView1.setVisibility(View.VISIBLE);
        }
        // Read before any processing so that the blank checks below see the stored values.
        String caption = makeItem.getCaption();
        String tag = makeItem.getTag();
        String notes = makeItem.getNote();
        String left_title_1_text = makeItem.getFilterName();
        String left_title_2_text = makeItem.getFilterExtra();
        String right_title_1_text = makeItem.getFilterData();
        String right_title_2_text = makeItem.getFilterType();
        // Shown unconditionally here; refresh may hide it again if the active text set is empty.
        subtitleLayout.setVisibility(View.VISIBLE);
        Bitmap photoBitmap = makeItem.getBitmap();
        if (photoBitmap != null) {
            setImagePhotoBitmap(photoBitmap);
        }
        // A saved transform takes priority over the default crop. DHMatrix is passed where a
        // Matrix is expected, so it is a Matrix subtype.
        DHMatrix matrix = makeItem.copyTransform();
        if (matrix != null) setAttacherDisplayMatrix(matrix);
        else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Placeholder case for the single-column mode. Because the stored fields stay blank, the
        // hint-colour calls below colour these placeholders with dh_b1.
        if (!makeItem.isVisible() && MiscUtils.isBlank(caption) && MiscUtils.isBlank(tag) && MiscUtils.isBlank(notes)) {
            String locate = Locale.getDefault().toString();
            // Locale.toString() has the form language_COUNTRY, for example "en_US". Only the two
            // listed strings get the literal "Title"; every other locale uses the string resource.
            String title0 = locate.equals("en_UK") || locate.equals("en_US") ? "Title" : context.getString(R.string.dh_make_magazine_default_touch_title_input);
            String content0 = context.getString(R.string.dh_make_magazine_default_touch_content0_input);
            String content1 = context.getString(R.string.dh_make_magazine_default_touch_content1_input);
            // Each placeholder is passed through processImagePath before display, as are the
            // double-column placeholders and the designed-font texts below.
            title0 = ModeImagePathProcessor.processImagePath(title0);
            content0 = ModeImagePathProcessor.processImagePath(content0);
            content1 = ModeImagePathProcessor.processImagePath(content1);
            titleView.setText(title0);
            contentView.setText(content0);
            contentView1.setText(content1);
            subtitleLayout.setBackgroundResource(R.drawable.title_hidden_black_bg);
            contentView.setBackgroundColor(Color.TRANSPARENT);
        } else if (makeItem.isVisible() && MiscUtils.isBlank(left_title_1_text) && MiscUtils.isBlank(left_title_2_text)
                && MiscUtils.isBlank(right_title_1_text) && MiscUtils.isBlank(right_title_2_text)) {
            // Placeholder case for the double-column mode, used only when all four filter strings
            // are blank.
            String a1 = context.getString(R.string.dh_make_magazine_double_touch_title0_input_text);
            String a2 = context.getString(R.string.dh_make_magazine_double_touch_title0_input_translate);
            String b1 = context.getString(R.string.dh_make_magazine_double_touch_title1_input_text);
            String b2 = context.getString(R.string.dh_make_magazine_double_touch_title1_input_translate);
            a1 = ModeImagePathProcessor.processImagePath(a1);
            a2 = ModeImagePathProcessor.processImagePath(a2);
            b1 = ModeImagePathProcessor.processImagePath(b1);
            b2 = ModeImagePathProcessor.processImagePath(b2);
            setTextViewToTxt(doubleContentView1, a1);
            setTextViewToTxt(doubleContentView2, a2);
            setTextViewToTxt(doubleContentView3, b1);
            setTextViewToTxt(doubleContentView4, b2);
            subtitleLayout.setBackgroundResource(R.drawable.title_hidden_black_bg);
        } else {
            contentView.setBackgroundColor(Color.TRANSPARENT);
            titleView.setText(caption);
            contentView.setText(tag);
            contentView1.setText(notes);
            setTextViewToTxt(doubleContentView1, left_title_1_text);
            setTextViewToTxt(doubleContentView2, left_title_2_text);
            setTextViewToTxt(doubleContentView3, right_title_1_text);
            setTextViewToTxt(doubleContentView4, right_title_2_text);
            // Calls isEmpty directly on the caption, so this branch expects a non-null caption. An
            // empty caption collapses the title column instead of leaving a gap.
            if (caption.isEmpty()) {
                titleView.setVisibility(View.GONE);
            }
            subtitleLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        // The mode's font name is compared with the default-font string resource to choose between
        // the application's typeface and the mode's own typeface.
        String modeName = DHMakeItemManager.getInstance(context).getMode().getFontName();
        if (modeName.equals(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_default))) {
            //默认字体
            Typeface typeface = DHBaseApplication.getInstance().getTypeface();
            titleView.setTypeface(typeface);
            contentView.setTypeface(typeface);
            contentView1.setTypeface(typeface);
            doubleContentView1.setTypeface(typeface);
            doubleContentView2.setTypeface(typeface);
            doubleContentView3.setTypeface(typeface);
            doubleContentView4.setTypeface(typeface);
        } else {
            //设计字体
            Typeface typeface = DHMakeItemManager.getInstance(context).getMode().getTypeface();
            // The designed typeface is taken from the current mode and applied to all seven text
            // views.
            titleView.setTypeface(typeface);
            contentView.setTypeface(typeface);
            contentView1.setTypeface(typeface);
            doubleContentView1.setTypeface(typeface);
            doubleContentView2.setTypeface(typeface);
            doubleContentView3.setTypeface(typeface);
            doubleContentView4.setTypeface(typeface);
            // In this branch the hint-colour blank checks below use the processed values rather
            // than the stored ones.
            caption = ModeImagePathProcessor.processImagePath(caption);
            tag = ModeImagePathProcessor.processImagePath(tag);
            notes = ModeImagePathProcessor.processImagePath(notes);
            left_title_1_text = ModeImagePathProcessor.processImagePath(left_title_1_text);
            left_title_2_text = ModeImagePathProcessor.processImagePath(left_title_2_text);
            right_title_1_text = ModeImagePathProcessor.processImagePath(right_title_1_text);
            right_title_2_text = ModeImagePathProcessor.processImagePath(right_title_2_text);
        }
        // Blank fields get the hint colour dh_b1 and filled fields get dh_55; this overrides the
        // fixed text colour set in the layout methods.
        setHintTextColor(MiscUtils.isBlank(caption), titleView);
        setHintTextColor(MiscUtils.isBlank(tag), contentView);
        setHintTextColor(MiscUtils.isBlank(notes), contentView1);
        setHintTextColor(MiscUtils.isBlank(left_title_1_text), doubleContentView1);
        setHintTextColor(MiscUtils.isBlank(left_title_2_text), doubleContentView2);
        setHintTextColor(MiscUtils.isBlank(right_title_1_text), doubleContentView3);
        setHintTextColor(MiscUtils.isBlank(right_title_2_text), doubleContentView4);
        // Same delayed refresh message as in resizeLayouts, posted after all text and matrix state
        // is applied.
        ItemHandler handler = new ItemHandler();
        Message msg = handler.obtainMessage();
        msg.what = refreshWhat;
        handler.sendMessageDelayed(msg, 100);
    }

    @Override
    void show() {
        // reset sets the bitmap and display matrix first, so the attacher update runs against the
        // new content.
        reset();
        attacher.update();
    }

    @Override
    void applyStyle() {

    }

    @Override
    void release() {

    }

    public void setImagePhotoBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public DHMakeItem getMakeItem() {
        return makeItem;
    }

    @Override
    public void applyItem(DHMakeItem item) {
        // Only rebinds the item; nothing is redrawn until reset or show runs. setMakeItem below
        // behaves the same way.
        makeItem = item;
    }

    @Override
    public void setMakeItem(DHMakeItem item) {
        makeItem = item;
    }

    public PhotoAttacher getPhotoAttacher() {
        return attacher;
    }

    @Override
    public void setAttacherDisplayMatrix(Matrix matrix) {
        attacher.setDisplayMatrix(matrix);
    }

    @Override
    public void setAttacherMatrixRotate(float rotate) {
        // After rotating, both the display matrix and the current matrix are copied into the item
        // so the rotation persists with it.
        attacher.setRotationBy(rotate);
        makeItem.setTransform(attacher.getDisplayMatrix());
        makeItem.setMatrix(attacher.getCurrentMatrix());
    }

    public void setOnTitleClickListener(DHVerticalViewPagerBaseItemView.ItemCallback listener) {
        titleClickListener = listener;
    }

    public void setTextViewToTxt(TextViewVertical vertical, String value) {
        // Blank values collapse the view with GONE rather than showing an empty column.
        if (MiscUtils.isBlank(value)) {
            vertical.setVisibility(View.GONE);
        } else {
            vertical.setVisibility(View.VISIBLE);
            vertical.setText(value);
        }
    }

    /**
     * The flag is the blankness of the underlying field, not of the displayed text, so
     * placeholders keep the hint colour.
     */
    public void setHintTextColor(boolean empty, TextViewVertical vertical) {
        if (empty) {
            vertical.setTextColor(getResources().getColor(R.color.dh_b1));
        } else {
            vertical.setTextColor(getResources().getColor(R.color.dh_55));
        }
    }

    void syncAttacher(PhotoAttacher photoAttacher) {
        // The transform comes from this view's own attacher, while the current matrix comes from
        // the attacher passed in.
        photoAttacher.getDisplayMatrix();
        makeItem.setTransform(attacher.getDisplayMatrix());
        makeItem.setMatrix(photoAttacher.getCurrentMatrix());
    }

    private void layoutRightImage() {
        // Used for the image's top, bottom and outer margins and passed to the drag listener.
        int margin = ScreenAdapter.scaleByScreenWidth(10.0F);
        // The image is square: side = screenWidth * 0.78125 + 0.5, truncated, minus two margins.
        // For example, 1080 gives 844.25 - 60 = 784 with a 30 px margin.
        int imgWidth = (int) (screenWidth * 0.78125F + 0.5F - margin * 2);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(imgWidth,
                (int) (screenWidth * 0.78125F + 0.5F - margin * 2));
        // Right-image variant: the image hugs the right edge, and its margins skip the left side,
        // which faces the text panel.
        params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params1.setMargins(0, margin, margin, margin);
        addView(imageView, params1);
        makeItem.setWidth(imgWidth);
        // Shares params1 with the image, so the progress overlay covers the image area exactly; it
        // starts hidden.
        progressView = new ImageView(context);
        progressView.setImageResource(R.drawable.line);
        progressView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(progressView, params1);
        progressView.setVisibility(View.GONE);

        // The text panel takes the remaining width on the left, and its height is the unshrunk
        // square side, so it spans the image plus both margins.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth - imgWidth - margin,
                (int) (screenWidth * 0.78125F + 0.5));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(titleLayout, params);

        //添加拖动提示view
        dragHintView = new View(context);
        // Added after the image with the same params, so it draws on top of the photo.
        dragHintView.setBackgroundResource(R.drawable.dh_make_magazine_img_drag_hint_bg);
        addView(dragHintView, params1);

        //添加拖动子控件
        dragView = new MagazineDragView(getContext());
        dragView.setBackgroundResource(R.drawable.dh_make_magazine_drag_view_bg);
        // The handle is 30 x 150 dp and sits just left of the image. The -16 dp right margin pulls
        // it 16 dp over the image edge.
        RelativeLayout.LayoutParams dragParams = new RelativeLayout.LayoutParams(AppHelper.dpToPx(30), AppHelper.dpToPx(150));
        dragParams.addRule(RelativeLayout.LEFT_OF, imageView.getId());
        dragParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Needs imageView's id from setupViews, or the LEFT_OF rule has nothing to anchor to.
        dragParams.setMargins(0, 0, AppHelper.dpToPx(-16), 0);
        addView(dragView, dragParams);
        //拖动事件处理
        dragView.setDragViewListener(new MagazineLeftDragListener(this, margin));


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // With no alignment rule, the subtitle panel sits at the left of titleLayout, which is the
        // outer screen edge in this variant.
        int padding = ScreenAdapter.scaleByScreenWidth(5.0F);
        int vp = ScreenAdapter.scaleByScreenWidth(5.0F);
        layoutParams.setMargins(padding, vp, padding, vp);
        subtitleLayout.setLayoutParams(layoutParams);
        titleView = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_title_txt);
        contentView = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_txt);
        contentView1 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_txt1);
        doubleContentView1 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double1);
        doubleContentView2 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double2);
        doubleContentView3 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double3);
        doubleContentView4 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double4);
        // The fields map to the layout views in natural order here; layoutLeftImage binds them
        // mirrored.
        titleView.setOneLine(true);
        contentView.setOneLine(true);
        contentView1.setOneLine(true);
        // Every column is as wide as its text and as tall as the panel; only the margins differ
        // per column.
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        int top = ScreenAdapter.scaleByScreenWidth(5.0F);
        int bottom = top;
        int left = top;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
        param.setMargins(left, top, ScreenAdapter.scaleByScreenWidth(4.0F), bottom);

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(width, height);
        param1.setMargins(0, left, top, bottom);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(width, height);
        param2.setMargins(left, ScreenAdapter.scaleByScreenWidth(3.0F), ScreenAdapter.scaleByScreenWidth(2.0F), bottom);

        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(width, height);
        param3.setMargins(left, ScreenAdapter.scaleByScreenWidth(3.0F), (int) (screenWidth * 3 / 320), bottom);

        LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(width, height);
        param4.setMargins(0, top, (int) (screenWidth * 7 / 320), bottom);

        LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(width, height);
        param5.setMargins(0, ScreenAdapter.scaleByScreenWidth(3.0F), (int) (screenWidth * 3 / 320), bottom);

        LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams(width, height);
        param6.setMargins(0, top, (int) (screenWidth * 8 / 320), bottom);
        // Each double-column view gets its own margin set; the numbers are screen-width fractions
        // such as 7/320 (23 px at 1080).
        doubleContentView1.setLayoutParams(param3);
        doubleContentView2.setLayoutParams(param4);
        doubleContentView3.setLayoutParams(param5);
        doubleContentView4.setLayoutParams(param6);
        // Clears padding on the last double-column view; the left-image variant leaves padding
        // unchanged.
        doubleContentView4.setPadding(0, 0, 0, 0);
        contentView.setLayoutParams(param);
        contentView1.setLayoutParams(param1);
        titleView.setLayoutParams(param2);
        // The title is drawn larger (15 vs 11 scaled units) with wider line spacing (8 vs 6) than
        // the two content lines.
        titleView.setTextSize(ScreenAdapter.scaleByScreenWidth(15.0F));
        contentView.setTextSize(ScreenAdapter.scaleByScreenWidth(11.0F));
        // This fixed colour is later replaced by setHintTextColor in reset.
        contentView.setTextColor(0xFF333333);
        contentView1.setTextSize(ScreenAdapter.scaleByScreenWidth(11.0F));
        contentView1.setTextColor(0xFF333333);
        titleView.setTextColor(0xFF333333);
        titleView.setTextStartAlign(Paint.Align.LEFT);
        contentView.setTextStartAlign(Paint.Align.LEFT);
        contentView1.setTextStartAlign(Paint.Align.LEFT);
        titleView.setLineWidth(ScreenAdapter.scaleByScreenWidth(8.0F));
        contentView.setLineWidth(ScreenAdapter.scaleByScreenWidth(6.0F));
        contentView1.setLineWidth(ScreenAdapter.scaleByScreenWidth(6.0F));
    }

    private void layoutLeftImage() {
        int margin = ScreenAdapter.scaleByScreenWidth(10.0F);
        // Same square-size formula as layoutRightImage, so both variants give the item the same
        // width.
        int imgWidth = (int) (screenWidth * 0.78125F + 0.5 - margin * 2);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(imgWidth,
                (int) (screenWidth * 0.78125F + 0.5 - margin * 2));
        params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Left-image variant: the margin is on the outer left edge, and the side facing the text
        // panel has none.
        params1.setMargins(margin, margin, 0, margin);
        addView(imageView, params1);
        makeItem.setWidth(imgWidth);
        progressView = new ImageView(context);
        progressView.setImageResource(R.drawable.line);
        progressView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(progressView, params1);
        progressView.setVisibility(View.GONE);
        // The text panel fills the remaining width on the right at the full square-plus-margins
        // height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth - imgWidth - margin,
                (int) (screenWidth * 0.78125F + 0.5));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(titleLayout, params);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int padding = ScreenAdapter.scaleByScreenWidth(5.0F);
        int vp = ScreenAdapter.scaleByScreenWidth(5.0F);
        layoutParams.setMargins(padding, vp, padding, vp);
        // Aligns the subtitle panel to the right of titleLayout, the outer screen edge in this
        // variant.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        subtitleLayout.setLayoutParams(layoutParams);
        // The bindings are mirrored: titleView takes content_txt1, contentView1 takes title_txt,
        // and the double views run from double4 down to double1. The same field therefore sits at
        // the opposite end of the panel from the right-image variant.
        titleView = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_txt1);
        contentView = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_txt);
        contentView1 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_title_txt);
        doubleContentView1 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double4);
        doubleContentView2 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double3);
        doubleContentView3 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double2);
        doubleContentView4 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double1);
        titleView.setOneLine(true);
        contentView.setOneLine(true);
        contentView1.setOneLine(true);
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.MATCH_PARENT;
        int top = ScreenAdapter.scaleByScreenWidth(5.0F);
        int bottom = top;
        int left = top;
        int right = top;
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
        // The margins mirror those in layoutRightImage, with left and right swapped, to match the
        // reversed bindings.
        param.setMargins(ScreenAdapter.scaleByScreenWidth(4.0F), left, right, bottom);

        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(width, height);
        param1.setMargins(left, left, 0, bottom);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(width, height);
        param2.setMargins(ScreenAdapter.scaleByScreenWidth(2.0F), ScreenAdapter.scaleByScreenWidth(3.0F), right, bottom);

        LinearLayout.LayoutParams param3 = new LinearLayout.LayoutParams(width, height);
        param3.setMargins((int) (screenWidth * 3 / 320), ScreenAdapter.scaleByScreenWidth(3.0F), right, bottom);

        LinearLayout.LayoutParams param4 = new LinearLayout.LayoutParams(width, height);
        param4.setMargins((int) (screenWidth * 7 / 320), right, 0, bottom);

        LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(width, height);
        param5.setMargins((int) (screenWidth * 3 / 320), ScreenAdapter.scaleByScreenWidth(3.0F), 0, bottom);

        LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams(width, height);
        param6.setMargins((int) (screenWidth * 5 / 320), right, 0, bottom);
        // The mirrored double-view margins use 3/320, 7/320, 3/320 and 5/320 of the screen width
        // on the left side.
        doubleContentView1.setLayoutParams(param3);
        doubleContentView2.setLayoutParams(param4);
        doubleContentView3.setLayoutParams(param5);
        doubleContentView4.setLayoutParams(param6);
        contentView.setLayoutParams(param);
        contentView1.setLayoutParams(param1);
        titleView.setLayoutParams(param2);
        titleView.setTextSize(ScreenAdapter.scaleByScreenWidth(15.0F));
        contentView.setTextSize(ScreenAdapter.scaleByScreenWidth(11.0F));
        contentView1.setTextSize(ScreenAdapter.scaleByScreenWidth(11.0F));
        contentView.setTextColor(0xFF333333);
        contentView1.setTextColor(0xFF333333);
        titleView.setTextColor(0xFF333333);
        // Here the text keeps the widget's default start alignment, unlike the right-image
        // variant, which sets Paint.Align.LEFT.
        titleView.setLineWidth(ScreenAdapter.scaleByScreenWidth(8.0F));
        contentView.setLineWidth(ScreenAdapter.scaleByScreenWidth(6.0F));
        contentView1.setLineWidth(ScreenAdapter.scaleByScreenWidth(6.0F));

        //添加拖动提示view
        dragHintView = new View(context);
        // The drag hint and handle are created last here, after the text panel; the right-image
        // variant adds them earlier. Their positions come from their rules, not from the order.
        dragHintView.setBackgroundResource(R.drawable.dh_make_magazine_img_drag_hint_bg);
        addView(dragHintView, params1);

        //添加拖动子控件
        dragView = new MagazineDragView(getContext());
        dragView.setBackgroundResource(R.drawable.dh_make_magazine_drag_view_bg);
        RelativeLayout.LayoutParams dragParams = new RelativeLayout.LayoutParams(AppHelper.dpToPx(30), AppHelper.dpToPx(150));
        // The handle anchors to the image's right side and overlaps it by 16 dp through the
        // negative left margin.
        dragParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
        dragParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Paired with MagazineRightDragListener, since the handle is on the image's right; the
        // right-image layout uses the left listener.
        dragParams.setMargins(AppHelper.dpToPx(-16), 0, 0, 0);
        addView(dragView, dragParams);
        //拖动事件处理
        dragView.setDragViewListener(new MagazineRightDragListener(this, margin));
    }
}
