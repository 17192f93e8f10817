/*
 * Loads recommended users and user search results through DanmoApi, parses each JSON reply with
 * Gson and sends the resulting list, null or the server's error code to the caller's callback. The
 * recommendation list is trimmed by removeNotPicData before it is delivered.
 */
package com.pelrador.app.dhertool.community;

import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.bean.DHRecommendUserBean;
import com.pelrador.app.dhertool.community.bean.DHSearchResultBean;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.Logger;
import com.google.gson.Gson;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DHRecommendListApi {

	public static void getRecommendList(final int page, final ResultCallback callBack){
		DanmoApi.recommendUsers(page, AppHelper.getContext(), new ResultCallback() {
			@Override
			public void finish(Object data) {
				Gson gson = new Gson();
				DHRecommendUserBean tempArticleBean = gson.fromJson(data.toString(),
						DHRecommendUserBean.class);
				int code = tempArticleBean.code;
				if(code == 0){
					// The list is changed in place, so the caller receives it with its first entry
					// possibly removed.
					removeNotPicData(tempArticleBean.data);
					callBack.finish(tempArticleBean.data);
				}else{
					callBack.error(code);
				}

			}
			@Override
			public void error(Object data) {
				callBack.error(null);
			}
		});
	}

	public static void search(int searchType, final String keyword, final ResultCallback callBack){
		DanmoApi.searchUsers(searchType, keyword, AppHelper.getContext(), new ResultCallback() {
			@Override
			public void finish(Object data) {
				Logger.log("obj" + data.toString());
				JSONObject obj = (JSONObject) data;
				JSONArray jsonArr = obj.optJSONArray("data");
				// A reply with no "data" array gives finish(null) without checking the code. An
				// empty array at the check below gives the same result, so callers must handle
				// null as "no results".
				if(jsonArr != null){
					Gson gson = new Gson();
					DHSearchResultBean dhSearchResultBean = gson.fromJson(data.toString(),
							DHSearchResultBean.class);
					int code = dhSearchResultBean.code;
					if(code == 0){
						if(dhSearchResultBean.data.size() == 0){
							callBack.finish(null);
						}else{
							callBack.finish(dhSearchResultBean.data);
						}
					}else{
						callBack.error(code);
					}

				}else{
					callBack.finish(null);
				}
			}
			@Override
			public void error(Object data) {
				callBack.error(null);
			}
		});
	}

	// 只检查第一项，图片不足 3 张时移除
	public static void removeNotPicData(List<DHRecommendUserBean.RecommendUser> list){
		// Only the head of the list is tested. For example, if the first user has 2 articles that
		// user is removed, while a later user with 2 articles stays. An empty list is left
		// unchanged. The list's iterator must support remove.
		Iterator<DHRecommendUserBean.RecommendUser> iterator = list.iterator();
		if (iterator.hasNext() && iterator.next().articleList.size() < 3){
			iterator.remove();
		}
	}
}
