/*
 * Serializable payload passed in intent extras under the key "DHCommentInputType". It carries the
 * input type string, the empty-list flag, the post id, and the comment and optional sub-comment
 * being answered or just created. The add-comment screen reads it to choose its mode. It writes
 * the new comment or reply back into it before sending it on.
 */
package com.pelrador.app.dhertool.community.comment;

import com.pelrador.app.dhertool.community.bean.SubComment;

import java.io.Serializable;

/**
 *
 *  Input type class for communication between activity
 */

public class DHCommentInputType implements Serializable{

    /**
     * A fixed id keeps serialized instances readable while the fields stay compatible. Java
     * serialization also writes commentData and subComment, so their types must be serializable
     * too, or writing throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    private String inputType;
    private boolean isCommentDataEmpty;
    private DHCommunityCommentBean.CommentData commentData;
    private SubComment subComment;

    public DHCommunityCommentBean.CommentData getCommentData() {
        return commentData;
    }

    public void setCommentData(DHCommunityCommentBean.CommentData commentData) {
        this.commentData = commentData;
    }

    public SubComment getSubComment() {
        return subComment;
    }

    public void setSubComment(SubComment subComment) {
        this.subComment = subComment;
    }

    /**
     * The comment and sub-comment stay null here; they are set through their setters when they are
     * needed.
     */
    public DHCommentInputType(String inputType, boolean isCommentDataEmpty, int postID) {
        this.inputType = inputType;
        this.isCommentDataEmpty = isCommentDataEmpty;
        this.postID = postID;

    }

    public int getPostID(){
        return postID;
    }
    public void setPostID(int postID){
        this.postID = postID;
    }
    private int postID;


    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }


    public boolean isCommentDataEmpty() {
        return isCommentDataEmpty;
    }

    public void setCommentDataEmptyt(boolean emptyt) {
        isCommentDataEmpty = emptyt;
    }
}
