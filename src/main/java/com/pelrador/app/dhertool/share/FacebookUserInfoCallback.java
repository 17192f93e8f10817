/*
 * Takes the Graph profile requested after a Facebook login and copies id, name, picture URL and
 * sex into the shared UserAccount. It then reports a map of type, openid and nickname to the login
 * listener's callback; a null object reports an error instead.
 */
package com.pelrador.app.dhertool.share;

import com.pelrador.app.dhertool.account.UserAccount;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class FacebookUserInfoCallback implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLoginListener loginListener;

    FacebookUserInfoCallback(FacebookLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
        // A failed request gives no object; the response then tells the listener what failed.
        if (jsonObject == null) {
            loginListener.listener.onError(loginListener.itemType, String.valueOf(response));
            return;
        }
        UserAccount userAccount = UserAccount.getInstance(loginListener.context);
        // optString gives an empty string for a missing field, so a missing id or name is stored
        // as empty rather than null.
        userAccount.setThirdPartyToken(jsonObject.optString("id"));
        userAccount.setNickname(jsonObject.optString("name"));
        userAccount.setPendingSignature("https://graph.facebook.com/" + jsonObject.optString("id") + "/picture?type=large");
        // Any gender that does not start with "f" counts as male, including a missing one read as
        // "". For example, "female" gives female, while "male" or "" gives male.
        if(jsonObject.optString("gender").startsWith("f")){
            userAccount.setSex("female");
        } else {
            userAccount.setSex("male");
        }
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("type", "facebook");
        resultMap.put("openid", jsonObject.optString("id"));
        resultMap.put("nickname", jsonObject.optString("name"));
        loginListener.listener.onComplete(loginListener.itemType, resultMap);
    }
}
