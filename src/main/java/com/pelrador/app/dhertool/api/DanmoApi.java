/*
 * Static client for one JSON HTTP backend. Each endpoint method fills a parameter map and builds a
 * URL under baseUrl, then hands both to request. request adds account headers and a client-info
 * header, sends the map as a JSON body only for POST, and enqueues the call on the shared
 * OkHttpClient with the caller's callback wrapped in ApiCallback. baseUrl comes from preferences
 * when the class loads; setBaseUrl replaces and saves it, so later calls use the new host. fetch
 * and fetchKeyed send absolute-URL GETs through the same request path with their own callback
 * wrappers, and two parsers turn JSON arrays into model lists.
 */
package com.pelrador.app.dhertool.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.a.a.Article;
import com.pelrador.app.dhertool.a.a.ArticleSummary;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so every caller shares one HTTP client, one baseUrl and one logger;
 * there is no per-instance state to set up before calling any method.
 */
public class DanmoApi {

    /**
     * Assigned in the static block below. Within the shown code it is written to only when request
     * is called without a callback.
     */
    static Logger log;
    public static final String lastModifiedHeader = "Last-Modified";
    public static final String ifModifiedSinceHeader = "If-Modified-Since";
    /**
     * Used by request as the body type of every POST, so each POST body is sent as UTF-8 JSON.
     */
    public static final MediaType jsonMediaType = MediaType
            .parse("application/json; charset=utf-8");
    /**
     * Public and non-final, so reassigning it changes the client used by every request enqueued
     * afterward; calls already enqueued keep the client that created them.
     */
    public static OkHttpClient httpClient = new OkHttpClient();

    /**
     * Reads the saved host on first class load and falls back to the built-in default when the
     * stored value is blank, for example an empty string saved earlier. The preference is read a
     * second time to get the value itself. AppHelper.getContext() must already return a usable
     * context when the class is first touched. Static field initializers run in textual order, so
     * this runs before the log4j setup block below.
     */
    public static String baseUrl =   MiscUtils.isBlank(PreferenceUtils.getString(AppHelper.getContext(), "DH_IP_SAVE_KEY","http://api.app.example"))?"http://api.app.example":  PreferenceUtils.getString(AppHelper.getContext(), "DH_IP_SAVE_KEY","http://api.app.example");


    static {
        // log4j配置
        LogConfigurator logConfigurator;
        // Runs once per class load, after the field initializers above. It sends log4j output to
        // the file path from MiscUtils at INFO level for both the root logger and org.apache, and
        // then fetches the "DH" logger that request uses.
        logConfigurator = new LogConfigurator();
        logConfigurator.setFileName(MiscUtils.getLogFilePath());
        logConfigurator.setRootLevel(Level.INFO);
        logConfigurator.setLevel("org.apache", Level.INFO);
        logConfigurator.configure();
        log = Logger.getLogger("DH");
    }

    /**
     * 修改BaseUrl
     *
     * @param ip
     */
    public static void setBaseUrl(String ip) {
        // A blank value returns early, so neither the field nor the stored preference can be
        // cleared this way.
        if (MiscUtils.isBlank(ip)) {
            return;
        }
        // Every endpoint method concatenates baseUrl at call time, so the new host applies to
        // every call made after this line. Saving it below lets the field initializer restore it
        // on the next class load.
        baseUrl = ip;
        PreferenceUtils.putString(AppHelper.getContext(), "DH_IP_SAVE_KEY", baseUrl);
    }

