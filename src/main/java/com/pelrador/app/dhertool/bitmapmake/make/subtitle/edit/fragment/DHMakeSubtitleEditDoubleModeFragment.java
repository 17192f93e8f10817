/*
 * Edits four text fields of the selected DHMakeItem in dual mode and translates the first two into
 * a chosen target language. initViews binds the views and loads the item's filter name, data,
 * extra and type into the four edits. loadTranslationData then gets the language names, hint ids
 * and name-to-code map, and restores the last used language from the item's share URL field. The
 * translate button starts two independent Translator calls, one per field, each with its own
 * callback and idle flag; the change button cycles the target language only while both flags are
 * idle. Finishing writes all four fields back and asks the hosting DHMakeNewSubtitleActivity to
 * save.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseMakeFragment;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.DHMakeNewSubtitleActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.languages.LanguageOptions;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.translate.Translator;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.NetworkUtils;

import java.util.HashMap;

public class DHMakeSubtitleEditDoubleModeFragment extends DHBaseMakeFragment implements
        View.OnClickListener {
    /**
     * One flag per running translation. Both start idle and are set false together when a
     * translation starts; the buttons act again only when both are true.
     */
    boolean isIdleFirst = true;
    boolean isIdleSecond = true;
    EditText extraEdit;
    private EditText content0Edit;
    private EditText content1Edit;
    private TextView translateText;
    /**
     * languageNames, content0HintIds and content1HintIds come from LanguageOptions in matching
     * order, so one languageIndex selects a name and its two hints.
     */
    private String[] languageNames;
    private int[] content0HintIds;
    private int[] content1HintIds;
    private int languageIndex;
    private View translateProgress;
    /**
     * Maps a language display name to the code Translator expects; it is looked up with
     * currentLanguage.
     */
    private HashMap<String, String> langCodes;
    private ScrollView scrollView;
    EditText content2Edit;
    EditText content3Edit;
    String currentLanguage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.dh_make_subtitle_edit_double_mode_fragment,
                null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs first, because loadTranslationData writes to translateText and the edit
        // fields it assigns.
        initViews();
        loadTranslationData();

    }

    public void initViews() {
        View totalView = getView();


        content0Edit = (EditText) totalView
                .findViewById(R.id.dh_make_subtitle_double_content0_edit);
        content1Edit = (EditText) totalView
                .findViewById(R.id.dh_make_subtitle_double_content1_edit);

        content2Edit = (EditText) totalView
                .findViewById(R.id.dh_make_subtitle_double_content2_edit);
        content3Edit = (EditText) totalView
                .findViewById(R.id.dh_make_subtitle_double_content3_edit);

        translateText = (TextView) totalView
                .findViewById(R.id.dh_make_subtitle_translate_btn_txt);
        scrollView = (ScrollView) totalView
                .findViewById(R.id.make_subtitle_edit_scrollview);
        translateProgress = getView()
                .findViewById(R.id.dh_make_subtitle_translate_btn_progress);

        totalView.findViewById(R.id.dh_make_subtitle_translate_btn).setOnClickListener(this);
        totalView.findViewById(R.id.dh_make_subtitle_translate_change_btn).setOnClickListener(this);
        totalView.findViewById(R.id.dh_make_subtitle_selector_defautl_btn)
                .setOnClickListener(this);

        totalView.findViewById(R.id.make_subtitle_cancel_btn).setOnClickListener(this);
        totalView.findViewById(R.id.make_subtitle_finish_btn).setOnClickListener(this);

        // The item's four filter fields fill the edits in order: content0 gets the filter name,
        // content1 the data, content2 the extra and content3 the type.
        DHMakeItem item = DHMakeItemManager.getInstance(AppHelper.getContext())
                .getSelectedItem();
        content0Edit.setText(item.getFilterName());
        content1Edit.setText(item.getFilterData());
        content2Edit.setText(item.getFilterExtra());
        content3Edit.setText(item.getFilterType());
    }


    public void loadTranslationData() {
        langCodes = Translator.getLanguageMap();
        languageNames = LanguageOptions.getLanguageNames();

        content0HintIds = LanguageOptions.getContent0InputIds();
        content1HintIds = LanguageOptions.getContent1InputIds();

        DHMakeItem item = DHMakeItemManager.getInstance(AppHelper.getContext())
                .getSelectedItem();

        // The share URL field holds the last chosen language name, which the translate button
        // writes.
        String shareUrlCache = item.getShareUrl();
        // With nothing stored, the first name is used and languageIndex keeps its value, which is
        // 0 on first load.
        if (MiscUtils.isBlank(shareUrlCache)) {
            currentLanguage = languageNames[0];
        } else {
            currentLanguage = shareUrlCache;
            // Scans all names and keeps the last match. If the stored name matches none,
            // currentLanguage keeps the stored string while languageIndex is unchanged, so the
            // next change press moves on from that index.
            for (int i = 0; i < languageNames.length; i++) {
                if (currentLanguage.equals(languageNames[i])) {
                    languageIndex = i;
                }
            }
        }

        translateText.setText(getResources().getString(R.string.dh_make_translate_btn)
                + currentLanguage);
        // One listener instance is shared by all four edits.
        DoubleModeFocusListener focusListener = new DoubleModeFocusListener(this);
        content0Edit.setOnFocusChangeListener(focusListener);
        content1Edit.setOnFocusChangeListener(focusListener);
        content2Edit.setOnFocusChangeListener(focusListener);
        content3Edit.setOnFocusChangeListener(focusListener);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.make_subtitle_cancel_btn:
                getActivity().finish();
                break;
            case R.id.make_subtitle_finish_btn:
                // All four fields are trimmed and stored on the selected item before saveSubtitle.
                // The chosen language is not saved here; only the translate button saves it.
                DHMakeItem item = DHMakeItemManager.getInstance(AppHelper.getContext())
                        .getSelectedItem();
                item.setFilterName(content0Edit.getText().toString().trim());
                item.setFilterData(content1Edit.getText().toString().trim());
                item.setFilterExtra(content2Edit.getText().toString().trim());
                item.setFilterType(content3Edit.getText().toString().trim());
                ((DHMakeNewSubtitleActivity) getActivity()).saveSubtitle();

                break;
            case R.id.dh_make_subtitle_selector_defautl_btn:
				/*
                 * Forcefully hide soft keyboard when a button is pressed. We
				 * don't need to worry about the case that the keyboard is
				 * already hidden, because hiding it again won't hurt.
				 */
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                ((DHMakeNewSubtitleActivity) getActivity()).setupDefaultMode();
                break;
            case R.id.dh_make_subtitle_translate_btn:
                // The press is ignored while either translation is still pending.
                if (isIdleFirst && isIdleSecond) {
                    isIdleFirst = false;
                    isIdleSecond = false;
                    translateText.setText(R.string.dh_start_translate);
                    translateProgress.setVisibility(View.VISIBLE);
                    // Records the language before the request, so reopening the screen restores it
                    // even if the network check below fails.
                    DHMakeItemManager
                            .getInstance(AppHelper.getContext()).getSelectedItem()
                            .setShareUrl(currentLanguage);

                    // Without a network, both flags and the button label are reset, and break
                    // leaves the switch before any request is sent.
                    if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
                        isIdleFirst = true;
                        isIdleSecond = true;
                        AppHelper.showToast(R.string.dh_make_subtitle_not_net);
                        translateProgress.setVisibility(View.INVISIBLE);
                        translateText.setText(getResources().getString(
                                R.string.dh_make_translate_btn)
                                + currentLanguage);
                        break;
                    }
                    // Scrolls down by 200 dp, converted to pixels for this screen's density.
                    scrollView.scrollBy(0, AppHelper.dpToPx(200));
                    // Two requests run side by side: content0's text and content1's text, each
                    // sent with the code for currentLanguage and a separate callback holding this
                    // fragment.
                    Translator.translate(content0Edit.getText().toString().trim(), null,
                            langCodes.get(currentLanguage),
                            new DoubleModeFirstTranslateCallback(this));
                    Translator.translate(content1Edit.getText().toString().trim(), null,
                            langCodes.get(currentLanguage), new DoubleModeSecondTranslateCallback(
                                    this));
                }
                break;
            case R.id.dh_make_subtitle_translate_change_btn:
                if (isIdleFirst && isIdleSecond) {
                    // Cycles through the names: with 4 names, index 3 becomes 4, which equals the
                    // length, so it wraps to 0.
                    languageIndex++;
                    if (languageIndex == languageNames.length) {
                        languageIndex = 0;
                    }
                    currentLanguage = languageNames[languageIndex];
                    translateText.setText(getResources().getString(R.string.dh_make_translate_btn)
                            + currentLanguage);
                    // The hints of content2 and content3 follow the new language through the same
                    // index.
                    content2Edit.setHint(content0HintIds[languageIndex]);
                    content3Edit.setHint(content1HintIds[languageIndex]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores the button label and hides the progress only when both flags are idle and the views
     * and activity still exist. Any exception raised while doing so is swallowed.
     */
    final void restoreTranslateButton() {
        try {
            if (isIdleFirst && isIdleSecond && translateText != null && translateProgress != null
                    && this.getActivity() != null) {
                translateText.setText(getActivity().getResources().getString(
                        R.string.dh_make_translate_btn)
                        + currentLanguage);
                translateProgress.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fills only the first two fields; the other two fields and the item stay untouched until
     * finish.
     */
    public void setTexts(String content1, String content2) {
        content0Edit.setText(content1);
        content1Edit.setText(content2);
    }

    public void clearExtra() {
        if (extraEdit != null) {
            extraEdit.setText("");
        }

    }

}
