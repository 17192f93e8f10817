/*
 * Searches community users page by page and lists the results. Releasing Enter starts a new search
 * at page 1 for the typed text. Reaching the bottom of the list requests the next page until a
 * null result sets noMore. Any edit to the text hides the list; clearing the text also empties the
 * data and resets paging. Tapping a row opens that user's home page.
 */
package com.pelrador.app.dhertool.community.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.base.DHBaseActivity;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshListView;
import com.pelrador.app.dhertool.community.DHCommunityAPIManger;
import com.pelrador.app.dhertool.community.DHCommunitySearchAdapter;
import com.pelrador.app.dhertool.community.bean.DHSearchResultBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** 搜索用户界面 */
public class DHCommunitySerchFriendActivity extends DHBaseActivity implements TextWatcher,
        View.OnClickListener, View.OnKeyListener, AdapterView.OnItemClickListener,
        PullToRefreshListView.ListViewScrollListener {

    PullToRefreshListView listView;
    Dialog mDialog;

    /**
     * Shared with mAapter by reference, so changes need notifyDataSetChanged before they show.
     */
    List<DHSearchResultBean.SearchResult> listData = new ArrayList<DHSearchResultBean.SearchResult>();
    DHCommunityUtils communityUtils;
    /**
     * Next page to request; it starts at 1 for each new search and rises by one after each
     * non-null result.
     */
    int page;
    /**
     * Set when a page comes back null; blocks further loading until a page-1 search clears it.
     */
    private boolean noMore;
    DHCommunitySearchAdapter mAapter;
    private View emptyView;
    TextView emptyTextView;
    EditText searchEdi;
    private View removeView;
    View userTv;
    private TextView textView;
    /**
     * The query from the last Enter press; paging reuses it, so edits made afterwards do not
     * change which query is paged.
     */
    private String searchContent;

    @Override
    protected void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dh_community_serch_friend_ui);
        listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        mAapter = new DHCommunitySearchAdapter(this, listData, R.layout.dh_community_fans_item_ui);
        listView.setAdapter(mAapter);
        listView.setOnItemClickListener(this);
        // Pull gestures are off; further pages load only through onPullToBottom.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setListViewScrollListener(this);
        findViewById(R.id.search_cancel).setOnClickListener(this);
        userTv = findViewById(R.id.friend_seach_user_tv);
        mDialog = DialogUtils.createLoadingDialog(
                this, AppHelper.getString(
                        R.string.DH_community_homepage_settting_waiting));
        communityUtils = new DHCommunityUtils(this);
        searchEdi = (EditText) findViewById(R.id.friend_seach_et);
        searchEdi.addTextChangedListener(this);
        searchEdi.setOnKeyListener(this);
        searchEdi.requestFocus();
        removeView = findViewById(R.id.edi_remove);
        removeView.setOnClickListener(this);
        cancelLoadMore();
    }

    @Override
    protected void init() {

    }

    @Override
    public void onPullToBottom() {
        // Loads more only after at least one result and while more pages may remain. After a first
        // successful page, page is 2.
        if (listData.size() > 0 && !noMore) {
            search(page, searchContent);
        }
    }

    /** 取消加载 */
    public void cancelLoadMore() {
        if (listView != null) {
            listView.setNotDataFooterText("");
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edi_remove:
                searchEdi.setText("");
                break;
            case R.id.search_cancel:
                finish();
                overridePendingTransition(R.anim.dh_alpha_in, R.anim.dh_alpha_out);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An edit always hides the list and the user label until the next search returns. Emptying
        // the field also clears the data and resets page to 1.
        boolean isHas = searchEdi.getText().length() > 0;
        if (isHas) {
            userTv.setVisibility(View.VISIBLE);
            removeView.setVisibility(View.VISIBLE);
        } else {
            removeView.setVisibility(View.INVISIBLE);
            userTv.setVisibility(View.GONE);
            listData.clear();
            page = 1;
        }

        if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
        }
        if (userTv.getVisibility() == View.VISIBLE) {
            userTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.dh_alpha_in, R.anim.dh_alpha_out);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up event searches, so one Enter press starts one search. Returning false
        // lets the edit box handle the key as well.
        if (keyCode == KeyEvent.KEYCODE_ENTER){
            if (event.getAction() == KeyEvent.ACTION_UP) {
                searchContent = searchEdi.getText().toString();
                if (MiscUtils.isBlank(searchContent)) {
                    ToastUtils.showToast(AppHelper.getContext(), R.string.DH_communinty_friedn_seach_str_emp);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mDialog.show();
                    // Old results are cleared and shown empty before page 1 is requested.
                    listData.clear();
                    page = 1;
                    mAapter.notifyDataSetChanged();
                    search(page, searchContent);
                }
            }
        }
        return false;
    }

    private void search(int page, String searchContent) {
        // A first-page request clears noMore from any earlier query.
        if (page == 1) {
            noMore = false;
        }
        DHCommunityAPIManger.getInstance(AppHelper.getContext()).search(page, searchContent, new ResultCallback() {
            @Override
            public void finish(Object object) {
                // Creates the empty view before emptyTextView is used below.
                setCommEmty();
                mDialog.dismiss();
                // With no results at all, the list is made visible so its empty view shows the
                // message with the query text.
                if (object == null) {
                    noMore = true;
                    if (listData.size() == 0) {
                        if (listView.getVisibility() != View.VISIBLE) {
                            listView.setVisibility(View.VISIBLE);
                        }
                        emptyTextView.setText(String.format(AppHelper.getString(
                                R.string.dh_page_find_empty), searchEdi.getText()));
                    }
                } else {
                    if (listView.getVisibility() != View.VISIBLE) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    if (userTv.getVisibility() != View.VISIBLE) {
                        userTv.setVisibility(View.VISIBLE);
                    }
                    listData.addAll((List<DHSearchResultBean.SearchResult>) object);
                    if (mAapter != null) {
                        mAapter.notifyDataSetChanged();
                    }
                    // Advances the field, not the parameter of the same name, so the next
                    // onPullToBottom asks for the following page.
                    DHCommunitySerchFriendActivity.this.page++;
                }
            cancelLoadMore();
            }

            @Override
            public void error(Object object) {
                mDialog.dismiss();
                // Errors go to checkCode; paging state is left unchanged, so a later scroll
                // retries the same page.
                communityUtils.checkCode(object);
                cancelLoadMore();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        searchEdi.requestFocus();
        // Subtracts one because the pull-to-refresh list reports its header at position 0.
        communityUtils.startHomePage(
                listData.get(position - 1).uin);
        searchEdi.clearFocus();
    }

    /** 设置无数据时的视图 */
    public void setCommEmty() {
        // Built once and added beside the inner ListView in its parent, then shown by the list
        // whenever it has no rows.
        if (emptyView == null) {
            emptyView = AppHelper.inflateLayout(R.layout.loading_page_empty);
            emptyTextView = (TextView) emptyView.findViewById(R.id.page_empty_tv);
            ((ViewGroup) listView.getRefreshableView().getParent())
                    .addView(emptyView);
            listView.getRefreshableView().setEmptyView(emptyView);
        }
    }

}
