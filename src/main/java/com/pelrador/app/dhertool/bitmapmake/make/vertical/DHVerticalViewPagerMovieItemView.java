/*
 * Shows one movie-style page of the vertical pager: a photo sized by the mode's screen setting,
 * with a bottom bar, a corner overlay, a subtitle block and a barrage layer stacked over it.
 * initViews works out the photo size from the screen width. initAttacher then creates the
 * PhotoView and its PhotoAttacher and builds the child views at that size, so initViews has to run
 * first. reset copies the current DHMakeItem into the views (subtitle text, font, bitmap, saved
 * matrix and barrage data), and show calls reset before updating the attacher. Rotations go
 * through the attacher and are written back onto the item.
 */
package com.pelrador.app.dhertool.bitmapmake.make.vertical;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.bitmapmake.helper.ModeImagePathProcessor;
import com.pelrador.app.dhertool.bitmapmake.view.barrage.DHBarrageShowView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.common.photoview.PhotoAttacher;
import com.pelrador.app.dhertool.common.photoview.PhotoView;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.manager.model.DHMatrix;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ScreenAdapter;
import com.pelrador.app.dhertool.util.ScreenUtils;

public class DHVerticalViewPagerMovieItemView extends DHVerticalViewPagerBaseItemView {

    /**
     * The inflated subtitle block that holds inputText and translateText; taps on it go to a
     * MovieClickListener.
     */
    private LinearLayout titleLayout;
    private DHBarrageShowView barrageView;
    /**
     * Package-private callback stored by setOnTitleClickListener; initAttacher installs a
     * MovieSubtitleListener here.
     */
    ItemCallback titleClickListener;
    /**
     * The main subtitle line, which shows the caption, the hint text or nothing.
     */
    private TextView inputText;
    /**
     * The second subtitle line, which shows the tag and is hidden when the tag is blank.
     */
    private TextView translateText;
    /**
     * Photo size in pixels, set by initViews and used by buildViews for the photo, progress and
     * corner views; while initViews has not run, both are 0.
     */
    private int photoHeight;
    private int photoWidth;
    /**
     * An overlay that shares the photo's LayoutParams object, so it always covers the same box as
     * the photo.
     */
    private ImageView cornerImage;
    /**
     * The message code sent with the delayed message at the end of reset.
     */
    final private int loadWhat = 1001;
    /**
     * Screen width cached by initViews and read again by release when it resizes the photo.
     */
    private int screenWidth;

    public DHVerticalViewPagerMovieItemView(Context context, DHMakeItem item) {
        super(context, item);
    }

    public DHVerticalViewPagerMovieItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Picks the photo size from the mode's screen setting. Example on a 1080 px wide screen: sd
     * gives 864 x 608 (1080*0.8, and 1080*0.5625=607.5 plus 0.5 truncated), wide gives 1080 x 452
     * (452.25 plus 0.5 truncated), and hd or any other value gives 1080 x 608.
     */
    @Override
    public void initViews(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
        DHMode mode = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode();
        if (mode.getScreen() == R.drawable.dm_adjust_screen_sd) {
            photoWidth = (int) (screenWidth * 0.8f + 0.5f);
            photoHeight = (int) (screenWidth * 0.5625f + 0.5f);
        } else if (mode.getScreen() == R.drawable.dm_adjust_screen_wide) {
            photoWidth = screenWidth;
            photoHeight = (int) (screenWidth * 0.41875f + 0.5f);
        } else {
            photoWidth = screenWidth;
            photoHeight = (int) (screenWidth * 0.5625f + 0.5f);
        }
    }

    @Override
    public void initAttacher(Context context) {
        // Replaces the base class imageView with a PhotoView so that the attacher can drive its
        // matrix.
        super.imageView = new PhotoView(context);
        super.attacher = new PhotoAttacher(super.imageView);
        super.attacher.setCallback(new AttacherCallback());
        super.attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Must come after imageView is created, because buildViews adds imageView first. inputText
        // and translateText exist only after this call, so the lines below depend on it.
        this.buildViews(context);
        this.inputText.getPaint().setAntiAlias(true);
        this.translateText.getPaint().setAntiAlias(true);
        // The title callback is installed last, once the text views exist.
        this.setOnTitleClickListener(new MovieSubtitleListener(this,context));
    }

