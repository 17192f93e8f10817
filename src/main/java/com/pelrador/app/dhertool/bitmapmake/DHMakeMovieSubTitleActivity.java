/*
 * Lets the user edit a subtitle line and its translation over a 16:9 preview of the selected
 * item's image, in the mode's font. onCreate first reads the screen width, the language names and
 * the selected item, then builds the views in a fixed order, then fills both fields from the
 * item's caption and tag. Translate sends the input text to Translator with the code looked up for
 * the chosen language. The dictionary button opens DHDictionaryConsultActivity, whose result fills
 * both fields. Complete writes the preview texts back into the item and hands it to
 * DHMakeItemManager. All font and cover choices are read from the manager's current mode.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.helper.ChineseConverter;
import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.DHDictionaryConsultActivity;
import com.pelrador.app.dhertool.common.wheel.OnWheelChangeListener;
import com.pelrador.app.dhertool.common.wheel.WheelView;
import com.pelrador.app.dhertool.common.wheel.adapters.ArrayWheelAdapter;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.manager.model.DHMatrix;
import com.pelrador.app.dhertool.translate.Translator;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * 电影字幕制作
 */
public class DHMakeMovieSubTitleActivity extends Activity implements
        View.OnClickListener {

    // 屏幕宽度
    private int screenWidth;
    private RelativeLayout previewLayout;
    // 输入
    TextView inputSizeText;
    TextView inputPreviewText;
    private LinearLayout inputLayout;
    EditText inputEdit;
    // 翻译
    private LinearLayout translateLayout;
    TextView translatePreviewText;
    TextView translateSizeText;
    EditText translateEdit;

    private LanguageAdapter languageAdapter;

    // 是否是默认字体
    boolean isDefaultFont;

    private WheelView languageWheel;
    // -- 所有的语言和地域列表
    String[] languageNames;
    // -- 选择语言名
    String selectedLanguage;
    private View languageSelectBg;
    TextView languageText;
    private ImageView previewImage;
    private DHMakeItem makeItem;

    protected final int maxLength = 100;
    /**
     * Passed to startActivityForResult for the dictionary screen; onActivityResult below matches
     * the same number against the result code.
     */
    private final int requestCode = 2001;
    /**
     * Fifteen language name resources. Under a Chinese locale their strings, in this order, become
     * the wheel entries.
     */
    private int[] languageResIds = new int[] { R.string.DH_language_en_string,
            R.string.DH_language_jp_string, R.string.DH_language_kor_string,
            R.string.DH_language_yue_string, R.string.DH_language_wyw_string,
            R.string.DH_language_spa_string, R.string.DH_language_fra_string,
            R.string.DH_language_th_string, R.string.DH_language_ara_string,
            R.string.DH_language_ru_string, R.string.DH_language_pt_string,
            R.string.DH_language_de_string, R.string.DH_language_it_string,
            R.string.DH_language_nl_string, R.string.DH_language_el_string };
    /**
     * Replaced by Translator.getLanguageMap() in loadLanguages; it maps a shown language name to
     * the value passed to Translator.translate.
     */
    private HashMap<String, String> languageMap = new HashMap<String, String>();

    /**
     * One static listener instance is shared by both edit fields.
     */
    public static View.OnFocusChangeListener focusListener = new SubtitleFocusListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_subtitle_movie);
        // Must run first, because initPreview sizes the preview from screenWidth and
        // initLanguageWheel builds its adapter from languageNames.
        loadLanguages();
        initListeners();

        // The size labels only exist after initListeners has run initInputSubtitle and
        // initTranslateInput.
        inputSizeText.getPaint().setAntiAlias(true);

        translateSizeText.getPaint().setAntiAlias(true);

        // Runs last, because it writes into the edit fields, preview texts and preview image found
        // during initListeners.
        loadSubtitleContent();
    }

    /**
     * 加载并更新界面中的字幕信息
     * */
    private void loadSubtitleContent() {
        // loadLanguages has normally set makeItem already; this only fetches the selected item
        // again if it is still null.
        if (makeItem == null)
            makeItem = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem();
        String subTitle = makeItem.getCaption();
        String subTranslateTitle = makeItem.getTag();
        // 非默认字体时按所选字体转换文字
        if (!(DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getFontName()
                .equals(AppHelper.getContext().getResources()
                        .getString(R.string.dh_make_adjust_text_default)))) {
            try {
                // The song font runs the text to simplified and every other non-default font to
                // traditional characters. On IOException the text stays as it was when the failure
                // happened.
                if (DHMakeItemManager
                        .getInstance(AppHelper.getContext())
                        .getMode()
                        .getFontName()
                        .equals(AppHelper.getContext().getResources()
                                .getString(R.string.dh_make_adjust_text_song))) {
                    ChineseConverter converter = ChineseConverter.getInstance();
                    subTitle = converter.toSimplified(subTitle);
                    subTranslateTitle = converter.toSimplified(subTranslateTitle);
                } else {
                    ChineseConverter converter = ChineseConverter.getInstance();
                    subTitle = converter.toTraditional(subTitle);
                    subTranslateTitle = converter.toTraditional(subTranslateTitle);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A null caption or tag leaves that field empty and its preview at the blank text set in
        // initPreview.
        if (subTitle != null) {
            inputEdit.setText(subTitle);
            // 输入
            inputPreviewText.setText(subTitle);
        }
        if (subTranslateTitle != null) {
            translateEdit.setText(subTranslateTitle);
            // -- 翻译
            translatePreviewText.setText(subTranslateTitle);
        }
        // The cached bitmap is preferred; the item's own bitmap is used only when no cached one
        // exists.
        Bitmap cropBitmap = makeItem.getCachedBitmap();
        if (cropBitmap == null) {
            cropBitmap = makeItem.getBitmap();
        }
        previewImage.setImageBitmap(cropBitmap);
        // With a saved matrix the image keeps the item's stored placement; without one it is
        // centre-cropped to fill the 16:9 frame.
        DHMatrix matrix = makeItem.getMatrix();
        if (matrix != null) {
            previewImage.setImageMatrix(matrix);
        } else {
            previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    private void initListeners() {
        RelativeLayout viewGroup = (RelativeLayout) findViewById(R.id.subtitle_titlebar);
        // The cancel button is looked up inside the title bar view rather than the whole layout.
        viewGroup.findViewById(R.id.subtitle_make_cancel).setOnClickListener(
                this);
        findViewById(R.id.subtitle_make_complete).setOnClickListener(this);
        findViewById(R.id.subtitle_dictionary_layout).setOnClickListener(this);
        // -- 预览图
        initPreview();
        // --语言
        initLanguageSelector();
        // -- 输入 / 翻译
        initInputSubtitle();
        initTranslateInput();
        // inputLayout and translateLayout are only assigned by the two init calls above, so these
        // lines must come after them.
        inputLayout.setOnClickListener(this);
        translateLayout.setOnClickListener(this);
        // Runs last, because it writes the label into languageText, which initLanguageSelector
        // assigns, and reads languageNames.
        initLanguageWheel();
    }

    /**
     * 语言菜单，当前依据语言环境来展示
     * */
    private void initLanguageWheel() {
        languageWheel = (WheelView) findViewById(R.id.subtitle_provice);
        // Under a non-Chinese locale, the label uses the display name of the last available locale
        // whose language code matches the zh resource. selectedLanguage stays null if none matches.
        if (Translator.isNonChineseLocale()) {
            for (Locale temp : Locale.getAvailableLocales()) {
                if (temp.getLanguage().equals(
                        getResources().getString(
                                R.string.DH_language_zh_string))) {
                    selectedLanguage = temp.getDisplayLanguage();
                }
            }
        } else {
            // Under a Chinese locale the starting language is the English name resource, the first
            // entry of languageResIds.
            selectedLanguage = getResources().getString(
                    R.string.DH_language_en_string);
        }
        // The adapter and the wheel both start at index 0, but selectedLanguage only follows the
        // wheel once the confirm button is pressed.
        languageAdapter = new LanguageAdapter(this, languageNames, 0);
        languageWheel.setViewAdapter(languageAdapter);
        languageWheel.setCurrentItem(0);
        // wheelListener is a field set when the object is built, so it is already non-null when
        // onCreate reaches this line.
        languageWheel.addChangingListener(wheelListener);
        languageText.setText(selectedLanguage
                + getResources().getString(R.string.dh_make_translate));
    }

    private void initTranslateInput() {
        translateLayout = (LinearLayout) findViewById(R.id.translate_subtitle);
        // The input and translate sections use the same child ids, so each lookup is scoped to its
        // own parent layout to keep them apart.
        translateEdit = (EditText) translateLayout
                .findViewById(R.id.input_subtitle_ed);
        translateSizeText = (TextView) translateLayout
                .findViewById(R.id.input_subtitle_size_txt);
        View clearview = translateLayout
                .findViewById(R.id.input_subtitle_clear);

        // The hint is a fixed English string rather than a resource, and only the translate field
        // gets one here.
        translateEdit.setHint("Touch here to add your subtitle...");
        translateEdit.setOnFocusChangeListener(focusListener);

        translateEdit.addTextChangedListener(new TranslateTextWatcher(this));
        translateEdit
                .setOnEditorActionListener(new TranslateEditorActionListener(
                        this));
        // Each helper receives this activity, so the watcher, editor action and clear listeners
        // can act on its fields.
        clearview.setOnClickListener(new TranslateClearListener(this));
    }

    private void initInputSubtitle() {
        inputLayout = (LinearLayout) findViewById(R.id.input_subtitle);
        inputEdit = (EditText) inputLayout
                .findViewById(R.id.input_subtitle_ed);
        inputSizeText = (TextView) inputLayout
                .findViewById(R.id.input_subtitle_size_txt);
        View clearview = inputLayout.findViewById(R.id.input_subtitle_clear);
        // Shares the static focusListener with translateEdit.
        inputEdit.setOnFocusChangeListener(focusListener);

        inputEdit.addTextChangedListener(new InputTextWatcher(this));
        inputEdit.setOnEditorActionListener(new InputEditorActionListener(this));
        clearview.setOnClickListener(new InputClearListener(this));
    }

    private void initLanguageSelector() {
        findViewById(R.id.translate_language).setOnClickListener(this);
        // languageText shows the chosen language name followed by the translate label.
        languageText = (TextView) findViewById(R.id.language_txt);
        findViewById(R.id.language_chuange).setOnClickListener(this);

        // The picker overlay is shown by the change button and hidden by its cancel and confirm
        // buttons. Its own id has no case in onClick, so a tap on it goes to the default branch
        // and does nothing.
        languageSelectBg = findViewById(R.id.subtitle_select_language_bg);
        languageSelectBg.setOnClickListener(this);
        View languageSelectCancel = findViewById(R.id.subtitle_select_language_cancel);
        View languageSelectConfirm = findViewById(R.id.subtitle_select_language_confirm);
        languageSelectCancel.setOnClickListener(this);
        languageSelectConfirm.setOnClickListener(this);
    }

    private void initPreview() {
        previewLayout = (RelativeLayout) findViewById(R.id.show_movie_img_view);
        previewImage = (ImageView) findViewById(R.id.make_movie_subtitle_img);
        View drakCover = findViewById(R.id.movie_subtitle_cover);
        View darkCorner = findViewById(R.id.movie_subtitle_drakcorner);
        // The preview is full width at a 16:9 ratio. For example, a width of 1080 gives 1080 *
        // 0.5625 = 607.5, which the cast truncates to 607.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth,
                (int) (screenWidth * 0.5625f));
        previewLayout.setLayoutParams(params);
        LinearLayout subtitleLayout = (LinearLayout) findViewById(R.id.movie_preview_subtitle);
        subtitleLayout.setBackgroundColor(0x00000000);
        RelativeLayout.LayoutParams subtitleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        subtitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        subtitleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The subtitle sits one sixteenth of the width above the bottom. For example, 1080 / 16 =
        // 67 pixels.
        int baseMargin = screenWidth / 16;
        subtitleParams.bottomMargin = baseMargin;
        // Without the cover, the cover view is hidden and the subtitle drops to the very bottom
        // with no margin.
        if (!DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().isCoverShown()) {

            subtitleParams.bottomMargin = 0;
            drakCover.setVisibility(View.GONE);
        }
        subtitleLayout.setLayoutParams(subtitleParams);
        // The dark corner overlay is hidden when the mode turns it off.
        if (!DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().isDarkCornerShown()) {
            darkCorner.setVisibility(View.GONE);
        }
        inputPreviewText = (TextView) subtitleLayout
                .findViewById(R.id.movie_subtitle_input_txt);
        translatePreviewText = (TextView) subtitleLayout
                .findViewById(R.id.movie_subtitle_translate_txt);

        // Cleared here so that loadSubtitleContent, which skips null texts, leaves them blank
        // rather than showing layout text.
        inputPreviewText.setText("");
        translatePreviewText.setText("");

        // The default font uses the application's typeface; any other font uses the typeface held
        // by the current mode. isDefaultFont records which branch was taken.
        if (DHMakeItemManager
                .getInstance(AppHelper.getContext())
                .getMode()
                .getFontName()
                .equals(AppHelper.getContext().getResources()
                        .getString(R.string.dh_make_adjust_text_default))) {
            Typeface font = DHBaseApplication.getInstance().getTypeface();
            inputPreviewText.setTypeface(font);
            translatePreviewText.setTypeface(font);
            isDefaultFont = true;
        } else {

            Typeface font = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getTypeface();
            inputPreviewText.setTypeface(font);
            translatePreviewText.setTypeface(font);
            isDefaultFont = false;
        }
    }

    private void loadLanguages() {
        // Read here because initPreview, called later, derives every preview size from it.
        screenWidth = ScreenUtils.getScreenWidth(this);

        languageMap = Translator.getLanguageMap();
        // Under a non-Chinese locale the names are the map's keys. HashMap key order is unspecified,
        // so the wheel order is not fixed. Other locales use languageResIds in array order.
        if (Translator.isNonChineseLocale()) {
            languageNames = new String[languageMap.size()];
            languageMap.keySet().toArray(languageNames);
        } else {
            languageNames = new String[languageResIds.length];
            for (int i = 0; i < languageResIds.length; i++) {
                languageNames[i] = getResources().getString(languageResIds[i]);
            }
        }
        // Picks up the item being edited before the views are built; loadSubtitleContent reads it
        // later.
        makeItem = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subtitle_make_cancel:
                finish();
                break;
            case R.id.subtitle_dictionary_layout:// 电影字典
                // The dictionary screen returns its choice through onActivityResult.
                Intent intent = new Intent(this, DHDictionaryConsultActivity.class);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.subtitle_make_complete:
                // Saves what the preview texts show, not the edit fields, then persists the item
                // through selectItem.
                makeItem.setCaption((String) inputPreviewText.getText());
                makeItem.setTag((String) translatePreviewText.getText());
                DHMakeItemManager.getInstance(AppHelper.getContext()).selectItem(makeItem);
                finish();
                break;
            case R.id.input_subtitle:
                // Tapping anywhere in the input section focuses its edit field and asks the system
                // to show the soft keyboard for it.
                inputEdit.requestFocus();
                InputMethodManager imm1 = (InputMethodManager) inputEdit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm1.showSoftInput(inputEdit, 0);
                break;
            case R.id.translate_subtitle:
                translateEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) translateEdit
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(translateEdit, 0);
                break;
            case R.id.translate_language:
                // Without a network a toast is shown and no translation request is made.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    AppHelper.showToast(R.string.dh_make_subtitle_not_net);
                    break;
                }
                // Sends the trimmed input text with null as the second argument. The third
                // argument is the map value for the chosen name, which is null if that name is not
                // a key of languageMap. The result goes to TranslateCallback, which holds this
                // activity.
                Translator.translate(inputEdit.getText().toString().trim(), null,
                        languageMap.get(selectedLanguage),
                        new TranslateCallback(this));
                break;
            case R.id.language_chuange:
                // Only opens the picker; the choice takes effect on confirm.
                languageSelectBg.setVisibility(View.VISIBLE);
                break;
            case R.id.subtitle_select_language_cancel:
                // Closes the picker without changing selectedLanguage and rewrites the label from
                // it, replacing whatever text the label had.
                languageSelectBg.setVisibility(View.GONE);
                languageText.setText(selectedLanguage.toString()
                        + getResources().getString(R.string.dh_make_translate));
                break;
            case R.id.subtitle_select_language_confirm:
                // The chosen name is the languageNames entry at the wheel's current index, the
                // same array the adapter displays.
                selectedLanguage = languageNames[languageWheel.getCurrentItem()];
                languageSelectBg.setVisibility(View.GONE);
                languageText.setText(selectedLanguage
                        + getResources().getString(R.string.dh_make_translate));
                break;
            default:
                break;
        }
    }

    /**
     * Field initializer, so it is built with the activity object and exists before onCreate runs.
     */
    OnWheelChangeListener wheelListener = new LanguageWheelListener(this);

    /**
     * Wheel adapter over the language names that shows each entry in a sans-serif face.
     */
    public class LanguageAdapter extends ArrayWheelAdapter<String> {

        /**
         * Holds the index of the last item the wheel asked this adapter to build, which need not
         * be the centred item.
         */
        private int currentPosition;
        private int selectedIndex;

        public LanguageAdapter(Context context, String[] provinceNames,
                                  int selectedIndex) {
            super(context, provinceNames);
            this.selectedIndex = selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Uses sans serif whatever font the subtitle preview uses.
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentPosition = index;
            return super.getItem(index, cachedView, parent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the result code. The 2001 branch needs data and its extras to be non-null.
        switch (resultCode) {
            case 2001:
                Bundle bundle = data.getExtras();
                String enEntry = bundle.getString("titleSub");
                String translateEntry = bundle.getString("contentSub");
                // The dictionary's titleSub fills the main field and contentSub fills the
                // translation field. setText also fires the TextWatchers added during setup.
                inputEdit.setText(enEntry);
                translateEdit.setText(translateEntry);
                break;
            default:
                break;
        }
    }
}
