/*
 * Sends comments and replies, pages the comment list and deletes comments through the comment API,
 * reporting each result to the view. It also keeps a local database history of hashtags used in
 * comments. sendComment and addReply show a progress dialog before the request and hide it in
 * every callback. The hashtag methods run synchronously on the calling thread, while the network
 * calls report back through ResultCallback.
 */
package com.pelrador.app.dhertool.community.presenter;

import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.bean.DHHashtagHistoryBean;
import com.pelrador.app.dhertool.community.bean.SubComment;
import com.pelrador.app.dhertool.community.comment.DHCommunityCommentApi;
import com.pelrador.app.dhertool.community.comment.DHCommunityCommentBean;
import com.pelrador.app.dhertool.community.comment.ICommentView;
import com.pelrador.app.dhertool.community.view.hashtagview.DHLink;
import com.pelrador.app.dhertool.util.AppHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class DHCommentPresenter {

    ICommentView commentView;
    private DHCommunityCommentApi communityCommentApi;
    /**
     * Holds the hashtag history table; both are created from the application context, so the
     * presenter does not hold the view's context.
     */
    private DbUtils dbUtils;

    public DHCommentPresenter(ICommentView view) {
        commentView = view;
        communityCommentApi = new DHCommunityCommentApi(AppHelper.getContext());
        dbUtils = DbUtils.create(AppHelper.getContext());
    }

    public void sendComment(int articalId) {
        commentView.showDiaglog();
        // The text is read after the dialog is shown and passed as-is; any validation of empty
        // input is left to the view or the API.
        String commentStr = commentView.getEdiTextStr();
        communityCommentApi.addComment(articalId, commentStr, new ResultCallback() {
            @Override
            public void finish(Object o) {
                DHCommunityCommentBean.CommentData commentData = (DHCommunityCommentBean.CommentData) o;
                // A status of 1 sends the result to checkState instead of commentSucess, so the
                // view never receives that comment as posted.
                if (commentData.status == 1) {
                    commentView.checkState();
                    commentView.hideDialog();
                } else {
                    commentView.commentSucess(commentData);
                    commentView.hideDialog();
                }

            }

            @Override
            public void error(Object o) {
                commentView.hideDialog();
                commentView.commentError(o);
            }
        });
    }

    public void addReply(int commentId, int toUserId, String content) {
        commentView.showDiaglog();
        communityCommentApi.addReply(commentId, toUserId, content, new ResultCallback() {
            @Override
            public void finish(Object o) {
                SubComment commentData = (SubComment) o;
                // Unlike sendComment, a status of 1 here triggers checkState and still falls
                // through to replySucess, so the view gets both calls.
                if (commentData.status == 1) {
                    commentView.checkState();
                }
                commentView.replySucess(commentData);
                commentView.hideDialog();
            }

            @Override
            public void error(Object o) {
                commentView.replyError(o);
                commentView.hideDialog();
            }
        });
    }

    public void requestData(int articalId, final int offset) {

        communityCommentApi.getCommentList(articalId, offset, new ResultCallback() {
            @Override
            public void finish(Object o) {
                // An offset of 0 marks the first page. For example, offset 20 routes both success
                // and failure to the other-page callbacks.
                if (offset == 0) {
                    commentView.refreFirstPageDataSucess(o);
                } else {
                    commentView.refreOtherPageDataSucess(o);
                }
            }

            @Override
            public void error(Object o) {
                if (offset == 0) {
                    commentView.refrePageDataError(o);
                } else {
                    commentView.refreOtherPageDataError(o);
                }
            }
        });
    }

    public void deleteMessage(int messageId, final int groupPosition, final int childPosition, final boolean isReply) {
        commentView.hideDialog();
        communityCommentApi.deleteMyselfComment(messageId, new ResultCallback() {
            @Override
            public void finish(Object o) {
                commentView.hideDialog();
                // The positions and reply flag are passed back unchanged so the view can remove
                // the right row from its grouped list.
                commentView.deleteSucess(o, groupPosition, childPosition, isReply);
            }

            @Override
            public void error(Object o) {
                commentView.hideDialog();
                commentView.deleteError(o);
            }
        });
    }

    public List<DHHashtagHistoryBean> findHashtagHistoryDats() {
        List<DHHashtagHistoryBean> lists = null;
        try {
            // The newest 20 entries come first, ordered by id descending. A database error leaves
            // lists null and is only printed.
            lists = dbUtils.findAll(Selector.from(DHHashtagHistoryBean.class).orderBy("id", true).limit(20));
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        // Empty results are turned into null, so callers need to check only for null.
        if (lists == null || lists.size() <= 0)
            return null;
        return lists;
    }

    public void saveHashtagHistoryDats(List<DHLink> links) {
        for (DHLink link : links) {
            // Every '#' is removed, not only the leading one. For example, "#trip#" becomes
            // "trip".
            String hashTagStr = link.getText().replace("#", "");
            DHHashtagHistoryBean bean = new DHHashtagHistoryBean();
            bean.setContent(hashTagStr);
            try {
                // Saves only when no row has the same content, so repeated tags stay single. A
                // database error skips that link and the loop continues with the next one.
                DHHashtagHistoryBean first = dbUtils.findFirst(Selector.from(DHHashtagHistoryBean.class).where("content", "=", bean.getContent()));
                if (first == null) {
                    dbUtils.save(bean);
                }
            } catch (DbException e1) {
                e1.printStackTrace();
            }

        }

    }
}
