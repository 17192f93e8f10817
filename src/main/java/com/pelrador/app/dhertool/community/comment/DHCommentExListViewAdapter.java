/*
 * Binds a list of comment records to an expandable list, where each top-level comment is a group
 * row and its replies are that group's child rows. Rows are recycled through view holders, and
 * each comment's expanded-or-collapsed text state is kept in two SparseBooleanArrays so it
 * survives rebinding. Taps on avatars, names, user links and hashtags open profile or hashtag
 * screens. The load-more footers fetch the next page through the comment API: reply pages are
 * merged into the parent's reply list and the list is refreshed, while comment pages are handed to
 * the hosting activity. The context is cast to Activity for image loading and to DHMessageActivity
 * when comments load, so it must be that activity.
 */
package com.pelrador.app.dhertool.community.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.m;
import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.activity.DHCommunityHomePageActivity;
import com.pelrador.app.dhertool.community.bean.SubComment;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.DHCircleImageView;
import com.pelrador.app.dhertool.util.AppHelper2;
import com.pelrador.app.dhertool.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DHCommentExListViewAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Cleared only when a comment-page request fails; once false, every group's load-more footer
     * stays hidden after the refresh.
     */
    boolean isShowLoadMoreed = true;
    /**
     * Keyed by group position. A missing key reads as true, meaning collapsed, and a stored false
     * means the comment text was expanded.
     */
    SparseBooleanArray collapsedStatus;
    /**
     * Same meaning as the group map, keyed by groupPosition * 10 + childPosition (group 2, child 3
     * gives key 23).
     */
    SparseBooleanArray collapsedStatusChild;
    /**
     * Passed as the first argument to getCommentList when the next page of comments is requested.
     */
    private int id;

    private DHCommunityCommentApi commentApi;
    DHCommunityUtils communityUtils;
    /**
     * Held by reference, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private List<DHCommunityCommentBean.CommentData> mCommentItemList;
    Context mContext;

    public DHCommentExListViewAdapter(Context context, List<DHCommunityCommentBean.CommentData> commentItem, int id) {
        mContext = context;
        mCommentItemList = commentItem;

        collapsedStatus = new SparseBooleanArray();
        collapsedStatusChild = new SparseBooleanArray();
        commentApi = new DHCommunityCommentApi(mContext);
        communityUtils = new DHCommunityUtils(mContext);
        this.id = id;
    }

    //得到多少个组
    @Override
    public int getGroupCount() {
        return mCommentItemList.size();
    }

    //每个组的子节点有多少个
    @Override
    public int getChildrenCount(int i) {
        DHCommunityCommentBean.CommentData commentData = mCommentItemList.get(i);
        // A null reply list counts as zero children rather than throwing.
        return commentData.subComment == null ? 0 : commentData.subComment.size();
    }

    //通过id得到组对象
    @Override
    public Object getGroup(int i) {
        return mCommentItemList.get(i);
    }

    //通过id得到子对象
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        DHCommunityCommentBean.CommentData commentData = mCommentItemList.get(groupPosition);
        return commentData.subComment == null ? null : commentData.subComment.get(childPosition);
    }

    //得到每个组的id
    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, which is why hasStableIds reports false.
        return i;
    }

    //得到每个孩子的id
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 设置父节点
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final CommentViewHolder commentViewHolder;
        // Inflates and caches the holder only for new rows; recycled rows reuse the holder stored
        // in the tag, so every field below must be set on each bind.
        if (convertView == null) {
            convertView = AppHelper2.inflateLayout(R.layout.dh_comment_item_ui);
            commentViewHolder = new CommentViewHolder(convertView);
            convertView.setTag(commentViewHolder);
        } else {
            commentViewHolder = (CommentViewHolder) convertView.getTag();
        }
        final DHCommunityCommentBean.CommentData commentData = mCommentItemList.get(groupPosition);
        // Hides the divider above the first comment only.
        commentViewHolder.line.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);
        commentViewHolder.authorIm.setVisibility(commentData.author ? View.VISIBLE : View.GONE);
        m.a((Activity) mContext).a(commentData.header).b(0.7f).d(R.drawable.dh_default_head).g().j(R.drawable.dh_default_head).a(commentViewHolder.userHeaderImg);
        commentViewHolder.userHeaderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startHomePageActivity(commentData.uin);
            }
        });
        commentViewHolder.userNameTv.setText(commentData.nick);
        commentViewHolder.userNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startHomePageActivity(commentData.uin);
            }
        });
        commentViewHolder.createTimeTv.setText(TimeUtils.formatTimeAgo(commentData.createTime, commentData.timeDiff));

        commentViewHolder.praiseTv.setText(commentData.praiseCount + AppHelper2.getString2(R.string.DH_community_comment_praise));
        if (commentData.replyCount > 0) {
            commentViewHolder.replyTv.setVisibility(View.VISIBLE);
            commentViewHolder.replyTv.setText(commentData.replyCount + " " + AppHelper2.getString2(R.string.DH_community_comment_reply_count));
        } else {
            commentViewHolder.replyTv.setVisibility(View.GONE);
        }

        // Hands the shared collapse map and this group's position to the text view together with
        // the text; for status 3 or 4 this text is then replaced by the placeholder string below.
        commentViewHolder.contentTv.setText(commentData.content + " ", collapsedStatus, groupPosition);
        if (commentData.status == 4 || commentData.status == 3) {
            commentViewHolder.contentTv.setPadding(AppHelper2.dpToPx(4), AppHelper2.dpToPx(4), AppHelper2.dpToPx(4), AppHelper2.dpToPx(4));
            commentViewHolder.contentTv.setBackgroundColor(AppHelper2.getColor2(R.color.DM_color_EDEEEEEE));
            commentViewHolder.contentTv.setText(AppHelper2.getString2(R.string.DH_community_comment_input_reply_inviable));
        } else {
            // The background color set for status 3 or 4 is reset here, as in the child view.
            commentViewHolder.contentTv.setBackgroundColor(0);
            commentViewHolder.contentTv.setPadding(0, 0, 0, 0);
        }
        // The collapse toggle icon shows only after this group was expanded; for example,
        // expanding group 3 stores false at key 3, so the icon reappears when the row is rebound.
        if (collapsedStatus.get(groupPosition, true)) {
            commentViewHolder.takeImv.setVisibility(View.GONE);
        } else {
            commentViewHolder.takeImv.setVisibility(View.VISIBLE);
        }

        commentViewHolder.contentTv.setOnLinkListener(new DHExpandableTextViewIn.OnLinkListener() {
            @Override
            public void onLinkeUserName(String userName) {
                communityUtils.startHomePage(userName);
            }

            @Override
            public void onLinkeHashtag(String hashtag) {
                communityUtils.startHashTag(hashtag);
            }
        });
        commentViewHolder.contentTv.setOnExpandStateChangeListener(new DHExpandableTextViewIn.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // Only expansion is recorded here; collapsing goes through the toggle icon, which
                // deletes the key so it reads as collapsed again.
                if (isExpanded) {
                    commentViewHolder.takeImv.setVisibility(View.VISIBLE);
                    collapsedStatus.put(groupPosition, false);
                }
            }
        });
        commentViewHolder.takeImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentViewHolder.contentTv.explandOrcoll();
                commentViewHolder.takeImv.setVisibility(View.GONE);
                // Deleting rather than storing true keeps the map limited to expanded rows.
                collapsedStatus.delete(groupPosition);
            }
        });

        // The footer needs three things at once: the item's own flag, no earlier failed load, and
        // more than 14 comments. With 14 comments it stays hidden; with 15 it can show. That size
        // also guarantees loadMoreComment has a second-to-last item to read.
        commentViewHolder.loadMoreView.setVisibility(commentData.isShowLoadMore && isShowLoadMoreed && mCommentItemList.size() > 14 ? View.VISIBLE : View.GONE);
        commentViewHolder.loadMoreViewLine.setVisibility(commentData.isShowLoadMore && isShowLoadMoreed && mCommentItemList.size() > 14 ? View.VISIBLE : View.GONE);
        commentViewHolder.loadMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreComment();
            }
        });

        return convertView;
    }

    /**
     * 设置子节点
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The parent comment is read before the null check so the footer logic can compare against
        // its replyCount.
        final DHCommunityCommentBean.CommentData commentData = mCommentItemList.get(groupPosition);
        final SubCommentViewHolder subCommentViewHolder;
        if (convertView == null) {
            convertView = AppHelper2.inflateLayout(R.layout.dh_comment_sub_item_ui);
            subCommentViewHolder = new SubCommentViewHolder(convertView);
            convertView.setTag(subCommentViewHolder);
        } else {
            subCommentViewHolder = (SubCommentViewHolder) convertView.getTag();
        }
        if (commentData.subComment != null) {
            final SubComment subComment = commentData.subComment.get(childPosition);
            // Clears any highlight a recycled row kept before applying this reply's own flag.
            subCommentViewHolder.rootLl.setBackgroundColor(0);
            if (subComment.isShowBg) {
                subCommentViewHolder.rootLl.setBackgroundColor(AppHelper2.getColor2(R.color.dh_community_comment_newreply_bg));
            }
            m.a((Activity) mContext).a(subComment.header).b(0.7f).j(R.drawable.dh_default_head).d(R.drawable.dh_default_head).g().a(subCommentViewHolder.userHeaderImg);
            subCommentViewHolder.userHeaderImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startHomePageActivity(subComment.uin);
                }
            });
            subCommentViewHolder.userNameTv.setText(subComment.nick);
            subCommentViewHolder.userNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startHomePageActivity(subComment.uin);
                }
            });

            subCommentViewHolder.authorIm.setVisibility(subComment.author ? View.VISIBLE : View.GONE);
            // Shows "more replies" only on the last loaded reply while the server count says more
            // exist. With replyCount 5 and two loaded, the last position is 1 and 1 < 4, so it
            // shows; with all five loaded, 4 < 4 fails and it hides.
            if (isLastChild && childPosition < commentData.replyCount - 1) {
                subCommentViewHolder.loadMoreView.setVisibility(View.VISIBLE);
            } else {
                subCommentViewHolder.loadMoreView.setVisibility(View.GONE);
            }
            subCommentViewHolder.loadMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    readMore(commentData, childPosition);
                }
            });
            // Builds the reply text as the localized reply label, then "@", the target nickname, a
            // colon and the content.
            String content = AppHelper2.getString2(R.string.DH_community_comment_reply) + "@" +
                    subComment.replyNick + ": " + subComment.content + " ";
            subCommentViewHolder.createTimeTv.setText(TimeUtils.formatTimeAgo(subComment.createTime, subComment.timeDiff));
            subCommentViewHolder.contentTv.setText(content);

            // Resets the background on every bind because a recycled row may have shown the status
            // 3 or 4 placeholder.
            subCommentViewHolder.contentTv.setBackgroundColor(0);
            if (subComment.status == 4 || subComment.status == 3) {
                subCommentViewHolder.contentTv.setBackgroundColor(AppHelper2.getColor2(R.color.DM_color_EDEEEEEE));
                subCommentViewHolder.contentTv.setPadding(AppHelper2.dpToPx(4), AppHelper2.dpToPx(4), AppHelper2.dpToPx(4), AppHelper2.dpToPx(4));
                subCommentViewHolder.contentTv.setText(AppHelper2.getString2(R.string.DH_community_comment_input_reply_inviable));
            } else {
                subCommentViewHolder.contentTv.setPadding(0, 0, 0, 0);
            }
            // Uses the same group * 10 + child key that the listeners below write and delete.
            if (collapsedStatusChild.get(groupPosition * 10 + childPosition, true)) {
                subCommentViewHolder.takeImv.setVisibility(View.GONE);
            } else {
                subCommentViewHolder.takeImv.setVisibility(View.VISIBLE);
            }

            subCommentViewHolder.contentTv.setOnLinkListener(new DHExpandableTextViewIn.OnLinkListener() {
                @Override
                public void onLinkeUserName(String userName) {
                    communityUtils.startHomePage(userName);
                }

                @Override
                public void onLinkeHashtag(String hashtag) {
                    communityUtils.startHashTag(hashtag);
                }
            });
            subCommentViewHolder.contentTv.setOnExpandStateChangeListener(new DHExpandableTextViewIn.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    if (isExpanded) {
                        subCommentViewHolder.takeImv.setVisibility(View.VISIBLE);
                        collapsedStatusChild.put(groupPosition * 10 + childPosition, false);
                    }
                }
            });
            subCommentViewHolder.takeImv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    subCommentViewHolder.contentTv.explandOrcoll();
                    subCommentViewHolder.takeImv.setVisibility(View.GONE);
                    collapsedStatusChild.delete(groupPosition * 10 + childPosition);
                }
            });
        }
        return convertView;
    }

    /**
     * 当选择子节点的时候，调用该方法
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Caches the group row's subviews once per inflated view so binding avoids repeated
     * findViewById calls.
     */
    class CommentViewHolder {
        ImageView userHeaderImg;
        TextView userNameTv;
        TextView createTimeTv;
        DHExpandableTextViewIn contentTv;
        ImageView takeImv;
        TextView praiseTv;
        TextView replyTv;
        View line;
        View loadMoreView;
        View loadMoreViewLine;
        ImageView authorIm;

        CommentViewHolder(View convertView) {
            userHeaderImg = convertView.findViewById(R.id.commentListViewItem_userHeader_img);
            userNameTv = convertView.findViewById(R.id.commentListViewItem_userName_tv);
            createTimeTv = convertView.findViewById(R.id.commentListViewItem_createTime_tv);
            contentTv = convertView.findViewById(R.id.commentListViewItem_commentContent_tv);
            praiseTv = convertView.findViewById(R.id.commentListViewItem_praise_tv);
            replyTv = convertView.findViewById(R.id.commentListViewItem_reply_tv);
            takeImv = convertView.findViewById(R.id.commentListViewItem_take_img);
            line = convertView.findViewById(R.id.view_line);
            loadMoreView = convertView.findViewById(R.id.commentListViewItem_load_more_root);
            loadMoreViewLine = convertView.findViewById(R.id.view_load_more_line);
            authorIm = convertView.findViewById(R.id.commentListViewItem_author_iv);
        }
    }

    /**
     * Caches the reply row's subviews; rootLl carries the highlight background set from isShowBg.
     */
    class SubCommentViewHolder {
        TextView praiseTv;
        DHCircleImageView userHeaderImg;
        TextView userNameTv;
        TextView createTimeTv;
        DHExpandableTextViewIn contentTv;
        ImageView takeImv;
        private View rootLl;
        View loadMoreView;
        ImageView authorIm;

        SubCommentViewHolder(View convertView) {
            userHeaderImg = convertView.findViewById(R.id.commentListViewChildItem_userHeader_img);
            userNameTv = convertView.findViewById(R.id.commentListViewChildItem_userName_tv);
            createTimeTv = convertView.findViewById(R.id.commentListViewChildItem_createTime_tv);
            contentTv = convertView.findViewById(R.id.commentListViewChildItem_content_tv);
            takeImv = convertView.findViewById(R.id.commentListViewChildItem_take_img);
            rootLl = convertView.findViewById(R.id.commentListViewChildItem_root_ll);
            loadMoreView = convertView.findViewById(R.id.commentListViewChildItem_foot_view);
            authorIm = convertView.findViewById(R.id.commentListViewChildItem_author_iv);
        }
    }
    /**
     * 读取更多子评论
     *
     * @param commentData 父评论
     */
    final void readMore(final DHCommunityCommentBean.CommentData commentData, int groupPosition) {
        // Returns early when there is no reply to use as the paging cursor.
        if (commentData == null || commentData.subComment == null || commentData.subComment.size() <= 0) {
            return;
        }
        // Pages by the id of the last reply currently held, so the server returns the replies
        // after it.
        commentApi.getReplyList(commentData.id, commentData.subComment.get(commentData.subComment.size() - 1).id, new ResultCallback() {
            @Override
            public void finish(Object obj) {

                // Drops the highlighted replies before appending the fetched page, then refreshes
                // the whole list; a failed request leaves the list untouched.
                List<SubComment> subCommentList = commentData.subComment;
                iteratorRemove(subCommentList);
                // Assumes the callback result is an ArrayList of SubComment; any other type throws
                // ClassCastException here.
                subCommentList.addAll((ArrayList<SubComment>) obj);
                notifyDataSetChanged();
            }

            @Override
            public void error(Object msg) {

            }
        });
    }

    /**
     * 加在更多评论
     */
    final void loadMoreComment() {
        // The cursor is the id of the second-to-last comment, so at least two comments must be
        // present; the footer's more-than-14 condition ensures that.
        commentApi.getCommentList(id, mCommentItemList.get(mCommentItemList.size() - 2).id, new ResultCallback() {
            @Override
            public void finish(Object obj) {
                ((DHMessageActivity) mContext).loadMore(obj);
            }

            @Override
            public void error(Object msg) {
                // Hides every group's load-more footer after the failure, so a broken request is
                // not offered again.
                isShowLoadMoreed = false;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes, in place, every reply whose isShowBg flag is set; removing through the iterator
     * avoids a ConcurrentModificationException while the list is being traversed.
     */
    public void iteratorRemove(List<SubComment> commentList) {
        Iterator iterable = commentList.iterator();
        while (iterable.hasNext()) {
            SubComment s = (SubComment) iterable.next();

            if (s.isShowBg) {
                iterable.remove();
            }
        }
    }

    /**
     * Opens the community home page. For the signed-in user's own uin no extra is added; for
     * anyone else the uin is passed as "userUin".
     */
    public void startHomePageActivity(int uin) {
        Intent mIntent = null;
        if (uin == UserAccount.getInstance(mContext).getUin()) {
            mIntent = new Intent(mContext, DHCommunityHomePageActivity.class);
        } else {
            mIntent = new Intent(mContext, DHCommunityHomePageActivity.class);
            mIntent.putExtra("userUin", uin);
        }
        mContext.startActivity(mIntent);
    }
}
