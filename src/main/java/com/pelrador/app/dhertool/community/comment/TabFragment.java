/*
 * Shows an article's comments as an expandable list, where each top-level comment is a group and
 * its replies are the children. onActivityCreated fetches the first page; on success the
 * LoadingPager builds the list through createLoadedView, which also sets up the popup and
 * registers a receiver for newly posted comments. Clicking a comment or reply opens a TitlePopup,
 * whose callbacks reply, copy or delete, and replyPosition remembers which group a reply belongs
 * to. New comments come back through the "communtiyCommentData" broadcast and are merged locally,
 * and loading more at the list's end pages in more comments. Every handler indexes into
 * mCommentItemList, the list the adapter shares.
 */
package com.pelrador.app.dhertool.community.comment;

import com.pelrador.app.dhertool.community.bean.SubComment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.adapter.DHCommentExListViewAdapter;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHCustomExpandableListView;
import com.pelrador.app.dhertool.community.view.LoadingPager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.pelrador.app.dhertool.util.ScreenUtils;
import com.pelrador.app.dhertool.util.ToastUtils;
import com.pelrador.app.dhertool.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for list clicks, popup item clicks and the list's load-more refresh, so
 * all list state stays in this one object.
 */
public class TabFragment extends Fragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, TitlePopup.OnItemOnClickListener, DHCustomExpandableListView.OnRefreshListener {

    public static final String TITLE = "title";

