/*
 * Adapts a list of CommentData objects to an expandable list, with each top-level comment as a
 * group row and its subComment entries as child rows. getGroupView and getChildView reuse rows
 * through view holders stored as view tags. They fill in avatar, nickname, time and text, and wire
 * taps to profile, hashtag and paging actions. Which expandable texts the user has opened is kept
 * in two SparseBooleanArrays keyed by position, so recycled rows restore their collapse button.
 * readMore and loadMoreComment fetch more replies or comments through DHCommunityCommentApi,
 * splice them into the shared lists in place and call notifyDataSetChanged.
 */
package com.pelrador.app.dhertool.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.activity.DHCommunityHomePageActivity;
import com.pelrador.app.dhertool.community.bean.SubComment;
import com.pelrador.app.dhertool.community.comment.DHCommunityCommentApi;
import com.pelrador.app.dhertool.community.comment.DHCommunityCommentBean.CommentData;
import com.pelrador.app.dhertool.community.comment.DHCommunityCommentBean.CommunityComment;
import com.pelrador.app.dhertool.community.comment.DHExpandableTextViewIn;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description： 评论列表适配器
 */

public class DHCommentExListViewAdapter extends
        BaseExpandableListAdapter implements OnClickListener {

    private Context mContext;
    /**
     * The same list object the caller passed in, since the constructor keeps the reference;
     * loadMoreComment inserts into it, so the caller's list grows too.
     */
    List<CommentData> mCommentItemList;
    /**
     * Expanded state of group texts keyed by groupPosition. A stored false means expanded, and a
     * missing key reads as collapsed through the default true passed to get.
     */
    SparseBooleanArray collapsedStatus;
    /**
     * Same scheme for reply texts, keyed by groupPosition * 10 + childPosition; for example group
     * 2, child 3 gives key 23.
     */
    SparseBooleanArray collapsedStatusChild;
    DHCommunityUtils communityUtils;
    /**
     * Switch for the group load-more row. It is cleared when a page comes back short, empty or
     * failed, and is set again only through reset.
     */
    boolean isShowLoadMoreed = true;
    /**
     * Passed as the first argument of getCommentList when paging further comments.
     */
    private int id;
    private DHCommunityCommentApi commentApi;

    public DHCommentExListViewAdapter(Context context,
                                      List<CommentData> commentDataList, int id) {
        super();
        mContext = context;
        mCommentItemList = commentDataList;
        collapsedStatus = new SparseBooleanArray();
        collapsedStatusChild = new SparseBooleanArray();
        // Built once from the same context and used later for network paging; communityUtils
        // handles name and hashtag link navigation.
        commentApi = new DHCommunityCommentApi(mContext);
        communityUtils = new DHCommunityUtils(mContext);
        this.id = id;
    }

    @Override
    public int getGroupCount() {
        return mCommentItemList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        final CommentData data = mCommentItemList.get(groupPosition);
        // A null subComment is treated as no children, so groups without replies render childless
        // instead of throwing.
        return data.subComment == null ? 0 : data.subComment.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mCommentItemList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        final CommentData data = mCommentItemList.get(groupPosition);
        // Returns null rather than indexing into a missing reply list.
        return data.subComment == null ? null : data.subComment
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false; child ids repeat
        // across groups.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Binds one top-level comment into a fresh or recycled row, restoring its expand state from
     * collapsedStatus and re-attaching every listener, because a recycled row still carries the
     * previous comment's handlers.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Inflates only when there is no view to recycle; the holder kept in the tag spares
        // repeated findViewById calls.
        if (convertView == null) {
            convertView = AppHelper.inflateLayout(R.layout.dh_comment_item_ui);
            holder = new CommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }
        // Hides the divider on the first group so the list does not start with a line.
        holder.line.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        final CommentData data = mCommentItemList.get(groupPosition);
        holder.authorIm.setVisibility(data.author ? View.VISIBLE : View.GONE);
        // Loads the avatar with the default head shown while loading and on failure; the context
        // is cast to Activity here, so the adapter must be built with one.
        Glide.with((Activity) mContext)
                .load(data.header)
                .thumbnail(0.7F)
                .error(R.drawable.dh_default_head)
                .dontAnimate()
                .placeholder(R.drawable.dh_default_head)
                .into(holder.userHeaderImg);
        holder.userHeaderImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startHomePageActivity(data.uin);
            }
        });
        holder.userNameTv.setText(data.nick);
        holder.userNameTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startHomePageActivity(data.uin);
            }
        });
        holder.createTimeTv.setText(TimeUtils.formatTimeAgo(data.createTime, data.timeDiff));
        // Praise count is shown even when zero, for example "0" followed by the praise string.
        holder.praiseTv.setText(data.praiseCount
                + AppHelper.getString(R.string.DH_community_comment_praise));
        // The reply label appears only for a positive count; replyCount 3 gives "3 " plus the
        // reply-count string.
        if (data.replyCount > 0) {
            holder.replyTv.setVisibility(View.VISIBLE);
            holder.replyTv.setText(data.replyCount + " "
                    + AppHelper.getString(R.string.DH_community_comment_reply_count));
        } else {
            holder.replyTv.setVisibility(View.GONE);
        }
        // Hands the expandable view the state map and this row's position alongside the text,
        // which gets a trailing space.
        holder.contentTv.setText(data.content + " ", collapsedStatus, groupPosition);
        // Background is reset first because a recycled row may still carry the grey fill of an
        // earlier status 3 or 4 comment.
        holder.contentTv.setBackgroundColor(0);
        // Statuses 3 and 4 replace the content with the DH_community_comment_input_reply_inviable
        // string on a grey padded block; any other status gets zero padding to undo a recycled
        // row's padding.
        if (data.status == 4 || data.status == 3) {
            holder.contentTv.setPadding(AppHelper.dpToPx(4), AppHelper.dpToPx(4), AppHelper.dpToPx(4), AppHelper.dpToPx(4));
            holder.contentTv.setBackgroundColor(AppHelper.getColor2(R.color.DM_color_EDEEEEEE));
            holder.contentTv.setText(AppHelper.getString(R.string.DH_community_comment_input_reply_inviable));
        } else {
            holder.contentTv.setPadding(0, 0, 0, 0);
        }

        // With the default true, a position never expanded hides takeImv; only a stored false
        // shows it.
        if (collapsedStatus.get(groupPosition, true)) {
            holder.takeImv.setVisibility(View.GONE);
        } else {
            holder.takeImv.setVisibility(View.VISIBLE);
        }
        holder.contentTv.setOnLinkListener(new DHExpandableTextViewIn.OnLinkListener() {
            @Override
            public void onLinkeUserName(String replyNick) {
                communityUtils.startHomePage(replyNick);
            }

            @Override
            public void onLinkeHashtag(String hashTagName) {
                communityUtils.startHashTag(hashTagName);
            }
        });

        holder.contentTv
                .setOnExpandStateChangeListener(new DHExpandableTextViewIn.OnExpandStateChangeListener() {
                    @Override
                    public void onExpandStateChanged(TextView textView,
                                                     boolean isExpanded) {
                        // Only expansion is recorded; storing false makes the button reappear when
                        // this position is bound again after scrolling.
                        if (isExpanded) {
                            holder.takeImv.setVisibility(View.VISIBLE);
                            collapsedStatus.put(groupPosition, false);
                        }
                    }
                });
        holder.takeImv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Collapses the text, hides the button and deletes the key so the position falls
                // back to the collapsed default.
                holder.contentTv.explandOrcoll();
                holder.takeImv.setVisibility(View.GONE);
                collapsedStatus.delete(groupPosition);
            }
        });
        // Shown only when this comment flags it, the switch is on and the list holds more than 14
        // comments; with exactly 14 comments it never appears.
        holder.loadMoreView.setVisibility(data.isShowLoadMore && isShowLoadMoreed == true && mCommentItemList.size() > 14 ? View.VISIBLE : View.GONE);
        holder.loadMoreViewLine.setVisibility(data.isShowLoadMore && isShowLoadMoreed == true && mCommentItemList.size() > 14 ? View.VISIBLE : View.GONE);
        holder.loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadMoreComment();
            }
        });
        return convertView;
    }

    /**
     * Binds one reply row. When the group's subComment is null the body is skipped and the view is
     * returned with whatever a recycled row last showed.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        final CommentData data = mCommentItemList.get(groupPosition);
        SubCommentViewHolder holder;
        if (convertView == null) {
            convertView = AppHelper.inflateLayout(R.layout.dh_comment_sub_item_ui);
            holder = new SubCommentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SubCommentViewHolder) convertView.getTag();
        }
        if (data.subComment != null) {
            final SubComment comment = data.subComment.get(childPosition);
            // Background is cleared and then tinted for isShowBg replies; readMore strips these
            // entries before appending a fetched page.
            holder.rootLl.setBackgroundColor(0);
            if (comment.isShowBg) {
                holder.rootLl.setBackgroundColor(AppHelper.getColor2(R.color.dh_community_comment_newreply_bg));
            }

            Glide.with((Activity) mContext)
                    .load(comment.header).thumbnail(0.7f)
                    .placeholder(R.drawable.dh_default_head)
                    .error(R.drawable.dh_default_head).dontAnimate()
                    .into(holder.userHeaderImg);
            holder.userHeaderImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    startHomePageActivity(comment.uin);
                }
            });
            holder.userNameTv.setText(comment.nick);
            holder.userNameTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startHomePageActivity(comment.uin);
                }
            });
            holder.authorIm.setVisibility(comment.author ? View.VISIBLE : View.GONE);
            // The reply footer appears on the last shown child only while fewer replies are shown
            // than replyCount. With replyCount 5 and two loaded, childPosition 1 < 4 shows it; at
            // childPosition 4 it hides.
            if (isLastChild && childPosition < (data.replyCount - 1)) {
                holder.loadMoreView.setVisibility(View.VISIBLE);
            } else {
                holder.loadMoreView.setVisibility(View.GONE);
            }
            holder.loadMoreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    readMore(data, childPosition);
                }
            });
            // Reply text reads as the reply string, "@", the replied-to nick, a colon, then the
            // content and a trailing space.
            String contentDhStr = AppHelper.getString(R.string.DH_community_comment_reply)
                    + "@" + comment.replyNick + ": " + comment.content + " ";
            holder.createTimeTv.setText(TimeUtils.formatTimeAgo(comment.createTime, comment.timeDiff));
            holder.contentTv.setText(contentDhStr);
            holder.contentTv.setBackgroundColor(0);
            if (comment.status == 4 || comment.status == 3) {
                holder.contentTv.setBackgroundColor(AppHelper.getColor2(R.color.DM_color_EDEEEEEE));
                holder.contentTv.setPadding(AppHelper.dpToPx(4), AppHelper.dpToPx(4), AppHelper.dpToPx(4), AppHelper.dpToPx(4));
                holder.contentTv.setText(AppHelper.getString(R.string.DH_community_comment_input_reply_inviable));
            } else {
                holder.contentTv.setPadding(0, 0, 0, 0);
            }
            // Same expand logic as the group row, keyed in collapsedStatusChild by group * 10 +
            // child.
            if (collapsedStatusChild.get(groupPosition * 10 + childPosition, true)) {
                holder.takeImv.setVisibility(View.GONE);
            } else {
                holder.takeImv.setVisibility(View.VISIBLE);
            }
            holder.contentTv.setOnLinkListener(new DHExpandableTextViewIn.OnLinkListener() {
                @Override
                public void onLinkeUserName(String userName) {
                    communityUtils.startHomePage(userName);
                }

                @Override
                public void onLinkeHashtag(String hashTagName) {
                    communityUtils.startHashTag(hashTagName);
                }
            });
            holder.contentTv
                    .setOnExpandStateChangeListener(new DHExpandableTextViewIn.OnExpandStateChangeListener() {
                        @Override
                        public void onExpandStateChanged(TextView textView,
                                                         boolean isExpanded) {
                            if (isExpanded) {
                                holder.takeImv.setVisibility(View.VISIBLE);
                                collapsedStatusChild.put(groupPosition * 10 + childPosition, false);
                            }
                        }
                    });
            holder.takeImv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    holder.contentTv.explandOrcoll();
                    holder.takeImv.setVisibility(View.GONE);
                    collapsedStatusChild.delete(groupPosition * 10 + childPosition);
                }
            });
        }
        return convertView;
    }

    class CommentViewHolder {
        ImageView authorIm;
        ImageView userHeaderImg;//评论发布者头像
        TextView userNameTv;//评论发布者姓名
        TextView createTimeTv;//评论发布时间
        DHExpandableTextViewIn contentTv;//评论内容
        TextView praiseTv;//点赞数量
        TextView replyTv;//子回复数量
        ImageView takeImv;
        View loadMoreView;
        View line;
        View loadMoreViewLine;//加载更多的
        CommentViewHolder(View view) {
            userHeaderImg = (ImageView) view.findViewById(R.id.commentListViewItem_userHeader_img);
            userNameTv = (TextView) view.findViewById(R.id.commentListViewItem_userName_tv);
            createTimeTv = (TextView) view.findViewById(R.id.commentListViewItem_createTime_tv);
            contentTv = (DHExpandableTextViewIn) view.findViewById(R.id.commentListViewItem_commentContent_tv);
            praiseTv = (TextView) view.findViewById(R.id.commentListViewItem_praise_tv);
            replyTv = (TextView) view.findViewById(R.id.commentListViewItem_reply_tv);
            takeImv = (ImageView) view.findViewById(R.id.commentListViewItem_take_img);
            line = (View) view.findViewById(R.id.view_line);
            loadMoreView = (View) view.findViewById(R.id.commentListViewItem_load_more_root);
            loadMoreViewLine = (View) view.findViewById(R.id.view_load_more_line);
            authorIm = (ImageView) view.findViewById(R.id.commentListViewItem_author_iv);
        }
    }

    class SubCommentViewHolder {
        DHCircleImageView userHeaderImg;//评论发布者头像
        TextView userNameTv;//评论发布者姓名
        TextView createTimeTv;//评论发布时间
        DHExpandableTextViewIn contentTv;//评论内容
        TextView praiseTv;//点赞数量
        ImageView takeImv;
        private View rootLl;
        View loadMoreView;
        ImageView authorIm;
        SubCommentViewHolder(View view) {
            userHeaderImg = (DHCircleImageView) view.findViewById(R.id.commentListViewChildItem_userHeader_img);
            userNameTv = (TextView) view.findViewById(R.id.commentListViewChildItem_userName_tv);
            createTimeTv = (TextView) view.findViewById(R.id.commentListViewChildItem_createTime_tv);
            contentTv = (DHExpandableTextViewIn) view.findViewById(R.id.commentListViewChildItem_content_tv);
            takeImv = (ImageView) view.findViewById(R.id.commentListViewChildItem_take_img);
            rootLl = view.findViewById(R.id.commentListViewChildItem_root_ll);
            loadMoreView = view.findViewById(R.id.commentListViewChildItem_foot_view);
            authorIm = (ImageView) view.findViewById(R.id.commentListViewChildItem_author_iv);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Left empty; every clickable view receives its own anonymous listener during binding instead.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * 获取子回复评论列表
     */
    final void readMore(CommentData data, int position) {
        // Does nothing for a null or empty reply list, because the last reply's id is the paging
        // cursor.
        if (data != null && data.subComment != null && data.subComment.size() > 0) {
            // Requests replies to comment data.id that follow the last loaded reply id.
            commentApi.getReplyList(data.id, data.subComment.get(data.subComment.size() - 1).id, new ResultCallback() {
                @Override
                public void finish(Object o) {
                    List<SubComment> list = data.subComment;
                    // Removes highlighted entries from the shared list before appending, then adds
                    // the fetched page to the same list object the row reads from.
                    iteratorRemove(list);
                    // The callback result is cast to ArrayList<SubComment>; errors are ignored and
                    // leave the list unchanged.
                    ArrayList<SubComment> ll = (ArrayList<SubComment>) o;
                    list.addAll(ll);
                    notifyDataSetChanged();
                }
                @Override
                public void error(Object o) {
                }
            });
        }
    }

    /**
     * 获取评论列表(加载更多 )
     */
    final void loadMoreComment() {
        // Reached through the group load-more row, which shows only with more than 14 comments, so
        // size() - 2 is a valid index. The cursor is the second-to-last comment's id, and the
        // final list element stays at the end.
        commentApi.getCommentList(id, mCommentItemList.get(mCommentItemList.size() - 2).id, new ResultCallback() {
            @Override
            public void finish(Object object) {
                CommunityComment info = (CommunityComment) object;
                if (info.commentList != null && info.commentList.size() != 0) {
                    // If the page ends with the comment already at the list's tail, that duplicate
                    // is dropped before inserting.
                    if (info.commentList.get(info.commentList.size() - 1).id == mCommentItemList.get(mCommentItemList.size() - 1).id) {
                        info.commentList.remove(info.commentList.size() - 1);
                    }
                    // New comments go in just before the last element. For example, with 15 items
                    // and 14 fetched whose last matches the tail, 13 are inserted from index 14.
                    mCommentItemList.addAll(mCommentItemList.size() - 1, info.commentList);
                    // A page under 14 comments, an empty page or an error turns the switch off,
                    // hiding the load-more row after the refresh.
                    if (info.commentList.size() < 14) {
                        isShowLoadMoreed = false;
                    }
                } else {
                    isShowLoadMoreed = false;
                }
                notifyDataSetChanged();
            }
            @Override
            public void error(Object o) {
                isShowLoadMoreed = false;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Uses the iterator's own remove so entries can be deleted during traversal without a
     * ConcurrentModificationException.
     */
    public void iteratorRemove(List<SubComment> list) {
        Iterator<SubComment> it = list.iterator();
        while (it.hasNext()) {
            SubComment x = it.next();
            if (x.isShowBg) {
                it.remove();
            }
        }
    }

    /**
     * 启动 用户个人主页
     */
    public void startHomePageActivity(int uin) {
        Intent intent = null;
        // Both branches open DHCommunityHomePageActivity; only another user's uin is passed as the
        // "userUin" extra, so the signed-in user's own page opens without it.
        if (uin == UserAccount.getInstance(mContext).getUin()) {
            intent = new Intent(mContext,
                    DHCommunityHomePageActivity.class);
        } else {
            intent = new Intent(mContext,
                    DHCommunityHomePageActivity.class);
            intent.putExtra("userUin", uin);
        }
        mContext.startActivity(intent);
    }

    /**
     * 重置是否显示加载更多
     */
    public void reset(boolean isShowLoadMore) {
        // Lets the owner turn the group load-more row back on or off, for example after replacing
        // the list contents.
        isShowLoadMoreed = isShowLoadMore;
    }
}
