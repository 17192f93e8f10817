/*
 * Holds one shared set of session and profile fields, sends them to DanmoApi and UploadManager,
 * and mirrors them into preferences. Callers fill fields through setters, then call a network
 * method. Each network method hands the API a callback object built around this instance and the
 * caller's ResultCallback. saveSession writes the fields to preferences and registers aliases,
 * loadSession reads them back with empty defaults, and logout clears memory and preferences.
 * isLoggedIn judges the session from sid, guid and uin alone.
 */
package com.pelrador.app.dhertool.account;

import android.content.Context;
import android.graphics.Bitmap;

import com.pelrador.app.dhertool.api.DanmoApi;
import com.pelrador.app.dhertool.base.ResultCallback;
import com.pelrador.app.dhertool.message.DHMessageManager;
import com.pelrador.app.dhertool.upload.UploadManager;
import com.pelrador.app.dhertool.util.AppHelper;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.pelrador.app.dhertool.util.PreferenceUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.proguard.k;

import org.json.JSONException;

/**
 * Shared instance is available via {@link #getInstance(Context)}.
 */
public class UserAccount {
    /**
     * Set by the first getInstance call and used for API calls, uploads, push registration and
     * preference access; logout uses AppHelper.getContext() instead.
     */
    private Context context;


    String errorInfo;

    /**
     * Starts at 0; logout, and loadSession with nothing saved, set it to -1, which makes
     * isLoggedIn false.
     */
    int uin;
    String sid;
    String guid;

    private String mobile;
    private String password;
    String sex;
    String birthday;
    String nickname, lastNickname;
    private String areaId;
    String sign;
    String area;
    String view;
    String avatarUrl;

    /**
     * Only stored and returned here; no method of this class persists it or reads it.
     */
    private boolean autoLogin;
    boolean needVerify;
    private String pendingSignature;
    private boolean needJumpToTab;


    private String thirdPartyToken;
    private String thirdPartyId;


    /**
     * Only the value 1 turns on the boolean flag passed to registerByPhone, updateUserInfo and
     * loginByMobile; 0, 2 or any other value sends false.
     */
    int skip = 0;


    private static UserAccount instance = null;