    /**
     * Parses a JSON array string into summaries in array order. optString returns an empty string
     * for a missing key, so an absent field never yields null. If the JSON is malformed, the catch
     * returns the list unchanged, which is empty when the whole string fails to parse.
     */
    public static ArrayList<ArticleSummary> parseCategories(String json) {
        ArrayList<ArticleSummary> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(json);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = (JSONObject) arr.get(i);
                ArticleSummary category = new ArticleSummary();
                // Each key goes to the setter chosen here rather than one with a matching name;
                // for example, cat_count ends up in author and cat_thumbnail_src in date. Code
                // that reads a summary must use these pairings.
                category.setId(obj.optString("cat_id"));
                category.setName(obj.optString("cat_name"));
                category.setImageUrl(obj.optString("cat_name_cht"));
                category.setSummary(obj.optString("cat_name_eng"));
                category.setAuthor(obj.optString("cat_count"));
                category.setDate(obj.optString("cat_thumbnail_src"));
                list.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Unlike parseCategories, this takes an already-parsed array. A JSONException ends the loop
     * and returns the articles built so far, with every missing key stored as an empty string.
     */
    public static ArrayList<Article> parseArticles(JSONArray arr) {
        ArrayList<Article> list = new ArrayList<>();

        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = (JSONObject) arr.get(i);
                Article article = new Article();
                article.setTid(obj.optString("tid"));
                article.setTitle(obj.optString("title"));
                article.setTitleCht(obj.optString("title_cht"));
                article.setDesc(obj.optString("desc"));
                article.setDescCht(obj.optString("desc_cht"));
                article.setSubChs(obj.optString("sub_chs"));
                article.setSubCht(obj.optString("sub_cht"));
                article.setSubEng(obj.optString("sub_eng"));
                article.setImSrc(obj.optString("im_src"));
                article.setImThumbnailSrc(obj.optString("im_thumbnail_src"));
                article.setTime(obj.optString("time"));
                list.add(article);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * promotion becomes the string flag "skip": true sends "1" and false sends "0". The same
     * mapping is used by the login and user-info methods.
     */
    public static void registerByPhone(String phone, String areaId, String passwd, boolean promotion, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("areaId", areaId);
        params.put("password", passwd);
        params.put("skip", promotion ? "1" : "0");

        // As a POST, the map goes out as a JSON body such as
        // {"mobile":...,"areaId":...,"password":...,"skip":"1"}; key order follows the HashMap.
        request(baseUrl + "/join/phone", "POST", params, context, callback);
    }

    /**
     * Sends no parameters; the server can identify the caller only from the GUID, SID and
     * Danmo-Info headers that request adds.
     */
    public static void activateService(Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        request(baseUrl + "/service/active", "GET", params, context, callback);
    }

    /**
     * The type value is fixed, so this check always targets the mobile registration code.
     */
    public static void checkSmsCode(String phone, String areaId, String passwd, String code, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("areaId", areaId);
        params.put("type", "mobile_regist");
        params.put("code", code);
        request(baseUrl + "/sms/check_v2", "POST", params, context, callback);
    }

    /**
     * Sends the same key set as updateUserInfo to a different path; the two differ only in the
     * endpoint.
     */
    public static void addUserInfo(String avatar, String nickname, String sex, String area, String birthday, String sign, boolean promotion, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("img", avatar);
        params.put("nick", nickname);
        params.put("sex", sex);
        params.put("area", area);
        params.put("birthday", birthday);
        params.put("sign", sign);
        params.put("skip", promotion ? "1" : "0");
        request(baseUrl + "/user/addInfo", "POST", params, context, callback);
    }

    public static void loginByMobile(String phone, String areaId, String passwd, boolean promotion, Context context, ResultCallback callback) {
        // Records the analytics event before the request is built, so it counts every login
        // attempt whether or not it succeeds.
        com.umeng.analytics.MobclickAgent.onEvent(AppHelper.getContext(), "DH_click_login");
        HashMap<Object, Object> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("areaId", areaId);
        params.put("password", passwd);
        params.put("skip", promotion ? "1" : "0");
        request(baseUrl + "/user/loginMobile", "POST", params, context, callback);
    }

    public static void joinSocial(String type, String openId, String nickname, String sex, String area, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("openid", openId);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("area", area);
        request(baseUrl + "/join/social", "POST", params, context, callback);
    }

    /**
     * request serializes params only for POST, so on this GET the map never leaves the device. The
     * server sees only the page number in the path; for example, pageNo 2 gives
     * /article/recommendList/2.
     */
    public static void recommendArticles(int pageNo, int pageSize, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("page_no", pageNo);
        params.put("page_size", pageSize);
        request(baseUrl + "/article/recommendList/" + pageNo, "GET", params, context, callback);
    }

    /**
     * Only offset reaches the server, as the last path segment.
     */
    public static void latestArticles(int offset, int size, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("offset", offset);
        request(baseUrl + "/article/latestList_v2/" + offset, "GET", params, context, callback);
    }

    public static void myArticles(int pageNo, int pageSize, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("page_no", pageNo);
        params.put("page_size", pageSize);
        request(baseUrl + "/article/myList/" + pageNo, "GET", params, context, callback);
    }

    /**
     * Only offset reaches the server, as the last path segment.
     */
    public static void attendedArticles(int offset, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("offset", offset);
        request(baseUrl + "/article/attendList/" + offset, "GET", params, context, callback);
    }

    /**
     * JSONObject keeps int values as JSON numbers, so type, lng, lat and pic_num go out unquoted.
     * For example, lng 120 appears as "lng":120, while string fields are quoted.
     */
    public static void addArticle(String title, String img, String content, int type, String first_size, String size, int lng, int lat, String position, int pic_num, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("img", img);
        params.put("content", content);
        params.put("type", type);
        params.put("first_size", first_size);
        params.put("size", size);
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("position", position);
        params.put("pic_num", pic_num);
        request(baseUrl + "/article/add", "POST", params, context, callback);
    }

    /**
     * The JSONArray is stored as-is and ends up as a nested array under pic_array in the body.
     * activity is sent under the key activityId.
     */
    public static void addArticleV2(String title, String content, String desc, int type, JSONArray array, String size, int lng, int lat, String position, int pic_num, int activity, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("img", content);
        params.put("content", desc);
        params.put("type", type);
        params.put("pic_array", array);
        params.put("size", size);
        params.put("lng", lng);
        params.put("lat", lat);
        params.put("position", position);
        params.put("pic_num", pic_num);
        params.put("activityId", activity);
        request(baseUrl + "/article/add_v2", "POST", params, context, callback);
    }

    /**
     * postId is concatenated into the path without URL encoding, so it must already be a valid
     * path segment.
     */
    public static void getArticleDetail(String postId, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("postid", postId);
        request(baseUrl + "/article/detail/" + postId, "GET", params, context, callback);
    }

    public static void praiseArticle(int postId, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("postid", postId);
        request(baseUrl + "/article/praise/" + postId, "GET", params, context, callback);
    }

    /**
     * The map value is a string here and an int in praiseArticle, but because this is a GET
     * neither value is sent; only the path matters.
     */
    public static void cancelPraise(int postId, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("postid", "" + postId);
        request(baseUrl + "/article/cancelPraise/" + postId, "GET", params, context, callback);
    }

    public static void deleteArticle(int postId, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("postid", postId);
        request(baseUrl + "/article/del/" + postId, "GET", params, context, callback);
    }

    /**
     * Each single-field update below posts a one-key body to the same editInfo path. For example,
     * updateNick("a") sends {"nick":"a"}, and the server tells the edits apart only by which key
     * is present.
     */
    public static void updateAvatar(String url, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("img", url);
        request(baseUrl + "/user/editInfo", "POST", params, context, callback);
    }

    public static void updateNick(String nickname, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("nick", nickname);
        request(baseUrl + "/user/editInfo", "POST", params, context, callback);
    }

    public static void updateSign(String sign, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("sign", sign);
        request(baseUrl + "/user/editInfo", "POST", params, context, callback);
    }

    public static void updateSex(String sex, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("sex", sex);
        request(baseUrl + "/user/editInfo", "POST", params, context, callback);
    }

    public static void updateArea(String area, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("area", area);
        request(baseUrl + "/user/editInfo", "POST", params, context, callback);
    }

    public static void updateBirthday(String birthday, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("birthday", birthday);
        request(baseUrl + "/user/editInfo", "POST", params, context, callback);
    }

    /**
     * Sends every profile field plus the skip flag in one editInfo body, where the single-field
     * updates each send only one key.
     */
    public static void updateUserInfo(String avatar, String nickname, String sex, String area, String birthday, String sign, boolean promotion, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("img", avatar);
        params.put("nick", nickname);
        params.put("sex", sex);
        params.put("area", area);
        params.put("birthday", birthday);
        params.put("sign", sign);
        params.put("skip", promotion ? "1" : "0");
        request(baseUrl + "/user/editInfo", "POST", params, context, callback);
    }

    /**
     * Sends no parameters; the user is identified only by the request headers.
     */
    public static void getUserInfo(Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        request(baseUrl + "/user/getInfo", "GET", params, context, callback);
    }


    /**
     * The offset travels only in the path.
     */
    public static void messageList(int offset, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("offset", offset);
        request(baseUrl + "/message/list/" + offset, "GET", params, context, callback);
    }


    /**
     * The three notification setters post one numeric key each to /setting/message. The key name
     * (praise, comment or fans) selects the setting and choose is its value.
     */
    public static void setPraiseNotify(int choose, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("praise", choose);
        request(baseUrl + "/setting/message", "POST", params, context, callback);
    }

    public static void setCommentNotify(int choose, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("comment", choose);
        request(baseUrl + "/setting/message", "POST", params, context, callback);
    }

    public static void setFansNotify(int choose, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("fans", choose);
        request(baseUrl + "/setting/message", "POST", params, context, callback);
    }

    /**
     * Sends no parameters; only the request headers identify whose settings are returned.
     */
    public static void getMessageSettings(Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        request(baseUrl + "/setting/getMessage", "GET", params, context, callback);
    }

    /**
     * Differs from recommendUsersV2 only in the path; the page number reaches the server only as
     * the last segment.
     */
    public static void recommendUsers(int pageNo, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("pageno", pageNo);
        request(baseUrl + "/user/recommendList/" + pageNo, "GET", params, context, callback);
    }

    public static void recommendUsersV2(int pageNo, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("pageno", pageNo);
        request(baseUrl + "/user/recommendList_v2/" + pageNo, "GET", params, context, callback);
    }

    /**
     * keyword goes in the JSON body, so it needs no URL encoding. pageNo appears in both the path
     * and the body.
     */
    public static void searchUsers(int pageNo, String keyword, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("content", keyword);
        params.put("pageno", pageNo);
        request(baseUrl + "/user/search/" + pageNo, "POST", params, context, callback);
    }

    /**
     * msgId is sent only in the path, and the map stays empty.
     */
    public static void messageDetail(int msgId, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        request(baseUrl + "/message/detail/" + msgId, "GET", params, context, callback);
    }

    /**
     * Fixed path with no parameters.
     */
    public static void activityTypes(Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        request(baseUrl + "/activity/type_v2", "GET", params, context, callback);
    }

    /**
     * The path joins type and offset with a hyphen; for example, actType 3 and offset 20 give
     * /activity/list_v2/3-20.
     */
    public static void activityList(int actType, int offset, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("type", actType);
        params.put("offset", offset);
        request(baseUrl + "/activity/list_v2/" + actType + "-" + offset, "GET", params, context, callback);
    }

    /**
     * Same uin-offset path pattern as fansList; for example, uin 5 and offset 0 give
     * /user/attendList/5-0.
     */
    public static void attendedUsers(int uin, int offset, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("uin", uin);
        params.put("offset", offset);
        request(baseUrl + "/user/attendList/" + uin + "-" + offset, "GET", params, context, callback);
    }

    public static void fansList(int uin, int offset, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("uin", uin);
        params.put("offset", offset);
        request(baseUrl + "/user/fansList/" + uin + "-" + offset, "GET", params, context, callback);
    }

    /**
     * Keeps the trailing slash on the path and sends no parameters.
     */
    public static void newAttendArticles(Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        request(baseUrl + "/article/attendNew/", "GET", params, context, callback);
    }

    /**
     * The offset argument is stored as msgId and sent only as the last path segment.
     */
    public static void newMsgCount(int offset, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("msgId", offset);
        request(baseUrl + "/message/newMsgCount/" + offset, "GET", params, context, callback);
    }

    /**
     * Builds the same URL as userArticleListAlt. Because this is a GET, the extra offset entry in
     * the other method's map makes no difference on the wire.
     */
    public static void userArticleList(int uin, int offset, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("uin", uin);
        request(baseUrl + "/article/userList/" + uin + "-" + offset, "GET", params, context, callback);
    }

    public static void praiseList(int uin, int offset, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("uin", uin);
        params.put("offset", offset);
        request(baseUrl + "/article/praiseList/" + uin + "-" + offset, "GET", params, context, callback);
    }

    public static void setHomeBackground(String url, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("img", url);
        request(baseUrl + "/setting/homeBack", "POST", params, context, callback);
    }

    /**
     * uin reaches the server only through the path.
     */
    public static void homeInfo(int uin, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("uin", uin);
        request(baseUrl + "/user/homeInfo/" + uin, "GET", params, context, callback);
    }

    /**
     * URLEncoder uses form encoding, so "a b" becomes "a+b". The encoded value is read back from
     * the map to build the path. Any exception, such as a null nick, is printed and swallowed
     * before request runs, so the callback is never invoked.
     */
    public static void homeInfoByNick(String nick, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        try {
            params.put("nick", URLEncoder.encode(nick, "UTF-8"));
            request(baseUrl + "/user/homeInfo/" + params.get("nick"), "GET", params, context, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * choose is sent as a JSON number under viewMyPraise.
     */
    public static void setPermission(int choose, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("viewMyPraise", choose);
        request(baseUrl + "/setting/permission", "POST", params, context, callback);
    }

    /**
     * This POST passes a non-null empty map, so the body is the literal JSON "{}" rather than no
     * body.
     */
    public static void getPermission(Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        request(baseUrl + "/setting/getPermission", "POST", params, context, callback);
    }

    /**
     * attendUser and cancelAttend build the same path shape; only the verb segment differs.
     */
    public static void attendUser(int uin, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("uin", uin);
        request(baseUrl + "/user/attend/" + uin, "GET", params, context, callback);
    }

    public static void cancelAttend(int uin, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("uin", uin);
        request(baseUrl + "/user/cancelAttend/" + uin, "GET", params, context, callback);
    }

    public static void userArticleListAlt(int uin, int offset, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("uin", uin);
        params.put("offset", offset);
        request(baseUrl + "/article/userList/" + uin + "-" + offset, "GET", params, context, callback);
    }

    /**
     * commentList and commentListV2 differ only in the path version; for example, postId 9 and
     * offset 10 give /comment/list/9-10.
     */
    public static void commentList(int postId, int offset, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("articleId", postId);
        params.put("offset", offset);
        request(baseUrl + "/comment/list/" + postId + "-" + offset, "GET", params, context, callback);
    }

    public static void commentListV2(int postId, int offset, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("articleId", postId);
        params.put("offset", offset);
        request(baseUrl + "/comment/list_v2/" + postId + "-" + offset, "GET", params, context, callback);
    }

    /**
     * The path carries commentId then offset, joined by a hyphen.
     */
    public static void replyList(int commentId, int offset, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("articleId", commentId);
        params.put("offset", offset);
        request(baseUrl + "/comment/replyList/" + commentId + "-" + offset, "GET", params, context, callback);
    }


    /**
     * The comment id is sent only in the path.
     */
    public static void deleteComment(int commentId, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        request(baseUrl + "/comment/del/" + commentId, "GET", params, context, callback);
    }

    /**
     * The body carries the target comment, the user being replied to and the text as one JSON
     * object.
     */
    public static void addReply(int commentId, int replyUin, String content, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("commentId", commentId);
        params.put("replyUin", replyUin);
        params.put("content", content);
        request(baseUrl + "/comment/addReply", "POST", params, context, callback);
    }

    /**
     * The article id and the text go in the JSON body, not the path.
     */
    public static void addComment(int postId, String content, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("postId", postId);
        params.put("content", content);
        request(baseUrl + "/comment/add", "POST", params, context, callback);
    }

    /**
     * Keeps the trailing slash; the area and mobile go in the POST body.
     */
    public static void resendSms(String areaId, String mobile, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("areaId", areaId);
        params.put("mobile", mobile);
        request(baseUrl + "/sms/resendReg/", "POST", params, context, callback);
    }

    /**
     * Page numbers reach the server only in the path.
     */
    public static void hotTopics(int pageNo, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("pageno", pageNo);
        request(baseUrl + "/topic/hotList/" + pageNo, "GET", params, context, callback);
    }

    /**
     * Page numbers reach the server only in the path.
     */
    public static void topicRecommendArticles(int pageNo, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        params.put("pageno", pageNo);
        request(baseUrl + "/topic/recommendArticleList/" + pageNo, "GET", params, context, callback);
    }

    /**
     * Java requires every platform to support UTF-8, so the catch cannot be reached in practice. A
     * null topicId throws NullPointerException, which is not caught here, unlike in
     * homeInfoByNick. The topic is encoded once for the map and again for the path, with the same
     * result.
     */
    public static void newTopicArticles(String topicId, int postId, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        try {
            params.put("topicId", URLEncoder.encode(topicId, "UTF-8"));
            params.put("postId", postId);
            request(baseUrl + "/topic/newArticleList/" + URLEncoder.encode(topicId, "UTF-8") + "-" + postId, "GET", params, context, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same encode-then-path pattern as newTopicArticles, keyed by topic name; for example, "x y"
     * and 4 give /topic/hotArticleList/x+y-4.
     */
    public static void hotTopicArticles(String topicName, int postId, Context context, ResultCallback callback) {
        HashMap<Object, Object> params = new HashMap<>();
        try {
            params.put("topicName", URLEncoder.encode(topicName, "UTF-8"));
            params.put("postId", postId);
            request(baseUrl + "/topic/hotArticleList/" + URLEncoder.encode(topicName, "UTF-8") + "-" + postId, "GET", params, context, callback);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The path puts the first argument first; for example, offset 0 and postId 7 give
     * /user/praiseList/0-7. Only the path reaches the server.
     */
    public static void praiseUsers(int offset, int postId, Context context, ResultCallback callback){
        HashMap<Object, Object> params = new HashMap<>();
        params.put("postId ", offset);
        params.put("offset ", postId);
        request(baseUrl + "/user/praiseList/" + offset + "-" + postId, "GET", params, context, callback);
    }

    /**
     * 网络请求 Get or Post
     *
     * @param url      地址
     * @param type     请求类型
     * @param params   请求参数
     * @param context  context
     * @param callback ResultCallback
     */
    public static void request(String url, String type, HashMap<Object, Object> params, Context context, ResultCallback callback) {
        // Precondition: url, type, callback and context must all be non-null, while params may be
        // null. On failure the caller's callback gets an error if there is one; otherwise the
        // message goes to both the log file and logcat. Either way, no network call is made.
        if (url == null || type == null || callback == null || context == null) {
            if (callback != null) {
                callback.error("request param can not be null");
            } else {
                log.info("request param can not be null");
                Log.e("DH", "request param can not be null");
            }
            return;
        }
        // The account is read fresh on every call, so a login or logout that changes the GUID or
        // SID applies to the next request without reconfiguring anything.
        UserAccount account = UserAccount.getInstance(context);
        String guid = account.getGuid();
        String sid = account.getSid();
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(url);
        // GUID
        if (!MiscUtils.isBlank(guid)) {
            reqBuilder.addHeader("Danmo-GUID", guid);
        }
        // SID
        if (!MiscUtils.isBlank(sid)) {
            reqBuilder.addHeader("Danmo-SID", sid);
        }
        //建设头部
        reqBuilder.addHeader("Danmo-Info", buildClientInfo(context));
        // Added for GET requests as well, even though a GET never has a body here.
        reqBuilder.addHeader("Content-Type", "application/json");
        reqBuilder.addHeader("Accept", "application/json");

        //回调
        ApiCallback requestCallBack = new ApiCallback(callback, url);
        // The comparison is case-sensitive. Any other value, including "post", leaves the builder
        // at OkHttp's default GET. A POST with a null map also sets no body and therefore goes out
        // as a GET.
        if (type.equals("POST")) {
            if (params != null) {
                JSONObject json = new JSONObject(params);
                reqBuilder.post(RequestBody.create(jsonMediaType, json.toString()));
            }
        }
        // enqueue returns at once. OkHttp runs the call on its own worker thread and reports the
        // outcome through requestCallBack, so callers must not expect a result when this method
        // returns.
        httpClient.newCall(reqBuilder.build()).enqueue(requestCallBack);
    }

    /**
     * 构建客户端信息，作为HTTP Head添加到请求里面
     *
     * @param context
     * @return
     */
    public static String buildClientInfo(Context context) {
        // Produces a JSON object string for the Danmo-Info header, such as
        // {"apiv":"1.1","os":"android-9",...}. Key order follows the HashMap and is not fixed.
        PackageManager packageManager = context.getPackageManager();
        HashMap<String, String> params = new HashMap<>();

        String deviceId = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // Looking up the app's own package should always succeed. If it fails, appv is left
            // out and the other fields are still sent.
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            params.put("appv", version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 接口版本
        params.put("apiv", "1.1");
        // 操作系统版本
        params.put("os", "android-" + Build.VERSION.RELEASE);
        // 机型
        params.put("model", Build.MODEL);
        // 设备号
        deviceId = telephonyManager.getDeviceId();
        params.put("uid", deviceId);
        // 渠道号
        String channelNo;
        try {
            // Reads the channel from manifest meta-data through AppHelper's context, not the
            // context passed in. The "local" fallback is used only when NameNotFoundException is
            // thrown.
            channelNo = AppHelper.getContext().getPackageManager().getApplicationInfo(AppHelper.getContext().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            channelNo = "local"; // 默认是本地
        }
        params.put("from", channelNo);

        // 语言为空时不发送
        String language = context.getResources().getConfiguration().locale.getLanguage();
        if (!MiscUtils.isBlank(language)) {
            params.put("language", language);
        }

        // Converts the collected map to a compact JSON string, which request sends unchanged as a
        // header value.
        JSONObject object = new JSONObject(params);
        String httpkeyjson = object.toString();
        return httpkeyjson;
    }

    /**
     * 获取词库
     *
     * @param callback ResultCallback
     */
    public static void fetchWordRef(ResultCallback callback) {
        // Uses a fixed path ending in /1. fetch supplies the app context and wraps the callback,
        // so callers pass only a ResultCallback.
        fetch(callback, baseUrl + "/service/getWordRef/1");
    }

    /**
     * 获取聊天词库
     *
     * @param callback ResultCallback
     */
    public static void fetchChatRef(ResultCallback callback) {
        // Same fixed /1 suffix as fetchWordRef, on the chat path.
        fetch(callback, baseUrl + "/service/getChatRef/1");
    }


    /**
     * pic.sogou 通过tag获取图片
     */
    public static void picsByTag(String category, String tag, int start, ResultCallback callback) {
        // Uses an absolute URL, so setBaseUrl has no effect on it, but it still passes through
        // request and carries the same headers. category and tag are concatenated without
        // encoding, len is fixed at 30, and start is the paging offset.
        fetchKeyed(callback, "http://pic.sogou.com/pics/channel/getAllRecomPicByTag.jsp?category=" + category + "&tag=" + tag + "&start=" + start + "&len=30", "all_items");
    }

    /**
     * pic.sogou 获取新闻类图片
     */
    public static void newsPics(String category, int start, ResultCallback callback) {
        // Same external pattern as picsByTag, with len fixed at 5; the response field name is
        // passed to fetchKeyed.
        fetchKeyed(callback, "http://pic.sogou.com/pics/channel/getNewsPic.jsp?category=" + category + "&start=" + start + "&len=5", "newsResult");
    }

    /**
     * pic.sogou 通过关键字取图片
     */
    public static void searchPics(String keyword, ResultCallback callback) {
        // keyword is concatenated without URL encoding, and every other query parameter is fixed,
        // so only the keyword changes between calls.
        fetchKeyed(callback, "http://pic.sogou.com/pics?query=" + keyword + "&mood=0&picformat=0&mode=1&di=0&w=05002100&dr=1&start=96&reqType=ajax&tn=0&reqFrom=result", "items");
    }

    /**
     * fetch data from url
     *
     * @param callback ResultCallback
     * @param url      String
     */
    private static void fetch(ResultCallback callback, String url) {
        // Passes null params with GET, so no body is ever built. The app context satisfies
        // request's non-null check for callers that have no Context of their own.
        request(url, "GET", null, AppHelper.getContext(), new DataCallback(callback));
    }

    /**
     * fetch data from url
     *
     * @param callback ResultCallback
     * @param url      String
     * @param key      result field to read
     */
    private static void fetchKeyed(ResultCallback callback, String url, String key) {
        // The key travels to FieldCallback alongside the caller's callback, and the request itself
        // is a plain bodiless GET.
        request(url, "GET", null, AppHelper.getContext(), new FieldCallback(callback, key));
    }

    /**
     * 用户行为日志
     *
     * @param behavior
     * @param context
     * @param callback
     */
    public static void addBehavior(String behavior, Context context, ResultCallback callback) {
        // If the behavior string is not a valid JSON array, the parse fails and the empty array
        // created first is kept, so the POST still goes out. For example, "[1,2]" sends
        // {"list":[1,2]}, while "oops" sends {"list":[]}.
        HashMap<Object, Object> params = new HashMap<>();
        JSONArray jsonArray = new JSONArray();

        try {
            jsonArray = new JSONArray(behavior);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("list", jsonArray);
        request(baseUrl + "/behavior/add", "POST", params, context, callback);
    }

}
