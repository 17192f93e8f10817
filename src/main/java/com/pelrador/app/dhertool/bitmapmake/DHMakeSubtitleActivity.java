/*
 * Edits the text of the current subtitle item held by DHMakeItemManager. It offers a
 * single-language layout (a title plus two lines) and a bilingual layout of four lines, and movie
 * mode reuses two of the bilingual lines plus a barrage line. onCreate builds the views and
 * attaches listeners and text watchers, then bindData reads the manager's mode and make item to
 * fill the fields, pick hints and restore the target language. onClick switches layouts,
 * translates, cycles languages, opens the history or barrage screens, and on finish writes every
 * edit back to the make item and stores a history row in the local database when it has text.
 * Results from the history and barrage screens come back through onActivityResult.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.app.Activity;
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
import com.pelrador.app.dhertool.data.DataLoader;
import com.pelrador.app.dhertool.bitmapmake.subtitle.barrage.Bean.DHBarrageItem;
import com.pelrador.app.dhertool.bitmapmake.subtitle.barrage.DHAddBarrageActivity;
import com.pelrador.app.dhertool.bitmapmake.subtitle.dictionaryconsult.adapter.DictionaryAdapter;
import com.pelrador.app.dhertool.bitmapmake.subtitle.history.DHSubtitleHistoryActivity;
import com.pelrador.app.dhertool.bitmapmake.subtitle.history.bean.DHSubtitleHistoryItem;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.common.mode.DHMode.DHModeType;
import com.pelrador.app.dhertool.language.LanguageConfig;
import com.pelrador.app.dhertool.util.AppUtils;
import com.pelrador.app.dhertool.util.DateUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.StringUtils;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class DHMakeSubtitleActivity extends Activity implements
        View.OnClickListener {
    /**
     * In movie mode this holds the movie title; in diary and magazine modes it is the title of the
     * single-language layout.
     */
    EditText titleEdit;
    EditText defaultContent0Edit;
    EditText defaultContent1Edit;
    EditText doubleContent0Edit;
    EditText doubleContent1Edit;
    EditText doubleContent2Edit;
    EditText doubleContent3Edit;
    private TextView translateButton;
    private TextView defaultModeButton;
    private TextView doubleModeButton;
    private View defaultEditLayout;
    private View doubleEditLayout;
    /**
     * Its click listener is swapped by setFinishEnabled, so whether a tap saves depends on the
     * last enabled state.
     */
    private TextView finishButton;
    ListView dictionaryListView;
    private View dictionaryHintView;
    private View dictionaryListLayout;
    View dictionaryProgress;
    TextView dictionaryEmptyText;
    private View clearButton;
    private TextView barrageText;
    ScrollView scrollView;
    /**
     * 跳转
     */
    private final int historyRequestCode = 2001;
    /**
     * Request code for DHAddBarrageActivity; onActivityResult matches it against requestCode to
     * refresh the barrage text.
     */
    private final int addBarrageRequestCode = 3001;
    /**
     * Last dictionary panel height accepted by setListHeight (only values above 100). It stays 0
     * until then and is passed to DHAddBarrageActivity as the "keyboardHeight" extra.
     */
    private int keyboardHeight;
    /**
     * 编辑框的语言选择
     */
    private String[] languageNames;
    /**
     * Parallel to languageNames: the same index gives the hint for doubleContent2Edit here and for
     * doubleContent3Edit in content1HintIds, so all three arrays must keep the same order and
     * length.
     */
    private int[] content0HintIds;
    private int[] content1HintIds;
    /**
     * Index into languageNames for targetLanguage. It is restored in bindData and advanced with
     * wrap-around by the change-language button.
     */
    private int languageIndex = 0;
    private TextWatcher titleWatcher;
    private TextWatcher movieContentWatcher;
    private TextWatcher defaultContentWatcher;
    private TextWatcher doubleContentWatcher;
    /**
     * Created in onCreate and used only when the finish button saves a DHSubtitleHistoryItem.
     */
    private DbUtils dbManager;
    /**
     * Edit box emptied by the clear button; the clear button does nothing while this is null.
     */
    EditText focusedEditText;
    DictionaryAdapter dictionaryAdapter;
    /**
     * 是否是双语模式
     */
    boolean doubleMode = true;
    /**
     * 目标语言
     */
    String targetLanguage;
    /**
     * Replaced in bindData. It maps a displayed language name to the code that
     * LanguageConfig.translate receives, so its keys must match the strings in languageNames.
     */
    private HashMap<String, String> languageCodeMap = new HashMap<String, String>();
    int previousLayoutHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_make_subtitle_activity);
        View v = findViewById(R.id.make_subtitle_activity_layout);
        dbManager = DbUtils.create(this);
        // The layout listener is registered before the views are looked up, so any layout pass
        // after inflation is observed.
        observeLayout(v);
        // initViews must run before bindData, because bindData writes into the edits and buttons
        // it finds. The watchers are attached inside initViews, so the setText calls in bindData
        // already trigger them.
        initViews();
        bindData();
    }

    /**
     * 初始化界面控件
     */
    private void initViews() {
        titleEdit = (EditText) findViewById(R.id.dh_make_subtitle_defautl_title_edit);
        defaultContent0Edit = (EditText) findViewById(R.id.dh_make_subtitle_defautl_content0_edit);
        defaultContent1Edit = (EditText) findViewById(R.id.dh_make_subtitle_defautl_content1_edit);

        doubleContent0Edit = (EditText) findViewById(R.id.dh_make_subtitle_double_content0_edit);
        doubleContent1Edit = (EditText) findViewById(R.id.dh_make_subtitle_double_content1_edit);
        doubleContent2Edit = (EditText) findViewById(R.id.dh_make_subtitle_double_content2_edit);
        doubleContent3Edit = (EditText) findViewById(R.id.dh_make_subtitle_double_content3_edit);

        translateButton = (TextView) findViewById(R.id.dh_make_subtitle_translate_btn);

        defaultModeButton = (TextView) findViewById(R.id.dh_make_subtitle_selector_defautl_btn);
        doubleModeButton = (TextView) findViewById(R.id.dh_make_subtitle_selector_double_btn);
        // International builds shrink the mode button labels to 12sp, presumably to fit longer
        // translated labels.
        if (LanguageConfig.isInternational()) {
            doubleModeButton.setTextSize(12);
            defaultModeButton.setTextSize(12);
        }
        defaultEditLayout = findViewById(R.id.make_subtitle_defautl_edit_layout);
        doubleEditLayout = findViewById(R.id.make_subtitle_double_edit_layout);

        finishButton = (TextView) findViewById(R.id.make_subtitle_finish_btn);
        clearButton = findViewById(R.id.make_subtitle_clear_edit_btn);
        defaultModeButton.setOnClickListener(this);
        doubleModeButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        translateButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        findViewById(R.id.dh_make_subtitle_translate_change_btn)
                .setOnClickListener(this);
        findViewById(R.id.make_subtitle_cancel_btn).setOnClickListener(this);
        findViewById(R.id.make_subtitle_history_btn).setOnClickListener(this);
        findViewById(R.id.make_subtitle_dictionaryconsult_btn)
                .setOnClickListener(this);
        findViewById(R.id.subtitle_add_barrage_btn).setOnClickListener(this);
        // One listener instance is shared by both lower bilingual edits, and another by both upper
        // ones.
        ScrollDownTouchListener scrollDownTouchListener = new ScrollDownTouchListener();
        doubleContent2Edit.setOnTouchListener(scrollDownTouchListener);
        doubleContent3Edit.setOnTouchListener(scrollDownTouchListener);
        ScrollToTopTouchListener scrollToTopListener = new ScrollToTopTouchListener();
        doubleContent0Edit.setOnTouchListener(scrollToTopListener);
        doubleContent1Edit.setOnTouchListener(scrollToTopListener);

        initTextWatchers();

        /**
         * 词典布局和空布局
         */
        dictionaryListLayout = findViewById(R.id.make_subtitle_dictionaryconsult_listview_layout);
        dictionaryListView = (ListView) findViewById(R.id.make_subtitle_dictionaryconsult_listview);
        dictionaryProgress = findViewById(R.id.make_subtitle_dictionaryconsult_listview_pro);
        dictionaryEmptyText = (TextView) findViewById(R.id.make_subtitle_dictionaryconsult_listview_txt);
        barrageText = (TextView) findViewById(R.id.subtitle_add_barrage_btn_txt);

        dictionaryHintView = findViewById(R.id.make_subtitle_dictionaryconsult_btn_img_hint);
        // The footer is inflated without a parent and added before setAdapter, which older
        // ListView versions require for footers.
        View footer = View.inflate(this, R.layout.make_subtitle_dictionaryconsult_listview_footer, null);
        footerChangeText = (TextView) footer.findViewById(R.id.make_subtitle_dictionaryconsult_change_txt);
        dictionaryListView.addFooterView(footer);

        // The footer's request button goes through onClick to reload the dictionary, letting the
        // user retry a load.
        footer.findViewById(R.id.make_subtitle_dictionaryconsult_footer_request_btn).setOnClickListener(this);

        dictionaryAdapter = new DictionaryAdapter(this);
        dictionaryListView.setAdapter(dictionaryAdapter);

        setupDictionaryList();

        // The touch listeners read scrollView only when a touch happens, so finding it last is
        // enough.
        scrollView = (ScrollView) findViewById(R.id.make_subtitle_edit_scrollview);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        languageCodeMap = LanguageConfig.getLanguageCodes();
        // The layout choice is restored from the saved item before any mode button is pressed.
        doubleMode = DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeItem().isDoubleMode();
        // Must run before the target language lookup below, because it fills languageNames.
        initLanguages();
        /**
         * 目标语言 ，模式
         */
        String target = DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getTargetLanguage();
        // With no stored target, the first language is used and the index stays 0. Otherwise a
        // linear search without break keeps the last equal entry. For example, English stored in
        // magazine mode gives index 2, so the next change press moves to index 3. An unmatched
        // name leaves the index at 0 while the stored string is still shown.
        if (StringUtils.isEmpty(target)) {
            targetLanguage = languageNames[0];
        } else {

            targetLanguage = target;
            for (int i = 0; i < languageNames.length; i++) {
                if (targetLanguage.equals(languageNames[i])) {
                    languageIndex = i;
                }
            }
        }
        translateButton.setText(getResources().getString(
                R.string.dh_make_translate_btn)
                + targetLanguage);

        DHMakeItemManager itemManager = DHMakeItemManager.getInstance(AppUtils.getContext());
        DHMode mode = itemManager.getMode();
        DHMakeItem item = itemManager.getMakeItem();
        if (mode.getType() == DHModeType.DHModeTypeMovie) {
            findViewById(R.id.dh_make_subtitle_selector_layout).setVisibility(
                    View.GONE);
            findViewById(R.id.make_subtitle_movie_title_txt).setVisibility(
                    View.VISIBLE);
            doubleContent0Edit.setText(item.getTitle());
            doubleContent0Edit.setHint(R.string.dh_make_movie_edit_input_text);
            doubleContent2Edit.setText(item.getContent0());
            doubleContent2Edit
                    .setHint(R.string.dh_make_movie_edit_input_text_translate);
            doubleContent1Edit.setVisibility(View.GONE);
            doubleContent3Edit.setVisibility(View.GONE);
            titleEdit.setText(item.getMovieTitle());
            findViewById(R.id.dh_make_subtitle_double_content1_edit_line)
                    .setVisibility(View.GONE);
            findViewById(R.id.dh_make_subtitle_double_content3_edit_line)
                    .setVisibility(View.GONE);
            findViewById(R.id.subtitle_add_barrage_btn).setVisibility(
                    View.VISIBLE);
        } else if (mode.getType() == DHModeType.DHModeTypeMagazine
                || mode.getType() == DHModeType.DHModeTypeDiary) {
            titleEdit.setText(item.getTitle());
            defaultContent0Edit.setText(item.getContent0());
            defaultContent1Edit.setText(item.getContent1());
            doubleContent0Edit.setText(item.getDoubleContent0());
            doubleContent1Edit.setText(item.getDoubleContent1());
            doubleContent2Edit.setText(item.getDoubleContent2());
            doubleContent3Edit.setText(item.getDoubleContent3());

            if (mode.getType() == DHModeType.DHModeTypeMagazine) {
                applyMagazineHints();
            } else {
                applyDiaryHints();
            }
            updateModeButtons();
        }

        // Both run on every bind, so the dictionary list and barrage summary reflect the current
        // item.
        loadDictionary();
        updateBarrageText();
    }

    /**
     * 初始化语言选择设定
     */
    private void initLanguages() {

        // International builds name five languages from the device's available locales, shown in
        // the current display language, in the order Chinese, Korean, Japanese, English, French,
        // with the hint ids in the same order. A language missing from the available locales keeps
        // its initial name. The method returns early, so the four-entry tables below are not
        // built.
        if (LanguageConfig.isInternational()) {
            Locale[] locales = Locale.getAvailableLocales();
            String ja = "";
            String chinese = "";
            String kor = "";
            String en = "";
            String fr = "";
            for (Locale locale : locales) {
                if (locale.getLanguage().equals("ja")) {
                    ja = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("ko")) {
                    kor = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("zh")) {
                    chinese = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("fr")) {
                    fr = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("en")) {
                    en = locale.getDisplayLanguage();
                }
            }
            languageNames = new String[]{chinese, kor, ja, en, fr};
            content0HintIds = new int[]{
                    R.string.dh_make_subtitle_edit_content0_input_zht,
                    R.string.dh_make_subtitle_edit_content0_input_ko,
                    R.string.dh_make_subtitle_edit_content0_input_ja,
                    R.string.dh_make_subtitle_edit_content0_input_en,
                    R.string.dh_make_subtitle_edit_content0_input_fa};
            content1HintIds = new int[]{
                    R.string.dh_make_subtitle_edit_content1_input_zht,
                    R.string.dh_make_subtitle_edit_content1_input_ko,
                    R.string.dh_make_subtitle_edit_content1_input_ja,
                    R.string.dh_make_subtitle_edit_content1_input_en,
                    R.string.dh_make_subtitle_edit_content1_input_fa};
            return;
        }
        // Other builds use four entries. Magazine mode orders them Japanese, Korean, English,
        // French, and the other modes order them English, French, Japanese, Korean. The hint
        // arrays repeat each order because everything is indexed by languageIndex.
        languageNames = new String[4];
        content0HintIds = new int[4];
        content1HintIds = new int[4];
        if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getType() == DHModeType.DHModeTypeMagazine) {
            languageNames[0] = getResources().getString(R.string.DH_language_jp_string);
            languageNames[1] = getResources().getString(R.string.DH_language_kor_string);
            languageNames[2] = getResources().getString(R.string.DH_language_en_string);
            languageNames[3] = getResources().getString(R.string.DH_language_fra_string);
            content0HintIds[0] = R.string.dh_make_subtitle_edit_content0_input_ja;
            content0HintIds[1] = R.string.dh_make_subtitle_edit_content0_input_ko;
            content0HintIds[2] = R.string.dh_make_subtitle_edit_content0_input_en;
            content0HintIds[3] = R.string.dh_make_subtitle_edit_content0_input_fa;

            content1HintIds[0] = R.string.dh_make_subtitle_edit_content1_input_ja;
            content1HintIds[1] = R.string.dh_make_subtitle_edit_content1_input_ko;
            content1HintIds[2] = R.string.dh_make_subtitle_edit_content1_input_en;
            content1HintIds[3] = R.string.dh_make_subtitle_edit_content1_input_fa;
        } else {
            languageNames[0] = getResources().getString(R.string.DH_language_en_string);
            languageNames[1] = getResources().getString(R.string.DH_language_fra_string);
            languageNames[2] = getResources().getString(R.string.DH_language_jp_string);
            languageNames[3] = getResources().getString(R.string.DH_language_kor_string);
            content0HintIds[0] = R.string.dh_make_subtitle_edit_content0_input_en;
            content0HintIds[1] = R.string.dh_make_subtitle_edit_content0_input_fa;
            content0HintIds[2] = R.string.dh_make_subtitle_edit_content0_input_ja;
            content0HintIds[3] = R.string.dh_make_subtitle_edit_content0_input_ko;

            content1HintIds[0] = R.string.dh_make_subtitle_edit_content1_input_en;
            content1HintIds[1] = R.string.dh_make_subtitle_edit_content1_input_fa;
            content1HintIds[2] = R.string.dh_make_subtitle_edit_content1_input_ja;
            content1HintIds[3] = R.string.dh_make_subtitle_edit_content1_input_ko;
        }

    }

    /**
     * Shows the layout for doubleMode and gives the selected button the filled background and
     * highlight color. onClick repeats these steps inline for each button, so a change here must
     * be mirrored there.
     */
    private void updateModeButtons() {
        if (doubleMode) {
            defaultEditLayout.setVisibility(View.GONE);
            doubleEditLayout.setVisibility(View.VISIBLE);
            defaultModeButton
                    .setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_right_bg);
            doubleModeButton
                    .setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_fill_left_bg);
            defaultModeButton
                    .setTextColor(getResources().getColor(R.color.dh_b1));
            doubleModeButton.setTextColor(getResources().getColor(
                    R.color.dh_title_bg_color));
        } else {
            defaultEditLayout.setVisibility(View.VISIBLE);
            doubleEditLayout.setVisibility(View.GONE);
            defaultModeButton
                    .setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_fill_right_bg);
            doubleModeButton
                    .setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_left_bg);
            defaultModeButton.setTextColor(getResources().getColor(
                    R.color.dh_title_bg_color));
            doubleModeButton
                    .setTextColor(getResources().getColor(R.color.dh_b1));
        }
    }

    /**
     * The translation lines get the hints at index 0 of the language arrays; onClick replaces them
     * when the language is cycled.
     */
    private void applyDiaryHints() {
        titleEdit.setHint(R.string.dh_make_diary_default_edit_title_input);
        defaultContent0Edit
                .setHint(R.string.dh_make_diary_default_edit_content0_input);
        defaultContent1Edit
                .setHint(R.string.dh_make_diary_default_edit_content1_input);
        doubleContent0Edit
                .setHint(R.string.dh_make_diary_double_edit_title0_input_text);
        doubleContent2Edit.setHint(content0HintIds[0]);
        doubleContent1Edit
                .setHint(R.string.dh_make_diary_double_edit_title1_input_text);
        doubleContent3Edit.setHint(content1HintIds[0]);
    }

    /**
     * Same as applyDiaryHints, but with the magazine hint strings; the translation lines again get
     * the index 0 hints.
     */
    private void applyMagazineHints() {
        titleEdit.setHint(R.string.dh_make_magazine_default_edit_title_input);
        defaultContent0Edit
                .setHint(R.string.dh_make_magazine_default_edit_content0_input);
        defaultContent1Edit
                .setHint(R.string.dh_make_magazine_default_edit_content1_input);
        doubleContent0Edit
                .setHint(R.string.dh_make_magazine_double_edit_title0_input_text);
        doubleContent2Edit.setHint(content0HintIds[0]);
        doubleContent1Edit
                .setHint(R.string.dh_make_magazine_double_edit_title1_input_text);
        doubleContent3Edit.setHint(content1HintIds[0]);
    }

    /**
     * Movie mode watches only the title and the two visible bilingual lines. Other modes put one
     * watcher on the three single-language edits and another on the four bilingual edits. All four
     * watchers are created regardless of mode.
     */
    private void initTextWatchers() {
        titleWatcher = new MovieTitleWatcher(this);
        movieContentWatcher = new MovieContentWatcher(this);
        defaultContentWatcher = new DefaultContentWatcher(this);
        doubleContentWatcher = new DoubleContentWatcher(this);
        if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getType() == DHModeType.DHModeTypeMovie) {
            doubleContent0Edit.addTextChangedListener(movieContentWatcher);
            doubleContent2Edit.addTextChangedListener(movieContentWatcher);
            titleEdit.addTextChangedListener(titleWatcher);
        } else {
            titleEdit.addTextChangedListener(defaultContentWatcher);
            defaultContent0Edit.addTextChangedListener(defaultContentWatcher);
            defaultContent1Edit.addTextChangedListener(defaultContentWatcher);
            doubleContent0Edit.addTextChangedListener(doubleContentWatcher);
            doubleContent1Edit.addTextChangedListener(doubleContentWatcher);
            doubleContent2Edit.addTextChangedListener(doubleContentWatcher);
            doubleContent3Edit.addTextChangedListener(doubleContentWatcher);

        }

        // One focus listener is shared by all seven edits, whatever the mode, including the ones
        // that are hidden.
        EditFocusListener focusListener = new EditFocusListener(this);
        titleEdit.setOnFocusChangeListener(focusListener);
        defaultContent0Edit.setOnFocusChangeListener(focusListener);
        defaultContent1Edit.setOnFocusChangeListener(focusListener);
        doubleContent0Edit.setOnFocusChangeListener(focusListener);
        doubleContent1Edit.setOnFocusChangeListener(focusListener);
        doubleContent2Edit.setOnFocusChangeListener(focusListener);
        doubleContent3Edit.setOnFocusChangeListener(focusListener);
    }

    /**
     * Public, and called once from initViews after the adapter is set.
     */
    public void setupDictionaryList() {
        dictionaryListView
                .setOnItemClickListener(new DictionaryItemClickListener(this));
    }

    /**
     * Both states use the same color, differing only in the alpha byte: 0xff is opaque and 0x33 is
     * about 20%. When disabled, the listener is replaced, so the finish branch of onClick cannot
     * be reached until this is called with true.
     */
    public void setFinishEnabled(boolean enabled) {
        if (enabled) {
            finishButton.setTextColor(0xffffd744);
            finishButton.setOnClickListener(this);
        } else {
            finishButton.setTextColor(0x33ffd744);
            finishButton
                    .setOnClickListener(new FinishDisabledClickListener(this));
        }
    }

    /**
     * 监听键盘收回的高度
     *
     * @param view
     */
    private void observeLayout(final View view) {
        // A global layout listener fires on every layout pass of the view tree, including those
        // caused by the soft keyboard opening or closing.
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ObserveLayoutListener(this, view));
    }

    /**
     * 设置词典view的高度
     *
     * @param height
     */
    private void setListHeight(int height) {
        // Heights of 100 or less are ignored, leaving the previous panel height and keyboardHeight
        // unchanged.
        if (height > 100 && dictionaryListLayout != null) {
            ViewGroup.LayoutParams lp = dictionaryListLayout.getLayoutParams();
            lp.height = height;
            keyboardHeight = height;
            dictionaryListLayout.setLayoutParams(lp);
        }
    }

    /**
     * Scrolls down 200dp on every touch event it receives (down, each move and up); the ScrollView
     * clamps the offset at its end. It returns false so the EditText still takes focus and places
     * the cursor.
     */
    class ScrollDownTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            scrollView.scrollBy(0, AppUtils.dpToPx(200));
            return false;
        }
    }

    /**
     * Jumps back to the top so the upper edits stay visible while being touched; it returns false
     * so the edit still handles the touch.
     */
    class ScrollToTopTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            scrollView.scrollTo(0, 0);
            return false;
        }
    }

    private TextView footerChangeText;

    /**
     * Joins each barrage item's text with " | " after it, so "a" and "b" become "a | b | ". Joined
     * text is shown at 15sp in grey and enables the finish button. Otherwise a placeholder is
     * shown, with its size read in pixels from a dimension resource.
     */
    public void updateBarrageText() {
        DHMakeItem item = DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeItem();
        Iterator iterator = item.getBarrageItems().iterator();
        String bString = "";
        while (iterator.hasNext()) {
            bString += ((DHBarrageItem) iterator.next()).getText() + " | ";
        }

        if (StringUtils.isEmpty(bString.replaceAll(" | ", ""))) {
            barrageText.setText(getResources().getString(
                    R.string.dh_subtitle_add_barrage));
            barrageText.setTextColor(getResources().getColor(R.color.dh_55));
            barrageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimensionPixelSize(R.dimen.dh_lable_text_size));
        } else {
            barrageText.setText(bString);
            barrageText.setTextColor(0xff8e8e93);
            barrageText.setTextSize(15);
            setFinishEnabled(true);
        }
    }

    /**
     * Called from bindData, the dictionary button and the footer retry button.
     * LoadDictionaryCallback receives this activity to update the list views.
     */
    public void loadDictionary() {
        DataLoader.load(new LoadDictionaryCallback(this));
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish, so it also applies to the cancel button
        // and to finishing after a save.
        super.finish();
        // 屏幕切换动画
        overridePendingTransition(0, R.anim.dialog_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.make_subtitle_cancel_btn:
                finish();
                break;
            // The edits are copied into the manager's make item and a history row is built from
            // the layout in use, and both are stored before the screen closes.
            case R.id.make_subtitle_finish_btn:
                /**
                 * 向历史数据库表中插入数据
                 */
                DHMakeItem item = DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeItem();
                DHSubtitleHistoryItem historyItem = new DHSubtitleHistoryItem();
                // In movie mode the three movie fields are always saved. The history line comes
                // from the bilingual source line in double mode and from the title edit otherwise.
                if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getType() == DHModeType.DHModeTypeMovie) {
                    /**
                     * 电影-- 缓存用户修改的原句字幕和过滤文本
                     */
                    item.setMovieTitle(titleEdit.getText().toString().trim());
                    item.setTitle(doubleContent0Edit.getText().toString().trim());
                    item.setContent0(doubleContent2Edit.getText().toString().trim());
                    if (doubleMode) {
                        historyItem.setContent0(doubleContent0Edit.getText()
                                .toString().trim());
                    } else {
                        historyItem.setContent0(titleEdit.getText().toString()
                                .trim());
                    }
                    historyItem.setMode("movie");

                } else {
                    /**
                     * 日记和杂志--缓存所有用户改动
                     */
                    item.setTitle(titleEdit.getText().toString().trim());
                    item.setContent0(defaultContent0Edit.getText().toString().trim());
                    item.setContent1(defaultContent1Edit.getText().toString().trim());
                    item.setDoubleContent0(doubleContent0Edit.getText().toString().trim());
                    item.setDoubleContent1(doubleContent1Edit.getText().toString().trim());
                    item.setDoubleContent2(doubleContent2Edit.getText().toString().trim());
                    item.setDoubleContent3(doubleContent3Edit.getText().toString().trim());
                    if (doubleMode) {
                        historyItem.setContent0(doubleContent0Edit.getText()
                                .toString().trim());
                        historyItem.setContent1(doubleContent1Edit.getText()
                                .toString().trim());
                    } else {
                        historyItem.setTitle(titleEdit.getText().toString()
                                .trim());
                        historyItem.setContent0(defaultContent0Edit.getText()
                                .toString().trim());
                        historyItem.setContent1(defaultContent1Edit.getText()
                                .toString().trim());
                    }
                    if (DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().getType() == DHModeType.DHModeTypeDiary) {
                        historyItem.setMode("diary");
                    } else {
                        historyItem.setMode("magazine");
                    }

                }
                // The layout choice is set on the manager's make item before item is saved.
                DHMakeItemManager.getInstance(AppUtils.getContext()).getMakeItem().setDoubleMode(doubleMode);
                DHMakeItemManager.getInstance(AppUtils.getContext()).saveMakeItem(item);
                // The row stores both a formatted date string and a millisecond timestamp.
                historyItem.setDateStr(DateUtils.getCurrentDate());
                historyItem.setData(System.currentTimeMillis());
                // 保存到数据库
                try {
                    // A row is written only if at least one of title, content0 or content1 has
                    // text; movie rows set only content0. On a DbException the trace is printed
                    // and the activity still finishes.
                    if (!(StringUtils.isEmpty(historyItem.getTitle())
                            && StringUtils.isEmpty(historyItem.getContent0()) && StringUtils
                            .isEmpty(historyItem.getContent1()))) {
                        dbManager.save(historyItem);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            // The steps below match updateModeButtons with doubleMode true, followed by hiding the
            // keyboard.
            case R.id.dh_make_subtitle_selector_double_btn:
                /**
                 * 字幕模式选择
                 */
                defaultEditLayout.setVisibility(View.GONE);
                doubleEditLayout.setVisibility(View.VISIBLE);
                doubleMode = true;
                defaultModeButton
                        .setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_right_bg);
                doubleModeButton
                        .setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_fill_left_bg);
                defaultModeButton.setTextColor(getResources().getColor(
                        R.color.dh_b1));
                doubleModeButton.setTextColor(getResources().getColor(
                        R.color.dh_title_bg_color));
                // Setting the same text again triggers the TextWatchers attached in
                // initTextWatchers, so they react to the newly shown layout.
                doubleContent0Edit.setText(doubleContent0Edit.getText());
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE.
                InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.dh_make_subtitle_selector_defautl_btn:
                defaultEditLayout.setVisibility(View.VISIBLE);
                doubleEditLayout.setVisibility(View.GONE);
                doubleMode = false;
                defaultModeButton
                        .setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_fill_right_bg);
                doubleModeButton
                        .setBackgroundResource(R.drawable.dh_make_subtitle_mode_selector_left_bg);
                defaultModeButton.setTextColor(getResources().getColor(
                        R.color.dh_title_bg_color));
                doubleModeButton
                        .setTextColor(getResources().getColor(R.color.dh_b1));
                // As in the other branch, setting the same text again triggers the single-language
                // watcher.
                titleEdit.setText(titleEdit.getText());
                InputMethodManager imm1 = (InputMethodManager) getSystemService("input_method");
                imm1.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.dh_make_subtitle_translate_btn:
                /**
                 * 添加翻译
                 */
                DHMakeItemManager.getInstance(AppUtils.getContext()).getMode().setTargetLanguage(targetLanguage);
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    AppUtils.showToast(R.string.dh_make_subtitle_not_net);
                    return;
                }
                scrollView.scrollBy(0, AppUtils.dpToPx(200));
                String string0 = doubleContent0Edit.getText().toString().trim();
                LanguageConfig.translate(string0, null, languageCodeMap.get(targetLanguage),
                        new TranslateContent0Callback(this));
                String string1 = doubleContent1Edit.getText().toString().trim();
                LanguageConfig.translate(string1, null, languageCodeMap.get(targetLanguage),
                        new TranslateContent1Callback(this));
                break;
            // Advances with wrap-around: with four names, index 3 becomes 4 and resets to 0. The
            // button label and both translation hints follow the new index.
            case R.id.dh_make_subtitle_translate_change_btn:
                languageIndex++;
                if (languageIndex == languageNames.length) {
                    languageIndex = 0;
                }
                targetLanguage = languageNames[languageIndex];
                translateButton.setText(getResources().getString(
                        R.string.dh_make_translate_btn)
                        + targetLanguage);
                doubleContent2Edit.setHint(content0HintIds[languageIndex]);
                doubleContent3Edit.setHint(content1HintIds[languageIndex]);
                break;
            // DHAddBarrageActivity gets the last measured panel height, 0 if none was measured
            // yet.
            case R.id.subtitle_add_barrage_btn:
                Intent addbarrageIntent = new Intent(DHMakeSubtitleActivity.this,
                        DHAddBarrageActivity.class);
                addbarrageIntent.putExtra("keyboardHeight", keyboardHeight);
                startActivityForResult(addbarrageIntent, addBarrageRequestCode);
                break;
            // Only the first press (while the hint view is hidden) shows the list and loads it;
            // every press hides the keyboard.
            case R.id.make_subtitle_dictionaryconsult_btn:
                if (dictionaryHintView.getVisibility() != View.VISIBLE) {
                    dictionaryHintView.setVisibility(View.VISIBLE);
                    dictionaryListView.setVisibility(View.VISIBLE);
                    loadDictionary();
                }
                InputMethodManager imm2 = (InputMethodManager) getSystemService("input_method");
                imm2.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.make_subtitle_clear_edit_btn:
                if (focusedEditText != null) {
                    focusedEditText.setText("");
                }
                break;
            // The chosen history entry comes back through onActivityResult.
            case R.id.make_subtitle_history_btn:
                Intent intent = new Intent(DHMakeSubtitleActivity.this,
                        DHSubtitleHistoryActivity.class);
                startActivityForResult(intent, historyRequestCode);
                break;
            case R.id.make_subtitle_dictionaryconsult_footer_request_btn:
                loadDictionary();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned strings fill the bilingual source lines in double mode or the three
        // single-language edits otherwise, so the same entry lands in whichever layout is showing.
        if (resultCode == historyRequestCode) {
            if (data != null && data.getExtras() != null) {
                Bundle bundle = data.getExtras();
                String titleSub = bundle.getString("titleSub");
                String content0Sub = bundle.getString("content0Sub");
                String content1Sub = bundle.getString("content1Sub");
                if (doubleMode) {
                    doubleContent0Edit.setText(content0Sub);
                    doubleContent1Edit.setText(content1Sub);
                } else {
                    titleEdit.setText(titleSub);
                    defaultContent0Edit.setText(content0Sub);
                    defaultContent1Edit.setText(content1Sub);
                }
            }
        } else if (requestCode == addBarrageRequestCode) {
            updateBarrageText();
        }
    }
}
