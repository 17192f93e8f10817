/*
 * Gives the shape Gson fills from the comment-list response. code and msg come from the server,
 * and data holds a page of CommentData in commentList plus a single comment. Each CommentData
 * nests its own SubComment replies and topic markers.
 */
package com.pelrador.app.dhertool.community.comment;

import com.pelrador.app.dhertool.community.bean.SubComment;

import java.io.Serializable;
import java.util.List;

public class DHCommunityCommentBean implements Serializable {
	public String	view;
	public String	msg;
	/**
	 * getCommentList treats 0 as success and passes any other value to error.
	 */
	public int		code;
	public CommunityComment data;



	public static class CommentData implements Serializable{
		private static final long serialVersionUID = 1L;
		//显示子评论更多的item标志，true该item是用于显示更多的评论
		public boolean isShowLoadMore;

		public int	id;
		public int	postId;
		public int	uin;
		public String	nick;
		public String	header;
		public String	content;
		public String	time;
		public String	createTime;
		public int	praiseCount;
		public int	timeDiff;
		public int	replyCount;
		public boolean	author;
		public int status;
		public List<SubComment>	subComment;

		public List<TopicSites> topicSites;
		/**
		 * Gson fills these package-private fields by reflection, so their lack of accessors does
		 * not block parsing.
		 */
		class TopicSites implements Serializable{
			String	start;
			String topic;
		}

	}

	public class CommunityComment implements Serializable {
		public List<CommentData> commentList;
		public CommentData comment;
	}

}
