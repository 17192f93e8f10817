/*
 * Edits a subtitle's three text fields in the default mode, backed by the selected DHMakeItem from
 * DHMakeItemManager. onActivityCreated binds the views, then copies the item's caption, tag and
 * note into the edits. Finishing writes them back trimmed and asks the hosting
 * DHMakeNewSubtitleActivity to save. One focus listener is shared by all three edits, and the mode
 * button hides the keyboard before switching the activity to dual mode.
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

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseMakeFragment;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.DHMakeNewSubtitleActivity;
import com.pelrador.app.dhertool.manager.DHMakeItemManager;
import com.pelrador.app.dhertool.manager.model.DHMakeItem;
import com.pelrador.app.dhertool.util.AppHelper;

public class DHMakeSubtitleEditDefaultModeFragment extends DHBaseMakeFragment implements
        View.OnClickListener {
    EditText emptyEdit;
    private EditText titleEdit;
    private EditText content0Edit;
    private EditText content1Edit;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return View.inflate(getActivity(), R.layout.dh_make_subtitle_edit_default_mode_fragment,
                null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews must run first, because loadItemData writes into the edit fields that
        // initViews assigns.
        initViews();
        loadItemData();

    }

    public void initViews() {
        View totalView = getView();
        titleEdit = (EditText) totalView
                .findViewById(R.id.dh_make_subtitle_defautl_title_edit);
        content0Edit = (EditText) totalView
                .findViewById(R.id.dh_make_subtitle_defautl_content0_edit);
        content1Edit = (EditText) totalView
                .findViewById(R.id.dh_make_subtitle_defautl_content1_edit);

        totalView.findViewById(R.id.dh_make_subtitle_selector_double_btn).setOnClickListener(this);
        totalView.findViewById(R.id.make_subtitle_cancel_btn).setOnClickListener(this);
        totalView.findViewById(R.id.make_subtitle_finish_btn).setOnClickListener(this);

        // A single listener instance receives focus changes from all three fields and is given
        // this fragment to act on.
        DefaultModeFocusListener focusListener = new DefaultModeFocusListener(this);
        titleEdit.setOnFocusChangeListener(focusListener);
        content0Edit.setOnFocusChangeListener(focusListener);
        content1Edit.setOnFocusChangeListener(focusListener);
    }

    public void loadItemData() {
        // Reads the current selection on each call, so the fields show whichever item the manager
        // has selected at that moment.
        DHMakeItem item = DHMakeItemManager.getInstance(AppHelper.getContext())
                .getSelectedItem();

        titleEdit.setText(item.getCaption());
        content0Edit.setText(item.getTag());
        content1Edit.setText(item.getNote());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel closes the hosting activity without writing the fields back to the item.
            case R.id.make_subtitle_cancel_btn://取消，退出制作界面
                getActivity().finish();
                break;
            case R.id.make_subtitle_finish_btn://进度制作
                // Copies each field, trimmed, into the selected item before saveSubtitle, so "  Hi
                // " is stored as "Hi"; the item is updated in place.
                DHMakeItem item = DHMakeItemManager.getInstance(AppHelper.getContext())
                        .getSelectedItem();
                item.setCaption(titleEdit.getText().toString().trim());
                item.setTag(content0Edit.getText().toString().trim());
                item.setNote(content1Edit.getText().toString().trim());
                ((DHMakeNewSubtitleActivity) getActivity()).saveSubtitle();
                break;
            // Switching mode does not copy these fields into the item, so edits made here are not
            // written before setupDualMode.
            case R.id.dh_make_subtitle_selector_double_btn://切换模式
				/*
                 * Forcefully hide soft keyboard when a button is pressed. We
				 * don't need to worry about the case that the keyboard is
				 * already hidden, because hiding it again won't hurt.
				 */
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                ((DHMakeNewSubtitleActivity) getActivity()).setupDualMode();
                break;
            default:
                break;
        }
    }

    /**
     * Lets callers replace all three fields at once; the item is updated only when finish is
     * pressed.
     */
    public void setTexts(String title, String text1, String text2) {
        titleEdit.setText(title);
        content0Edit.setText(text1);
        content1Edit.setText(text2);
    }

    public void clearInput() {
        if (emptyEdit != null) {
            emptyEdit.setText("");
        }
    }
}
