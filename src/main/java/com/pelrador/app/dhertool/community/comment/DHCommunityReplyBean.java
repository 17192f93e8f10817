/*
 * Describes a reply-list response: code and view plus a list of ReplyData rows, each naming the
 * author, the replied-to user and parentId.
 */
package com.pelrador.app.dhertool.community.comment;

import java.util.List;

public class DHCommunityReplyBean {
	public int	view;
	public int	code;
	public List<ReplyData>	data;

	class ReplyData{
		public int	id;
		public String	nick;
		public int	uin;
		public int	replyUin;
		public String	replyNick;
		public int	parentId;
		public boolean	author;
		public String	time;
		public int	replyCount;
		public String content;
	}
}
