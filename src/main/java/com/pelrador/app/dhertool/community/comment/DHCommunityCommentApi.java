/*
 * Adapts the DanmoApi comment requests to a caller's ResultCallback: each method issues one
 * request with the stored Context and turns the raw response into exactly one finish or error
 * call. getCommentList parses the whole response with Gson into DHCommunityCommentBean and passes
 * its data on. The other methods treat the response as a JSONObject, check its "code" field, and
 * build SubComment or CommentData objects with Gson. For addComment and addReply, a nonzero code
 * is passed on as an Integer only if it appears in codes; otherwise the server's msg string is
 * passed.
 */
package com.pelrador.app.dhertool.community.comment;

import android.content.Context;

import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.bean.SubComment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the DanmoApi comment calls. callBack.finish gets the parsed data. callBack.error gets a
 * server code as Integer, a server message String, or null when the request or parsing fails.
 */
public class DHCommunityCommentApi {
	private Context mContext ;
	/**
	 * Membership here decides whether addComment and addReply report a failure as its Integer code
	 * or as the server's msg text.
	 */
	int[] codes = new int[]{1,10,11,1000,1001,1002,1003,1004,1005,1006,1007,1008,1009,1010,1020,1021,1022,1023,1024,1025,1026,1028,1029,1030,1031,1034,1035,1036,12};

	public DHCommunityCommentApi(Context mContext) {
		this.mContext = mContext;
	}

	// 错误码是否属于 codes 中的已知错误码
	private boolean isKnownCode(int code) {
		// Linear scan over the list, and 0 is absent from it, so the success code never matches
		// here.
		for (int knownCode : codes) {
			if (knownCode == code) {
				return true;
			}
		}
		return false;
	}


	public void getCommentList(int postId, int page, final ResultCallback callBack ){

		DanmoApi.commentList(postId, page, mContext, new ResultCallback() {
			@Override
			public void finish(Object response) {
				//解析
				DHCommunityCommentBean bean = new Gson().fromJson(response.toString(), DHCommunityCommentBean.class);
				// Gson returns null for empty input, which is reported as error(null) like any
				// other parse failure.
				if (bean == null){
					callBack.error(null);
				} else {
					int code = bean.code;
					// A success code with no data still goes to error, passing Integer 0, so
					// callers may receive a zero code as an error.
					if (code == 0){
						if(bean.data != null)
							callBack.finish(bean.data);
						else
							callBack.error(code);
					} else {
						callBack.error(code);
					}
				}
			}

			@Override
			public void error(Object response) {
				callBack.error(null);
			}
		});
	}

	public void getReplyList(int commentId, int page, final ResultCallback callBack){
		DanmoApi.replyList(commentId, page, mContext, new ResultCallback() {
			@Override
			public void finish(Object response) {
				// getInt and getJSONArray throw JSONException when the field is missing or has the
				// wrong type, which ends in error(null).
				JSONObject json = (JSONObject) response;
				try {
					int code = json.getInt("code");
					if(code == 0){
						JSONArray js = json.getJSONArray("data");
						SubComment comment;
						List<SubComment> di = new ArrayList<SubComment>();
						Gson gson = new Gson();
						// Each array element is re-serialized and parsed on its own, and an empty
						// array yields finish with an empty list.
						for(int i=0; i<js.length(); i++){
							comment = new SubComment();
							comment = gson.fromJson(js.get(i).toString(), SubComment.class);
							di.add(comment);
						}
						callBack.finish(di);
					} else {
						callBack.error(code);
					}
				} catch (JSONException e) {
					callBack.error(null);
					e.printStackTrace();
				}
			}

			@Override
			public void error(Object response) {
				callBack.error(null);
			}
		});
	}

	public void deleteMyselfComment(int commentId, final ResultCallback callBack){
		DanmoApi.deleteComment(commentId,mContext, new ResultCallback() {
			@Override
			public void finish(Object response) {
				JSONObject jsonObject = (JSONObject) response;
				try {
					int code = jsonObject.getInt("code");
					if(code == 0){
						// Deletion carries no payload, so finish receives null on success.
						callBack.finish(null);
					}
					else {
						callBack.error(code);
					}
				} catch (JSONException e) {
					callBack.error(null);
					e.printStackTrace();
				}
			}
			@Override
			public void error(Object response) {
				callBack.error(null);
			}
		});
	}

	public void addComment(int postId, String content, final ResultCallback callBack){
		DanmoApi.addComment(postId, content,mContext, new ResultCallback() {
			@Override
			public void finish(Object response) {
				JSONObject json = (JSONObject) response;
				try {
					int code = json.getInt("code");
					// msg is read before code is checked, so a response without msg goes to
					// error(null) even when code is 0.
					String msg = json.getString("msg");
					if(code == 0){
						JSONObject js = json.getJSONObject("data");
						Gson gson = new Gson();
						DHCommunityCommentBean.CommentData comment = gson.fromJson(js.toString(),DHCommunityCommentBean.CommentData.class);
						callBack.finish(comment);
					}
					else if(isKnownCode(code)){
						callBack.error(code);
					}
					else {
						callBack.error(msg);
					}
				} catch (JSONException e) {
					callBack.error(null);
					e.printStackTrace();
				}
			}
			@Override
			public void error(Object response) {
				callBack.error(null);
			}
		});
	}

	public void addReply(int commentId, int replyToId, String content, final ResultCallback callBack){
		// Follows the same code and msg handling as addComment, but parses the data object as a
		// SubComment.
		DanmoApi.addReply(commentId, replyToId, content, mContext, new ResultCallback() {
			@Override
			public void finish(Object response) {
				JSONObject json = (JSONObject) response;
				try {
					int code = json.getInt("code");
					String msg = json.getString("msg");
					if(code == 0){
						JSONObject js = json.getJSONObject("data");
						Gson gson = new Gson();
						SubComment comment = gson.fromJson(js.toString(),SubComment.class);
						callBack.finish(comment);
					}
					else if(isKnownCode(code)){
						callBack.error(code);
					}
					else {
						callBack.error(msg);
					}
				} catch (JSONException e) {
					callBack.error(null);
					e.printStackTrace();
				}
			}
			@Override
			public void error(Object response) {
				callBack.error(null);
			}
		});
	}
}