    /**
     * Shows the title block and hides progressView. When both caption and tag are blank, it also
     * clears the hint text that reset puts there and drops the hint background, which leaves an
     * empty transparent title.
     */
    @Override
    public void refresh() {
        this.setaddTitleViewVisibility(true);
        if(MiscUtils.isBlank(makeItem.getCaption()) && MiscUtils.isBlank(makeItem.getTag())){
            this.inputText.setText("");
            this.translateText.setText("");
            this.titleLayout.setBackgroundColor(0x00000000);
        }
        this.progressView.setVisibility(GONE);
    }

    @Override
    public void reset() {
        String tname = "";
        // A hidden caption leaves tname empty. The item then shows the hint unless a tag is set,
        // and the caption line uses the larger 18 size.
        if(makeItem.isVisible()) {// 显示
            tname = makeItem.getCaption();
            inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX ,ScreenAdapter.scaleByScreenWidth(9F));
            translateText.setVisibility(View.VISIBLE);
        } else {// 隐藏
            inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX ,ScreenAdapter.scaleByScreenWidth(18F));
            translateText.setVisibility(View.GONE);
        }
        // The tag is read whatever the visibility is; only the caption depends on isVisible.
        String tTag = makeItem.getTag();
        DHMode mode = DHMakeItemManager.getInstance( context).getMode();
        // With the default font name, the app-wide typeface is used and the texts are left
        // unchanged. Any other font uses the mode's typeface and runs both caption and tag through
        // ModeImagePathProcessor.
        if(mode.getFontName().equals(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_default))){
            Typeface typeface = DHBaseApplication.getInstance().getTypeface();
            inputText.setTypeface(typeface, 4096);
            translateText.setTypeface(typeface);
        }else{
            Typeface typeface = DHMakeItemManager.getInstance( context).getMode().getTypeface();
            inputText.setTypeface(typeface);
            translateText.setTypeface(typeface);
            tname = ModeImagePathProcessor.processImagePath(tname);
            tTag = ModeImagePathProcessor.processImagePath(tTag);
        }

        // A null bitmap keeps whatever image the PhotoView already shows.
        Bitmap bitmap = makeItem.getBitmap();
        if(bitmap != null) {
            this.setImagePhotoBitmap(bitmap);
        }
        // A saved transform restores the item's framing; without one, the photo falls back to
        // CENTER_CROP.
        DHMatrix dhMatrix = makeItem.copyTransform();
        if(dhMatrix != null) {
            this.setAttacherDisplayMatrix(dhMatrix);
        }else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // With no caption and no tag, the hint pair is shown in light grey over title_hidden_bg.
        // The hint strings go through ModeImagePathProcessor whichever font is set.
        if(MiscUtils.isBlank(tname) && MiscUtils.isBlank(tTag)) {
            String inputStr = context.getString(R.string.dh_make_movie_touch_input_text);
            String translateStr = context.getString(R.string.dh_make_movie_touch_input_text_translate);

            inputStr = ModeImagePathProcessor.processImagePath(inputStr);
            translateStr = ModeImagePathProcessor.processImagePath(translateStr);

            this.inputText.setText(inputStr);
            this.translateText.setText(translateStr);
            this.inputText.setTextColor(0xffdedede);
            this.translateText.setTextColor(0xffdedede);
            this.titleLayout.setBackgroundResource(R.drawable.title_hidden_bg);
        }else {
            this.inputText.setText(tname);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputText.getLayoutParams();
            if(MiscUtils.isBlank(tTag)) {
                this.translateText.setVisibility(View.GONE);
                params.bottomMargin = ScreenAdapter.scaleByScreenWidth(2F);
            }else {
                this.translateText.setVisibility(View.VISIBLE);
                params.bottomMargin = 0;
            }
            inputText.setLayoutParams(params);
            this.translateText.setText(tTag);
            this.inputText.setTextColor(0xffffffff);
            this.translateText.setTextColor(0xffffffff);
            this.titleLayout.setBackgroundColor(0x00000000);
        }

        // isEnabled works as a one-shot flag. Barrage data is loaded once and the flag is cleared,
        // so later resets leave the barrage view as it is.
        if(makeItem.isEnabled()){
            this.barrageView.setData(makeItem.getBarrageItems());
            makeItem.setEnabled(false);
        }
        // A new ItemHandler receives a message with what set to loadWhat 100 ms later.
        ItemHandler handler = new ItemHandler();
        Message msg = handler.obtainMessage();
        msg.what = loadWhat;
        handler.sendMessageDelayed(msg, 100);
    }

    /**
     * reset must run first so that the attacher updates against the bitmap and matrix reset has
     * just set.
     */
    @Override
    void show() {
        reset();
        attacher.update();
    }

    @Override
    void applyStyle() {

    }

    /**
     * Resizes the photo to the current screen setting with the same rules as initViews. It writes
     * straight into imageView's own LayoutParams and then gives that same object to progressView
     * and cornerImage, so afterwards all three share one params instance, including
     * CENTER_IN_PARENT.
     */
    @Override
    void release() {
        DHMode mode = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode();
        LayoutParams params= (LayoutParams) imageView.getLayoutParams();
        if (mode.getScreen() == R.drawable.dm_adjust_screen_sd) {
            params.width = (int)(screenWidth*0.8f+0.5f);
            params.height = (int)(screenWidth*0.5625f+0.5f);
        } else if (mode.getScreen() == R.drawable.dm_adjust_screen_wide) {
            params.width = screenWidth;
            params.height = (int)(screenWidth*0.41875f+0.5f);
        } else {
            params.width = screenWidth;
            params.height = (int)(screenWidth*0.5625f+0.5f);
        }
        imageView.setLayoutParams(params);
        progressView.setLayoutParams(params);
        cornerImage.setLayoutParams(params);
        // Posts a message with the default what of 0 to a new ItemHandler after 100 ms.
        ItemHandler handler = new ItemHandler();
        Message msg = handler.obtainMessage();
        handler.sendMessageDelayed(msg, 100);
    }

    public void setImagePhotoBitmap(Bitmap bitmap) {
        super.imageView.setImageBitmap(bitmap);
    }

    public void setaddTitleViewVisibility(boolean visibility) {
        if(visibility) {
            this.titleLayout.setVisibility(VISIBLE);
        }else {
            this.titleLayout.setVisibility(GONE);
        }
    }

    public DHMakeItem getMakeItem() {
        return this.makeItem;
    }

    @Override
    public void setMakeItem(DHMakeItem item) {

        this.makeItem = item;
    }

    /**
     * Only stores the item; the views change when reset or show runs next.
     */
    @Override
    public void applyItem(DHMakeItem item) {
        this.makeItem = item;
    }

    public PhotoAttacher getPhotoAttacher() {
        return super.attacher;
    }

    @Override
    public void setAttacherDisplayMatrix(Matrix matrix) {
        super.attacher.setDisplayMatrix(matrix);
    }

    /**
     * Rotates through the attacher, then stores both its display matrix and its current matrix on
     * the item, so the item carries the rotated state.
     */
    @Override
    public void setAttacherMatrixRotate(float rotate) {
        attacher.setRotationBy(rotate);
        makeItem.setTransform(attacher.getDisplayMatrix());
        makeItem.setMatrix(attacher.getCurrentMatrix());
    }

    public void setOnTitleClickListener(ItemCallback listener) {
        this.titleClickListener = listener;
    }

    /**
     * Adds the children in drawing order (photo, progress line, bottom bar, corner overlay, title
     * block, barrage layer), so each later view draws above the earlier ones.
     */
    private void buildViews(Context context) {
        setBackgroundColor(0xff000000);
        LayoutParams params = new LayoutParams(this.photoWidth, this.photoHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.imageView.setLayoutParams(params);
        this.addView(this.imageView);

        // progressView gets its own params without CENTER_IN_PARENT, so it sits at the top left
        // until release hands it the photo's params; it starts hidden.
        this.progressView = new ImageView(context);
        ((ImageView)this.progressView).setImageResource(R.drawable.line);
        LayoutParams progressParams = new LayoutParams(this.photoWidth, this.photoHeight);
        ((ImageView)this.progressView).setScaleType(ImageView.ScaleType.FIT_XY);
        this.addView(this.progressView, progressParams);
        this.progressView.setVisibility(GONE);

        // A full-width strip 33 scaled units tall, pinned to the bottom behind the title block.
        View bottomBar = new View(context);
        bottomBar.setBackgroundResource(R.drawable.dh_movie_subtitle_change_bg);
        LayoutParams bottomBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenAdapter.scaleByScreenWidth(33F));
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(bottomBar, bottomBarParams);

        this.cornerImage = new ImageView(context);
        this.cornerImage.setImageResource(R.drawable.anjiao);
        this.cornerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Reuses the photo's params object, so the corner overlay matches the photo's size and
        // centring.
        this.addView(this.cornerImage, params);

        // Inflated without a parent so that the RelativeLayout params below apply; the margins and
        // the padding are scaled by screen width.
        titleLayout = (LinearLayout) inflate(context, R.layout.dh_make_movie_title_item,null);
        LayoutParams paramItem = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramItem.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramItem.setMargins(ScreenAdapter.scaleByScreenWidth(5F), 0, ScreenAdapter.scaleByScreenWidth(5F), ScreenAdapter.scaleByScreenWidth(3F));
        titleLayout.setPadding(ScreenAdapter.scaleByScreenWidth(5F), 0, ScreenAdapter.scaleByScreenWidth(5F),0);
        this.addView(titleLayout, paramItem);

        // Full width and top-aligned by default, and added last, so it draws over every other
        // child.
        this.barrageView = new DHBarrageShowView(context);
        LayoutParams paramBarrage = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(this.barrageView, paramBarrage);

        this.titleLayout.setOnClickListener(new MovieClickListener(this));

        this.inputText = (TextView)this.titleLayout.findViewById(R.id.movie_subtitle_input_txt);
        this.translateText = (TextView)this.titleLayout.findViewById(R.id.movie_subtitle_translate_txt);

        // Integer.MIN_VALUE is 0x80000000, which gives a half-transparent black shadow offset one
        // pixel right and down.
        this.inputText.setShadowLayer(AppHelper.dpToPx(1), 1.0F, 1.0F, Integer.MIN_VALUE);
        this.translateText.setShadowLayer(AppHelper.dpToPx(1), 1.0F, 1.0F, Integer.MIN_VALUE);

        // Starting text sizes; reset later sets the caption to 9 or 18 units depending on
        // isVisible.
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX ,ScreenAdapter.scaleByScreenWidth(9F));
        translateText.setTextSize(TypedValue.COMPLEX_UNIT_PX ,ScreenAdapter.scaleByScreenWidth(6F));
        // Fixed line heights and margins inside the title block; of these, reset changes only the
        // caption's bottom margin.
        LinearLayout.LayoutParams pamInputText = (LinearLayout.LayoutParams) inputText.getLayoutParams();
        pamInputText.height = ScreenAdapter.scaleByScreenWidth(13F);
        pamInputText.topMargin = ScreenAdapter.scaleByScreenWidth(5F);
        inputText.setLayoutParams(pamInputText);
        LinearLayout.LayoutParams pramTranslate = (LinearLayout.LayoutParams) translateText.getLayoutParams();
        pramTranslate.height = ScreenAdapter.scaleByScreenWidth(10F);
        pramTranslate.bottomMargin = ScreenAdapter.scaleByScreenWidth(5F);
        translateText.setLayoutParams(pramTranslate);
    }
}
