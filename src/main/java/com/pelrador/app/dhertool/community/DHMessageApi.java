/*
 * Wraps the DanmoApi calls for the message list and the three notification settings. Each method
 * passes DanmoApi an inner ResultCallback that reads the server reply and then calls the caller's
 * callback. A reply whose code is 0 goes to finish with the parsed data, or with null for the
 * setters. Any other code goes to error with that code. Transport failures go to error with null,
 * and so do JSONExceptions in the settings methods. Loading the first page of messages also saves
 * the newest message id in preferences.
 */
package com.pelrador.app.dhertool.community;

import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.community.bean.DHMessageBean;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求数据
 */
public class DHMessageApi {


    /**
     * 获取资讯数据列表
     */
    public static void getMessage(final int offset, final ResultCallback callBack) {
        // offset is sent to the server unchanged, and offset 0 is treated below as the first page.
        DanmoApi.messageList(offset, AppHelper.getContext(), new ResultCallback() {

            @Override
            public void finish(Object data) {
                Gson gson = new Gson();
                // The reply is turned into a string and parsed again with Gson, so data must be
                // JSON text or an object whose toString gives the reply JSON.
                DHMessageBean dhMessageBean = gson.fromJson(data.toString(),
                        DHMessageBean.class);
                int code = dhMessageBean.code;
                if(code == 0){
                    // Only when offset is 0 and the page has at least one item is the first item's
                    // id stored under "newPushMessageId". Later pages and an empty first page
                    // leave the stored id as it was.
                    if(offset == 0 && dhMessageBean.data.size() > 0){
                        PreferenceUtils.putInt(AppHelper.getContext(), "newPushMessageId", dhMessageBean.data.get(0).id);
                    }
                    callBack.finish(dhMessageBean.data);
                }else{
                    // Passing the non-zero server code lets callers tell a server refusal apart
                    // from the null sent for transport failures.
                    callBack.error(code);
                }
            }

            @Override
            public void error(Object data) {
                callBack.error(null);
            }
        });
    }

    /**
     * 获取消息权限
     */
    public static void getMessagePermission(final ResultCallback callBack){
        DanmoApi.getMessageSettings(AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object object) {
                // Unlike getMessage, this reply is cast straight to JSONObject instead of being
                // reparsed from text.
                JSONObject jsonObject = (JSONObject) object;
                try {
                    int code = jsonObject.getInt("code");
                    if(code == 0){
                        // getJSONObject throws JSONException when "data" is missing, so the catch
                        // below reports error(null).
                        JSONObject dataJSON = jsonObject.getJSONObject("data");
                        // The list order is fixed at index 0 praise, 1 comment, 2 fans, and
                        // callers read the settings by position.
                        List<Integer> list = new LinkedList<>();
                        // optInt returns 0 for a missing or non-numeric key, so an absent setting
                        // reads as 0 instead of failing.
                        int perPraise = dataJSON.optInt("praise");
                        int perComment = dataJSON.optInt("comment");
                        int perFans = dataJSON.optInt("fans");
                        list.add(perPraise);
                        list.add(perComment);
                        list.add(perFans);
                        callBack.finish(list);
                    }else{
                        callBack.error(code);
                    }
                } catch (JSONException e) {
                    callBack.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object object) {
                callBack.error(null);
            }
        });
    }


    /**
     * Sends the praise notification setting. Success calls finish(null), so the caller learns only
     * that the server accepted the change.
     */
    public static void setMessagePermissionPraise(int permission,final ResultCallback callBack){
        DanmoApi.setPraiseNotify(permission, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                try {
                    int code = jsonObject.getInt("code");
                    if(code == 0){
                        callBack.finish(null);
                    }else{
                        callBack.error(code);
                    }
                } catch (JSONException e) {
                    callBack.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object object) {
                callBack.error(null);
            }
        });
    }

    /**
     * Same reply handling as the praise setter, but through DanmoApi.setCommentNotify.
     */
    public static void setMessagePermissionComment(int permission,final ResultCallback callBack){
        DanmoApi.setCommentNotify(permission, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                try {
                    int code = jsonObject.getInt("code");
                    if(code == 0){
                        callBack.finish(null);
                    }else{
                        callBack.error(code);
                    }
                } catch (JSONException e) {
                    callBack.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object object) {
                callBack.error(null);
            }
        });
    }

    /**
     * Same reply handling as the praise setter, but through DanmoApi.setFansNotify.
     */
    public static void setMessagePermissionFans(int permission,final ResultCallback callBack){
        DanmoApi.setFansNotify(permission, AppHelper.getContext(), new ResultCallback() {
            @Override
            public void finish(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                try {
                    int code = jsonObject.getInt("code");
                    if(code == 0){
                        callBack.finish(null);
                    }else{
                        callBack.error(code);
                    }
                } catch (JSONException e) {
                    callBack.error(null);
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object object) {
                callBack.error(null);
            }
        });
    }
}