    public UserAccount(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance on the first call only; later calls return it and ignore their context
     * argument, so the first caller's Context is kept until setContext replaces it.
     */
    public static UserAccount getInstance(Context context) {
        if (instance == null) {
            instance = new UserAccount(context);
        }
        return instance;
    }


    public boolean isLoggedIn() {
        // All three checks must hold: sid and guid are non-null and non-empty, and uin is not
        // negative. Example: after logout, uin is -1 and sid is null, so this returns false; uin 0
        // with both strings set returns true.
        if (sid != null && !sid.equals("") && guid != null && !guid.equals("") && uin >= 0)
            return true;
        else
            return false;
    }

    public void logout() {
        uin = -1;
        sid = guid = null;
        // Preferences are cleared through AppHelper's context rather than the stored one; the
        // "saveMobile" key written by saveSession is not touched, so it survives logout.
        PreferenceUtils.putInt(AppHelper.getContext(), "userUin", -1);
        PreferenceUtils.putString(AppHelper.getContext(), "userGuid", "");
        PreferenceUtils.putString(AppHelper.getContext(), "userSid", "");
        PreferenceUtils.putString(AppHelper.getContext(), "userMobile", "");
        PreferenceUtils.putString(AppHelper.getContext(), "userPassword", "");
        PreferenceUtils.putString(AppHelper.getContext(), "userImg", "");
        PreferenceUtils.putString(AppHelper.getContext(), "userAreaID", "");
        PreferenceUtils.putString(AppHelper.getContext(), "userNick", "");
        PreferenceUtils.putString(AppHelper.getContext(), "usersex", "");
        PreferenceUtils.putString(AppHelper.getContext(), "userArea", "");
        PreferenceUtils.putString(AppHelper.getContext(), "userBirthday", "");
        PreferenceUtils.putString(AppHelper.getContext(), "userSign", "");

        // Profile strings become empty, not null; only sid and guid are nulled above.
        password = avatarUrl = password = areaId = nickname = sex = area = birthday = sign = mobile = pendingSignature = "";
        needVerify = false;
        lastNickname = "";
        // Undoes the alias added by saveSession's DHMessageManager.addAlias call.
        DHMessageManager.getInstance().removeAlias();
    }

    public void loginByMobile(final ResultCallback callback) {
        // Sends the current mobile, areaId and password fields, so these must be set first; the
        // response goes to a SendCodeCallback wrapping this account and the caller's callback.
        DanmoApi.registerByPhone(mobile, areaId, password, skip == 1, context, new SendCodeCallback(this,callback));
    }

    public void bindThirdParty(final ResultCallback callback) {
        // Passes errorInfo as the fourth argument along with mobile, areaId and thirdPartyId, all
        // read from fields that must be set beforehand.
        DanmoApi.checkSmsCode(mobile, areaId, thirdPartyId, errorInfo, context, new LoginCallback(this , callback));
    }

    public void saveProfile(final ResultCallback callback) {

        // Prefers lastNickname, and sends nickname only when MiscUtils.isBlank reports
        // lastNickname blank. Example: lastNickname "" and nickname "x" sends "x"; lastNickname
        // "y" sends "y" whatever nickname holds.
        final String nick = MiscUtils.isBlank(lastNickname) ? nickname : lastNickname;
        DanmoApi.updateUserInfo(avatarUrl, nick, sex, area, birthday, sign, skip == 1, context,new SaveCallback(this,callback));
    }


    public void sendSmsCode(final ResultCallback callback) {
        DanmoApi.resendSms(areaId, mobile, context,new ThirdPartyLoginCallback(this,callback));
    }

    public void loginWithPassword(final ResultCallback callback) {

        // Uses the password field, which loadSession restores as empty because saveSession always
        // stores ""; after a restart it has to be set with setPassword before this call.
        DanmoApi.loginByMobile(mobile, areaId, password, skip == 1, context,new ProfileLoadCallback(this,callback));
    }

    public void loginWithThirdParty(final ResultCallback callback) {

        // Sends the third-party id and token together with the nickname, sex and area fields.
        DanmoApi.joinSocial(thirdPartyId, thirdPartyToken, nickname, sex, area, context,new  ProfileUpdateCallback(this,callback));
    }


    public void uploadAvatar(Bitmap bitmap, final ResultCallback callback) {

        // A null bitmap fails at once: callback.error(null) runs synchronously and no upload
        // starts.
        if (bitmap == null) {
            callback.error(null);
        } else {
            UploadManager.getInstance(context).uploadHeadImage(bitmap, new AvatarUploadCallback(this,callback));
        }

    }


    public void autoLogin(final ResultCallback callback) {
        // Sends no account fields; the request gets only the context and the callback.
        DanmoApi.getUserInfo(context, new AutoLoginCallback(this,callback));
    }


    public int getUin() {
        return uin;
    }

    public void setUin(int uin) {
        this.uin = uin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getThirdPartyId() {
        return thirdPartyId;
    }

    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    public String getThirdPartyToken() {
        return thirdPartyToken;
    }

    public void setThirdPartyToken(String thirdPartyToken) {
        this.thirdPartyToken = thirdPartyToken;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPendingSignature() {
        return pendingSignature;
    }

    public void setPendingSignature(String pendingSignature) {
        this.pendingSignature = pendingSignature;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public String getLastNickname() {
        return lastNickname;
    }

    public void setLastNickname(String lastNickname) {
        this.lastNickname = lastNickname;
    }

    /**
     * Set to have the old community index open its follow tab once on its next start.
     */
    public boolean isNeedJumpToTab() {
        return needJumpToTab;
    }

    public void setNeedJumpToTab(boolean needJumpToTab) {
        this.needJumpToTab = needJumpToTab;
    }

    public void saveSession() {
        // The push alias is registered only for a positive uin, although isLoggedIn accepts 0;
        // every exception from addAlias is caught and printed, so the preference writes below
        // still run.
        if (uin > 0) {
            PushAgent mPushAgent = PushAgent.getInstance(context);
            try {
                mPushAgent.addAlias("t" + uin, "Danmo");
            } catch (k.e e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whatever uin holds, unlike the push alias above.
        DHMessageManager.getInstance().addAlias();
        PreferenceUtils.putInt(context, "userUin", uin);
        PreferenceUtils.putString(context, "userGuid", guid);
        PreferenceUtils.putString(context, "userSid", sid);
        PreferenceUtils.putString(context, "userMobile", mobile);
        // The password is always stored as "", so loadSession brings it back empty.
        PreferenceUtils.putString(context, "userPassword", "");
        PreferenceUtils.putString(context, "userImg", avatarUrl);
        PreferenceUtils.putString(context, "userAreaID", areaId);
        PreferenceUtils.putString(context, "userNick", nickname);
        PreferenceUtils.putString(context, "usersex", sex);
        PreferenceUtils.putString(context, "userArea", area);
        PreferenceUtils.putString(context, "userSign", sign);
        PreferenceUtils.putString(context, "userBirthday", birthday);
        // Mobile is also written under this second key, which logout does not clear.
        PreferenceUtils.putString(context, "saveMobile", mobile);
    }

    public void loadSession() {

        // Defaults match what logout writes, so with no saved session uin is -1 and isLoggedIn
        // returns false. Fields that are not persisted, such as pendingSignature, needVerify and
        // the third-party id and token, keep their current values.
        uin = PreferenceUtils.getInt(context, "userUin", -1);
        guid = PreferenceUtils.getString(context, "userGuid", "");
        sid = PreferenceUtils.getString(context, "userSid", "");

        mobile = PreferenceUtils.getString(context, "userMobile", "");
        password = PreferenceUtils.getString(context, "userPassword", "");
        avatarUrl = PreferenceUtils.getString(context, "userImg", "");
        areaId = PreferenceUtils.getString(context, "userAreaID", "");
        nickname = PreferenceUtils.getString(context, "userNick", "");
        sex = PreferenceUtils.getString(context, "usersex", "");
        area = PreferenceUtils.getString(context, "userArea", "");
        sign = PreferenceUtils.getString(context, "userSign", "");
        birthday = PreferenceUtils.getString(context, "userBirthday", "");

    }


}
