/*
 * Edits the subtitle text of the selected make item in either a diary layout, with horizontal text
 * in a bar over the bottom of the photo, or a magazine layout, with vertical text columns beside
 * the photo, and previews the result as the user types. onCreate runs initData, which reads the
 * item, the mode and the language list from DHMakeItemManager, then initViews, which finds and
 * sizes the views in a fixed order, then fillData, which copies the item's stored texts into the
 * inputs and previews. The screen switches between a single style (caption, tag and note inputs)
 * and a double, bilingual style (four filter inputs). The style chosen when confirming decides
 * which item fields are written back before the activity finishes. Translation, a dictionary
 * lookup activity and a language wheel feed text into the inputs.
 */
package com.pelrador.app.dhertool.bitmapmake;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.bitmapmake.helper.ChineseConverter;
import com.pelrador.app.dhertool.base.DHBaseApplication;
import com.pelrador.app.dhertool.bitmapmake.dictionaryconsult.DHDictionaryConsultActivity;
import com.pelrador.app.dhertool.bitmapmake.view.DHMakeStyleClipView;
import com.pelrador.app.dhertool.common.mode.DHMode;
import com.pelrador.app.dhertool.common.verticaltextview.TextViewVertical;
import com.pelrador.app.dhertool.common.wheel.OnWheelChangeListener;
import com.pelrador.app.dhertool.common.wheel.WheelView;
import com.pelrador.app.dhertool.common.wheel.adapters.ArrayWheelAdapter;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.manager.model.DHMatrix;
import com.pelrador.app.dhertool.translate.Translator;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

/**
 * 日记/杂志字幕编辑页
 */


public class DHMakeDiaryAndMagazineSubTitleActivity extends Activity implements View.OnClickListener {
    /**
     * subtitle edittext getfocus listener
     */
    public static View.OnFocusChangeListener focusListener = new SubtitleFocusListener();


