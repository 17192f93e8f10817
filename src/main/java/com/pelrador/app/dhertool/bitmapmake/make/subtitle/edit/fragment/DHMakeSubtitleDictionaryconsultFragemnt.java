/*
 * Shows dictionary reference entries in a list and lets the user request another batch.
 * onActivityCreated runs initViews before loadData, because the request callback receives this
 * fragment and the list, adapter and footer must already exist. The list gets a DictionaryAdapter
 * and an item click listener that also receives the fragment. The consult button reveals the list
 * and the footer button fetches again. The clear and history buttons forward to the hosting
 * DHMakeNewSubtitleActivity, so this fragment must live in that activity or the casts fail.
 */
package com.pelrador.app.dhertool.bitmapmake.make.subtitle.edit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.DHBaseMakeFragment;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.DHMakeNewSubtitleActivity;
import com.pelrador.app.dhertool.bitmapmake.make.subtitle.dictionaryconsult.adapter.DictionaryAdapter;

public class DHMakeSubtitleDictionaryconsultFragemnt extends DHBaseMakeFragment implements
        View.OnClickListener {

    ListView listView;
    DictionaryAdapter adapter;
    View progress;
    TextView emptyText;
    TextView changeText;
    private View hintImage;
    private View listLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without a parent; getView() later returns this view, which initViews reads.
        return View.inflate(getActivity(), R.layout.dh_make_subtitle_dictionaryconsult_fragment,
                null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        loadData();

    }

    public void initViews() {
        // getView() is non-null only after onCreateView has returned, which holds when this is
        // called from onActivityCreated.
        View totalView = getView();


        totalView.findViewById(R.id.make_subtitle_dictionaryconsult_btn).setOnClickListener(this);
        listLayout = totalView
                .findViewById(R.id.make_subtitle_dictionaryconsult_listview_layout);
        listView = (ListView) totalView.findViewById(R.id.make_subtitle_dictionaryconsult_listview);

        progress = totalView.findViewById(R.id.make_subtitle_dictionaryconsult_listview_pro);
        emptyText = (TextView) totalView.findViewById(R.id.make_subtitle_dictionaryconsult_listview_txt);

        hintImage = totalView.findViewById(R.id.make_subtitle_dictionaryconsult_btn_img_hint);

        View footerView = View.inflate(getActivity(),
                R.layout.make_subtitle_dictionaryconsult_listview_footer, null);
        changeText = (TextView) footerView.findViewById(R.id.make_subtitle_dictionaryconsult_change_txt);
        // The footer is added before setAdapter, because on older Android releases adding a footer
        // after an adapter is set throws IllegalStateException.
        listView.addFooterView(footerView);

        footerView.findViewById(R.id.make_subtitle_dictionaryconsult_footer_request_btn).setOnClickListener(this);
        adapter = new DictionaryAdapter(getActivity());
        listView.setAdapter(adapter);
        bindItemClick();

        totalView.findViewById(R.id.make_subtitle_clear_edit_btn).setOnClickListener(this);
        totalView.findViewById(R.id.make_subtitle_history_btn).setOnClickListener(this);
    }

    public void loadData() {
        requestData();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.make_subtitle_dictionaryconsult_btn:
                // Only a press while the hint image is hidden shows the hint and list and starts a
                // request; any later press just hides the keyboard.
                if (hintImage.getVisibility() != View.VISIBLE) {
                    hintImage.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    requestData();
                }
	  /*
       * Forcefully hide soft keyboard when a button is pressed. We don't
	   * need to worry about the case that the keyboard is already hidden,
	   * because hiding it again won't hurt.
	   */
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                break;
            case R.id.make_subtitle_clear_edit_btn:
                ((DHMakeNewSubtitleActivity) getActivity()).resetEditor();
                break;
            case R.id.make_subtitle_history_btn:
                ((DHMakeNewSubtitleActivity) getActivity()).openHistory();
                break;

            // Footer button: each press starts a new fetch through the same path as the initial
            // load.
            case R.id.make_subtitle_dictionaryconsult_footer_request_btn://改变那一组
                requestData();
                break;
            default:
                break;
        }
    }

    public void bindItemClick() {
        listView.setOnItemClickListener(new DictionaryItemClickListener(this));
    }

    public void requestData() {
        // Passes this fragment to the callback so the response can be applied to its views; each
        // call issues a separate request.
        DanmoApi.fetchWordRef(new DictionaryRequestCallback(this));

    }
}
