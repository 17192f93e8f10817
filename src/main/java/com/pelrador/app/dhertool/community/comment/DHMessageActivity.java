/*
 * Shows the comment thread of one article in a pull-to-refresh expandable list: groups are
 * top-level comments, children are their replies, and an input bar at the bottom posts a comment
 * or a reply. initData reads the article id, the article author's uin and the show-input flag from
 * the intent. onStart, pull-down refresh and reconnect all request data with 0 as the last id. The
 * presenter answers through the ICommentView callbacks, which change mCommentDatas and notify the
 * adapter. Tapping a row opens DHCommentTitlePopup, whose copy, reply and delete callbacks share
 * sendState, groupPosition and childPosition with senContext until restState returns the screen to
 * comment mode.
 */
package com.pelrador.app.dhertool.community.comment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshBase;
import com.pelrador.app.dhertool.common.pulltorefresh.PullToRefreshExpandableListView;
import com.pelrador.app.dhertool.community.activity.DHCommunityBaseActivity;
import com.pelrador.app.dhertool.community.adapter.DHCommentExListViewAdapter;
import com.pelrador.app.dhertool.community.adapter.DHHashtagAdapter;
import com.pelrador.app.dhertool.community.bean.DHHashtagHistoryBean;
import com.pelrador.app.dhertool.community.bean.SubComment;
import com.pelrador.app.dhertool.community.presenter.DHCommentPresenter;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLinkableEditText;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.DialogUtils;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DHMessageActivity extends DHCommunityBaseActivity implements
        AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        PullToRefreshBase.OnRefreshListener, PullToRefreshExpandableListView.OnPullToBottomListener,
        DHCommentTitlePopup.OnItemOnClickListener, ICommentView, DHLinkableEditText.OnTextChangedListener {
    private PullToRefreshExpandableListView mPullExpandListView;
    /**
     * Backing list shared with the adapter; popup and callback positions index into it, so each
     * change is followed by notifyDataSetChanged.
     */
    List<DHCommunityCommentBean.CommentData> mCommentDatas = new ArrayList<DHCommunityCommentBean.CommentData>();
    private DHCommunityCommentBean.CommunityComment commentData;
    private DHCommentTitlePopup titlePopup;
    private Dialog dialog;
    private int articalUin;
    private int articalID;
    private DHCommentExListViewAdapter dhCommentExListViewAdapter;
    /**
     * Set when the first page carries a detail comment; initListView then leaves the footer text
     * empty.
     */
    private boolean isDescribeComment;
    DHLinkableEditText mEditext;

    /**
     * Taken from the intent; if true, the keyboard opens 600 ms after the view is built, and if
     * false the input starts without focus.
     */
    boolean isShowInput;
    private int userUin;
    private ExpandableListView expandableListView;
    private DHCommunityUtils communityUtils;
    private View hashtagDescView;
    ListView mHashTagListView;
    /**
     * Hashtag history loaded once in initHashListView; tapping an entry appends it to the input.
     */
    private List<DHHashtagHistoryBean> hashtagDatas = new ArrayList<DHHashtagHistoryBean>();
    /**
     * Either SEND_COMMENT or SEND_REPLY; senContext branches on it and restState puts it back to
     * SEND_COMMENT.
     */
    private int sendState = 0;
    private static final int SEND_COMMENT = 0;
    private static final int SEND_REPLY = 1;
    /**
     * 评论/回复 二级列表分组位置
     */
    private int groupPosition;
    /**
     * Reply target inside the group; a negative value means the reply addresses the top-level
     * comment itself (see onItemCommentClick and senContext).
     */
    private int childPosition;

    @Override
    public void initData() {
        isCommentPage(true);
        setBarTyle(R.drawable.dm__nav_back, AppHelper.getString(R.string.DH_community_message), 0);
        communityUtils = new DHCommunityUtils(DHMessageActivity.this);
        titlePopup = new DHCommentTitlePopup(AppHelper.getContext(), AppHelper.dpToPx(300), AppHelper.dpToPx(36));
        //点击item监听事件
        titlePopup.setItemOnClickListener(DHMessageActivity.this);
        // Must run before onStart, whose request uses articalID.
        getRequeID();
        userUin = UserAccount.getInstance(AppHelper.getContext()).getUin();
        dialog = DialogUtils.createLoadingDialog(DHMessageActivity.this, AppHelper.getString(R.string.DH_community_homepage_settting_waiting), false);
        swithStateView(LoadingPager.LoadResult.LOADING);

    }

    /**
     * Requests the thread again on every start, so coming back from another screen reloads it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        presenter.requestData(articalID, 0);

    }

    /**
     * Created with the activity as its view, so presenter results arrive in the ICommentView
     * methods below.
     */
    DHCommentPresenter presenter = new DHCommentPresenter(this);

    @Override
    public String createEmptyHint() {
        return AppHelper.getString(R.string.dh_page_comment_empty);
    }

    /**
     * The input and hashtag list are built at once, the list view 200 ms later and the keyboard
     * step 600 ms later.
     */
    @Override
    protected View createLoadedView() {
        final View view = AppHelper.inflateLayout(R.layout.dh_community_message_listview_ui);
        initEdiTextView(view);
        hashtagDescView = view.findViewById(R.id.message_hashtag_desc);
        view.findViewById(R.id.message_send_bt).setOnClickListener(this);
        // Until this runs, mPullExpandListView and the adapter are null, which is why
        // refreshComplete and refreFirstPageDataSucess check for null.
        AppHelper.postDelayed2(new Runnable() {
            @Override
            public void run() {
                initListView(view);
            }
        }, 200L);
        // Runs synchronously, so mHashTagListView already exists when setListViewBootomMagin's
        // posted runnable, started from the delayed initListView, reads its layout params.
        initHashListView(view);
        AppHelper.postDelayed2(new Runnable() {

            @Override
            public void run() {
                if (isShowInput) {
                    openSoftInput();
                }
                mEditext.requestFocus();
            }
        }, 600L);

        return view;
    }


    /**
     * The history list starts INVISIBLE, becomes GONE after 200 ms, and is shown again only
     * through showhashtagKey when history exists.
     */
    private void initHashListView(View view) {
        List<DHHashtagHistoryBean> hashtagDatas2 = presenter.findHashtagHistoryDats();
        if (hashtagDatas2 != null) {
            hashtagDatas.addAll(hashtagDatas2);
        }
        mHashTagListView = (ListView) view.findViewById(R.id.message_hashtag_lv);
        mHashTagListView.setAdapter(new DHHashtagAdapter(AppHelper.getContext(), hashtagDatas, R.layout.dh_hashtag_listview_item_ui));
        mHashTagListView.setVisibility(View.INVISIBLE);
        AppHelper.postDelayed2(new Runnable() {
            @Override
            public void run() {
                mHashTagListView.setVisibility(View.GONE);
            }
        }, 200L);
        mHashTagListView.setOnItemClickListener(this);
    }

    /**
     * Footer shows the load-more text only without a detail comment and with more than 14
     * comments, e.g. 15 comments show it and 14 leave it empty.
     */
    final void initListView(View view) {
        mPullExpandListView = (PullToRefreshExpandableListView) view.findViewById(R.id.message_list);
        mPullExpandListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullExpandListView.setFootTv(isDescribeComment || mCommentDatas.size() <= 14 ? "" : AppHelper.getString(R.string.dh_touch_load_more));
        RelativeLayout  layout= (RelativeLayout) view.findViewById(R.id.message_input);
        // Bottom margins are set from the input bar's height so neither list lies under the bar.
        setListViewBootomMagin(mPullExpandListView,layout);
        dhCommentExListViewAdapter = new DHCommentExListViewAdapter(DHMessageActivity.this, mCommentDatas, articalID);
        expandableListView = (ExpandableListView) mPullExpandListView.getRefreshableView();
        expandableListView.setAdapter(dhCommentExListViewAdapter);
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(AppHelper.getDrawable2(R.color.dh_community_comment_child_divider));
        mPullExpandListView.setListViewScrollListener(this);
        mPullExpandListView.setOnRefreshListener(this);
        // Data may already be loaded by the time this delayed setup runs, so groups are expanded
        // and any pending refresh ended here.
        expandAllGroup();
        refreshComplete();
    }

    /**
     * Input grows to at most six lines before scrolling.
     */
    private void initEdiTextView(View view) {
        mEditext = (DHLinkableEditText) view.findViewById(R.id.message_editext);
        mEditext.setMaxHeight(mEditext.getLineHeight() * 6);
        mEditext.setTextChangedListener(this);
        if (!isShowInput) {
            mEditext.clearFocus();
        }
    }

    @Override
    public void clickLeftView() {
        finish();
    }

    /**
     * The right text is set only in reply mode, so tapping it cancels the reply: it clears the
     * draft, restores the comment hint and title, and hides the keyboard.
     */
    @Override
    public void clickRightView() {
        sendState = SEND_COMMENT;
        mEditext.setText("");
        mEditext.setHint(R.string.DH_community_message_input);
        swithTitle();
        closeInputMethod();
    }

    @Override
    public void reConnectNet() {
        swithStateView(LoadingPager.LoadResult.LOADING);
        presenter.requestData(articalID, 0);
    }

    /**
     * Sending needs a logged-in user; otherwise the login flow starts and the draft stays.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.message_send_bt:
                if (UserAccount.getInstance(AppHelper.getContext()).isLoggedIn()) {
                    senContext();
                } else {
                    communityUtils.goLogin();
                }
                break;

            default:
                break;
        }
    }

    /**
     * In reply mode, the comment id is always the group's id, and the addressee is the chosen
     * reply's author when the group has replies and childPosition is not -1, otherwise the group's
     * author. E.g. group 2, child 0 gives addReply(group2.id, group2.subComment[0].uin, text). In
     * comment mode, only the article id is passed; getEdiTextStr exposes the text. Blank input
     * only shows a toast.
     */
    public void senContext() {
        if (sendState == SEND_REPLY) {
            if (MiscUtils.isBlank(mEditext.getText().toString())) {
                ToastUtils.showToast(AppHelper.getContext(), AppHelper.getString(R.string.DH_community_message_input_reply_em));
            } else {
                if (mCommentDatas.get(groupPosition).subComment != null && mCommentDatas.get(groupPosition).subComment.size() > 0 && childPosition != -1) {
                    presenter.addReply(mCommentDatas.get(groupPosition).id, mCommentDatas.get(groupPosition).subComment.get(childPosition).uin, getEdiTextStr());
                } else {
                    presenter.addReply(mCommentDatas.get(groupPosition).id, mCommentDatas.get(groupPosition).uin, getEdiTextStr());
                }
            }
        } else {
            if (MiscUtils.isBlank(mEditext.getText().toString())) {
                ToastUtils.showToast(AppHelper.getContext(), AppHelper.getString(R.string.DH_community_message_input_comment_em));
            } else {
                presenter.sendComment(articalID);
            }
        }
    }

    /**
     * Missing extras leave the ids at -1 and isShowInput at false.
     */
    private void getRequeID() {
        articalID = getIntent().getIntExtra("community_message_id", -1);
        articalUin = getIntent().getIntExtra("community_artical_uin", -1);
        isShowInput = getIntent().getBooleanExtra("comment_show_input", false);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void hashtagText(String args) {
    }

    /**
     * The history list is toggled only when there is history; the description is made INVISIBLE,
     * not GONE, so it keeps its space.
     */
    @Override
    public void showhashtagKey(boolean show) {
        if (hashtagDatas.size() > 0) {
            mHashTagListView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (show) {
            hashtagDescView.setVisibility(View.VISIBLE);
        } else {
            hashtagDescView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posted so that the input bar has been laid out and its height can be read; both list views
     * get that height as their bottom margin.
     */
    private void setListViewBootomMagin(final PullToRefreshExpandableListView view, final RelativeLayout layout) {
        AppHelper.post2(new Runnable() {
            @Override
            public void run() {
                int  a = ScreenUtils.getViewHeight(layout);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lp.setMargins(0, 0, 0, a);// leftMargin,topMargin,rightMargin,bottomMargin
                ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) mHashTagListView.getLayoutParams();
                lp2.setMargins(0, 0, 0, a);// leftMargin,topMargin,rightMargin,bottomMargin
            }
        });
    }

    /**
     * restState first drops any pending reply draft. Deleting is offered when the user wrote this
     * reply or owns the article. Returning true consumes the click.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        restState();
        boolean deleteAuther = userUin == mCommentDatas.get(groupPosition).subComment.get(childPosition).uin || articalUin == userUin;
        closeInputMethod();
        titlePopup.showAtWindown(v, groupPosition, childPosition, deleteAuther, true);
        return true;
    }

    /**
     * Same as onChildClick for a top-level comment, with -1 as the child; returning true also
     * stops the group from collapsing on tap.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        restState();
        boolean deleteAuther = userUin == mCommentDatas.get(groupPosition).uin || articalUin == userUin;
        closeInputMethod();
        titlePopup.showAtWindown(v, groupPosition, -1, deleteAuther, false);
        return true;
    }

    /**
     * 展开所有一级列表
     */
    public void expandAllGroup() {
        if (dhCommentExListViewAdapter != null) {
            for (int i = 0; i < dhCommentExListViewAdapter.getGroupCount(); i++) {
                expandableListView.expandGroup(i);
            }
        }
    }

    /**
     * Drops the page's last item if it has the same id as the current last entry, then inserts the
     * page before that last entry so the detail comment stays at the end. E.g. [a,b,D] plus page
     * [c,D] gives [a,b,c,D]. An empty page or one under 14 items calls reset(false).
     */
    public void loadMore(Object object) {
        DHCommunityCommentBean.CommunityComment otherPageData = (DHCommunityCommentBean.CommunityComment) object;
        if (otherPageData.commentList == null || otherPageData.commentList.size() == 0) {
            dhCommentExListViewAdapter.reset(false);
        } else {
            if (otherPageData.commentList.get(otherPageData.commentList.size() - 1).id == mCommentDatas.get(mCommentDatas.size() - 1).id) {
                otherPageData.commentList.remove(otherPageData.commentList.size() - 1);
            }
            mCommentDatas.addAll(mCommentDatas.size() - 1, otherPageData.commentList);
            if (otherPageData.commentList.size() < 14) {
                dhCommentExListViewAdapter.reset(false);
            }
        }
        dhCommentExListViewAdapter.notifyDataSetChanged();
        expandAllGroup();
    }

    @Override
    public void onItemPraiseClick(int groupPosition, int childPosition) {

    }

    /**
     * Records the reply target for senContext and sets the hint to the reply label plus the
     * target's nick, the reply's nick when childPosition is 0 or more, or else the group's.
     */
    @Override
    public void onItemCommentClick(int groupPosition, int childPosition) {
        sendState = SEND_REPLY;
        openInputMethod();
        swithTitle();
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        if (childPosition >= 0) {
            mEditext.setHint(AppHelper.getString(R.string.DH_community_comment_reply_count_aa) + mCommentDatas.get(groupPosition).subComment.get(childPosition).nick);
        } else {
            mEditext.setHint(AppHelper.getString(R.string.DH_community_comment_reply_count_aa) + mCommentDatas.get(groupPosition).nick);
        }
    }

    /**
     * A child index of 0 or more copies that reply's text; otherwise the top-level comment's text
     * is copied.
     */
    @Override
    public void onItemCopyClick(int groupPosition, int childPosition) {
        String conent;
        if (childPosition >= 0) {
            conent = mCommentDatas.get(groupPosition).subComment.get(childPosition).content;
        } else {
            conent = mCommentDatas.get(groupPosition).content;
        }
        ClipboardManager clipboard = (ClipboardManager) AppHelper.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(conent);
        ToastUtils.showToast(AppHelper.getContext(), R.string.dh_community_copy_finish);
    }

    @Override
    public void onItemDeleteClick(int groupPosition, int childPosition, boolean deleteSubComment) {
        showDeleteDialog(groupPosition, childPosition, deleteSubComment);
    }


    /**
     * The id is read from mCommentDatas only when the user confirms, so the positions must still
     * point at the same items then; the negative button has no listener and only closes the
     * dialog.
     */
    private void showDeleteDialog(final int groupPosition, final int childPosition, final boolean deleteSubComment) {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(AppHelper.getString(R.string.DH_community_comment_delete_sure))
                .setNegativeButton(
                        getResources().getString(R.string.dh_make_no), null)
                .setPositiveButton(
                        getResources().getString(R.string.dh_make_yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                int id;
                                if (deleteSubComment) {
                                    id = mCommentDatas.get(groupPosition).subComment.get(childPosition).id;
                                } else {
                                    id = mCommentDatas.get(groupPosition).id;
                                }
                                presenter.deleteMessage(id, groupPosition, childPosition, deleteSubComment);
                            }
                        }).show();
    }

    /**
     * 切换标题
     */
    public void swithTitle() {
        if (sendState == SEND_REPLY) {
            setTitleText(AppHelper.getString(R.string.dh_communitye_comment_dialog_reply));
            setShowRightText(AppHelper.getString(R.string.DH_community_message_input_reply_cancel));
        } else {
            setShowRightText("");
            setTitleText(AppHelper.getString(R.string.DH_community_message));
        }
    }

    private void closeInputMethod() {
        if (mEditext != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mEditext.getWindowToken(), 0);
        }
    }

    /**
     * toggleSoftInput flips the keyboard state, so this shows it only if it is hidden.
     */
    final void openSoftInput() {
        InputMethodManager inm = (InputMethodManager) mEditext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Focus comes first so the forced keyboard attaches to the input.
     */
    private void openInputMethod() {
        mEditext.requestFocus();
        InputMethodManager inm = (InputMethodManager) mEditext.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * The new comment goes to index 0. It is flagged as the author's when the list was empty and
     * the user owns the article. Hashtags are saved now, while the text is still present;
     * restState clears it 200 ms later.
     */
    @Override
    public void commentSucess(final DHCommunityCommentBean.CommentData object) {
        AppHelper.postDelayed2(new Runnable() {
            @Override
            public void run() {
                restState();
            }
        }, 200L);
        if (mCommentDatas.size() == 0 && userUin == articalUin) {
            object.author = true;
        }
        mCommentDatas.add(0, object);
        dhCommentExListViewAdapter.notifyDataSetChanged();
        presenter.saveHashtagHistoryDats(mEditext.getFoundLinks());
    }

    @Override
    public void commentError(Object object) {
        communityUtils.checkCode(object);
    }

    /**
     * Appends to the group chosen when the reply began, creating its reply list if it is null;
     * hashtags are saved before the delayed restState clears the input.
     */
    @Override
    public void replySucess(final SubComment object) {
        AppHelper.postDelayed2(new Runnable() {
            @Override
            public void run() {
                restState();
            }
        }, 200L);
        if (mCommentDatas.get(groupPosition).subComment == null) {
            mCommentDatas.get(groupPosition).subComment = new LinkedList<>();
        }
        mCommentDatas.get(groupPosition).subComment.add(object);
        dhCommentExListViewAdapter.notifyDataSetChanged();
        presenter.saveHashtagHistoryDats(mEditext.getFoundLinks());
    }

    @Override
    public void replyError(Object object) {
        communityUtils.checkCode(object);
    }

    /**
     * Removing a reply also lowers the group's replyCount; removing a group shifts every later
     * group position down by one.
     */
    @Override
    public void deleteSucess(Object bean, int groupPosition,
                             int childPosition, boolean deleteSubComment) {
        if (deleteSubComment) {
            mCommentDatas.get(groupPosition).subComment.remove(childPosition);
            mCommentDatas.get(groupPosition).replyCount--;
        } else {
            mCommentDatas.remove(groupPosition);
        }
        dhCommentExListViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void deleteError(Object object) {
        ToastUtils.showToast(AppHelper.getContext(), R.string.dh_request_error);
    }

    /**
     * Rebuilds the list from the first page. When a detail comment comes with a non-empty list, it
     * is placed last and the list goes in front of it. A null commentList adds no comments.
     * Once isDescribeComment is set to true here, nothing in this class
     * sets it back to false.
     */
    @Override
    public void refreFirstPageDataSucess(Object object) {
        commentData = (DHCommunityCommentBean.CommunityComment) object;
        mCommentDatas.clear();
        List<DHCommunityCommentBean.CommentData> commentList = commentData.commentList;
        DHCommunityCommentBean.CommentData detailComment = commentData.comment;
        if (commentList != null && commentList.size() > 0 && detailComment != null) {
            isDescribeComment = true;
            detailComment.isShowLoadMore = true;
            // Avoids showing the detail comment twice, e.g. list [c1,c2,D] with detail D becomes
            // [c1,c2], then [c1,c2,D].
            if (commentList.get(commentList.size() - 1).id == detailComment.id) {
                commentList.remove(commentList.size() - 1);
            }
            mCommentDatas.add(detailComment);
        }

        if (commentList != null) {
            // Inserted at index 0 so the detail comment, if added, stays last.
            mCommentDatas.addAll(0, commentList);
        }
        if (dhCommentExListViewAdapter != null) {
            dhCommentExListViewAdapter.notifyDataSetChanged();
            dhCommentExListViewAdapter.reset(true);
        }
        swithStateView(LoadingPager.LoadResult.SUCCEED);
        refreshComplete();
        expandAllGroup();
    }

    @Override
    public void refreOtherPageDataSucess(Object object) {
        // Pages are appended at the end; a null page or list clears the footer, and a page of
        // fewer than 15 items clears it too, e.g. 15 items keep it and 14 clear it.
        DHCommunityCommentBean.CommunityComment otherPageData = (DHCommunityCommentBean.CommunityComment) object;
        if (otherPageData == null || otherPageData.commentList == null) {
            mPullExpandListView.setFootTv("");
        } else {
            if (otherPageData.commentList.size() < 15) {
                mPullExpandListView.setFootTv("");
            }
            mCommentDatas.addAll(otherPageData.commentList);
            dhCommentExListViewAdapter.notifyDataSetChanged();
        }
        refreshComplete();
        expandAllGroup();
    }

    /**
     * The error page replaces the list only when nothing is shown; otherwise the loaded comments
     * stay and only the refresh ends.
     */
    @Override
    public void refrePageDataError(Object object) {
        if (mCommentDatas.size() == 0) {
            swithStateView(LoadingPager.LoadResult.ERROR);
        }
        refreshComplete();
    }

    @Override
    public void refreOtherPageDataError(Object object) {
        // Clears the footer text, so the load-more text set in onPullToBottom does not stay.
        mPullExpandListView.setFootTv("");
    }

    @Override
    public void showDiaglog() {
        dialog.show();
    }

    @Override
    public void hideDialog() {
        dialog.dismiss();
    }

    @Override
    public String getEdiTextStr() {
        return mEditext.getText().toString();
    }

    @Override
    public void checkState() {
        ToastUtils.showToast(AppHelper.getContext(), R.string.DH_community_comment_check);
    }

    /**
     * Returns to comment mode: clears the draft and hint, hides the cancel text and keyboard, and
     * re-expands groups after list changes.
     */
    final void restState() {
        expandAllGroup();
        mEditext.setText("");
        mEditext.setHint(R.string.DH_community_message_input);
        setShowRightText("");
        sendState = SEND_COMMENT;
        closeInputMethod();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity leaves the foreground.
        closeInputMethod();
        super.onPause();
    }

    private void refreshComplete() {
        if (mPullExpandListView != null) {
            mPullExpandListView.onRefreshComplete();
        }
    }

    /**
     * Uses the id of the last list entry as the paging cursor; this throws when mCommentDatas is
     * empty.
     */
    @Override
    public void onPullToBottom() {
        mPullExpandListView.setFootTv(AppHelper.getString(R.string.lsq_refresh_list_view_state_load_more));
        presenter.requestData(articalID, mCommentDatas.get(mCommentDatas.size() - 1).id);
    }


    /**
     * Same request with last id 0 as onStart and reConnectNet.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        presenter.requestData(articalID, 0);
    }

    /**
     * Appends the tapped hashtag at the end of the input, wherever the cursor is.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mEditext.append(hashtagDatas.get(position).getContent());
    }



}