    /**
     * Built once and reused: later onCreateView calls detach it from its old parent instead of
     * recreating it, so the loaded list survives view recreation.
     */
    public LoadingPager mContentView;
    DHCustomExpandableListView mCommentExLV;
    DHCommentExListViewAdapter mCommentExListViewAdapter;
    private TitlePopup titlePopup;
    DHCommunityCommentApi commentApi;
    /**
     * Holds -1 when no "userUin" preference exists, and the ownership checks in the click handlers
     * treat -1 as not logged in.
     */
    private int userUin;
    private DHArticleBean.ArticleDataListDetails detailBean;
    /**
     * Shared by reference with the adapter, so every change here must be followed by a notify call
     * on mCommentExListViewAdapter for the list to redraw.
     */
    List<DHCommunityCommentBean.CommentData> mCommentItemList = new ArrayList<>();
    /**
     * Group index of the comment last opened for reply; getCommentData adds an incoming reply to
     * this group and ignores the reply when the value is -1.
     */
    private int replyPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The article comes from the Bundle written by newInstance; without arguments
            // detailBean stays null and processData does nothing.
            detailBean = (DHArticleBean.ArticleDataListDetails) getArguments().getSerializable("articleBean");
            // mContext is only set when arguments exist, and getCommentData casts it to
            // DHCommunityCommentDetailsActivity, so the fragment must be hosted by that activity.
            this.mContext = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager calls back into createLoadedView once a load succeeds; a null empty hint is
        // passed for the empty state.
        if (mContentView == null) {
            mContentView = new LoadingPager(AppHelper.getContext()) {
                @Override
                public View createLoadedView() {
                    return TabFragment.this.createLoadedView();
                }

                @Override
                public String createEmptyHint() {
                    return null;
                }
            };
        } else {
            // A reused view still attached to the previous container must be detached before it
            // can be returned again.
            ViewUtils.removeFromParent(mContentView);
        }
        mContentView.show();
        return mContentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commentApi = new DHCommunityCommentApi(getActivity());
        // Read here, not in a field initializer, because getActivity() is only reliable once the
        // activity is created.
        userUin = PreferenceUtils.getInt(getActivity(), "userUin", -1);
        processData();
    }

    /**
     * Guards processData so a refresh while a request is in flight does not start a second
     * request.
     */
    boolean isLoading = false;

    private void processData() {
        if (detailBean == null) {
            return;
        }
        //异步请求评论列表
        if (!isLoading) {
            isLoading = true;
            // Passing 0 as the cursor asks for the first page, unlike onLoadingMore, which passes
            // the last loaded comment's id.
            commentApi.getCommentList(detailBean.id, 0, new ResultCallback() {
                @Override
                public void finish(final Object o) {
                    // The result is applied on the UI thread because it changes the list data and
                    // views.
                    AppHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DHCommunityCommentBean.CommunityComment commentBean = (DHCommunityCommentBean.CommunityComment) o;
                            // 2、加载成功
                            mCommentItemList.clear();
                            mCommentItemList.addAll(commentBean.commentList);
                            // Reporting success is what makes the pager call createLoadedView on
                            // the first load, so the adapter may not exist yet; the null check
                            // below covers that.
                            mContentView.refreView(LoadingPager.LoadResult.SUCCEED);
                            isLoading = false;
                            if (mCommentExListViewAdapter != null) {
                                mCommentExListViewAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void error(Object o) {
                    //3、加载失败
                    isLoading = false;
                    // Unlike finish, this path updates the pager without posting to the UI thread
                    // and leaves mCommentItemList unchanged.
                    mContentView.refreView(LoadingPager.LoadResult.ERROR);
                }
            });
        }
    }

    /**
     * 评论列表
     */
    protected View createLoadedView() {
        View view = AppHelper.inflateLayout(R.layout.dh_community_comment_fragment_tab);
        mCommentExLV = (DHCustomExpandableListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        mCommentExLV.setGroupIndicator(null);
        // The adapter receives the same list object that the callbacks mutate, together with the
        // article id.
        mCommentExListViewAdapter = new DHCommentExListViewAdapter(getActivity(), mCommentItemList, detailBean.id);
        mCommentExLV.setAdapter(mCommentExListViewAdapter);
        mCommentExLV.setOnGroupClickListener(this);
        mCommentExLV.setOnChildClickListener(this);
        mCommentExLV.setChildDivider(AppHelper.getDrawable2(R.color.dh_community_comment_child_divider));
        mCommentExLV.setOnRefreshListener(this);
        // Registered only once even if the loaded view is rebuilt; onDestroy unregisters it and
        // resets the field.
        if (mCommentReceiver == null) {
            mCommentReceiver = new DHCommentBrodcast();
            AppHelper.getContext().registerReceiver(mCommentReceiver, new IntentFilter("communtiyCommentData"));
        }

        // The popup must exist before any click, because both click handlers call
        // titlePopup.isShowing() without a null check.
        initPopouData();
        // Groups start expanded so replies are visible without tapping; clicks are consumed by
        // onGroupClick, so they never collapse.
        expandAllGroup();
        return view;
    }

    private Context mContext;

    private DHCommentBrodcast mCommentReceiver;

    /**
     * page页面
     */
    public static TabFragment newInstance(String title, DHArticleBean.ArticleDataListDetails articleBean) {
        // Factory that puts the title and the serializable article into the arguments read back by
        // onCreate.
        TabFragment tabFragment = new TabFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putSerializable("articleBean", articleBean);
        tabFragment.setArguments(bundle);

        return tabFragment;
    }

    /**
     * 获取评论输入内容
     */
    private void getCommentData(Intent data) {
        // Called from the broadcast receiver with the result of the add-comment screen; the extra
        // "DHCommentInputType" carries the input type and the new data.
        if (data == null) {
            return;
        }
        ((DHCommunityCommentDetailsActivity) mContext).isShowNodata(false);
        DHCommentInputType intent = (DHCommentInputType) data.getSerializableExtra("DHCommentInputType");
        if (intent == null) {
            return;
        }
        String inputType = intent.getInputType();
        if (intent == null) {
            return;
        }
        // A "dhcommunitycomment" input is a new top-level comment; a "dhcommunitycommentreply"
        // input is a reply added under the group at replyPosition.
        if ("dhcommunitycomment".equals(inputType)) {
            // 评论
            DHCommunityCommentBean.CommentData commentData = intent.getCommentData();
            // Inserted at index 0 so the newest comment is first, which is why the list then
            // scrolls to position 0.
            mCommentItemList.add(0, commentData);
            // Invalidating rather than changing forces the adapter to rebuild all groups, since
            // every group index moves up by one.
            mCommentExListViewAdapter.notifyDataSetInvalidated();
            expandAllGroup();
            //滚动到顶部
            mCommentExLV.setSelection(0);

        } else if ("dhcommunitycommentreply".equals(inputType)) {
            // 回复
            if (replyPosition == -1) {
                return;
            }
            final DHCommunityCommentBean.CommentData commentData = mCommentItemList.get(replyPosition);

            SubComment subCommentData = intent.getSubComment();
            // Flags the new reply as added locally; its effect is handled by the adapter.
            subCommentData.isShowBg = true;
            if (commentData.subComment == null) {
                commentData.subComment = new ArrayList<>();
            }
            commentData.subComment.add(subCommentData);


            mCommentExListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reused buffer for getLocationOnScreen, where index 1 holds the view's top y on screen.
     */
    private final int[] mLocation = new int[2];

    //组件点击事件

    @Override
    public boolean onGroupClick(final ExpandableListView expandableListView, final View view, int i, long l) {
        // Only comments with status 2 react to clicks; the method returns true in every case, so
        // the list never toggles expansion itself.
        final DHCommunityCommentBean.CommentData commentData = mCommentItemList.get(i);
        if (commentData.status == 2) {
            view.getLocationOnScreen(mLocation);
            // If the item's top lies in the upper fifth of the screen it is scrolled into place;
            // for example, with a height of 1920 any top y below 384 triggers setSelection.
            if (mLocation[1] < ScreenUtils.getScreenHeight((Context) getActivity()) / 5) {
                mCommentExLV.setSelection(i);
            }

            expandableListView.setSelected(true);
            mCommentExLV.setSelector(R.color.dh_community_comment_listview_bg_pressed);
            // A second click while the popup is open only closes it, so one tap toggles the menu.
            if (titlePopup.isShowing()) {
                titlePopup.dismiss();
            } else {
                boolean isShow = false;
                // Passes whether the logged-in user wrote this comment, comparing the stored
                // userUin with the comment's uin.
                if (userUin != -1 && userUin == commentData.uin) {
                    isShow = true;
                }
                // Child index -1 tells the popup callbacks that a group was clicked, which
                // onItemCommentClick and onItemCopyClick test for.
                titlePopup.showAtWindown(view, i, -1,
                        isShow, false);
                this.replyPosition = i;
            }
        }
        return true;
    }

    private void readMore(final DHCommunityCommentBean.CommentData data, final int replyPosition) {
        // The clicked child at replyPosition is the load-more placeholder, so the id of the reply
        // just before it is sent as the paging cursor.
        commentApi.getReplyList(data.id, data.subComment.get(replyPosition - 1).id, new ResultCallback() {
            @Override
            public void finish(Object o) {
                // The placeholder is removed and the fetched replies are appended in its place at
                // the end.
                data.subComment.remove(replyPosition);
                data.subComment.addAll((ArrayList<SubComment>) o);
                // A new placeholder is added while replies remain; for example, with replyCount 10
                // and 8 replies loaded, one more placeholder is appended.
                if (data.subComment.size() < data.replyCount) {
                    SubComment mSubComment = new SubComment();
                    mSubComment.isLoadMore = true;
                    data.subComment.add(mSubComment);
                }
                mCommentExListViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(Object o) {

            }
        });
    }

    @Override
    public boolean onChildClick(final ExpandableListView expandableListView, final View view, int i, int i1, long l) {

        final DHCommunityCommentBean.CommentData commentData = mCommentItemList.get(i);
        // Children come from subComment, which may hold a load-more placeholder as its last entry.
        final SubComment subComment = commentData.subComment.get(i1);
        if (subComment.status == 2) {
            view.getLocationOnScreen(mLocation);
            // A placeholder loads the next replies instead of opening the popup.
            if (subComment.isLoadMore) {
                // 更多
                readMore(commentData, i1);
            } else {
                // 回复
                if (mLocation[1] < ScreenUtils.getScreenHeight((Context) getActivity()) / 5) {
                    // 滚动
                    mCommentExLV.setSelectedChild(i, i1, true);
                }
                // Clears the child's background so the list selector colour set below shows
                // through.
                view.setBackgroundColor(0);

                expandableListView.setSelected(true);
                mCommentExLV.setSelector(R.color.dh_community_comment_listview_bg_pressed);
                if (titlePopup.isShowing()) {
                    titlePopup.dismiss();
                } else {
                    boolean isShow = false;
                    if (userUin != -1 && userUin == subComment.uin) {
                        isShow = true;
                    }
                    // The final true marks a reply, and i1 tells the popup callbacks which reply
                    // was clicked.
                    titlePopup.showAtWindown(view, i, i1, isShow, true);
                    // Only the group index is stored, because an incoming reply is always appended
                    // to that group's subComment.
                    this.replyPosition = i;
                }
            }
        }
        return true;
    }

    @Override
    public void onLoadingMore() {
        //请求数据,获取评论列表
        final DHCommunityCommentBean.CommentData commentData =
                mCommentItemList.get(mCommentItemList.size() - 1);

        commentApi.getCommentList(Integer.valueOf(detailBean.id), commentData.id, new ResultCallback() {
            @Override
            public void finish(Object o) {
                DHCommunityCommentBean.CommunityComment commentBean = (DHCommunityCommentBean.CommunityComment) o;
                mCommentItemList.addAll(commentBean.commentList);
                mCommentExListViewAdapter.notifyDataSetChanged();
                // Newly appended groups are expanded to match the earlier ones.
                expandAllGroup();
                // Ends the list's loading state on both success and error so further load-more
                // requests can follow.
                mCommentExLV.onRefreshFinish();
            }

            @Override
            public void error(Object o) {
                // 结束刷新
                mCommentExLV.onRefreshFinish();
            }
        });
    }

    class DHCommentBrodcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getCommentData(intent);
        }
    }

    // 默认展开
    private void expandAllGroup() {
        // Expands every group the adapter currently reports, including those added after earlier
        // calls.
        for (int i = 0; i < mCommentExListViewAdapter.getGroupCount(); i++) {
            mCommentExLV.expandGroup(i);
        }
    }

    /**
     * Returns true when an open popup was closed, letting the caller consume the event; it also
     * resets the selection and selector colour.
     */
    public boolean isShowingPopu() {
        if (titlePopup != null && titlePopup.isShowing()) {
            mCommentExLV.setSelected(false);
            mCommentExLV.setSelector(R.color.dh_community_comment_listview_bg_normal);
            titlePopup.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onItemPraiseClick(int parentClickPosition, int clickPosition) {

    }

    /**
     * 初始化弹出窗口数据
     */
    private void initPopouData() {
        // Fixed popup size of 300 by 60 dp, converted to pixels.
        titlePopup = new TitlePopup(getActivity(), AppHelper.dpToPx(300), AppHelper.dpToPx(60));
        titlePopup.setItemOnClickListener(this);
    }

    @Override
    public void onItemCommentClick(int parentClickPosition, int clickPosition) {
        // Logged-out users are sent to login instead of the input screen.
        if (UserAccount.getInstance(mContext).isLoggedIn()) {
            DHCommentInputType intent = new DHCommentInputType("dhcommunitycommentreply", false, Integer.valueOf(detailBean.id));
            intent.setCommentData(mCommentItemList.get(parentClickPosition));
            // clickPosition -1 means the group itself was chosen; otherwise the targeted reply is
            // also attached.
            if (clickPosition != -1) {
                //二级回复
                intent.setSubComment(mCommentItemList.get(parentClickPosition).subComment.get(clickPosition));
            }

            Intent in = new Intent();
            in.setClass(getActivity(), DHCommunityAddCommentActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("DHCommentInputType", intent);
            in.putExtras(bd);
            // The input screen receives the type "dhcommunitycommentreply", so its result is
            // handled by the reply branch of getCommentData.
            startActivityForResult(in, 0);
        } else {
            new DHCommunityUtils(mContext).goLogin();
        }
    }

    /**
     * 复制
     */
    @Override
    public void onItemCopyClick(int parentClickPosition, int clickPosition) {
        String content;
        // A non-negative clickPosition copies a reply's text; -1 copies the top-level comment.
        if (clickPosition >= 0) {
            content = mCommentItemList.get(parentClickPosition).subComment.get(clickPosition).content;
        } else {
            content = mCommentItemList.get(parentClickPosition).content;
        }
        // Uses the older text ClipboardManager, whose setText stores plain text.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content);
        ToastUtils.showToast(getActivity(), R.string.dh_community_copy_finish);
    }

    /**
     * 删除
     */
    @Override
    public void onItemDeleteClick(final int parentClickPosition, final int clickPosition, final boolean isReply) {
        // Nothing is sent until the user confirms in this dialog; the negative button only closes
        // it.
        new AlertDialog.Builder(getActivity()).setTitle("")
                .setMessage(AppHelper.getString(R.string.DH_community_comment_delete_sure))
                .setPositiveButton(getResources().getString(R.string.dh_make_yes),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                int id;
                                // isReply picks whether the id sent is a reply's or the top-level
                                // comment's.
                                if (isReply) {
                                    id = mCommentItemList.get(parentClickPosition).subComment
                                            .get(clickPosition).id;
                                } else {
                                    id = mCommentItemList.get(parentClickPosition).id;
                                }
                                commentApi.deleteMyselfComment(id, new ResultCallback() {
                                    @Override
                                    public void finish(Object o) {
                                        // The local item is removed only after the server
                                        // confirms, using the positions captured when the popup
                                        // was clicked.
                                        if (isReply) {
                                            mCommentItemList.get(parentClickPosition).subComment
                                                    .remove(clickPosition);
                                        } else {
                                            mCommentItemList.remove(parentClickPosition);
                                        }

                                        mCommentExListViewAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void error(Object o) {
                                        ToastUtils.showToast(getActivity(), R.string.dh_community_delete_error);
                                    }
                                });
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.dh_make_no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
    }

    /**
     * Public entry to reload the first page, subject to the same in-flight guard as the initial
     * load.
     */
    public void refresh() {
        processData();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from the application context it was registered on, then clears
        // the field so it is only unregistered once.
        if (mCommentReceiver != null) {
            AppHelper.getContext().unregisterReceiver(mCommentReceiver);
            mCommentReceiver = null;
        }
        super.onDestroy();
    }
}
