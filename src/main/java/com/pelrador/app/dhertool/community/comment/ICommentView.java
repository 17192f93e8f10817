/*
 * Callbacks that DHMessageActivity implements and passes to DHCommentPresenter. They report
 * success or error for posting, replying, deleting and paging, control the loading dialog, supply
 * the current input text, and show the check notice.
 */
package com.pelrador.app.dhertool.community.comment;

import com.pelrador.app.dhertool.community.bean.SubComment;

public interface ICommentView {
    void commentSucess(DHCommunityCommentBean.CommentData object);
    void commentError(Object object);
    void replySucess(SubComment object);
    void replyError(Object object);
    void deleteSucess(Object bean,
            int groupPosition, int childPosition, boolean deleteSubComment);
    void deleteError(Object object);
    void refreFirstPageDataSucess(Object object);
    void refreOtherPageDataSucess(Object object);
    void refrePageDataError(Object object);
    void refreOtherPageDataError(Object object);
    void showDiaglog();
    void hideDialog();
    String getEdiTextStr();
    void checkState();
}
