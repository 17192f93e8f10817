/*
 * Takes the profile the social SDK returns after a third-party login and copies what each platform
 * gives into the shared UserAccount. It then reports a result map of type, openid and nickname to
 * the ShareCallback. Each platform names its keys differently, so a switch on itemType picks which
 * keys to read.
 */
package com.pelrador.app.dhertool.share;

import android.content.Context;

import com.pelrador.app.dhertool.account.UserAccount;
import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.pelrador.app.dhertool.util.Logger;
import com.pelrador.app.dhertool.util.MiscUtils;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;
import java.util.Map;

class UserInfoListener implements SocializeListeners.UMDataListener {

    final ShareCallback listener;
    final DHShareItem.DHShareItemType itemType;
    final String typeName;
    final Context context;
    /**
     * openid to use when info has no uid. Only the DHShareItemTypeWeXin, DHShareItemTypeQQ and
     * DHShareItemTypeFacebook cases read it, and it stays null unless set before onComplete runs.
     */
    public String openId;

    UserInfoListener(Context context, DHShareItem.DHShareItemType type, String typeName, ShareCallback listener) {
        this.context = context;
        this.itemType = type;
        this.typeName = typeName;
        this.listener = listener;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        // A non-200 status or a null map reports the fixed failure message instead. Item types
        // with no case below still reach onComplete, but with an empty map and no change to the
        // account.
        if (status == 200 && info != null) {
            Map<String, Object> resultMap = new HashMap<>();
            UserAccount userAccount = UserAccount.getInstance(context);
            switch (itemType) {
                case DHShareItemTypeWeXin:
                    resultMap.put("type", typeName);
                    String uid = (String) (info.get("uid") == null ? openId : info.get("uid"));
                    resultMap.put("openid", uid);
                    String nickname = (String) (info.get("screen_name") == null ? info.get("nickname") : info.get("screen_name"));
                    resultMap.put("nickname", nickname);
                    userAccount.setThirdPartyToken(uid);
                    userAccount.setNickname(nickname);
                    if (info.get("sex") != null) {
                        // Sex arrives as a number: 1 gives male and any other number gives female.
                        // With no sex key the stored sex is left unchanged.
                        userAccount.setSex(((Integer) info.get("sex")) == 1 ? "male" : "female");
                    }
                    userAccount.setPendingSignature((String) info.get("headimgurl"));
                    // Country, province and city are joined in that order with no separator
                    // between them.
                    userAccount.setArea((String) info.get("country") + (String) info.get("province") + (String) info.get("city"));
                    break;
                case DHShareItemTypeSina:
                    resultMap.put("type", typeName);
                    // String.valueOf turns the uid into text whatever its boxed type, and the
                    // token below uses the same form.
                    resultMap.put("openid", String.valueOf(info.get("uid")));
                    resultMap.put("nickname", info.get("screen_name"));
                    userAccount.setNickname((String) info.get("screen_name"));
                    if (info.get("gender") != null) {
                        userAccount.setSex(((Integer) info.get("gender")) == 1 ? "male" : "female");
                    }
                    userAccount.setPendingSignature((String) info.get("profile_image_url"));
                    userAccount.setThirdPartyToken(String.valueOf(info.get("uid")));
                    String area = (String)info.get("location");
                    if (area != null)
                        userAccount.setArea(area.replaceAll(" ", "-"));
                    Logger.log("info"+info.toString());
                    Logger.log("info"+info.toString());
                    break;
                case DHShareItemTypeQQ:
                    resultMap.put("type",typeName);
                    resultMap.put("openid",info.get("uid") == null ? openId : info.get("uid"));
                    resultMap.put("nickname",info.get("screen_name"));
                    userAccount.setPendingSignature((String) info.get("profile_image_url"));
                    if (info.get("gender") != null) {
                        // Gender arrives as text and is matched against two fixed values; any
                        // other value leaves the stored sex unchanged.
                        if ("男".equals(info.get("gender"))){
                            userAccount.setSex("male");
                        }else if ("女".equals(info.get("gender"))){
                            userAccount.setSex("female");
                        }
                    }
                    // Province and then city are appended only when present and not blank, so if
                    // both are blank the area becomes an empty string.
                    StringBuilder az = new StringBuilder();
                    if(info.get("province")!=null && !MiscUtils.isBlank((String)info.get("province"))){
                        az.append((String)info.get("province"));
                    }
                    if(info.get("city")!=null && !MiscUtils.isBlank((String)info.get("city"))){
                        az.append((String)info.get("city"));
                    }
                    userAccount.setArea(az.toString());
                    break;
                // This case fills only the result map and writes nothing to UserAccount.
                case DHShareItemTypeFacebook:
                    resultMap.put("type", typeName);
                    resultMap.put("openid", info.get("uid") == null ? openId : info.get("uid"));
                    resultMap.put("nickname", info.get("screen_name") == null ? info.get("nickname") : info.get("screen_name"));
                    break;
            }
            listener.onComplete(itemType, resultMap);
        } else {
            listener.onError(itemType, "登录失败");
        }
    }

}
