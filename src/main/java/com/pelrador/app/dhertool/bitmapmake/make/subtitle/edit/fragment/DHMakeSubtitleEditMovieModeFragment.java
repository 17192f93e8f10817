/*
 * Edits a movie-mode subtitle held by the selected DHMakeItem: the caption goes in the first
 * field, the tag in the second, and the first field can be translated into the second.
 * onActivityCreated looks up the views and loads the text, then sets the target language from the
 * item's share URL. A translate tap saves that language back and hands off to
 * MovieModeTranslateCallback, which writes the result and re-enables the button through
 * translateEnabled. Finish writes both fields back and asks the host activity to save.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseMakeFragment;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.DHMakeNewSubtitleActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.barrage.Bean.DHBarrageItem;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.languages.LanguageOptions;
import com.pelrador.app.dhertool.translate.Translator;
import com.pelrador.app.dhertool.util.NetworkUtils;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;

import java.util.HashMap;
import java.util.List;

public class DHMakeSubtitleEditMovieModeFragment extends DHBaseMakeFragment implements View.OnClickListener {

    private EditText firstContentEdit;
    EditText secondContentEdit;
    /**
     * Last edit whose focus changed, gaining or losing, as set by MovieModeFocusListener; null
     * until the first focus change, in which case clearFocusedText does nothing.
     */
    EditText focusedEdit;

    /**
     * Maps a language display name to the code passed to Translator.translate as the target.
     */
    private HashMap<String, String> languageCodes;
    private String[] languageNames;
    /**
     * Hint string resources indexed in step with languageNames by languageIndex, so it must be at
     * least as long as languageNames.
     */
    private int[] hintResIds;
    /**
     * Display name of the current target language; saved into the item's share URL on each
     * translate tap and read by the callback to pick a locale.
     */
    String translateLanguage;
    private TextView translateButtonText;
    private ScrollView scrollView;
    private TextView barrageText;
    /**
     * Position of translateLanguage in languageNames; stays 0 when the saved name finds no match.
     */
    private int languageIndex;
    private View translateProgress;
    /**
     * False while a translation request is in flight; it blocks repeat taps and language
     * switching, and is set back to true by MovieModeTranslateCallback or the offline path.
     */
    boolean translateEnabled = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with no parent; the passed inflater and container are not used.
        View contentView = View.inflate(getActivity(), R.layout.dh_make_subtitle_edit_movie_mode_fragmnet, null);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first because initTranslateState uses the button label, both edit
        // fields and the barrage label that it looks up.
        initViews();
        initTranslateState();
    }

    public void initViews() {
        View rootView = getView();
        firstContentEdit = (EditText) rootView.findViewById(R.id.dh_make_subtitle_double_content0_edit);
        secondContentEdit = (EditText) rootView.findViewById(R.id.dh_make_subtitle_double_content2_edit);
        translateButtonText = (TextView) rootView.findViewById(R.id.dh_make_subtitle_translate_btn_txt);
        scrollView = (ScrollView) rootView.findViewById(R.id.make_subtitle_edit_scrollview);
        barrageText = (TextView) rootView.findViewById(R.id.subtitle_add_barrage_btn_txt);
        translateProgress = getView().findViewById(R.id.dh_make_subtitle_translate_btn_progress);
        rootView.findViewById(R.id.dh_make_subtitle_translate_btn).setOnClickListener(this);
        rootView.findViewById(R.id.dh_make_subtitle_translate_change_btn).setOnClickListener(this);
        rootView.findViewById(R.id.make_subtitle_cancel_btn).setOnClickListener(this);
        rootView.findViewById(R.id.make_subtitle_finish_btn).setOnClickListener(this);
        rootView.findViewById(R.id.subtitle_add_barrage_btn).setOnClickListener(this);
        // Caption and tag of the selected item fill the two fields; the finish button writes them
        // back.
        DHMakeItem currentItem = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem();
        firstContentEdit.setText(currentItem.getCaption());
        secondContentEdit.setText(currentItem.getTag());
    }

    public void initTranslateState() {
        languageCodes = Translator.getLanguageMap();
        languageNames = LanguageOptions.getLanguageNames();
        hintResIds = LanguageOptions.getContent0InputIds();
        String currentLanguageName = DHMakeItemManager.getInstance(AppHelper.getContext()).
                getSelectedItem().getShareUrl();
        // With nothing saved, the first language is the default and languageIndex keeps its
        // initial 0.
        if (MiscUtils.isBlank(currentLanguageName)) {
            translateLanguage = languageNames[0];
        } else {
            translateLanguage = currentLanguageName;
            for (int i = 0; i < languageNames.length; i++) {
                if (translateLanguage == languageNames[i]) {
                    languageIndex = i;
                }
            }
        }
        // The label is the translate prefix string followed by the language name.
        translateButtonText.setText(getResources().getString(R.string.dh_make_translate_btn) + translateLanguage);
        MovieModeFocusListener focusListener = new MovieModeFocusListener(this);
        firstContentEdit.setOnFocusChangeListener(focusListener);
        secondContentEdit.setOnFocusChangeListener(focusListener);
        refreshBarrageText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dh_make_subtitle_translate_btn:
                if (translateEnabled) {
                    // Cleared before the network check, so a second tap does nothing until this
                    // request ends.
                    translateEnabled = false;
                    translateButtonText.setText(R.string.dh_start_translate);
                    translateProgress.setVisibility(View.VISIBLE);
                    // The chosen language is stored on the item before the request, so it is kept
                    // even when offline or when the request fails.
                    DHMakeItemManager.getInstance(AppHelper.getContext()).
                            getSelectedItem().setShareUrl(translateLanguage);
                    // Offline: undo the busy state and leave the switch without sending a request.
                    if (!NetworkUtils.isNetworkAvailable(AppHelper.getContext())) {
                        translateEnabled = true;
                        AppHelper.showToast(R.string.dh_make_subtitle_not_net);
                        translateProgress.setVisibility(View.INVISIBLE);
                        translateButtonText.setText(getResources().getString(R.string.dh_make_translate_btn) + translateLanguage);
                        break;
                    }
                    scrollView.scrollBy(0, AppHelper.dpToPx(200));
                    // Sends the trimmed first field with a null second argument and the target
                    // code from languageCodes; the callback fills the second field.
                    Translator.translate(firstContentEdit.getText().toString().trim(), null,
                            languageCodes.get(translateLanguage), new MovieModeTranslateCallback(DHMakeSubtitleEditMovieModeFragment.this));
                }
                break;

            case R.id.dh_make_subtitle_translate_change_btn:
                if (translateEnabled) {
                    // Cycles with wraparound: with three names, index 2 becomes 3, which resets to
                    // 0.
                    languageIndex++;
                    if (languageIndex == languageNames.length) {
                        languageIndex = 0;
                    }
                    translateLanguage = languageNames[languageIndex];
                    translateButtonText.setText(getResources().getString(R.string.dh_make_translate_btn) + translateLanguage);
                    // The second field's hint follows the language at the same index.
                    secondContentEdit.setHint(hintResIds[languageIndex]);
                }
                break;

            case R.id.subtitle_add_barrage_btn:
                ((DHMakeNewSubtitleActivity) getActivity()).openBarrage();
                break;

            case R.id.make_subtitle_cancel_btn:
                // Closes without writing the fields back to the item.
                getActivity().finish();
                break;

            case R.id.make_subtitle_finish_btn:
                DHMakeItem currentItem = DHMakeItemManager.getInstance(AppHelper.getContext()).getSelectedItem();
                // Both fields are trimmed and stored before saveSubtitle, so the save sees the
                // edited text.
                currentItem.setCaption(firstContentEdit.getText().toString().trim());
                currentItem.setTag(secondContentEdit.getText().toString().trim());
                ((DHMakeNewSubtitleActivity) getActivity()).saveSubtitle();
                break;
        }
    }

    final void resetTranslateButton() {
        // Does nothing while a request is pending or before initViews has looked up the views.
        if (translateEnabled && translateButtonText != null && translateProgress != null) {
            translateProgress.setVisibility(View.INVISIBLE);
            translateButtonText.setText(getResources().getString(R.string.dh_make_translate_btn) + translateLanguage);
        }
    }

    public void refreshBarrageText() {
        List<DHBarrageItem> barrageItems = DHMakeItemManager.getInstance(AppHelper.getContext())
                .getSelectedItem().getBarrageItems();
        // Each description is followed by " | ", the last one included; descriptions a and b give
        // "a | b | ".
        String item = "";
        for (DHBarrageItem barrageItem : barrageItems) {
            item = item + barrageItem.getDesc() + " | ";
        }
        // An empty list leaves item empty, which shows the placeholder label in the resource
        // colour and pixel size.
        if (MiscUtils.isBlank(item.replaceAll(" | ", ""))) {
            barrageText.setText(getResources().getString(R.string.dh_subtitle_add_barrage));
            barrageText.setTextColor(getResources().getColor(R.color.dh_55));
            barrageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getResources().getDimensionPixelSize(R.dimen.dh_lable_text_size));
        } else {
            barrageText.setText(item);
            barrageText.setTextColor(0xFF8E8E93);
            // A plain float size is in scaled pixels, unlike the pixel size set for the
            // placeholder.
            barrageText.setTextSize(15);
        }
    }

    public void setContentText(String content) {
        // Replaces only the first field; the second is left as it is.
        firstContentEdit.setText(content);
    }

    public void clearFocusedText() {
        if (focusedEdit != null) {
            focusedEdit.setText("");
        }
    }
}