    /**
     * Shows the item's cached bitmap, or its original bitmap, in fillData. initDiaryLayout or
     * initMagazineLayout binds it to the image view for the current mode and gives it a size for
     * that mode.
     */
    private ImageView styleImageView;
    // 杂志竖排预览文字
    TextViewVertical magazineTitleText, magazineContentText, magazineContentText12;
    //主标题文本框
    TextView diaryTitleText;
    //副标题文本框
    TextView diaryContentText1, diaryContentText2;
    /**************单排*********/
    // 单排模式按钮的背景
    private View defaultModeView;
    // 双排模式按钮的背景
    private View doubleModeView;
    // 日记双排预览文字
    TextView magazineContentText0, magazineContentText1, magazineContentText2, magazineContentText3;
    // 单排内容布局
    private LinearLayout subtitleContentLayout;
    // 主标题edittext
    EditText diaryTitleEdit;
    /**************docubleline*********/
    // 双行内容布局
    private View oneLineLayout;
    // 翻译布局
    private View translateLanguageLayout;
    // 双行布局
    private View twoLineLayout;
    /**
     * Shown in the single style and hidden in the double style, together with
     * subtitleContentLayout.
     */
    View subtitleLayout;
    //内容edittext
    EditText subtitleEdit1, subtitleEdit2;
    /**
     * The four double-style inputs. fillData loads them from the item's filter name, data, extra
     * and type, and confirm writes them back to the same four properties in that order. Only
     * titleEdit0 and titleEdit1 are sent for translation.
     */
    EditText titleEdit0, titleEdit1, titleEdit2, titleEdit3;
    // 语种选择
    private View languageSelectBg;
    // 清除主标题 imageview
    private View inputClearView;
    //语种选择wheel
    private WheelView provinceWheel;
    // wheel adapter
    private languageSubtitleAdapter languageAdapter;
    // 当前语言
    String currentLanguage;
    // 语种
    TextView languageText;
    //单排scroview
    ScrollView scrollView;
    /**
     * Only one of diaryImgView and magazineImgView stays visible: initDiaryLayout hides the
     * magazine one and initMagazineLayout hides the diary one. The visible one is sized from
     * screenWidth.
     */
    private RelativeLayout diaryImgView;
    private RelativeLayout magazineImgView;
    /**
     * Manager singleton cached in initData. Several methods still call getInstance again, which
     * reaches the same mode and selected item.
     */
    DHMakeItemManager itemManager;
    /**
     * The item being edited. The style switches write its visible flag at once, and confirm writes
     * its texts.
     */
    DHMakeItem makeItem;
    /**
     * Passed to startActivityForResult for the dictionary screen. onActivityResult only acts when
     * the result code equals this same value, 2001.
     */
    private final int dictionaryRequestCode = 2001;
    /**
     * Used only in diary mode. initMagazineViews hides it and attaches no listener to it.
     */
    private CheckBox checkBox;
    /**
     * Screen width in pixels, read once in initData. Every size computed in initDiaryLayout,
     * initMagazineLayout and the two magazine side layouts is derived from it.
     */
    private int screenWidth;
    // 是否双语
    boolean isTextEditable = true;
    /**
     * Set in initData from the parity of the item's list position. It decides which side of the
     * magazine page holds the image and how column sizes alternate.
     */
    boolean isLeftLayout = true;
    /**
     * edittext maxlength
     */
    protected final int maxTextLength = 100;
    /**
     * languages from service config
     */
    String[] languages;
    /**
     * language name resources
     */
    private int[] languageNameIds = new int[]{R.string.DH_language_en_string, // 0
            R.string.DH_language_jp_string, // 1
            R.string.DH_language_kor_string, // 2
            R.string.DH_language_yue_string, // 3
            R.string.DH_language_wyw_string, // 4
            R.string.DH_language_spa_string, // 5
            R.string.DH_language_fra_string, // 6
            R.string.DH_language_th_string, // 7
            R.string.DH_language_ara_string, // 8
            R.string.DH_language_ru_string, // 9
            R.string.DH_language_pt_string, // 10
            R.string.DH_language_de_string, // 11
            R.string.DH_language_it_string, // 12
            R.string.DH_language_nl_string, // 13
            R.string.DH_language_el_string//14
    };
    /**
     * Replaced in initData by Translator.getLanguageMap(). onClick looks up the translation target
     * here using currentLanguage as the key.
     */
    private HashMap<String, String> languageMap = new HashMap<String, String>();
    /**
     * Taken from the item's locked flag. showDoubleStyle checks the box with its inverse and picks
     * the diary double-style text sizes from it.
     */
    boolean isCheckedSubtitle;
    /**
     * The item's visible flag as it was when the screen opened. Cancel restores it, because each
     * style switch writes the flag into the item immediately.
     */
    private boolean wasTextEditable = true;
    /**
     * Chooses between initDiaryViews and initMagazineViews, and between the diary and magazine
     * branches of both style switches and of fillData.
     */
    boolean isDiaryMode;
    /**
     * Attached to the language wheel in initLanguageWheel. It is built with this activity, so it
     * can reach the activity's fields.
     */
    OnWheelChangeListener wheelChangeListener = new SubtitleWheelListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_activity_subtitle_diary);
        // The order is required. initViews reads isDiaryMode, isTextEditable, isLeftLayout and
        // screenWidth, which initData sets. fillData writes into views that initViews has found.
        initData();
        initViews();
        fillData();
    }

    /**
     * init data
     */
    private void initData() {
        screenWidth = ScreenUtils.getScreenWidth(this);
        itemManager = DHMakeItemManager.getInstance(AppHelper.getContext());
        languageMap = Translator.getLanguageMap();
        // Magazine mode gets a short list. In a non-Chinese locale it holds the device's display
        // names for Japanese, Korean and Chinese. Otherwise it holds two resource strings,
        // Japanese and Korean.
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() ==
                DHMode.DHModeType.DHModeTypeMagazine) {
            String japLanguageName = "";
            String korLanguageName = "";
            String zhLanguageName = "";
            Locale[] locales = Locale.getAvailableLocales();
            // Scans every available locale. A later match overwrites an earlier one. A language
            // with no matching locale keeps the empty string as its name.
            for (Locale locale : locales) {
                if (locale.getLanguage().equals("ja")) {
                    japLanguageName = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("ko")) {
                    korLanguageName = locale.getDisplayLanguage();
                } else if (locale.getLanguage().equals("zh")) {
                    zhLanguageName = locale.getDisplayLanguage();
                }
            }
            if (Translator.isNonChineseLocale()) {
                languages = new String[]{japLanguageName, korLanguageName, zhLanguageName};
            } else {
                languages = new String[]{
                        getResources().getString(R.string.DH_language_jp_string),
                        getResources().getString(R.string.DH_language_kor_string)};
            }

        } else {
            // Diary mode in a non-Chinese locale lists the translator map's keys. Because the map
            // is a HashMap, their order in the wheel is the map's iteration order, not the
            // resource order below.
            if (Translator.isNonChineseLocale()) {
                languages = new String[languageMap.size()];
                languageMap.keySet().toArray(languages);
            } else {
                // Otherwise the wheel shows all 15 names from languageNameIds in index order,
                // starting with English at index 0.
                languages = new String[languageNameIds.length];
                for (int i = 0; i < languageNameIds.length; ++i) {
                    languages[i] = getResources().getString(languageNameIds[i]);
                }
            }
        }

        makeItem = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem();
        // The item's visible flag selects the double style, and its locked flag drives the
        // checkbox. wasTextEditable keeps the starting value for the cancel button.
        isTextEditable = makeItem.isVisible();
        isCheckedSubtitle = makeItem.isLocked();
        wasTextEditable = isTextEditable;
        // 是否diary模式
        isDiaryMode = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType() ==
                DHMode.DHModeType.DHModeTypeDiary;

        // Items alternate sides by position: index 0 or 2 gives a left layout, and index 1 or 3 a
        // right one. If the selected item is not in the list, indexOf returns -1, and -1 % 2 is -1
        // in Java, so the layout is right.
        int itemIndex = itemManager.getItems().indexOf(itemManager.getSelectedItem());
        if (itemIndex % 2 == 0) {
            isLeftLayout = true;

        } else {
            isLeftLayout = false;
        }
    }

    private void initViews() {
        // Later steps in this method depend on views found here. initMagazineLayout sets the
        // typeface of doubleColumnText1 to 4 from initMagazineViews, and initDiaryLayout colors
        // magazineContentText0 to 3 from initDiaryViews.
        if (isDiaryMode) {
            initDiaryViews();
        } else {
            initMagazineViews();
        }
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.diary_subtitle_titlebar);
        View cancelBtn = titleBar.findViewById(R.id.subtitle_make_cancel);
        View confirmBtn = findViewById(R.id.diary_subtitle_make_complete);
        View dictionaryBtn = findViewById(R.id.subtitle_dictionary_layout);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        dictionaryBtn.setOnClickListener(this);
        // 相框
        initLayoutByMode();
        // 翻译
        initTranslateViews();
        // 主标题
        initTitleInput();
        // 副标题
        initSubtitleInput();

        // subtitleContentLayout only exists after initSubtitleInput, so this click binding must
        // stay below it. A click focuses the first subtitle input and opens the keyboard.
        subtitleContentLayout.setOnClickListener(this);
        // 语种详情
        initLanguageWheel();
        // Anti-aliasing is applied only to the diary text views, which are the only ones
        // enableAntiAlias touches.
        if (DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getModeType()
                == DHMode.DHModeType.DHModeTypeDiary) {
            enableAntiAlias();
        }
        // The style switch must come last. It uses subtitleContentLayout from initSubtitleInput
        // and inputClearView from initTitleInput, and it starts a preview refresh.
        if (isTextEditable) {
            showDoubleStyle();
        } else {
            showDefaultStyle();
        }
    }

    private void fillData() {
        // Re-reads the selected item if initData left makeItem null.
        if (null == makeItem) {
            makeItem = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem();
        }
        // Every stored text passes through convertTextForFont, so the preview and inputs match the
        // chosen font's script. Null stays null and skips the blocks below.
        String subtitle = convertTextForFont(makeItem.getCaption());

        String content = convertTextForFont(makeItem.getTag());

        String engSubtitle = convertTextForFont(makeItem.getNote());

        String subtitleEd0 = convertTextForFont(makeItem.getFilterName());

        String subtitleEd1 = convertTextForFont(makeItem.getFilterData());

        String subtitleEd2 = convertTextForFont(makeItem.getFilterExtra());

        String subtitleEd34 = convertTextForFont(makeItem.getFilterType());
        // 主副标题（默认/双语）
        if (null != titleEdit0 && null != titleEdit1 && null != titleEdit2
                && null != titleEdit3) {
            titleEdit0.setText(subtitleEd0);
            titleEdit1.setText(subtitleEd1);
            titleEdit2.setText(subtitleEd2);
            titleEdit3.setText(subtitleEd34);
        }
        // In the single style the double-style previews are hidden whatever their contents. Diary
        // mode and magazine mode use different sets of views.
        if (isDiaryMode && !isTextEditable) {
            magazineContentText0.setVisibility(View.GONE);
            magazineContentText1.setVisibility(View.GONE);
            magazineContentText2.setVisibility(View.GONE);
            magazineContentText3.setVisibility(View.GONE);
        } else if (!isDiaryMode && !isTextEditable) {
            doubleColumnText1.setVisibility(View.GONE);
            doubleColumnText2.setVisibility(View.GONE);
            doubleColumnText3.setVisibility(View.GONE);
            doubleColumnText4.setVisibility(View.GONE);
        }


        if (null != subtitle) {
            diaryTitleEdit.setText(subtitle);
            if (itemManager.getMode().getModeType() ==
                    DHMode.DHModeType.DHModeTypeDiary) {
                diaryTitleText.setText(subtitle);
            } else {

                String subtitleText;
                // The magazine title preview keeps at most the first 10 characters. A 12-character
                // caption "ABCDEFGHIJKL" shows as "ABCDEFGHIJ", while diaryTitleEdit keeps all 12.
                if (subtitle.length() > 10) {
                    subtitleText = subtitle.substring(0, 10);
                } else {
                    subtitleText = subtitle;
                }
                // The magazine title column is made visible only in the single style and only when
                // the cut text is not empty.
                if (!subtitleText.isEmpty() && !isTextEditable) {
                    magazineTitleText.setVisibility(View.VISIBLE);
                }
                magazineTitleText.setText(subtitleText);
            }
        }
        if (null != content) {
            subtitleEdit1.setText(content);
            if (itemManager.getMode().getModeType() ==
                    DHMode.DHModeType.DHModeTypeDiary) {
                diaryContentText1.setText(content);
            } else {

                // An empty caption with a non-empty tag hides the magazine title column, leaving
                // only the content columns.
                if ((subtitle == null || subtitle.isEmpty()) && !content.isEmpty()) {
                    magazineTitleText.setVisibility(View.GONE);
                }
                magazineContentText.setText(content);
            }
        }
        if (null != engSubtitle) {
            subtitleEdit2.setText(engSubtitle);
            if (itemManager.getMode().getModeType() ==
                    DHMode.DHModeType.DHModeTypeDiary) {
                diaryContentText2.setText(engSubtitle);

            } else {
                // The same hiding rule runs again when the note is present. It still tests the
                // tag, not the note.
                if ((subtitle == null || subtitle.isEmpty()) && content != null && !content.isEmpty()) {
                    magazineTitleText.setVisibility(View.GONE);
                }
                magazineContentText12.setText(engSubtitle);
            }
        }
        // Prefers the cached bitmap and falls back to the item's original bitmap.
        Bitmap transformImg = makeItem.getCachedBitmap();
        if (transformImg == null) {
            transformImg = makeItem.getBitmap();
        }

        styleImageView.setImageBitmap(transformImg);
        DHMatrix matrix = makeItem.getMatrix();
        // A stored matrix positions the image. Without one the image is center-cropped instead.
        if (matrix != null) {
            styleImageView.setImageMatrix(matrix);
        } else {
            styleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /************
     * 日记相关
     *******************/

    /**
     * 初始化日记
     */
    private void initDiaryViews() {
        // The single/double selector is shown in both modes, and both init paths bind the same two
        // buttons to onClick.
        findViewById(R.id.diary_title_subtitle_select_mode_layout).setVisibility(View.VISIBLE);
        View defaultBtn = findViewById(R.id.diary_title_subtitle_select_mode_dafeult_btn);
        View doubleBtn = findViewById(R.id.diary_title_subtitle_select_mode_double_btn);
        defaultBtn.setOnClickListener(this);
        doubleBtn.setOnClickListener(this);

        defaultModeView = findViewById(R.id.diary_title_subtitle_select_mode_dafeult_view);
        doubleModeView = findViewById(R.id.diary_title_subtitle_select_mode_double_view);

        oneLineLayout = findViewById(R.id.diary_title_subtitle_ed_one_layout);
        translateLanguageLayout = findViewById(R.id.diary_translate_language_layout);
        twoLineLayout = findViewById(R.id.diary_title_subtitle_ed_two_layout);
        subtitleLayout = findViewById(R.id.diary_title_subtitle_layout);
        // The four double-style inputs use the same view IDs in diary and magazine mode.
        titleEdit0 = (EditText) findViewById(R.id.diary_title_subtitle_ed0);
        titleEdit1 = (EditText) findViewById(R.id.diary_title_subtitle_ed1);
        titleEdit2 = (EditText) findViewById(R.id.diary_title_subtitle_ed2);
        titleEdit3 = (EditText) findViewById(R.id.diary_title_subtitle_ed3);
        LinearLayout defaultTextViewLayout = (LinearLayout) findViewById(
                R.id.diary_preview_subtitle);

        // The four horizontal double-style preview lines inside diary_preview_subtitle, the
        // container that initDiaryLayout later sizes and colors.
        magazineContentText0 = (TextView) defaultTextViewLayout.findViewById(
                R.id.make_diary_subtitle_content_txt0);

        magazineContentText1 = (TextView) defaultTextViewLayout.findViewById(
                R.id.make_diary_subtitle_content_txt1);
        magazineContentText2 = (TextView) defaultTextViewLayout.findViewById(
                R.id.make_diary_subtitle_content_txt2);
        magazineContentText3 = (TextView) defaultTextViewLayout.findViewById(
                R.id.make_diary_subtitle_content_txt3);
        scrollView = (ScrollView) findViewById(R.id.diary_subtitle_scrollview);
        checkBox = (CheckBox) findViewById(R.id.diary_checkbox);


        // Gives each double-style input its watcher and the shared focus listener. The checkbox
        // listener receives this activity.
        bindTextWatchers();
        checkBox.setOnCheckedChangeListener(new SubtitleCheckListener(this));
    }

    /************
     * magazine相关
     *******************/
    /**
     * 初始化杂志
     */
    private void initMagazineViews() {
        findViewById(R.id.diary_title_subtitle_select_mode_layout).setVisibility(View.VISIBLE);
        View defaultBtn = findViewById(R.id.diary_title_subtitle_select_mode_dafeult_btn);
        View doubleBtn = findViewById(R.id.diary_title_subtitle_select_mode_double_btn);
        defaultBtn.setOnClickListener(this);
        doubleBtn.setOnClickListener(this);

        defaultModeView = findViewById(R.id.diary_title_subtitle_select_mode_dafeult_view);
        doubleModeView = findViewById(R.id.diary_title_subtitle_select_mode_double_view);

        oneLineLayout = findViewById(R.id.diary_title_subtitle_ed_one_layout);
        translateLanguageLayout = findViewById(R.id.diary_translate_language_layout);
        twoLineLayout = findViewById(R.id.diary_title_subtitle_ed_two_layout);
        subtitleLayout = findViewById(R.id.diary_title_subtitle_layout);
        titleEdit0 = (EditText) findViewById(R.id.diary_title_subtitle_ed0);
        titleEdit1 = (EditText) findViewById(R.id.diary_title_subtitle_ed1);
        titleEdit2 = (EditText) findViewById(R.id.diary_title_subtitle_ed2);
        titleEdit3 = (EditText) findViewById(R.id.diary_title_subtitle_ed3);

        RelativeLayout doubleTextViewLayout = (RelativeLayout) findViewById(
                R.id.magazine_preview_subtitle);
        // The four vertical double-style columns inside magazine_preview_subtitle. They are the
        // only assignments of doubleColumnText1 to 4.
        doubleColumnText1 = (TextViewVertical) doubleTextViewLayout.findViewById(
                R.id.make_magazine_subtitle_content_double1);
        doubleColumnText2 = (TextViewVertical) doubleTextViewLayout.findViewById(
                R.id.make_magazine_subtitle_content_double2);

        doubleColumnText3 = (TextViewVertical) doubleTextViewLayout.findViewById(
                R.id.make_magazine_subtitle_content_double3);
        doubleColumnText4 = (TextViewVertical) doubleTextViewLayout.findViewById(
                R.id.make_magazine_subtitle_content_double4);

        // Each column draws its text as a single vertical line.
        doubleColumnText1.setOneLine(true);
        doubleColumnText2.setOneLine(true);
        doubleColumnText3.setOneLine(true);
        doubleColumnText4.setOneLine(true);

        // Column sizes alternate. In the left layout, columns 1 and 3 use 6dp text with 3dp line
        // width, and columns 2 and 4 use 9dp with 5dp. The right layout swaps the two pairs.
        if (isLeftLayout) {
            doubleColumnText1.setTextSize(AppHelper.dpToPx(6));
            doubleColumnText2.setTextSize(AppHelper.dpToPx(9));
            doubleColumnText3.setTextSize(AppHelper.dpToPx(6));
            doubleColumnText4.setTextSize(AppHelper.dpToPx(9));

            doubleColumnText1.setLineWidth(AppHelper.dpToPx(3));
            doubleColumnText2.setLineWidth(AppHelper.dpToPx(5));
            doubleColumnText3.setLineWidth(AppHelper.dpToPx(3));
            doubleColumnText4.setLineWidth(AppHelper.dpToPx(5));
        } else {
            doubleColumnText1.setTextSize(AppHelper.dpToPx(9));
            doubleColumnText2.setTextSize(AppHelper.dpToPx(6));
            doubleColumnText3.setTextSize(AppHelper.dpToPx(9));
            doubleColumnText4.setTextSize(AppHelper.dpToPx(6));

            doubleColumnText1.setLineWidth(AppHelper.dpToPx(5));
            doubleColumnText2.setLineWidth(AppHelper.dpToPx(3));
            doubleColumnText3.setLineWidth(AppHelper.dpToPx(5));
            doubleColumnText4.setLineWidth(AppHelper.dpToPx(3));
        }
        scrollView = (ScrollView) findViewById(R.id.diary_subtitle_scrollview);
        checkBox = (CheckBox) findViewById(R.id.diary_checkbox);

        bindTextWatchers();
        // Magazine mode hides the checkbox, so the diary size toggle is unavailable here.
        checkBox.setVisibility(View.GONE);
    }

    // 单排模式
    public void showDefaultStyle() {
        // Writes false into the item immediately. The cancel button reverts it through
        // wasTextEditable.
        isTextEditable = false;
        makeItem.setVisible(isTextEditable);
        subtitleContentLayout.setVisibility(View.VISIBLE);
        subtitleLayout.setVisibility(View.VISIBLE);

        // The selected tab gets the opaque color 0xFFFE4C4D. The other tab gets the same RGB with
        // an alpha byte of zero, so it draws as fully transparent.
        defaultModeView.setBackgroundColor(0xFFFE4C4D);
        doubleModeView.setBackgroundColor(0xFE4C4D);
        oneLineLayout.setVisibility(View.GONE);
        translateLanguageLayout.setVisibility(View.GONE);
        // The title clear button exists only in the single style. showDoubleStyle hides it.
        inputClearView.setVisibility(View.VISIBLE);
        twoLineLayout.setVisibility(View.GONE);
        // Shows the single-style previews for the mode and hides the four double-style views.
        if (isDiaryMode) {
            diaryTitleText.setVisibility(View.VISIBLE);
            diaryContentText1.setVisibility(View.VISIBLE);
            diaryContentText2.setVisibility(View.VISIBLE);
            magazineContentText0.setVisibility(View.GONE);
            magazineContentText1.setVisibility(View.GONE);
            magazineContentText2.setVisibility(View.GONE);
            magazineContentText3.setVisibility(View.GONE);
        } else {
            magazineTitleText.setVisibility(View.VISIBLE);
            magazineContentText.setVisibility(View.VISIBLE);
            magazineContentText12.setVisibility(View.VISIBLE);
            doubleColumnText1.setVisibility(View.GONE);
            doubleColumnText2.setVisibility(View.GONE);
            doubleColumnText3.setVisibility(View.GONE);
            doubleColumnText4.setVisibility(View.GONE);
        }
        // The checkbox is hidden in the single style in both modes.
        checkBox.setVisibility(View.GONE);
        refreshPreview();
    }

    /**
     * 双排模式
     */
    public void showDoubleStyle() {
        // Writes true into the item at once. The repeated setVisible call below sets the same
        // value.
        isTextEditable = true;
        makeItem.setVisible(isTextEditable);
        makeItem.setVisible(true);
        subtitleContentLayout.setVisibility(View.GONE);
        subtitleLayout.setVisibility(View.GONE);

        defaultModeView.setBackgroundColor(0xFE4C4D);
        doubleModeView.setBackgroundColor(0xFFFE4C4D);
        oneLineLayout.setVisibility(View.VISIBLE);
        translateLanguageLayout.setVisibility(View.VISIBLE);
        inputClearView.setVisibility(View.GONE);
        twoLineLayout.setVisibility(View.VISIBLE);
        if (isDiaryMode) {

            // The box is checked with the inverse of isCheckedSubtitle. CompoundButton notifies
            // the listener bound in initDiaryViews when this changes the state.
            checkBox.setChecked(!isCheckedSubtitle);
            diaryTitleText.setVisibility(View.GONE);
            diaryContentText1.setVisibility(View.GONE);
            diaryContentText2.setVisibility(View.GONE);

            // The double-style lines become visible only if they already hold text, as decided by
            // setViewIsVisible.
            setViewIsVisible(magazineContentText0);
            setViewIsVisible(magazineContentText1);
            setViewIsVisible(magazineContentText2);
            setViewIsVisible(magazineContentText3);
            checkBox.setVisibility(View.VISIBLE);
            // Applies the 9/7 or 7/9 dip size pattern chosen by the locked flag.
            setDiaryTextSizes(isCheckedSubtitle, magazineContentText0, magazineContentText1,
                    magazineContentText2, magazineContentText3);
        } else {

            magazineTitleText.setVisibility(View.GONE);
            magazineContentText.setVisibility(View.GONE);
            magazineContentText12.setVisibility(View.GONE);

            // Magazine columns follow the same rule: only columns that hold text are shown.
            setViewIsVisible(doubleColumnText1);
            setViewIsVisible(doubleColumnText2);
            setViewIsVisible(doubleColumnText3);
            setViewIsVisible(doubleColumnText4);
        }

        refreshPreview();
    }

    /**
     * refresh preview
     */
    public void refreshPreview() {
        // Each call starts a new PreviewRefreshThread with this activity. Both style switches call
        // it, so switching styles repeatedly starts one thread per switch.
        new PreviewRefreshThread(this).start();
    }

    private void bindTextWatchers() {
        // All inputs share the single static focus listener. Each input gets its own watcher
        // instance built with this activity.
        titleEdit0.setOnFocusChangeListener(focusListener);
        titleEdit1.setOnFocusChangeListener(focusListener);
        titleEdit2.setOnFocusChangeListener(focusListener);
        titleEdit3.setOnFocusChangeListener(focusListener);
        titleEdit0.addTextChangedListener(new TitleEdit0Watcher(this));
        titleEdit1.addTextChangedListener(new TitleEdit1Watcher(this));
        titleEdit2.addTextChangedListener(new TitleEdit2Watcher(this));
        titleEdit3.addTextChangedListener(new TitleEdit3Watcher(this));
    }

    private void initLanguageWheel() {
        provinceWheel = (WheelView) findViewById(R.id.diary_subtitle_provice);
        // In a non-Chinese locale the label uses a device locale's display name: Japanese in
        // magazine mode, otherwise the locale whose language code equals the DH_language_zh_string
        // resource. If nothing matches, currentLanguage keeps its previous value.
        if (Translator.isNonChineseLocale()) {
            Locale[] locales = Locale.getAvailableLocales();
            for (Locale locale : locales) {
                if (DHMakeItemManager.getInstance(
                        AppHelper.getContext()).getMode().getModeType() ==
                        DHMode.DHModeType.DHModeTypeMagazine) {
                    if (locale.getLanguage().equals("ja")) {
                        currentLanguage = locale.getDisplayLanguage();
                    }
                } else {
                    if (locale.getLanguage().equals(
                            getResources().getString(R.string.DH_language_zh_string))) {
                        currentLanguage = locale.getDisplayLanguage();
                    }
                }
            }
        } else {
            // In a Chinese locale the label uses resource strings: Japanese in magazine mode,
            // English in diary mode.
            if (DHMakeItemManager.getInstance(AppHelper
                    .getContext()).getMode().getModeType() ==
                    DHMode.DHModeType.DHModeTypeMagazine) {
                currentLanguage = getResources().getString(R.string.DH_language_jp_string);
            } else {
                currentLanguage = getResources().getString(R.string.DH_language_en_string);
            }
        }


        // The wheel always starts at index 0, whatever currentLanguage holds. The label shows
        // currentLanguage followed by the translate suffix until the user confirms a wheel choice.
        languageAdapter = new languageSubtitleAdapter(this, languages, 0);
        provinceWheel.setViewAdapter(languageAdapter);
        provinceWheel.setCurrentItem(0);
        provinceWheel.addChangingListener(wheelChangeListener);
        languageText.setText(
                currentLanguage + getResources().getString(R.string.dh_make_translate));
    }

    private void initSubtitleInput() {
        // Both subtitle inputs and their clear button are looked up inside subtitleContentLayout,
        // not the whole window.
        subtitleContentLayout = (LinearLayout) findViewById(R.id.diary_content_subtitle);
        subtitleEdit1 = (EditText) subtitleContentLayout.findViewById(R.id.input_subtitle_ed);
        subtitleEdit2 = (EditText) subtitleContentLayout.findViewById(R.id.input_subtitle_ed1);
        View clearInput = subtitleContentLayout.findViewById(R.id.input_subtitle_clear);
        subtitleEdit1.setHint(R.string.dh_make_item_default_subtitle_content_one);
        subtitleEdit2.setHint(R.string.dh_make_item_default_subtitle_content_two);
        subtitleEdit1.setOnFocusChangeListener(focusListener);
        subtitleEdit2.setOnFocusChangeListener(focusListener);
        subtitleEdit1.addTextChangedListener(new SubtitleEdit1Watcher(this));
        subtitleEdit2.addTextChangedListener(new SubtitleEdit2Watcher(this));
        // One clear button serves the subtitle inputs. Its listener is built with this activity.
        clearInput.setOnClickListener(new ClearSubtitleListener(this));
    }

    /**
     * init diary subtitle title inputting
     */
    private void initTitleInput() {

        // inputClearView is also shown and hidden by the style switches, so this method must run
        // before them.
        diaryTitleEdit = (EditText) findViewById(R.id.diary_title_subtitle_ed);
        inputClearView = findViewById(R.id.diary_input_subtitle_clear);
        diaryTitleEdit.setHint(R.string.DH_make_diray_item_default_subtitle);
        diaryTitleEdit.setOnFocusChangeListener(focusListener);
        diaryTitleEdit.addTextChangedListener(new DiaryTitleWatcher(this));
        inputClearView.setOnClickListener(new ClearDiaryTitleListener(this));
    }

    /**
     * init translate view
     */
    private void initTranslateViews() {
        // Every view bound here routes to onClick. languageSelectBg is the wheel panel: the change
        // button shows it, and the wheel's cancel and confirm buttons hide it.
        View translateBtn = findViewById(R.id.diary_translate_language);
        translateBtn.setOnClickListener(this);
        languageText = (TextView) findViewById(R.id.diary_language_txt);
        View languageChangeBtn = findViewById(R.id.diary_language_chuange);
        languageChangeBtn.setOnClickListener(this);
        languageSelectBg = findViewById(R.id.diary_subtitle_select_language_bg);
        languageSelectBg.setOnClickListener(this);
        View cancelBtn = findViewById(R.id.diary_subtitle_select_language_cancel);
        View confirmBtn = findViewById(R.id.diary_subtitle_select_language_confirm);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }

    /**
     * init layouts for diary or magazine
     */
    private void initLayoutByMode() {
        // Tests the manager's mode directly. initData derives isDiaryMode from the same mode, so
        // both choices agree.
        if (itemManager.getMode().getModeType() ==
                DHMode.DHModeType.DHModeTypeDiary) {
            initDiaryLayout();
        } else {
            initMagazineLayout();
        }
    }

    /**
     * Magazine double-style columns. They are assigned only in initMagazineViews, so they stay
     * null in diary mode, and every use sits on a magazine-only path.
     */
    TextViewVertical doubleColumnText1, doubleColumnText2, doubleColumnText3, doubleColumnText4;


    private void initMagazineLayout() {
        diaryImgView = (RelativeLayout) findViewById(R.id.diary_show_img_view);
        magazineImgView = (RelativeLayout) findViewById(R.id.magazine_show_img_view);
        diaryImgView.setVisibility(View.GONE);
        styleImageView = (ImageView) findViewById(R.id.make_magazine_subtitle_img);
        // Outer magazine box: width is the screen minus 40dp, and height is two thirds of the
        // screen width minus 40dp, with 20dp margins. Example: with a width of 1080 and dpToPx(20)
        // returning 60, the box is 960 by 600.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        screenWidth - AppHelper.dpToPx(20) * 2,// 屏幕和父布局的距离
                        (int) ((screenWidth * 0.6666667f - AppHelper.dpToPx(20) * 2)));
        params.setMargins(AppHelper.dpToPx(20), AppHelper.dpToPx(20), AppHelper.dpToPx(20), AppHelper.dpToPx(20));
        magazineImgView.setLayoutParams(params);
        RelativeLayout doubleTextViewLayout = (RelativeLayout) findViewById(
                R.id.magazine_preview_subtitle);
        LinearLayout previewLayout = (LinearLayout) findViewById(
                R.id.make_magazine_subtitle_layout);
        previewLayout.setBackgroundColor(Color.TRANSPARENT);

        // The side layouts also bind magazineTitleText, magazineContentText and
        // magazineContentText12. They must run before the size, color and typeface calls below use
        // those fields.
        if (isLeftLayout) {
            layoutMagazineLeft(doubleTextViewLayout, previewLayout);
        } else {
            layoutMagazineRight(doubleTextViewLayout, previewLayout);
        }
        // 竖
        magazineTitleText.setTextSize(AppHelper.dpToPx(14));

        // The title uses 14dp text with 7dp line width, and the two contents use 9dp with 5dp, all
        // in 0xFF333333. The texts are cleared so that fillData alone decides what is shown.
        magazineContentText.setTextSize(AppHelper.dpToPx(9));
        magazineContentText12.setTextSize(AppHelper.dpToPx(9));
        magazineContentText.setTextColor(0xFF333333);
        magazineContentText12.setTextColor(0xFF333333);
        magazineTitleText.setTextColor(0xFF333333);
        magazineTitleText.setLineWidth(AppHelper.dpToPx(7));
        magazineContentText.setLineWidth(AppHelper.dpToPx(5));
        magazineContentText12.setLineWidth(AppHelper.dpToPx(5));
        magazineTitleText.setText("");
        magazineContentText.setText("");
        magazineContentText12.setText("");
        magazineTitleText.setOneLine(true);
        magazineContentText.setOneLine(true);
        magazineContentText12.setOneLine(true);

        Typeface typeface =
                null;

        // With the default font name the application's typeface is used. Any other font name uses
        // the mode's typeface, applied to all seven vertical views.
        if ((DHMakeItemManager.getInstance(
                AppHelper.getContext()).getMode().getFontName())
                .equals(AppHelper.getContext().getResources().getString(
                        R.string.dh_make_adjust_text_default))) {
            typeface = DHBaseApplication.getInstance().getTypeface();
        } else {
            typeface = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getTypeface();
        }
        magazineTitleText.setTypeface(typeface);
        magazineContentText.setTypeface(typeface);
        magazineContentText12.setTypeface(typeface);
        doubleColumnText1.setTypeface(typeface);
        doubleColumnText2.setTypeface(typeface);
        doubleColumnText3.setTypeface(typeface);
        doubleColumnText4.setTypeface(typeface);
    }

    /**
     * layout textviews left, image right
     *
     * @param doubleTextViewLayout
     * @param previewLayout
     */
    private void layoutMagazineRight(
            RelativeLayout doubleTextViewLayout,
            LinearLayout previewLayout) {
        // The image's share of the inner width defaults to (0.5 × w + 0.5) / w when the intent
        // carries no extra. For w = 1080 that is 540.5 / 1080, about 0.50046.
        float magazineImgWidthScale =
                getIntent().getFloatExtra("magazineImgWidthScale", (0.5f * screenWidth + 0.5f) / screenWidth);
        int textLeftMargin;
        // A scale up to 0.7 reserves a 40dp margin for the text area. A wider image reserves only
        // 35dp.
        if (magazineImgWidthScale <= 0.7f) {
            textLeftMargin = AppHelper.dpToPx(40);
        } else {
            textLeftMargin = AppHelper.dpToPx(35);
        }
        // Text area width is w − margin − scale × (w − 40dp), aligned left. Example: with w =
        // 1080, 40dp = 120 px and scale 0.5, it is 1080 − 120 − 480 = 480. Its height is two
        // thirds of w − 40dp, which is 640.
        RelativeLayout.LayoutParams contentLayoutParams =
                new RelativeLayout.LayoutParams(
                        (int) ((screenWidth - textLeftMargin - magazineImgWidthScale * (screenWidth - AppHelper
                                .dpToPx(40)))),
                        (int)((screenWidth - AppHelper.dpToPx(20) * 2) * 0.6666667f));
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        doubleTextViewLayout.setLayoutParams(contentLayoutParams);

        // The image on the right is scale × (w − 40dp) − 10dp wide. Its height is two thirds of
        // the screen width minus 60dp, with 10dp top, right and bottom margins.
        RelativeLayout.LayoutParams styleImageParams =
                new RelativeLayout.LayoutParams(
                        (int) (magazineImgWidthScale * (screenWidth - AppHelper.dpToPx(40)) - AppHelper
                                .dpToPx(10)),
                        (int) ((screenWidth - AppHelper.dpToPx(20) * 2 - AppHelper.dpToPx(20)) *
                                0.6666667f));
        styleImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        styleImageParams.setMargins(0, AppHelper.dpToPx(10), AppHelper.dpToPx(10), AppHelper.dpToPx(10));
        styleImageView.setLayoutParams(styleImageParams);

        // The preview container wraps its width, is two thirds of the screen width tall, and is
        // shifted 1dp less on the left and top.
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,// 屏幕和父布局的距离
                        (int)(screenWidth * 0.6666667f ));
        layoutParams.setMargins(AppHelper.dpToPx(10) - AppHelper.dpToPx(1), AppHelper.dpToPx(10) - AppHelper.dpToPx(1),
                AppHelper.dpToPx(10), AppHelper.dpToPx(10));
        previewLayout.setLayoutParams(layoutParams);

        // In this right layout each field takes the view whose ID matches its name.
        // layoutMagazineLeft binds them swapped.
        magazineTitleText = (TextViewVertical) doubleTextViewLayout
                .findViewById(R.id.make_magazine_subtitle_title_txt);
        magazineContentText = (TextViewVertical) doubleTextViewLayout
                .findViewById(R.id.make_magazine_subtitle_content_txt);
        magazineContentText12 = (TextViewVertical) doubleTextViewLayout
                .findViewById(R.id.make_magazine_subtitle_content_txt1);

        // Margins separate the columns from the left: content gets 3dp, the second content gets
        // 5dp, and the title gets 6dp on its right. All three start drawing from the left edge.
        LinearLayout.LayoutParams params3 =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params3.topMargin = AppHelper.dpToPx(2);
        // left_mar
        params3.leftMargin = AppHelper.dpToPx(3);
        LinearLayout.LayoutParams params4 =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params4.topMargin = AppHelper.dpToPx(2);
        params4.leftMargin = AppHelper.dpToPx(5);
        LinearLayout.LayoutParams params5 =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params5.rightMargin = AppHelper.dpToPx(6);
        magazineContentText.setLayoutParams(params3);
        magazineContentText12.setLayoutParams(params4);
        magazineTitleText.setLayoutParams(params5);
        magazineTitleText.setTextStartAlign(Paint.Align.LEFT);
        magazineContentText.setTextStartAlign(Paint.Align.LEFT);
        magazineContentText12.setTextStartAlign(Paint.Align.LEFT);
    }

    /**
     * layout textviews right, image left
     *
     * @param doubleTextViewLayout
     * @param previewLayout
     */
    private void layoutMagazineLeft(
            RelativeLayout doubleTextViewLayout,
            LinearLayout previewLayout) {
        // Uses the same default image scale as layoutMagazineRight. The value is logged under the
        // tag "DH".
        float magazineImgWidthScale =
                getIntent().getFloatExtra("magazineImgWidthScale", (0.5f * screenWidth + 0.5f) / screenWidth);
        Log.i("DH", "Size:" + magazineImgWidthScale);
        // The image on the left is scale × (w − 40dp) wide, with no extra 10dp deduction, and
        // keeps a zero right margin against the text.
        RelativeLayout.LayoutParams styleImageParams =
                new RelativeLayout.LayoutParams(
                        (int) (magazineImgWidthScale*(screenWidth - AppHelper.dpToPx(40))),
                        (int) ((screenWidth - AppHelper.dpToPx(20) * 2 - AppHelper.dpToPx(20)) * 0.6666667f));
        styleImageParams.setMargins(AppHelper.dpToPx(10), AppHelper.dpToPx(10), 0, AppHelper.dpToPx(10));
        styleImageView.setLayoutParams(styleImageParams);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,// 屏幕和父布局的距离
                        (int)(screenWidth * 0.6666667f));
        // The preview container is pinned to the right edge, with the top and right margins
        // reduced by 1dp.
        layoutParams.setMargins(AppHelper.dpToPx(10), AppHelper.dpToPx(10) - AppHelper.dpToPx(1),
                AppHelper.dpToPx(10) - AppHelper.dpToPx(1), AppHelper.dpToPx(10));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        previewLayout.setLayoutParams(layoutParams);
        int textLeftMargin;
        if (magazineImgWidthScale <= 0.7f) {
            textLeftMargin = AppHelper.dpToPx(40);
        } else {
            textLeftMargin = AppHelper.dpToPx(35);
        }
        // Text area width uses the same formula as the right layout, but the area is aligned to
        // the parent's right edge next to the image.
        RelativeLayout.LayoutParams contentLayoutParams =
                new RelativeLayout.LayoutParams(
                        (int) (screenWidth - textLeftMargin - magazineImgWidthScale * (screenWidth - AppHelper
                                .dpToPx(40))),
                        (int)((screenWidth - AppHelper.dpToPx(20) * 2) * 0.6666667f));
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        doubleTextViewLayout.setLayoutParams(contentLayoutParams);

        // In this left layout magazineTitleText is the content_txt1 view and magazineContentText12
        // is the title_txt view, so the visual order of title and second content is mirrored.
        magazineTitleText = (TextViewVertical) doubleTextViewLayout
                .findViewById(R.id.make_magazine_subtitle_content_txt1);
        magazineContentText = (TextViewVertical) doubleTextViewLayout
                .findViewById(R.id.make_magazine_subtitle_content_txt);
        magazineContentText12 = (TextViewVertical) doubleTextViewLayout
                .findViewById(R.id.make_magazine_subtitle_title_txt);

        // Mirrored margins: the columns are spaced from the right (3dp and 5dp), and the title
        // gets 6dp on its left.
        LinearLayout.LayoutParams params3 =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params3.topMargin = AppHelper.dpToPx(2);
        params3.rightMargin = AppHelper.dpToPx(3);
        LinearLayout.LayoutParams params4 =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params4.topMargin = AppHelper.dpToPx(2);
        params4.rightMargin = AppHelper.dpToPx(5);
        LinearLayout.LayoutParams params5 =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params5.leftMargin = AppHelper.dpToPx(6);
        magazineTitleText.setLayoutParams(params5);
        magazineContentText.setLayoutParams(params3);
        magazineContentText12.setLayoutParams(params4);
    }

    /**
     * init diary item views
     */
    private void initDiaryLayout() {
        // The diary box is square, with a side equal to the screen width minus 40dp, and it hides
        // the magazine image view.
        diaryImgView = (RelativeLayout) findViewById(R.id.diary_show_img_view);
        magazineImgView = (RelativeLayout) findViewById(R.id.magazine_show_img_view);
        magazineImgView.setVisibility(View.GONE);
        styleImageView = (ImageView) findViewById(R.id.make_diary_subtitle_img);
        DHMakeStyleClipView clipView = (DHMakeStyleClipView) findViewById(
                R.id.make_diary_subtitle_style_view);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        screenWidth - AppHelper.dpToPx(20) * 2,// 屏幕和父布局的距离
                        screenWidth - AppHelper.dpToPx(20) * 2);
        params.setMargins(AppHelper.dpToPx(20), AppHelper.dpToPx(20), AppHelper.dpToPx(20), AppHelper.dpToPx(20));
        diaryImgView.setLayoutParams(params);
        LinearLayout
                defaultTextViewLayout = (LinearLayout) findViewById(R.id.diary_preview_subtitle);


        LinearLayout previewLayout = (LinearLayout) findViewById(
                R.id.make_diary_subtitle_layout);
        previewLayout.setBackgroundColor(Color.TRANSPARENT);
        diaryTitleText = (TextView) defaultTextViewLayout.findViewById(
                R.id.make_diary_subtitle_title_txt);
        diaryContentText1 = (TextView) defaultTextViewLayout.findViewById(
                R.id.make_diary_subtitle_content_txt);
        diaryContentText2 = (TextView) defaultTextViewLayout.findViewById(
                R.id.make_diary_subtitle_content_txt_two);
        RelativeLayout.LayoutParams clipParams;
        RelativeLayout.LayoutParams layoutParams = null;
        // The clip height and the text bar height split the screen width minus 20dp. For 16:9 the
        // split is 0.5625 and 0.4375. Example: with w − 20dp = 1020, the clip is 573 and the bar
        // is 446.
        if (itemManager.getMode().getScaleRes() == R.drawable.dm_adjust_scale_16_9) {
            clipParams = new RelativeLayout.LayoutParams(
                    screenWidth - AppHelper.dpToPx(20) * 2,// 屏幕和父布局的距离
                    (int) ((screenWidth - AppHelper.dpToPx(20)) * 0.5625f));
            layoutParams = new RelativeLayout.LayoutParams(
                    screenWidth - AppHelper.dpToPx(20) * 2,// 屏幕和父布局的距离
                    (int)((screenWidth - AppHelper.dpToPx(20)) * 0.4375f));

        } else if (itemManager.getMode().getScaleRes() == R.drawable.dm_adjust_scale_1_1) {
            // For 1:1 the clip is square at w − 40dp and the bar is 0.25 × (w − 20dp). Any frame
            // other than dm_adjust_frame_no insets the bar by 10dp at the sides and bottom.
            clipParams = new RelativeLayout.LayoutParams(
                    screenWidth - AppHelper.dpToPx(20) * 2,// 屏幕和父布局的距离
                    screenWidth - AppHelper.dpToPx(20) * 2);
            layoutParams = new RelativeLayout.LayoutParams(
                    screenWidth - AppHelper.dpToPx(20) * 2,// 屏幕和父布局的距离
                    (int) ((screenWidth - AppHelper.dpToPx(20)) * 0.25f));
            if (itemManager.getMode().getFrameRes() != R.drawable.dm_adjust_frame_no) {
                layoutParams.setMargins(AppHelper.dpToPx(10), 0, AppHelper.dpToPx(10), AppHelper.dpToPx(10));
            }
            // Only the 1:1 case darkens the bar with half-alpha black and turns all seven diary
            // text views white.
            defaultTextViewLayout.setBackgroundColor(0x80000000);
            diaryTitleText.setTextColor(0xffffffff);

            diaryContentText1.setTextColor(0xffffffff);
            diaryContentText2.setTextColor(0xffffffff);
            magazineContentText0.setTextColor(0xffffffff);
            magazineContentText1.setTextColor(0xffffffff);
            magazineContentText2.setTextColor(0xffffffff);
            magazineContentText3.setTextColor(0xffffffff);
        } else {
            // Every other scale uses a clip of 0.75 × (w − 20dp) over a bar of 0.25 × (w − 20dp).
            clipParams = new RelativeLayout.LayoutParams(
                    screenWidth - AppHelper.dpToPx(20) * 2,// 屏幕和父布局的距离
                    (int) ((screenWidth - AppHelper.dpToPx(20)) * 0.75f));
            layoutParams = new RelativeLayout.LayoutParams(
                    screenWidth - AppHelper.dpToPx(20) * 2,// 屏幕和父布局的距离
                    (int) ((screenWidth - AppHelper.dpToPx(20)) * 0.25f));
        }

        styleImageView.setLayoutParams(clipParams);
        clipView.setLayoutParams(clipParams);
        // The text bar is pinned to the bottom of the image box, over the clip area.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        defaultTextViewLayout.setLayoutParams(layoutParams);
        // 日记字幕align
        int diaryAlign = DHMakeItemManager.getInstance(
                AppHelper.getContext()).getMode().getTextPosition();
        // Text position 0 aligns left, 2 aligns right, and any other value centers the text.
        if (diaryAlign == 0) {
            setGravityAll(Gravity.LEFT);

        } else if (diaryAlign == 2) {
            setGravityAll(Gravity.RIGHT);
        } else {
            setGravityAll(Gravity.CENTER);
        }
        // Diary preview sizes are in dip, unlike the magazine views, whose sizes pass through
        // dpToPx.
        diaryTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        diaryContentText1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        diaryContentText2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        diaryTitleText.setText("");
        diaryContentText1.setText("");
        diaryContentText2.setText("");
        Typeface typeface =
                null;

        if ((DHMakeItemManager.getInstance(
                AppHelper.getContext()).getMode().getFontName())
                .equals(AppHelper.getContext().getResources().getString(
                        R.string.dh_make_adjust_text_default))) {
            typeface = DHBaseApplication.getInstance().getTypeface();
        } else {
            typeface = DHMakeItemManager.getInstance(AppHelper.getContext()).getMode().getTypeface();
        }
        diaryTitleText.setTypeface(typeface);
        diaryContentText1.setTypeface(typeface);
        diaryContentText2.setTypeface(typeface);
        // The double-style lines get the typeface only when the item started in the double style.
        if (isTextEditable) {
            magazineContentText0.setTypeface(typeface);
            magazineContentText1.setTypeface(typeface);
            magazineContentText2.setTypeface(typeface);
            magazineContentText3.setTypeface(typeface);
        }
    }

    private void enableAntiAlias() {
        // Turns on anti-aliasing on each diary view's paint, including the four double-style
        // lines.
        diaryTitleText.getPaint().setAntiAlias(true);
        diaryContentText1.getPaint().setAntiAlias(true);
        diaryContentText2.getPaint().setAntiAlias(true);
        magazineContentText0.getPaint().setAntiAlias(true);
        magazineContentText1.getPaint().setAntiAlias(true);
        magazineContentText2.getPaint().setAntiAlias(true);
        magazineContentText3.getPaint().setAntiAlias(true);
    }

    /**
     * 根据勾选状态设置 textsize
     *
     * @param textViewConfig
     * @param tv0
     * @param tv1
     * @param tv2
     * @param tv3
     */
    public void setDiaryTextSizes(boolean textViewConfig, TextView tv0, TextView tv1, TextView tv2,
                                  TextView tv3) {
        if (textViewConfig) {
            tv0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
        } else {
            tv0.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
            tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            tv2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 7);
            tv3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        }

    }

    /**
     * 设置text
     *
     * @param editText
     * @param tv0
     * @param tv1
     * @param isFirstText
     */
    public void setPreviewText(EditText editText, TextView tv0, TextView tv1,
                               boolean isFirstText) {
        // Converts the input's text for the current font. isFirstText picks whether tv0 or tv1 is
        // updated; the other view is left untouched. An empty text hides the view instead of
        // clearing it.
        String text = convertTextForFont(editText.getText().toString());
        if (isFirstText) {
            if (MiscUtils.isEmpty(text)) {
                tv0.setVisibility(View.GONE);
            } else {
                tv0.setText(text);
                tv0.setVisibility(View.VISIBLE);
            }
        } else {
            if (MiscUtils.isEmpty(text)) {
                tv1.setVisibility(View.GONE);
            } else {
                tv1.setText(text);
                tv1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置text
     *
     * @param editText
     * @param tv0
     * @param tv1
     * @param isFirstText
     */
    public void setVerticalPreviewText(EditText editText, TextViewVertical tv0, TextViewVertical tv1,
                                       boolean isFirstText) {
        // Same rule as setPreviewText for vertical views: only the selected view changes, and
        // empty text hides it.
        String text = convertTextForFont(editText.getText().toString());
        if (isFirstText) {
            if (MiscUtils.isEmpty(text)) {
                tv0.setVisibility(View.GONE);
            } else {
                tv0.setText(text);
                tv0.setVisibility(View.VISIBLE);
            }
        } else {
            if (MiscUtils.isEmpty(text)) {
                tv1.setVisibility(View.GONE);
            } else {
                tv1.setText(text);
                tv1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * set diary subtitle gravity
     *
     * @param gravity
     */
    public void setGravityAll(int gravity) {
        // Called from initDiaryLayout before any style switch, so isTextEditable still holds the
        // item's starting flag. The double-style lines are aligned only if it was true.
        diaryTitleText.setGravity(gravity);
        diaryContentText1.setGravity(gravity);
        diaryContentText2.setGravity(gravity);
        if (isTextEditable) {
            magazineContentText0.setGravity(gravity);
            magazineContentText1.setGravity(gravity);
            magazineContentText2.setGravity(gravity);
            magazineContentText3.setGravity(gravity);
        }
    }

    public void setViewIsVisible(View v) {
        // Starts from empty text, so a view of another type is always hidden. Visibility follows
        // whether MiscUtils.isEmpty treats the text as empty.
        String text = "";
        if (v instanceof TextView) {
            text = ((TextView) v).getText().toString();
        } else if (v instanceof TextViewVertical) {
            text = ((TextViewVertical) v).getText().toString();
        }

        if (MiscUtils.isEmpty(text)) {
            v.setVisibility(View.GONE);
        } else {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据当前字体转换文字
     *
     * @param text
     */

    public String convertTextForFont(String text) {
        // The text is left unchanged under the default font. The song font converts
        // to simplified, and every other font to traditional characters.
        String fontName =
                (DHMakeItemManager.getInstance(
                        AppHelper.getContext()).getMode().getFontName());
        // Null and empty texts are returned unchanged. If ChineseConverter.getInstance throws
        // IOException, the trace is printed and the original text is returned.
        if (!fontName
                .equals(AppHelper.getContext().getResources().getString(R.string.dh_make_adjust_text_default))) {
            try {
                ChineseConverter textConverter =
                        ChineseConverter.getInstance();
                if (fontName.equals(AppHelper
                        .getContext().getResources().getString(R.string.dh_make_adjust_text_song))) {
                    if (text != null && !"".equals(text)) {
                        text = textConverter.toSimplified(text);
                    }
                } else {
                    if (text != null && !"".equals(text)) {
                        text = textConverter.toTraditional(text);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return text;
    }

    public void setContentTexts(String text0, String text1, String text2, String text3) {
        // Each diary double-style line is shown or hidden by its own text. All four texts are then
        // set, including empty ones.
        if (MiscUtils.isEmpty(text0)) {
            magazineContentText0.setVisibility(View.GONE);
        } else {
            magazineContentText0.setVisibility(View.VISIBLE);
        }
        if (MiscUtils.isEmpty(text1)) {
            magazineContentText1.setVisibility(View.GONE);
        } else {
            magazineContentText1.setVisibility(View.VISIBLE);
        }
        if (MiscUtils.isEmpty(text2)) {
            magazineContentText2.setVisibility(View.GONE);
        } else {
            magazineContentText2.setVisibility(View.VISIBLE);
        }
        if (MiscUtils.isEmpty(text3)) {
            magazineContentText3.setVisibility(View.GONE);
        } else {
            magazineContentText3.setVisibility(View.VISIBLE);
        }
        magazineContentText0.setText(text0);
        magazineContentText1.setText(text1);
        magazineContentText2.setText(text2);
        magazineContentText3.setText(text3);
    }

    @Override
    public void onClick(View v) {
        // Each click is routed by view ID. IDs not listed here do nothing.
        switch (v.getId()) {
            case R.id.diary_translate_language:
                // Translation needs a network connection. Without one a toast is shown and nothing
                // else happens.
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    AppHelper.showToast(R.string.dh_make_subtitle_not_net);
                    return;
                }
                // Only the double style translates: titleEdit0 and titleEdit1 are sent with a null
                // source, and the target is languageMap's value for currentLanguage. Each result
                // goes to its own callback.
                if (isTextEditable) {
                    Translator.translate(
                            titleEdit0.getText().toString().trim(),
                            null, languageMap.get(currentLanguage), new TranslateTitleCallback(this));
                    Translator.translate(
                            titleEdit1.getText().toString().trim(),
                            null, languageMap.get(currentLanguage), new TranslateContentCallback(this));
                }
                break;
            case R.id.diary_subtitle_make_complete:
                // Confirm writes the current style's flag and only that style's inputs, trimmed.
                // The other style's fields in the item keep their old values. The item is then
                // reselected in the manager.
                makeItem.setVisible(isTextEditable);
                if (isTextEditable) {
                    makeItem.setFilterName(titleEdit0.getText().toString().trim());
                    makeItem.setFilterData(titleEdit1.getText().toString().trim());
                    makeItem.setFilterExtra(titleEdit2.getText().toString().trim());
                    makeItem.setFilterType(titleEdit3.getText().toString().trim());
                } else {
                    makeItem.setCaption(diaryTitleEdit.getText().toString().trim());
                    makeItem.setTag(subtitleEdit1.getText().toString().trim());
                    makeItem.setNote(subtitleEdit2.getText().toString().trim());
                }
                DHMakeItemManager.getInstance(AppHelper.getContext()).selectItem(makeItem);
                finish();
                break;
            case R.id.input_subtitle:
                // Focuses the title input and asks InputMethodManager to show the keyboard for it.
                diaryTitleEdit.requestFocus();
                InputMethodManager manager = ((InputMethodManager) diaryTitleEdit
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                manager.showSoftInput(diaryTitleEdit, 0);
                break;
            case R.id.diary_content_subtitle:
                subtitleEdit1.requestFocus();
                InputMethodManager manager1 = ((InputMethodManager) subtitleEdit1
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                manager1.showSoftInput(subtitleEdit1, 0);
                break;
            case R.id.diary_subtitle_select_language_cancel:
                // Cancel closes the wheel panel and discards the wheel position; the label keeps
                // the last confirmed language.
                languageSelectBg.setVisibility(View.GONE);
                languageText.setText(currentLanguage + getResources().getString(
                        R.string.dh_make_translate));
                break;
            case R.id.diary_subtitle_select_language_confirm:
                // Confirm takes the wheel's current index into the languages array built in
                // initData and updates the label.
                currentLanguage = languages[provinceWheel.getCurrentItem()];
                languageSelectBg.setVisibility(View.GONE);
                languageText.setText(currentLanguage + getResources().getString(
                        R.string.dh_make_translate));
                break;
            case R.id.diary_language_chuange:
                languageSelectBg.setVisibility(View.VISIBLE);
                break;
            case R.id.diary_title_subtitle_select_mode_double_btn:
                showDoubleStyle();
                break;
            case R.id.diary_title_subtitle_select_mode_dafeult_btn:
                showDefaultStyle();
                break;
            case R.id.subtitle_make_cancel:
                // Restores the visible flag from opening time, since style switches have already
                // written it into the item.
                makeItem.setVisible(wasTextEditable);
                finish();
                break;
            case R.id.subtitle_dictionary_layout:
                // Opens the dictionary screen. Its result arrives in onActivityResult.
                Intent intent =
                        new Intent(this, DHDictionaryConsultActivity.class);
                startActivityForResult(intent, dictionaryRequestCode);
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reads the "titleSub" and "contentSub" extras only when an intent with extras came back.
        if (resultCode == dictionaryRequestCode) {
            if (data != null && data.getExtras() != null) {
                String title = data.getExtras().getString("titleSub");
                String content = data.getExtras().getString("contentSub");
                // In diary mode with the double style, the title goes to titleEdit0 and the
                // content to titleEdit2. Every other case fills the single-style title and first
                // subtitle input.
                if (itemManager.getMode().getModeType() ==
                        DHMode.DHModeType.DHModeTypeDiary && isTextEditable) {
                    titleEdit0.setText(title);
                    titleEdit2.setText(content);
                } else {
                    diaryTitleEdit.setText(title);
                    subtitleEdit1.setText(content);

                }

            }
        }
    }

    /**
     * subtitle wheel adapter
     *
     */
    public class languageSubtitleAdapter extends ArrayWheelAdapter<String> {

        // wheel 选项
        private int currentPosition;
        /**
         * Index passed in at construction, 0 from initLanguageWheel. setSelectedIndex can change
         * it later.
         */
        private int selectedIndex;

        public languageSubtitleAdapter(Context context, String[] items,
                                       int current) {
            // The wheel shows the items array as given, the same languages array that onClick
            // indexes on confirm.
            super(context, items);
            selectedIndex = current;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            // Every wheel row uses the sans-serif typeface, whatever font the item uses.
            textView.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the last index the wheel asked for, then lets the base adapter build the
            // row.
            currentPosition = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
