/*
 * Shows an article's comment preview as a vertical block with up to four linkable comment rows, a
 * divider and a link to the full comment list. addCommentToLinearLayout rebuilds commentList
 * through filtrateComment, then decides which rows, the divider and the link are visible and fills
 * the rows in list order. Taps on row links and on the link go to a CommentListViewListener set
 * with setOnCommentListViewListener; while no listener is set they are ignored. The click handlers
 * read commentList at tap time, so they follow the latest binding.
 */
package com.pelrador.app.dhertool.community.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrador.app.dhertool.R;
import com.pelrador.app.dhertool.community.bean.DHArticleBean;
import com.pelrador.app.dhertool.community.comment.DHCommunityCommentBean;
import com.pelrador.app.dhertool.community.utils.DHCommunityUtils;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLinkableTextView;
import com.pelrador.app.dhertool.util.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DHCommentListView extends LinearLayout {

    /**
     * 文章评论区容器
     */
    private View bodyView;
    /**
     * Rows 1 to 4 show commentList entries 0 to 3, and each row's click handler reads the entry at
     * the same index.
     */
    private DHLinkableTextView comment1;
    private DHLinkableTextView comment2;
    private DHLinkableTextView comment3;
    private DHLinkableTextView comment4;
    /**
     * 分割线
     */
    private View lineView;
    /**
     * 进入评论页
     */
    private TextView enterMoreComent;
    private DHCommunityUtils communityUtils;
    /**
     * Reused across bindings: filtrateComment clears and refills it, and the row click handlers
     * look up uin values in it.
     */
    List<DHCommunityCommentBean.CommentData> commentList = new ArrayList<DHCommunityCommentBean.CommentData>();
    /**
     * Null until setOnCommentListViewListener is called; every handler checks it before forwarding
     * a tap.
     */
    CommentListViewListener listViewListener;

    public DHCommentListView(Context context) {
        this(context, null);
    }

    public DHCommentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DHCommentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        // The layout is added to this view first, so that the findViewById calls below, which
        // search this view's children, can find the rows.
        bodyView = AppHelper
                .inflateLayout(R.layout.dh_artical_comment_list_ui);
        addView(bodyView);

        comment1 = (DHLinkableTextView) findViewById(R.id.artical_comment_item_1);
        comment2 = (DHLinkableTextView) findViewById(R.id.artical_comment_item_2);
        comment3 = (DHLinkableTextView) findViewById(R.id.artical_comment_item_3);
        comment4 = (DHLinkableTextView) findViewById(R.id.artical_comment_item_4);
        comment1.showAandHashtag();
        comment2.showAandHashtag();
        comment3.showAandHashtag();
        comment4.showAandHashtag();
        lineView = findViewById(R.id.artical_comment_item_line);
        enterMoreComent = (TextView) findViewById(R.id.artical_comment_item_more);
        communityUtils = new DHCommunityUtils(context);

        // Link text starting with # opens a hashtag and text starting with @ opens a home page,
        // both passed as the raw text. Any other link is treated as the nickname and sends the uin
        // of commentList entry 0; the other rows do the same with entries 1 to 3.
        comment1.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {

            @Override
            public void onLinkeNickName(String nick) {
            }

            @Override
            public void onLinkeHashtag(String hashtag) {
                if (listViewListener != null) {
                    if (hashtag.startsWith("#")) {
                        listViewListener.startHashtag(hashtag);
                    } else if (hashtag.startsWith("@")) {
                        listViewListener.startHome(hashtag);
                    } else {
                        listViewListener.startNikc(commentList.get(0).uin);
                    }
                }

            }
        });

        comment2.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {

            @Override
            public void onLinkeNickName(String nick) {
            }

            @Override
            public void onLinkeHashtag(String hashtag) {
                if (listViewListener != null) {
                    if (hashtag.startsWith("#")) {
                        listViewListener.startHashtag(hashtag);
                    } else if (hashtag.startsWith("@")) {

                        listViewListener.startHome(hashtag);
                    } else {
                        listViewListener.startNikc(commentList.get(1).uin);
                    }
                }

            }
        });

        comment3.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {

            @Override
            public void onLinkeNickName(String nick) {
            }

            @Override
            public void onLinkeHashtag(String hashtag) {
                if (listViewListener != null) {
                    if (hashtag.startsWith("#")) {
                        listViewListener.startHashtag(hashtag);
                    } else if (hashtag.startsWith("@")) {
                        listViewListener.startHome(hashtag);
                    } else {
                        listViewListener.startNikc(commentList.get(2).uin);
                    }
                }

            }
        });

        // The more link asks the listener to open the full comment list.
        enterMoreComent.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listViewListener != null) {
                    listViewListener.startMessage();
                }
            }
        });

        comment4.setOnLinkeListener(new DHLinkableTextView.OnLinkeListener() {

            @Override
            public void onLinkeNickName(String nick) {
            }

            @Override
            public void onLinkeHashtag(String hashtag) {
                if (listViewListener != null) {
                    if (hashtag.startsWith("#")) {
                        listViewListener.startHashtag(hashtag);
                    } else if (hashtag.startsWith("@")) {
                        listViewListener.startHome(hashtag);
                    } else {
                        listViewListener.startNikc(commentList.get(3).uin);
                    }
                }

            }
        });
    }

    /**
     * 添加评论
     */

    public void addCommentToLinearLayout(DHArticleBean.ArticleDataListDetails detail) {

        //评论为空
        if (detail.articleExt == null || detail.articleExt.commentList == null
                || detail.articleExt.commentList.size() == 0) {
            //隐藏评论list
            if (bodyView.getVisibility() == View.VISIBLE) {
                // With no comments at all, the whole block is hidden and the rest of the method is
                // skipped.
                bodyView.setVisibility(View.GONE);
            }
            return;
        }

        // From here on, commentList holds the reversed comments, possibly with ext.comment placed
        // at the front.
        filtrateComment(detail);

        if (commentList == null || (detail.comment_count <= 0 && commentList.size() <= 0)) {
            //隐藏评论list
            if (bodyView.getVisibility() == View.VISIBLE) {
                bodyView.setVisibility(View.GONE);
            }
            return;
        }
        if (bodyView.getVisibility() != View.VISIBLE) {
            bodyView.setVisibility(View.VISIBLE);
        }
        //list有数值而且第一个是作者评论
        if (commentList.get(0).author &&//第一条是作者评论
                commentList.size() > 1//作者评论不是唯一条
                ) {
            //显示分割线
            if (lineView.getVisibility() != View.VISIBLE) {
                // The divider is shown when the author's comment leads and other comments follow;
                // the check at the end of the method hides it again, together with row 1, in that
                // case.
                lineView.setVisibility(View.VISIBLE);
            }
        } else {
            if (lineView.getVisibility() == View.VISIBLE) {
                lineView.setVisibility(View.GONE);
            }
        }

        if (!commentList.get(0).author) {
            // A first comment that is not the author's is limited to five lines; when the author's
            // comment leads, any limit set by an earlier binding is left as it was.
            comment1.setMaxLines(5);
        }
        //控制显示多少条
        if (commentList != null && detail.comment_count - commentList.size() > 0) {
            // The link appears only when the article has more comments than are listed. For
            // example, comment_count 12 with 4 listed shows the all prefix, then 12, then the
            // suffix, while 4 with 4 listed hides it.
            if (enterMoreComent.getVisibility() != View.VISIBLE) {
                enterMoreComent.setVisibility(View.VISIBLE);
            }
            enterMoreComent.setText(AppHelper
                    .getString(R.string.dh_artical_all)
                    + detail.comment_count
                    + AppHelper.getString(R.string.dh_artical_all_message_suffix));
        } else {
            if (enterMoreComent.getVisibility() == View.VISIBLE) {
                enterMoreComent.setVisibility(View.GONE);
            }
        }

        //根据控件设置内容
        switch (commentList.size()) {
            // Case n shows rows 1 to n and hides the rest, and each visibility is set only when it
            // differs from the current one.
            case 1:
                if (comment1.getVisibility() != View.VISIBLE) {
                    comment1.setVisibility(View.VISIBLE);
                }
                if (comment2.getVisibility() == View.VISIBLE) {
                    comment2.setVisibility(View.GONE);
                }
                if (comment3.getVisibility() == View.VISIBLE) {
                    comment3.setVisibility(View.GONE);
                }
                if (comment4.getVisibility() == View.VISIBLE) {
                    comment4.setVisibility(View.GONE);
                }
                // Each row's text is the nick, a space, the content and a trailing space, with the
                // nick passed as the link part, so nick N with content C gives "N C " with N
                // linkable.
                comment1.setLinkText(commentList.get(0).nick + " "
                        + commentList.get(0).content + " ", commentList.get(0).nick).build();


                break;
            case 2:
                if (comment1.getVisibility() != View.VISIBLE) {
                    comment1.setVisibility(View.VISIBLE);
                }
                if (comment2.getVisibility() != View.VISIBLE) {
                    comment2.setVisibility(View.VISIBLE);
                }
                if (comment3.getVisibility() == View.VISIBLE) {
                    comment3.setVisibility(View.GONE);
                }
                if (comment4.getVisibility() == View.VISIBLE) {
                    comment4.setVisibility(View.GONE);
                }
                comment1.setLinkText(commentList.get(0).nick + " "
                        + commentList.get(0).content + " ", commentList.get(0).nick).build();

                comment2.setLinkText(commentList.get(1).nick + " "
                        + commentList.get(1).content + " ", commentList.get(1).nick).build();
                break;
            case 3:
                if (comment1.getVisibility() != View.VISIBLE) {
                    comment1.setVisibility(View.VISIBLE);
                }
                if (comment2.getVisibility() != View.VISIBLE) {
                    comment2.setVisibility(View.VISIBLE);
                }
                if (comment3.getVisibility() != View.VISIBLE) {
                    comment3.setVisibility(View.VISIBLE);
                }
                if (comment4.getVisibility() == View.VISIBLE) {
                    comment4.setVisibility(View.GONE);
                }
                comment1.setLinkText(commentList.get(0).nick + " "
                        + commentList.get(0).content + " ", commentList.get(0).nick).build();

                comment2.setLinkText(commentList.get(1).nick + " "
                        + commentList.get(1).content + " ", commentList.get(1).nick).build();

                comment3.setLinkText(commentList.get(2).nick + " "
                        + commentList.get(2).content + " ", commentList.get(2).nick).build();
                break;

            // Four or more comments fill all four rows, and entries after index 3 are not shown.
            default:
                if (comment1.getVisibility() != View.VISIBLE) {
                    comment1.setVisibility(View.VISIBLE);
                }
                if (comment2.getVisibility() != View.VISIBLE) {
                    comment2.setVisibility(View.VISIBLE);
                }
                if (comment3.getVisibility() != View.VISIBLE) {
                    comment3.setVisibility(View.VISIBLE);
                }
                if (comment4.getVisibility() != View.VISIBLE) {
                    comment4.setVisibility(View.VISIBLE);
                }
                comment1.setLinkText(commentList.get(0).nick + " "
                        + commentList.get(0).content + " ", commentList.get(0).nick).build();

                comment2.setLinkText(commentList.get(1).nick + " "
                        + commentList.get(1).content + " ", commentList.get(1).nick).build();

                comment3.setLinkText(commentList.get(2).nick + " "
                        + commentList.get(2).content + " ", commentList.get(2).nick).build();

                comment4.setLinkText(commentList.get(3).nick + " "
                        + commentList.get(3).content + " ", commentList.get(3).nick).build();
                break;
        }
        // A leading author comment is hidden along with the divider, so its row does not show even
        // though it was filled above.
        if (commentList.get(0).author) {
            comment1.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops taps from being forwarded.
     */
    public void setOnCommentListViewListener(CommentListViewListener listViewListener) {
        this.listViewListener = listViewListener;
    }

    private void filtrateComment(DHArticleBean.ArticleDataListDetails details) {

        // Reached only after addCommentToLinearLayout has checked that articleExt and its
        // commentList are present and not empty.
        DHArticleBean.ArticleExt ext = details.articleExt;

        commentList.clear();
        commentList.addAll(ext.commentList);
        // Reversing turns a server list [A, B, C] into [C, B, A].
        Collections.reverse(commentList);

        if (commentList.size() > 0) {
            // If ext.comment is set, it moves to the front. When it has the same id as the new
            // first entry, that entry is replaced, so [C, B, A] becomes [X, B, A] for an X with
            // C's id; otherwise X is added in front, giving [X, C, B, A].
            if (ext.comment != null) {
                if (commentList.get(0).id == ext.comment.id) {
                    commentList.remove(0);
                }
                commentList.add(0, ext.comment);
            }
        }

    }


    /**
     * Callbacks for taps in the preview: startHome and startHashtag receive the tapped text with
     * its @ or # prefix, startNikc receives the uin of the row's comment, and startMessage comes
     * from the more link.
     */
    public interface CommentListViewListener {
        void startHome(String hashtag);

        void startNikc(int uin);

        void startHashtag(String hashtag);

        void startMessage();
    }
}
