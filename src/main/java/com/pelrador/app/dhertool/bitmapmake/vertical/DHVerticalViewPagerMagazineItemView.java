/*
 * Builds and refreshes one magazine-style page of a vertical pager: a square photo that can be
 * panned, zoomed and rotated, beside a block of vertical text, all driven by a DHMakeItem.
 * initViews and initListeners create the photo view, its attacher and the inflated title block.
 * setMakeItem then runs setupLayout, which puts photo and text on alternating sides according to
 * the item's index in DHMakeItemManager and finds the text views. reset copies the item's bitmap,
 * stored matrix and text (or placeholder text) into the views, and release hides the editing aids
 * and any empty text block. Photo changes flow back into the item through AttacherCallback and
 * setAttacherMatrixRotate, and RefreshHandler reapplies the stored matrix 100 ms after reset or
 * resizeImageAndTitle.
 */
package com.pelrador.app.dhertool.bitmapmake.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.bitmapmake.view.DHMagazineDragView;
import com.pelrador.app.dhertool.common.photoview.PhotoView;
import com.pelrador.app.dhertool.common.photoview.PhotoViewAttacher;
import com.pelrador.app.dhertool.common.verticaltextview.TextViewVertical;
import com.pelrador.app.dhertool.util.AppUtils;
import com.pelrador.app.dhertool.util.DensityUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.StringUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.manager.model.DHMatrix;

import a.a.a.a_2;

import java.io.IOException;
import java.util.Locale;

/**
 * 竖向ViewPager itemView
 */

public class DHVerticalViewPagerMagazineItemView extends DHVerticalViewPagerBaseItemView {

    /**
     * Set in initListeners to a TitleLayoutClickListener that holds this view and the context.
     */
    TitleClickListener titleClickListener;//	文字点击区域_点击事件监听
    /**
     * Created as a PhotoView in initListeners; setupLayout gives it an id so the drag handle can
     * be positioned against it.
     */
    ImageView imagePhotoView;
    /**
     * The item whose bitmap, matrix and text this view shows and edits; reset, release,
     * RefreshHandler and the matrix writers all dereference it, so it must be set first.
     */
    DHMakeItem makeItem;
    /**
     * Added to hashCode() to form the photo view's id in setupLayout.
     */
    public final int viewIdBase = 0x3E9;//   1001
    public final int defaultGap = 75;
    /**
     * Screen width in pixels, filled by initViews; every size in the layout methods is derived
     * from it.
     */
    int screen_width;
    /**
     * The screen width cancels out in initViews, so this is 0.5 for any nonzero width.
     */
    float ratio;//	比率
    PhotoViewAttacher photoViewAttacher;
    /**
     * Overlay with the photo's bounds, created by the layout methods; visible while highlighted
     * and between the two AttacherCallback calls.
     */
    ImageView imageDragLine;//               拉动提示线
    private Context context;//	上下文
    /**
     * Single-title text views; which layout id each one holds depends on whether layoutTitleLeft
     * or layoutTitleRight ran.
     */
    private TextViewVertical title_txt;
    private TextViewVertical content_txt;
    private TextViewVertical content_txt1;
    /**
     * Shown by reset only when the item is in double-title mode.
     */
    private LinearLayout title_double_layout;
    /**
     * Container of all text; release hides it when the active mode has no text, reset shows it
     * again, and a click goes to SubtitleClickListener.
     */
    private LinearLayout title_layout;
    /**
     * Background overlay over the photo, shown by reset and hidden by release.
     */
    View dragHintView;
    /**
     * 1 dp gray rule along the bottom edge; it is added hidden and reset keeps it hidden.
     */
    private View bottomLineView;

    /**
     * Side handle placed next to the photo; reset shows it and release hides it.
     */
    private DHMagazineDragView magazine_drag;
    /**
     * Double-title views: reset fills 1 and 3 with the two texts and 2 and 4 with their
     * translations; setupLayout gives 1 and 3 the larger size.
     */
    private TextViewVertical title_double1;
    private TextViewVertical title_double2;
    private TextViewVertical title_double3;
    private TextViewVertical title_double4;
    /**
     * Root of the inflated title layout; it has no parent until a layout method adds it.
     */
    RelativeLayout titleLayout;

    /**
     * The context is kept because the layout methods and reset create views and read strings from
     * it.
     */
    public DHVerticalViewPagerMagazineItemView(Context context) {
        super(context);
        this.context = context;
    }

    public DHVerticalViewPagerMagazineItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * Only records the screen width; the layout methods read screen_width, so this must run before
     * setMakeItem.
     */
    @Override
    public void initViews(Context context) {

        screen_width = ScreenUtils.getScreenWidth(context);
        // Example: 1080 * 0.5 / 1080 = 0.5.
        ratio = screen_width * 0.5f / screen_width;

    }

    /**
     * Creates the photo view, its attacher and the unattached title block; setupLayout reads
     * imagePhotoView, titleLayout and title_layout, so this must also run before setMakeItem.
     */
    @Override
    public void initListeners(Context context) {
        setBackgroundColor(Color.WHITE);
        imagePhotoView = new PhotoView(context);
        photoViewAttacher = new PhotoViewAttacher(imagePhotoView);
        // Links attacher events back to this view, so that matrix changes reach makeItem and the
        // drag line toggles.
        photoViewAttacher.a(new AttacherCallback());

        photoViewAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);


        // Inflated with a null root so that layoutTitleLeft or layoutTitleRight can add it later
        // with their own size and side rule.
        titleLayout = (RelativeLayout) inflate(context, R.layout.dh_make_magazine_title_item, null);
        title_layout = (LinearLayout) titleLayout.findViewById(R.id.make_magazine_subtitle_layout);
        title_double_layout = (LinearLayout) titleLayout.findViewById(R.id.make_magazine_subtitle_double_content_layout);
        setOnTitleClickListener(new TitleLayoutClickListener(this, context));
    }

    /**
     * Callback given to the attacher: the no-argument a() shows the drag line, and
     * a(PhotoViewAttacher) saves the current matrix into the item and hides the line again.
     */
    private class AttacherCallback implements PhotoViewAttacher.e {


        @Override
        public void a() {
            imageDragLine.setVisibility(View.VISIBLE);
        }

        @Override
        public void a(PhotoViewAttacher matrixCallback) {
            // The matrix and rotation are saved into makeItem before the line is hidden, so later
            // calls to reset or RefreshHandler restore this state.
            syncDisplayMatrix(matrixCallback);
            imageDragLine.setVisibility(View.GONE);
        }


    }

    /**
     * Builds the whole child hierarchy for makeItem. Each call adds a fresh set of views with
     * addView, and the title and double-title fields are assigned only inside the layout method it
     * picks.
     */
    private void setupLayout(Context context) {
        // The drag handle's LEFT_OF and RIGHT_OF rules refer to this id, so it is set before
        // either layout method runs.
        imagePhotoView.setId(this.hashCode() + viewIdBase);
        // Even index puts the photo left and the text right, odd index the reverse; an item
        // missing from the list gives indexOf -1, and -1 % 2 is -1 in Java, so it goes to
        // layoutTitleLeft.
        if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeItems().indexOf(makeItem) % 2 == 0) {
            layoutTitleRight();
        } else {
            layoutTitleLeft();
        }

        bottomLineView = new View(context);
        bottomLineView.setBackgroundColor(0xFFA3A3A3);

        // Side margins are 10/320 of the width, so a 1080 px screen gives 10800 / 320 = 33 px
        // after integer division.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, AppUtils.dp2px(1));
        lp.setMargins(screen_width * 10 / 320, 0, screen_width * 10 / 320, 0);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomLineView, lp);
        bottomLineView.setVisibility(View.GONE);

        // These fields are only assigned by the layout method called above, so this block has to
        // stay after it.
        title_double1.setOneLine(true);
        title_double2.setOneLine(true);
        title_double3.setOneLine(true);
        title_double4.setOneLine(true);

        // Sizes scale with width over 320: at 1080 px the texts get 11880 / 320 = 37 and the
        // translations 7560 / 320 = 23.
        title_double1.setTextSize(screen_width * 11 / 320);
        title_double2.setTextSize(screen_width * 7 / 320);
        title_double3.setTextSize(screen_width * 11 / 320);
        title_double4.setTextSize(screen_width * 7 / 320);

        // At 1080 px the line widths come to 6480 / 320 = 20 and 4320 / 320 = 13.
        title_double1.setLineWidth(screen_width * 6 / 320);
        title_double2.setLineWidth(screen_width * 4 / 320);
        title_double3.setLineWidth(screen_width * 6 / 320);
        title_double4.setLineWidth(screen_width * 4 / 320);

        title_layout.setOnClickListener(new SubtitleClickListener(this));


    }


    /**
     * Rebuilds every view from makeItem through reset, then calls q() on the attacher.
     */
    @Override
    void clearSelection() {

        reset();
        photoViewAttacher.q();
    }

    @Override
    void applyStyle() {

    }

    /**
     * Drag line follows the highlight flag only; the handle and hint overlay are left as they are.
     */
    @Override
    void setHighlighted(boolean highlighted) {
        if (highlighted) {
            imageDragLine.setVisibility(View.VISIBLE);
        } else {
            imageDragLine.setVisibility(View.GONE);
        }


    }

    @Override
    void refreshView() {

    }


    /**
     * Writes the attacher's current matrix and rotation into makeItem, the only place reset and
     * RefreshHandler read them from.
     */
    private void syncDisplayMatrix(PhotoViewAttacher matrixCallback) {
        matrixCallback.u();
        makeItem.setMatrix(photoViewAttacher.u());
        makeItem.setRotation(matrixCallback.r());
    }

    /**
     * Photo width comes from makeItem's image width, and the text block gets the rest of the
     * screen minus 10 dp; e.g. on a 1080 px screen with a 700 px image and a 30 px gap, the title
     * is 350 px wide.
     */
    public void resizeImageAndTitle() {

        ViewGroup.LayoutParams llp = imagePhotoView.getLayoutParams();
        llp.width = makeItem.getImageWidth();
        imagePhotoView.setLayoutParams(llp);

        llp = titleLayout.getLayoutParams();
        llp.width = screen_width - makeItem.getImageWidth() - DensityUtils.dp2px(10.0f);
        titleLayout.setLayoutParams(llp);
        // Created without a Looper argument, so the Handler uses the calling thread's Looper; call
        // this on a thread that has one, such as the main thread.
        RefreshHandler handler = new RefreshHandler();
        handler.sendMessageDelayed(handler.obtainMessage(), 100);
    }


    /**
     * Each posted message calls q() on the attacher, then reapplies makeItem's matrix or falls
     * back to CENTER_CROP when the item has none.
     */
    class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            photoViewAttacher.q();
            if (makeItem.getMatrix() != null) {
                DHMatrix matrix = makeItem.getMatrix();
                // getValues fills nine entries row by row; for scale s turned by angle t, MSCALE_X
                // is s*cos(t) and MSKEW_Y is s*sin(t), so their hypot gives back s (0.8 at 90
                // degrees is hypot(0, 0.8) = 0.8).
                float[] array = new float[9];
                matrix.getValues(array);
                // A stored scale under 1.0, whatever the rotation, such as 0.8, is replaced with the
                // attacher's current matrix before it is applied.
                if (Math.hypot(array[Matrix.MSCALE_X], array[Matrix.MSKEW_Y]) < 1.0f) {
                    makeItem.setMatrix(photoViewAttacher.u());
                }
                // Reads makeItem again because the check above may have replaced its matrix.
                setAttacherDisplayMatrix(makeItem.getMatrix());

            } else {
                imagePhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }


    /**
     * Restores the editing state from makeItem: drag aids on, the right set of text views for the
     * mode, bitmap, matrix, text or placeholders, typeface and colors, and then a delayed matrix
     * refresh. setMakeItem must have run, or the view fields are still null.
     */
    @Override
    public void reset() {
        dragHintView.setVisibility(View.VISIBLE);
        magazine_drag.setVisibility(View.VISIBLE);
        bottomLineView.setVisibility(View.GONE);
        // Double-title mode shows only the four double views' container, single mode only the
        // three single views; both sit inside title_layout.
        if (makeItem.isDoubleTitle()) {
            title_double_layout.setVisibility(View.VISIBLE);

            title_txt.setVisibility(View.GONE);
            content_txt.setVisibility(View.GONE);
            content_txt1.setVisibility(View.GONE);

        } else {
            title_double_layout.setVisibility(View.GONE);

            title_txt.setVisibility(View.VISIBLE);
            content_txt.setVisibility(View.VISIBLE);
            content_txt1.setVisibility(View.VISIBLE);
        }


        String item_title = makeItem.getTitle();
        String item_content = makeItem.getContent();
        String item_content1 = makeItem.getContent1();

        String item_double_title1 = makeItem.getDoubleText0();
        String item_double_title2 = makeItem.getDoubleTranslate0();
        String item_double_title3 = makeItem.getDoubleText1();
        String item_double_title4 = makeItem.getDoubleTranslate1();

        title_layout.setVisibility(View.VISIBLE);
        Bitmap editedBitmap = makeItem.getEditedBitmap();
        // The edited bitmap wins when present, otherwise the original bitmap is shown.
        setImagePhotoBitmap(editedBitmap == null ? makeItem.getBitmap() : editedBitmap);
        DHMatrix matrix = makeItem.getMatrix();
        // Applied now and again 100 ms later by the RefreshHandler posted at the end.
        if (matrix != null) {
            setAttacherDisplayMatrix(matrix);

        } else {
            imagePhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // Single mode with all three fields empty shows placeholder strings in place of user text.
        if (!makeItem.isDoubleTitle() && StringUtils.isEmpty(item_title) && StringUtils.isEmpty(item_content) && StringUtils.isEmpty(item_content1)) { //	if none string input
            String language = Locale.getDefault().toString();
            String item_input = context.getString(R.string.dh_make_magazine_default_touch_title_input);
            // Locale.toString() gives language_COUNTRY such as "en_US"; for the two values
            // checked, the literal "Title" replaces the resource string.
            if (language.equals("en_UK") || language.equals("en_US")) {
                item_input = "Title";
            }
            String item_content0_input = context.getString(R.string.dh_make_magazine_default_touch_content0_input);
            String item_content1_input = context.getString(R.string.dh_make_magazine_default_touch_content1_input);

            String display_title = convertText(item_input);
            String display_content = convertText(item_content0_input);
            String display_content1 = convertText(item_content1_input);

            title_txt.setText(display_title);
            content_txt.setText(display_content);
            content_txt1.setText(display_content1);
            // The placeholder case gets the black hidden-title background; the user-text branch
            // below makes title_layout transparent.
            title_layout.setBackgroundResource(R.drawable.title_hidden_black_bg);
            content_txt.setBackgroundColor(Color.TRANSPARENT);
        } else if (makeItem.isDoubleTitle() && StringUtils.isEmpty(item_double_title1) && StringUtils.isEmpty(item_double_title2) && StringUtils.isEmpty(item_double_title3) && StringUtils.isEmpty(item_double_title4)) { //	if none string input
            String item_input_text0 = context.getString(R.string.dh_make_magazine_double_touch_title0_input_text);
            String item_input_translate0 = context.getString(R.string.dh_make_magazine_double_touch_title0_input_translate);
            String item_input_text1 = context.getString(R.string.dh_make_magazine_double_touch_title1_input_text);
            String item_input_translate1 = context.getString(R.string.dh_make_magazine_double_touch_title1_input_translate);

            item_input_text0 = convertText(item_input_text0);
            item_input_translate0 = convertText(item_input_translate0);
            item_input_text1 = convertText(item_input_text1);
            item_input_translate1 = convertText(item_input_translate1);

            setTextViewToTxt(title_double1, item_input_text0);
            setTextViewToTxt(title_double2, item_input_translate0);
            setTextViewToTxt(title_double3, item_input_text1);
            setTextViewToTxt(title_double4, item_input_translate1);

            title_layout.setBackgroundResource(R.drawable.title_hidden_black_bg);

        } else {
            content_txt.setBackgroundColor(Color.TRANSPARENT);
            title_txt.setText(item_title);
            content_txt.setText(item_content);
            content_txt1.setText(item_content1);


            setTextViewToTxt(title_double1, item_double_title1);
            setTextViewToTxt(title_double2, item_double_title2);
            setTextViewToTxt(title_double3, item_double_title3);
            setTextViewToTxt(title_double4, item_double_title4);

            // An empty title collapses its view, leaving room for the two content views.
            if (item_title.isEmpty()) {
                title_txt.setVisibility(View.GONE);
            }
            title_layout.setBackgroundColor(Color.TRANSPARENT);
        }


        //添加字体处理
        if (DHMakeItemManager.getInstance(context).getTextStyle().getFontName()
                .equals(AppUtils.getContext().getResources().getString(R.string.dh_make_adjust_text_default))) {

            // This branch is taken when the stored font name equals the default-font resource
            // string; any other name uses the text style's own typeface.
            Typeface typeface = DHBaseApplication.getInstance().getDefaultTypeface();
            title_txt.setTypeface(typeface);
            content_txt.setTypeface(typeface);
            content_txt1.setTypeface(typeface);

            title_double1.setTypeface(typeface);
            title_double2.setTypeface(typeface);
            title_double3.setTypeface(typeface);
            title_double4.setTypeface(typeface);
        } else {
            Typeface typeface = DHMakeItemManager.getInstance(context).getTextStyle().getTypeface();
            title_txt.setTypeface(typeface);
            content_txt.setTypeface(typeface);
            content_txt1.setTypeface(typeface);

            title_double1.setTypeface(typeface);
            title_double2.setTypeface(typeface);
            title_double3.setTypeface(typeface);
            title_double4.setTypeface(typeface);
            // These converted copies feed only the setHintTextColor checks below; the text views
            // keep what was set above.
            item_title = convertText(item_title);
            item_content = convertText(item_content);
            item_content1 = convertText(item_content1);

            item_double_title1 = convertText(item_double_title1);
            item_double_title2 = convertText(item_double_title2);
            item_double_title3 = convertText(item_double_title3);
            item_double_title4 = convertText(item_double_title4);
        }

        // Empty fields get the hint color dh_b1, so the placeholders shown above, whose item
        // fields are empty, appear in that color; user text gets dh_55.
        setHintTextColor(StringUtils.isEmpty(item_title), title_txt);

        setHintTextColor(StringUtils.isEmpty(item_content), content_txt);
        setHintTextColor(StringUtils.isEmpty(item_content1), content_txt1);

        setHintTextColor(StringUtils.isEmpty(item_double_title1), title_double1);

        setHintTextColor(StringUtils.isEmpty(item_double_title2), title_double2);
        setHintTextColor(StringUtils.isEmpty(item_double_title3), title_double3);
        setHintTextColor(StringUtils.isEmpty(item_double_title4), title_double4);

        // Queues the RefreshHandler pass that reapplies the stored matrix 100 ms after this reset.
        RefreshHandler handler = new RefreshHandler();
        handler.sendMessageDelayed(handler.obtainMessage(), 100);


    }

    /**
     * Leaves editing mode: title_layout is hidden only when every field of the active mode is
     * empty, while the drag handle and hint overlay are always hidden.
     */
    @Override
    public void release() {
        if (makeItem.isDoubleTitle()) {
            if (StringUtils.isEmpty(makeItem.getDoubleText0()) && StringUtils.isEmpty(makeItem.getDoubleText1()) && StringUtils.isEmpty(makeItem.getDoubleTranslate0()) && StringUtils.isEmpty(makeItem.getDoubleTranslate1())) {
                title_layout.setVisibility(View.GONE);
            }
        } else {
            if (StringUtils.isEmpty(makeItem.getTitle()) && StringUtils.isEmpty(makeItem.getContent()) && StringUtils.isEmpty(makeItem.getContent1())) {
                title_layout.setVisibility(View.GONE);
            }
        }
        magazine_drag.setVisibility(View.GONE);
        dragHintView.setVisibility(View.GONE);
    }


    public void setImagePhotoBitmap(Bitmap bitmap) {

        imagePhotoView.setImageBitmap(bitmap);
    }


    public DHMakeItem getMakeItem() {
        return makeItem;
    }


    /**
     * Only stores the item; unlike setMakeItem it builds no views.
     */
    @Override
    public void bindItem(DHMakeItem makeItem) {
        this.makeItem = makeItem;
    }

    /**
     * Stores the item and builds the layout; setupLayout reads makeItem's list index and writes
     * its image width, so the assignment must come first.
     */
    @Override
    public void setMakeItem(DHMakeItem makeItem) {
        this.makeItem = makeItem;
        setupLayout(context);
    }


    public PhotoViewAttacher getAttacher() {
        return photoViewAttacher;
    }

    /**
     * Hands the matrix to the attacher's a(Matrix) overload.
     */
    public void setAttacherDisplayMatrix(Matrix matrix) {
        photoViewAttacher.a(matrix);
    }

    /**
     * After rotating, the new matrix and rotation are saved into makeItem at once, so a later
     * reset keeps the turn.
     */
    @Override
    public void setAttacherMatrixRotate(float varible) {
        photoViewAttacher.setRotationBy(varible);
        makeItem.setMatrix(photoViewAttacher.u());
        makeItem.setRotation(photoViewAttacher.r());
    }

    public void setOnTitleClickListener(TitleClickListener listener) {
        this.titleClickListener = listener;
    }

    /**
     * Empty or null content removes the view from layout with GONE, so empty double-title slots
     * take no space.
     */
    public void setTextViewToTxt(TextViewVertical textView, String content) {
        if (StringUtils.isEmpty(content)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(content);
        }
    }


    /**
     * Convert type 1 returns the input unchanged; 2 passes non-empty text through conVert.a and
     * any other type through conVert.b. Null or empty input is always returned as given.
     */
    public String convertText(String input) {
        String result = input;
        int type = DHMakeItemManager.getInstance(AppUtils.getContext()).getTextStyle().getConvertType();
        if (type == 1) {

        } else {
            // An IOException is logged and the method returns whatever result holds at that point,
            // which is the input if the conversion never finished.
            try {
                a_2 conVert = a_2.a();
                if (type == 2) {
                    if (result != null && !result.isEmpty())
                        result = conVert.a(result);
                } else {
                    if (result != null && !result.isEmpty())
                        result = conVert.b(result);
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * true selects the hint color dh_b1 and false the normal text color dh_55.
     */
    public void setHintTextColor(boolean shouldHint, TextViewVertical txt) {
        if (shouldHint) {
            txt.setTextColor(getResources().getColor(R.color.dh_b1));
        } else {
            txt.setTextColor(getResources().getColor(R.color.dh_55));
        }
    }


    /**
     * Photo on the right, text on the left. With a 1080 px screen and a 30 px margin the photo is
     * (int)(720 + 0.5 - 60) = 660 px square, and the text block is 1080 - 660 - 30 = 390 px wide
     * and 720 px high, the photo plus its two margins.
     */
    private void layoutTitleLeft() {

        int margin = DensityUtils.dp2px(10.0f);
        int photoWidth = (int) (screen_width * (2f / 3f) + 0.5f - margin * 2);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(photoWidth, (int) ((screen_width * (2f / 3f) + 0.5f - margin * 2)));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.setMargins(0, margin, margin, margin);
        // The drag line and the hint overlay below are added with this same lp object, so they
        // cover exactly the photo's area.
        addView(imagePhotoView, lp);
        // The computed width is stored on the item, and resizeImageAndTitle later reads it back.
        makeItem.setImageWidth(photoWidth);
        imageDragLine = new ImageView(context);
        imageDragLine.setImageResource(R.drawable.line);
        imageDragLine.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageDragLine, lp);
        imageDragLine.setVisibility(View.GONE);
        // Height is 2/3 of the screen width, the same as the photo plus its top and bottom
        // margins.
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams((screen_width - photoWidth) - margin, (int) (screen_width * (2f / 3f) + 0.5));
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(titleLayout, titleLp);
        // the drag hint covers the photo area
        dragHintView = new View(context);
        // Added after the title block, so it is drawn above the photo and the drag line.
        dragHintView.setBackgroundResource(R.drawable.dh_make_magazine_img_drag_hint_bg);
        addView(dragHintView, lp);

        magazine_drag = new DHMagazineDragView(getContext());
        magazine_drag.setBackgroundResource(R.drawable.dh_make_magazine_drag_view_bg);


        RelativeLayout.LayoutParams dragViewLp = new RelativeLayout.LayoutParams(AppUtils.dp2px(30),
                AppUtils.dp2px(150));

        // Sits left of the photo, centered vertically; the -16 dp right margin pulls the 30 dp
        // handle 16 dp over the photo's edge.
        dragViewLp.addRule(RelativeLayout.LEFT_OF, imagePhotoView.getId());
        dragViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
        dragViewLp.setMargins(0, 0, AppUtils.dp2px(-16), 0);
        addView(magazine_drag, dragViewLp);

        // DragLeftListener receives this view and the 10 dp margin used above.
        magazine_drag.setDragViewListener(new DragLeftListener(this, margin));

        RelativeLayout.LayoutParams subtitleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int left = DensityUtils.dp2px(5.0f);
        int top = DensityUtils.dp2px(5.0f);
        subtitleLp.setMargins(left, top, left, top);

        title_layout.setLayoutParams(subtitleLp);

        // In this layout each field is bound to the layout id that matches its name;
        // layoutTitleRight binds them crosswise.
        title_txt = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_title_txt);
        content_txt = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_txt);
        content_txt1 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_txt1);

        title_double1 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double1);
        title_double2 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double2);
        title_double3 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double3);
        title_double4 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double4);

        title_txt.setOneLine(true);
        content_txt.setOneLine(true);
        content_txt1.setOneLine(true);
        int margin4 = DensityUtils.dp2px(5.0f);
        // Margins for the two content views and the title, fixed in dp; layoutTitleRight uses the
        // mirrored left and right values.
        LinearLayout.LayoutParams lplp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lplp3.setMargins(margin4, margin4, DensityUtils.dp2px(4.0f), margin4);

        LinearLayout.LayoutParams lplp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lplp2.setMargins(0, margin4, margin4, margin4);

        LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp_title.setMargins(margin4, DensityUtils.dp2px(3.0f), DensityUtils.dp2px(2.0f), margin4);


        //double
        LinearLayout.LayoutParams lpdouble1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Double-title margins scale with width: 3/320 of 1080 px is 10 px, 7/320 is 23 px and
        // 8/320 is 27 px.
        lpdouble1.setMargins(margin4, DensityUtils.dp2px(3.0f), screen_width * 3 / 320, margin4);

        LinearLayout.LayoutParams lpdouble2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lpdouble2.setMargins(0, margin4, screen_width * 7 / 320, margin4);

        LinearLayout.LayoutParams lpdouble3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lpdouble3.setMargins(0, DensityUtils.dp2px(3.0f), screen_width * 3 / 320, margin4);

        LinearLayout.LayoutParams lpdouble4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lpdouble4.setMargins(0, margin4, screen_width * 8 / 320, margin4);


        title_double1.setLayoutParams(lpdouble1);
        title_double2.setLayoutParams(lpdouble2);
        title_double3.setLayoutParams(lpdouble3);
        title_double4.setLayoutParams(lpdouble4);
        // Zero padding is set only on title_double4, and only in this layout.
        title_double4.setPadding(0, 0, 0, 0);

        content_txt.setLayoutParams(lplp3);
        content_txt1.setLayoutParams(lplp2);
        title_txt.setLayoutParams(lp_title);

        // Text sizes and line widths are passed values already converted by dp2px.
        title_txt.setTextSize(DensityUtils.dp2px(15.0f));
        content_txt.setTextSize(DensityUtils.dp2px(11.0f));
        content_txt.setTextColor(0xFF333333);
        content_txt1.setTextSize(DensityUtils.dp2px(11.0f));
        content_txt1.setTextColor(0xFF333333);
        title_txt.setTextColor(0xFF333333);
        // Left start alignment is set only in this layout; layoutTitleRight leaves the views' own
        // alignment.
        title_txt.setTextStartAlign(Paint.Align.LEFT);
        content_txt.setTextStartAlign(Paint.Align.LEFT);
        content_txt1.setTextStartAlign(Paint.Align.LEFT);

        title_txt.setLineWidth(DensityUtils.dp2px(8.0f));
        content_txt.setLineWidth(DensityUtils.dp2px(6.0f));
        content_txt1.setLineWidth(DensityUtils.dp2px(6.0f));

    }


    /**
     * Mirror of layoutTitleLeft: photo on the left with its margin on the left side, text block on
     * the right, and the same sizes and numbers.
     */
    private void layoutTitleRight() {

        int margin = DensityUtils.dp2px(10.0f);
        int photoWidth = (int) (screen_width * (2f / 3f) + 0.5 - margin * 2);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(photoWidth, (int) ((screen_width * (2f / 3f) + 0.5 - margin * 2)));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.setMargins(margin, margin, 0, margin);
        addView(imagePhotoView, lp);
        makeItem.setImageWidth(photoWidth);

        imageDragLine = new ImageView(context);
        imageDragLine.setImageResource(R.drawable.line);
        imageDragLine.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(imageDragLine, lp);
        imageDragLine.setVisibility(View.GONE);

        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams((screen_width - photoWidth) - margin, (int) (screen_width * (2f / 3f) + 0.5));
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(titleLayout, titleLp);

        RelativeLayout.LayoutParams subtitleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        int left = DensityUtils.dp2px(5.0f);
        int top = DensityUtils.dp2px(5.0f);
        subtitleLp.setMargins(left, top, left, top);
        // Only this layout pins title_layout to the right of the title block.
        subtitleLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        title_layout.setLayoutParams(subtitleLp);
        // Ids are bound crosswise: title_txt takes the content_txt1 slot and content_txt1 the
        // title slot, so the title ends up in the opposite position from layoutTitleLeft.
        title_txt = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_txt1);
        content_txt = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_txt);
        content_txt1 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_title_txt);

        // The four double views are bound in reverse order, double1 to the double4 slot and so on,
        // which mirrors their order.
        title_double1 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double4);
        title_double2 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double3);
        title_double3 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double2);
        title_double4 = (TextViewVertical) titleLayout.findViewById(R.id.make_magazine_subtitle_content_double1);

        title_txt.setOneLine(true);
        content_txt.setOneLine(true);
        content_txt1.setOneLine(true);
        int margin4 = DensityUtils.dp2px(5.0f);
        LinearLayout.LayoutParams lplp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lplp3.setMargins(DensityUtils.dp2px(4.0f), margin4, margin4, margin4);

        LinearLayout.LayoutParams lplp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lplp2.setMargins(margin4, margin4, 0, margin4);

        LinearLayout.LayoutParams lp_title = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp_title.setMargins(DensityUtils.dp2px(2.0f), DensityUtils.dp2px(3.0f), margin4, margin4);


        //double
        LinearLayout.LayoutParams lpdouble4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // At 1080 px these leading margins come to 10, 23, 10 and 16 px (3, 7, 3 and 5 over 320 of
        // the width).
        lpdouble4.setMargins(screen_width * 3 / 320, DensityUtils.dp2px(3.0f), margin4, margin4);

        LinearLayout.LayoutParams lpdouble3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lpdouble3.setMargins(screen_width * 7 / 320, margin4, 0, margin4);

        LinearLayout.LayoutParams lpdouble2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lpdouble2.setMargins(screen_width * 3 / 320, DensityUtils.dp2px(3.0f), 0, margin4);

        LinearLayout.LayoutParams lpdouble1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lpdouble1.setMargins(screen_width * 5 / 320, margin4, 0, margin4);

        // Each field gets the params named after the slot it was bound to, so title_double1, which
        // holds the double4 id, takes lpdouble4.
        title_double1.setLayoutParams(lpdouble4);
        title_double2.setLayoutParams(lpdouble3);
        title_double3.setLayoutParams(lpdouble2);
        title_double4.setLayoutParams(lpdouble1);


        content_txt.setLayoutParams(lplp3);
        content_txt1.setLayoutParams(lplp2);
        title_txt.setLayoutParams(lp_title);

        title_txt.setTextSize(DensityUtils.dp2px(15.0f));
        content_txt.setTextSize(DensityUtils.dp2px(11.0f));
        content_txt1.setTextSize(DensityUtils.dp2px(11.0f));
        content_txt.setTextColor(0xFF333333);
        content_txt1.setTextColor(0xFF333333);
        title_txt.setTextColor(0xFF333333);

        title_txt.setLineWidth(DensityUtils.dp2px(8.0f));
        content_txt.setLineWidth(DensityUtils.dp2px(6.0f));
        content_txt1.setLineWidth(DensityUtils.dp2px(6.0f));


        // the drag hint covers the photo area
        dragHintView = new View(context);
        // Shares the photo's lp, as in layoutTitleLeft, so it covers the photo.
        dragHintView.setBackgroundResource(R.drawable.dh_make_magazine_img_drag_hint_bg);
        addView(dragHintView, lp);

        magazine_drag = new DHMagazineDragView(getContext());
        magazine_drag.setBackgroundResource(R.drawable.dh_make_magazine_drag_view_bg);


        RelativeLayout.LayoutParams dragViewLp = new RelativeLayout.LayoutParams(AppUtils.dp2px(30),
                AppUtils.dp2px(150));
        // Sits right of the photo; the -16 dp left margin overlaps the photo's right edge.
        dragViewLp.addRule(RelativeLayout.RIGHT_OF, imagePhotoView.getId());
        dragViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
        dragViewLp.setMargins(AppUtils.dp2px(-16), 0, 0, 0);
        addView(magazine_drag, dragViewLp);

        // DragRightListener receives this view and the same 10 dp margin.
        magazine_drag.setDragViewListener(new DragRightListener(this, margin));
    }
}
