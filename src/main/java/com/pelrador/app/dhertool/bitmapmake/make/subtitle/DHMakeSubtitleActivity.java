/*
 * Lets the user edit the subtitle text of the currently selected make item, then writes it back to
 * that item and may save a history record. refreshContent reads the item and its mode from
 * DHMakeItemManager. Movie mode uses two fields of the double layout. Magazine and diary modes use
 * three default fields and four double fields, and the selector buttons switch between the two
 * layouts. The translate button sends the first two double fields to Translator in the chosen
 * language, and the change button cycles through the languages and their matching hints together.
 * Dictionary, history and barrage screens report back through callbacks and onActivityResult.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageItem;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.DHAddBarrageActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.adapter.DictionaryAdapter;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.DHSubtitleHistoryActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.history.bean.DHSubtitleHistoryItem;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.common.mode.DHMode.DHModeType;
import com.pelrador.app.dhertool.translate.Translator;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DateUtil;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class DHMakeSubtitleActivity extends DHBaseActivity implements View.OnClickListener {
    EditText titleEdit, content0Edit, content1Edit;

    /**
     * Double-layout fields: 0 and 1 hold the source lines, 2 and 3 hold their translations, going
     * by the hint arrays applied to 2 and 3.
     */
    EditText doubleContent0Edit, doubleContent1Edit, doubleContent2Edit, doubleContent3Edit;

    private View translateBtn;

    private TextView translateBtnText, defaultSelectorBtn, doubleSelectorBtn;

    private View defaultEditLayout, doubleEditLayout;

    private TextView finishButton;

    ListView dictionaryList;

    View dictionaryProgress;

    TextView dictionaryEmptyText, dictionaryChangeText;

    private View dictionaryHintImage, dictionaryLayout, clearEditButton;

    private TextView barrageButtonText;

    private DbUtils dbUtils;
    /**
     * Hint string ids kept index-aligned with languages, so a single translateIndex picks the
     * language name and both translation hints.
     */
    private int[] content0Hints, content1Hints;

    ScrollView scrollView;

    DictionaryAdapter dictionaryAdapter;

    private TextWatcher titleWatcher, movieWatcher, defaultWatcher, doubleWatcher;
    /**
     * Request codes passed to startActivityForResult for the history and barrage screens, and
     * checked again in onActivityResult.
     */
    private final int historyRequestCode = 2001, barrageRequestCode = 3001;
    private String[] languages;

    /**
     * Last accepted keyboard height in pixels, passed to the barrage screen as an extra.
     */
    private int keyboardHeight;

    /**
     * Field the clear button empties; the clear button does nothing while it is null.
     */
    EditText focusedEdit;
    /**
     * Position of translateLang within languages; the change button advances it and wraps it to 0.
     */
    private int translateIndex = 0;
    String translateLang;

    /**
     * Starts true but is replaced in refreshContent by the selected item's visible flag, and
     * written back to that flag on finish.
     */
    boolean isDoubleMode = true;

    /**
     * Set false when a translate starts; resetTranslateButton uses it to count the two replies.
     */
    private boolean isTranslating = false;
    /**
     * Looked up with the displayed language name to get the value passed to Translator.translate;
     * replaced on every refreshContent.
     */
    private HashMap<String, String> translateMap = new HashMap<String, String>();

    int state = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Page start and end use the same page name so the analytics page is paired across resume
        // and pause.
        super.onResume();
        MobclickAgent.onPageStart("DM_mode_selectpic_make_subtitle");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DM_mode_selectpic_make_subtitle");
        MobclickAgent.onPause(this);
    }

    @Override
    public void initView() {
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_make_subtitle_activity);

        View contentView = findViewById(R.id.make_subtitle_activity_layout);

        dbUtils = DbUtils.create(this);

        watchKeyboardHeight(contentView);

        titleEdit = (EditText) findViewById(R.id.dh_make_subtitle_defautl_title_edit);
        content0Edit = (EditText) findViewById(R.id.dh_make_subtitle_defautl_content0_edit);
        content1Edit = (EditText) findViewById(R.id.dh_make_subtitle_defautl_content1_edit);

        doubleContent0Edit = (EditText) findViewById(R.id.dh_make_subtitle_double_content0_edit);
        doubleContent1Edit = (EditText) findViewById(R.id.dh_make_subtitle_double_content1_edit);

        doubleContent2Edit = (EditText) findViewById(R.id.dh_make_subtitle_double_content2_edit);
        doubleContent3Edit = (EditText) findViewById(R.id.dh_make_subtitle_double_content3_edit);

        translateBtn = findViewById(R.id.dh_make_subtitle_translate_btn);
        translateBtnText = (TextView) findViewById(R.id.dh_make_subtitle_translate_btn_txt);

        // 选择模式
        defaultSelectorBtn = (TextView) findViewById(R.id.dh_make_subtitle_selector_defautl_btn);
        doubleSelectorBtn = (TextView) findViewById(R.id.dh_make_subtitle_selector_double_btn);
        // Smaller selector text when the locale is not Chinese, where the labels run longer.
        if (Translator.isNonChineseLocale()) {
            doubleSelectorBtn.setTextSize(12);
            defaultSelectorBtn.setTextSize(12);
        }

        defaultEditLayout = findViewById(R.id.make_subtitle_defautl_edit_layout);
        doubleEditLayout = findViewById(R.id.make_subtitle_double_edit_layout);

        // 完成按钮
        finishButton = (TextView) findViewById(R.id.make_subtitle_finish_btn);
        clearEditButton = findViewById(R.id.make_subtitle_clear_edit_btn);

        defaultSelectorBtn.setOnClickListener(this);
        doubleSelectorBtn.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        translateBtn.setOnClickListener(this);
        clearEditButton.setOnClickListener(this);
        findViewById(R.id.dh_make_subtitle_translate_change_btn)
                .setOnClickListener(this);
        findViewById(R.id.make_subtitle_cancel_btn).setOnClickListener(this);
        findViewById(R.id.make_subtitle_history_btn).setOnClickListener(this);
        findViewById(R.id.make_subtitle_dictionaryconsult_btn)
                .setOnClickListener(this);
        findViewById(R.id.subtitle_add_barrage_btn).setOnClickListener(this);

        // Touching the translation fields scrolls down by 200dp, and touching the source fields
        // scrolls back to the top. scrollView is assigned at the end of this method but is read
        // only when a touch arrives.
        ScrollDownTouchListener scrollDownListener = new ScrollDownTouchListener();
        doubleContent2Edit.setOnTouchListener(scrollDownListener);
        doubleContent3Edit.setOnTouchListener(scrollDownListener);

        ScrollResetTouchListener scrollResetListener = new ScrollResetTouchListener();
        doubleContent0Edit.setOnTouchListener(scrollResetListener);
        doubleContent1Edit.setOnTouchListener(scrollResetListener);

        // 监控EditText
        setupTextWatchers();

        dictionaryLayout = findViewById(R.id.make_subtitle_dictionaryconsult_listview_layout);
        dictionaryList = (ListView) findViewById(R.id.make_subtitle_dictionaryconsult_listview);
        dictionaryProgress = findViewById(R.id.make_subtitle_dictionaryconsult_listview_pro);
        dictionaryEmptyText = (TextView) findViewById(R.id.make_subtitle_dictionaryconsult_listview_txt);
        barrageButtonText = (TextView) findViewById(R.id.subtitle_add_barrage_btn_txt);

        dictionaryHintImage = findViewById(R.id.make_subtitle_dictionaryconsult_btn_img_hint);

        View footerView = View.inflate(this,
                R.layout.make_subtitle_dictionaryconsult_listview_footer, null);

        dictionaryChangeText = (TextView) footerView.findViewById(R.id.make_subtitle_dictionaryconsult_change_txt);

        // Added before setAdapter, because older ListView versions accept footers only before an
        // adapter is set.
        dictionaryList.addFooterView(footerView);

        // The footer button reloads the dictionary, which gives a retry after a failed or empty
        // load.
        footerView.findViewById(R.id.make_subtitle_dictionaryconsult_footer_request_btn).setOnClickListener(this);

        dictionaryAdapter = new DictionaryAdapter(this);
        dictionaryList.setAdapter(dictionaryAdapter);

        setupDictionaryList();

        scrollView = (ScrollView) findViewById(R.id.make_subtitle_edit_scrollview);
    }

    @Override
    protected void init() {
        super.init();
        refreshContent();
    }

    /**
     * Loads the language list, the saved translate language, the field texts and hints for the
     * current mode, then starts the dictionary request and refreshes the barrage label.
     */
    private void refreshContent() {
        this.translateMap = Translator.getLanguageMap();
        this.isDoubleMode = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem()
                .isVisible();

        initLanguages();

        // The item's share-url slot holds the last chosen translate language; the translate click
        // writes it there.
        String save = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().getShareUrl();
        if (MiscUtils.isBlank(save)) {
            this.translateLang = languages[0];
        } else {
            this.translateLang = save;
            // Finds the saved name's index so the change button continues from it. For example, a
            // saved name equal to languages[2] gives index 2, and the next press moves to 3. If no
            // entry matches, translateIndex keeps its old value.
            for (int i = 0; i < languages.length; i++) {
                if (this.translateLang.equals(languages[i])) {
                    this.translateIndex = i;
                }
            }
        }

        translateBtnText.setText(getResources().getString(R.string.dh_make_translate_btn) + translateLang);

        DHMakeItemManager manager = DHMakeItemManager.getInstance(AppHelper.getContext());
        DHMode mode = manager.getMode();
        DHMakeItem item = manager.getSelectedItem();

        // Movie mode hides the mode selector and the second line of each pair, keeping
        // doubleContent0 for the caption and doubleContent2 for its translation, and shows the
        // barrage button.
        if (mode.getModeType() == DHModeType.DHModeTypeMovie) {
            findViewById(R.id.dh_make_subtitle_selector_layout).setVisibility(View.GONE);
            findViewById(R.id.make_subtitle_movie_title_txt).setVisibility(View.VISIBLE);

            doubleContent0Edit.setText(item.getCaption());
            doubleContent0Edit
                    .setHint(R.string.dh_make_movie_edit_input_text);

            doubleContent2Edit.setText(item.getTag());
            doubleContent2Edit
                    .setHint(R.string.dh_make_movie_edit_input_text_translate);

            doubleContent1Edit.setVisibility(View.GONE);
            doubleContent3Edit.setVisibility(View.GONE);
            findViewById(R.id.dh_make_subtitle_double_content1_edit_line).setVisibility(View.GONE);
            findViewById(R.id.dh_make_subtitle_double_content3_edit_line).setVisibility(View.GONE);

            findViewById(R.id.subtitle_add_barrage_btn).setVisibility(View.VISIBLE);
        } else if (mode.getModeType() == DHModeType.DHModeTypeMagazine
                || mode.getModeType() == DHModeType.DHModeTypeDiary) {
            // Magazine and diary map the seven fields one to one onto caption, tag, note and the
            // four filter properties. onClick writes them back in the same order.
            titleEdit.setText(item.getCaption());
            content0Edit.setText(item.getTag());
            content1Edit.setText(item.getNote());

            doubleContent0Edit.setText(item.getFilterName());
            doubleContent1Edit.setText(item.getFilterData());
            doubleContent2Edit.setText(item.getFilterExtra());
            doubleContent3Edit.setText(item.getFilterType());

            // 设置输入框提示文字
            if (mode.getModeType() == DHModeType.DHModeTypeMagazine) {
                setMagazineHints();
            } else {
                setDiaryHints();
            }

            // 设置模式选择器
            updateModeButtons();
        }

        loadDictionary();

        refreshBarrageText();
    }

    /**
     * Fills languages and both hint arrays with equal lengths and the same order. onClick indexes
     * all three with translateIndex, so any new language must be added to all three at the same
     * position.
     */
    private void initLanguages() {
        if (Translator.isNonChineseLocale()) {
            // Display names come from the device's available locales. A language the device lacks
            // leaves its slot as an empty string. When several locales share a language code, the
            // last one in the loop wins.
            Locale[] locales = Locale.getAvailableLocales();
            String zh_CN = "", ko_KR = "", ja_JP = "", fr_FR = "", en_US = "";
            for (Locale locale : locales) {
                if (locale.getLanguage().equals("ja")) {
                    ja_JP = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("ko")) {
                    ko_KR = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("zh")) {
                    zh_CN = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("fr")) {
                    fr_FR = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("en")) {
                    en_US = locale.getDisplayLanguage();
                }
            }
            languages = new String[]{zh_CN, ko_KR, ja_JP, en_US, fr_FR};

            content0Hints = new int[]{R.string.dh_make_subtitle_edit_content0_input_zht, R.string.dh_make_subtitle_edit_content0_input_ko,
                    R.string.dh_make_subtitle_edit_content0_input_ja, R.string.dh_make_subtitle_edit_content0_input_en, R.string.dh_make_subtitle_edit_content0_input_fa};
            content1Hints = new int[]{R.string.dh_make_subtitle_edit_content1_input_zht, R.string.dh_make_subtitle_edit_content1_input_ko,
                    R.string.dh_make_subtitle_edit_content1_input_ja, R.string.dh_make_subtitle_edit_content1_input_en, R.string.dh_make_subtitle_edit_content1_input_fa};

        } else {
            // Chinese locale: four fixed resource names. Magazine mode puts Japanese first, while
            // the other modes put English first, so languages[0], the default translate target,
            // depends on the mode.
            languages = new String[4];
            content0Hints = new int[4];
            content1Hints = new int[4];

            if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHModeType.DHModeTypeMagazine) {
                languages[0] = getResources().getString(R.string.DH_language_jp_string);
                languages[1] = getResources().getString(R.string.DH_language_kor_string);
                languages[2] = getResources().getString(R.string.DH_language_en_string);
                languages[3] = getResources().getString(R.string.DH_language_fra_string);

                content0Hints[0] = R.string.dh_make_subtitle_edit_content0_input_ja;
                content0Hints[1] = R.string.dh_make_subtitle_edit_content0_input_ko;
                content0Hints[2] = R.string.dh_make_subtitle_edit_content0_input_en;
                content0Hints[3] = R.string.dh_make_subtitle_edit_content0_input_fa;

                content1Hints[0] = R.string.dh_make_subtitle_edit_content1_input_ja;
                content1Hints[1] = R.string.dh_make_subtitle_edit_content1_input_ko;
                content1Hints[2] = R.string.dh_make_subtitle_edit_content1_input_en;
                content1Hints[3] = R.string.dh_make_subtitle_edit_content1_input_fa;

            } else {
                languages[0] = getResources().getString(R.string.DH_language_en_string);
                languages[1] = getResources().getString(R.string.DH_language_fra_string);
                languages[2] = getResources().getString(R.string.DH_language_jp_string);
                languages[3] = getResources().getString(R.string.DH_language_kor_string);

                content0Hints[0] = R.string.dh_make_subtitle_edit_content0_input_en;
                content0Hints[1] = R.string.dh_make_subtitle_edit_content0_input_fa;
                content0Hints[2] = R.string.dh_make_subtitle_edit_content0_input_ja;
                content0Hints[3] = R.string.dh_make_subtitle_edit_content0_input_ko;

                content1Hints[0] = R.string.dh_make_subtitle_edit_content1_input_en;
                content1Hints[1] = R.string.dh_make_subtitle_edit_content1_input_fa;
                content1Hints[2] = R.string.dh_make_subtitle_edit_content1_input_ja;
                content1Hints[3] = R.string.dh_make_subtitle_edit_content1_input_ko;
            }
        }
    }

    /**
     * Shows one of the two edit layouts and gives the active selector the filled background and
     * title colour.
     */
    private void updateModeButtons() {
        if (isDoubleMode) {
            defaultEditLayout.setVisibility(View.GONE);
            doubleEditLayout.setVisibility(View.VISIBLE);

            defaultSelectorBtn
                    .setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_right_bg);
            doubleSelectorBtn
                    .setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_fill_left_bg);

            defaultSelectorBtn.setTextColor(getResources().getColor(R.color.dh_b1));
            doubleSelectorBtn.setTextColor(getResources().getColor(R.color.dh_title_bg_color));
        } else {
            defaultEditLayout.setVisibility(View.VISIBLE);
            doubleEditLayout.setVisibility(View.GONE);

            defaultSelectorBtn
                    .setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_fill_right_bg);
            doubleSelectorBtn
                    .setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_left_bg);

            defaultSelectorBtn.setTextColor(getResources().getColor(R.color.dh_title_bg_color));
            doubleSelectorBtn.setTextColor(getResources().getColor(R.color.dh_b1));
        }
    }

    /**
     * The translation fields start with the entry-0 hints, which match languages[0]; the change
     * button updates them later.
     */
    private void setDiaryHints() {
        titleEdit.setHint(R.string.dh_make_diary_default_edit_title_input);
        content0Edit.setHint(R.string.dh_make_diary_default_edit_content0_input);
        content1Edit.setHint(R.string.dh_make_diary_default_edit_content1_input);

        doubleContent0Edit
                .setHint(R.string.dh_make_diary_double_edit_title0_input_text);
        doubleContent2Edit
                .setHint(content0Hints[0]);

        doubleContent1Edit
                .setHint(R.string.dh_make_diary_double_edit_title1_input_text);
        doubleContent3Edit
                .setHint(content1Hints[0]);
    }

    private void setMagazineHints() {
        titleEdit.setHint(R.string.dh_make_magazine_default_edit_title_input);
        content0Edit
                .setHint(R.string.dh_make_magazine_default_edit_content0_input);
        content1Edit
                .setHint(R.string.dh_make_magazine_default_edit_content1_input);

        doubleContent0Edit
                .setHint(R.string.dh_make_magazine_double_edit_title0_input_text);
        doubleContent2Edit
                .setHint(content0Hints[0]);

        doubleContent1Edit
                .setHint(R.string.dh_make_magazine_double_edit_title1_input_text);
        doubleContent3Edit
                .setHint(content1Hints[0]);
    }

    /**
     * Movie mode watches only the caption pair and the title. Other modes watch every field, with
     * separate watchers for the default and double layouts. All seven fields share one focus
     * listener.
     */
    private void setupTextWatchers() {
        titleWatcher = new SubtitleInputWatcher(this);
        movieWatcher = new SecondaryInputWatcher(this);
        defaultWatcher = new SubtitleBasicInputWatcher(this);
        doubleWatcher = new SecondaryBasicInputWatcher(this);

        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHModeType.DHModeTypeMovie) {
            doubleContent0Edit.addTextChangedListener(movieWatcher);
            doubleContent2Edit.addTextChangedListener(movieWatcher);

            titleEdit.addTextChangedListener(titleWatcher);

        } else {
            titleEdit.addTextChangedListener(defaultWatcher);
            content0Edit.addTextChangedListener(defaultWatcher);
            content1Edit.addTextChangedListener(defaultWatcher);

            doubleContent0Edit.addTextChangedListener(doubleWatcher);
            doubleContent1Edit.addTextChangedListener(doubleWatcher);
            doubleContent2Edit.addTextChangedListener(doubleWatcher);
            doubleContent3Edit.addTextChangedListener(doubleWatcher);
        }

        FocusedEditTextListener listener = new FocusedEditTextListener(this);
        titleEdit.setOnFocusChangeListener(listener);
        content0Edit.setOnFocusChangeListener(listener);
        content1Edit.setOnFocusChangeListener(listener);

        doubleContent0Edit.setOnFocusChangeListener(listener);
        doubleContent1Edit.setOnFocusChangeListener(listener);
        doubleContent2Edit.setOnFocusChangeListener(listener);
        doubleContent3Edit.setOnFocusChangeListener(listener);
    }

    public void setupDictionaryList() {
        dictionaryList.setOnItemClickListener(new DictionaryItemClickListener(this));
    }

    /**
     * When disabled, the button is dimmed to 0x33 alpha, and its click listener is replaced so
     * this activity's finish handling is not reached.
     */
    public void setFinishEnabled(boolean enabled) {
        if (enabled) {
            finishButton.setTextColor(0xFFFFD744);
            finishButton.setOnClickListener(this);
        } else {
            finishButton.setTextColor(0x33FFD744);
            finishButton.setOnClickListener(new EmptyClickListener(this));
        }
    }

    private void watchKeyboardHeight(View view) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new KeyboardHeightListener2(this, view));
    }

    /**
     * Heights of 100px or less are ignored, which treats small layout changes as no keyboard. For
     * example, 780 sets the dictionary panel height and keyboardHeight to 780.
     */
    void applyKeyboardHeight(int value) {
        if (value > 100 && dictionaryLayout != null) {
            ViewGroup.LayoutParams layoutParams = dictionaryLayout.getLayoutParams();
            layoutParams.height = value;
            keyboardHeight = value;
            dictionaryLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Joins every barrage description with " | " into the label, so two items "a" and "b" give "a
     * | b | ". text2 is used only for the blank check; the label keeps the separators. A non-blank
     * result also enables the finish button.
     */
    public void refreshBarrageText() {
        String text = "";
        Iterator<DHBarrageItem> iterator = DHMakeItemManager.getInstance(AppHelper.getContext())
                .getSelectedItem().getBarrageItems().iterator();
        while (iterator.hasNext()) {
            text += iterator.next().getDesc();
            text += " | ";
        }

        String text2 = text.replaceAll(" | ", "");

        if (MiscUtils.isBlank(text2)) {
            barrageButtonText.setText(getResources().getString(R.string.dh_subtitle_add_barrage));
            barrageButtonText.setTextColor(getResources().getColor(R.color.dh_55));
            barrageButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.dh_lable_text_size));
        } else {
            barrageButtonText.setText(text);
            barrageButtonText.setTextColor(0xFF8E8E93);
            barrageButtonText.setTextSize(15.0f);
            setFinishEnabled(true);
        }
    }

    public void loadDictionary() {
        DanmoApi.fetchWordRef(new DictionaryRequestCallback(this));
    }

    /**
     * A translate click sets isTranslating false. The first call here only sets it to true, and
     * the second call hides the progress and restores the label, so the button resets after two
     * calls, one for each of the two requests started by that click.
     */
    final void resetTranslateButton() {
        if (!isTranslating) {
            isTranslating = true;
        } else {
            findViewById(R.id.dh_make_subtitle_translate_btn_progress).setVisibility(View.INVISIBLE);
            translateBtnText.setText(getResources().getString(R.string.dh_make_translate_btn) + translateLang);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default close transition with the exit animation; it must follow
        // super.finish().
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_subtitle_cancel_btn:
                finish();
                break;
            case R.id.make_subtitle_finish_btn:
                DHMakeItem item = DHMakeItemManager.getInstance(AppHelper.getContext())
                        .getSelectedItem();

                DHSubtitleHistoryItem historyItem = new DHSubtitleHistoryItem();

                // Movie mode stores the caption pair on the item and one line in the history. In
                // default view, the history line is taken from titleEdit instead.
                if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHModeType.DHModeTypeMovie) {
                    item.setCaption(doubleContent0Edit.getText().toString().trim());
                    item.setTag(doubleContent2Edit.getText().toString().trim());

                    if (isDoubleMode) {
                        historyItem.setContent0(doubleContent0Edit.getText().toString()
                                .trim());
                    } else {
                        historyItem.setContent0(titleEdit.getText().toString().trim());
                    }

                    historyItem.setMode("movie");
                } else {
                    item.setCaption(titleEdit.getText().toString().trim());

                    item.setTag(content0Edit.getText().toString().trim());
                    item.setNote(content1Edit.getText().toString().trim());

                    item.setFilterName(doubleContent0Edit.getText().toString().trim());
                    item.setFilterData(doubleContent1Edit.getText().toString().trim());
                    item.setFilterExtra(doubleContent2Edit.getText().toString().trim());
                    item.setFilterType(doubleContent3Edit.getText().toString().trim());

                    if (isDoubleMode) {
                        historyItem.setContent0(doubleContent0Edit.getText().toString()
                                .trim());
                        historyItem.setContent1(doubleContent1Edit.getText().toString()
                                .trim());
                    } else {
                        historyItem.setTitle(titleEdit.getText().toString().trim());
                        historyItem.setContent0(content0Edit.getText().toString()
                                .trim());
                        historyItem.setContent1(content1Edit.getText().toString()
                                .trim());
                    }

                    if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() == DHModeType.DHModeTypeDiary) {
                        historyItem.setMode("diary");
                    } else {
                        historyItem.setMode("magazine");
                    }
                }

                // Stores the chosen layout on the item so refreshContent restores it next time.
                DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem().setVisible(isDoubleMode);

                DHMakeItemManager.getInstance(AppHelper.getContext()).selectItem(item);

                // 保存字幕内容到历史记录
                historyItem.setDateStr(DateUtil.getCurrentDateStr());
                historyItem.setData(System.currentTimeMillis());

                // History is saved only if the title or either content line is non-blank. A
                // database error is printed, and the activity still finishes.
                try {
                    if (!MiscUtils.isBlank(historyItem.getTitle())
                            || !MiscUtils
                            .isBlank(historyItem.getContent0())
                            || !MiscUtils.isBlank(historyItem
                            .getContent1())) {
                        dbUtils.save(historyItem);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.dh_make_subtitle_selector_double_btn:
                isDoubleMode = true;
                updateModeButtons();
                // Re-setting the same text fires that field's TextWatcher from setupTextWatchers
                // after the layout change.
                doubleContent0Edit.setText(doubleContent0Edit.getText());
                ((InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.dh_make_subtitle_selector_defautl_btn:
                isDoubleMode = false;
                updateModeButtons();
                titleEdit.setText(titleEdit.getText());
                ((InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.dh_make_subtitle_translate_btn:
                isTranslating = false;
                translateBtnText.setText(R.string.dh_start_translate);
                findViewById(R.id.dh_make_subtitle_translate_btn_progress).setVisibility(View.VISIBLE);
                // The chosen language is saved to the item before the network check, so it
                // persists even when offline.
                DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem()
                        .setShareUrl(translateLang);
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    AppHelper.showToast(R.string.dh_make_subtitle_not_net);
                    findViewById(R.id.dh_make_subtitle_translate_btn_progress).setVisibility(View.INVISIBLE);
                    translateBtnText.setText(getResources().getString(R.string.dh_make_translate_btn) + translateLang);
                    break;
                }
                scrollView.scrollBy(0, AppHelper.dpToPx(200));
                // The two source lines are sent as separate requests, each with its own callback.
                Translator.translate(doubleContent0Edit.getText().toString().trim(), null, translateMap.get(translateLang), new SubtitleTranslateCallback(this));
                Translator.translate(doubleContent1Edit.getText().toString().trim(), null, translateMap.get(translateLang), new SecondSubtitleTranslateCallback(this));
                break;
            case R.id.dh_make_subtitle_translate_change_btn:
                translateIndex++;
                // Wraps around; with four languages, index 3 goes to 4 and is reset to 0.
                if (translateIndex == languages.length) {
                    translateIndex = 0;
                }

                translateLang = languages[translateIndex];

                translateBtnText.setText(getResources().getString(R.string.dh_make_translate_btn) + translateLang);
                doubleContent2Edit.setHint(
                        content0Hints[translateIndex]);
                doubleContent3Edit.setHint(
                        content1Hints[translateIndex]);
                break;

            case R.id.subtitle_add_barrage_btn:
                Intent intent = new Intent(this, DHAddBarrageActivity.class);
                intent.putExtra("keyboardHeight", keyboardHeight);
                startActivityForResult(intent, barrageRequestCode);
                break;
            case R.id.make_subtitle_dictionaryconsult_btn:
                // The panel is opened, and the dictionary reloaded, only if the hint image is not
                // already showing. The keyboard is hidden in both cases.
                if (dictionaryHintImage.getVisibility() != View.VISIBLE) {
                    // 切换到查单词页面
                    dictionaryHintImage.setVisibility(View.VISIBLE);
                    dictionaryList.setVisibility(View.VISIBLE);
                    loadDictionary();
                }

                ((InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.make_subtitle_clear_edit_btn:
                if (focusedEdit != null) {
                    focusedEdit.setText("");
                }
                break;
            case R.id.make_subtitle_history_btn:
                Intent it = new Intent(this, DHSubtitleHistoryActivity.class);
                startActivityForResult(it, historyRequestCode);
                break;
            case R.id.make_subtitle_dictionaryconsult_footer_request_btn:
                loadDictionary();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == historyRequestCode) {
            if (data != null) {
                if (data.getExtras() != null) {
                    Bundle bundle = data.getExtras();

                    String title = bundle.getString("titleSub");
                    String content = bundle.getString("content0Sub");
                    String fangyan = bundle.getString("content1Sub");

                    // In double mode the returned title is dropped, because that layout has no
                    // title field.
                    if (isDoubleMode) {
                        doubleContent0Edit.setText(content);
                        doubleContent1Edit.setText(fangyan);
                    } else {
                        titleEdit.setText(title);
                        content0Edit.setText(content);
                        content1Edit.setText(fangyan);
                    }
                }
            }
        } else if (requestCode == barrageRequestCode) {
            refreshBarrageText();
        }
    }

    /**
     * Returns false so the touch is not consumed and the EditText still gets focus and cursor
     * placement.
     */
    class ScrollResetTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            scrollView.scrollTo(0, 0);
            return false;
        }
    }

    class ScrollDownTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            scrollView.scrollBy(0, AppHelper.dpToPx(200));
            return false;
        }
    }
}
