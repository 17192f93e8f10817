/*
 * Handles a Facebook login result. On success it asks the Graph API for the current user's id,
 * gender, name and link, and FacebookUserInfoCallback gets the reply and reports to the stored
 * ShareCallback. Cancel and error go straight to that callback, tagged as the Facebook type.
 */
package com.pelrador.app.dhertool.share;

import android.content.Context;
import android.os.Bundle;

import com.pelrador.app.dhertool.share.model.DHShareItem;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

final class FacebookLoginListener implements FacebookCallback<LoginResult> {
    /**
     * The three fields are read by FacebookUserInfoCallback through this instance, so they must be
     * set before a request is sent.
     */
    final Context context;
    final ShareCallback listener;
    final DHShareItem.DHShareItemType itemType;

    FacebookLoginListener(Context context, ShareCallback listener, DHShareItem.DHShareItemType itemType) {
        this.context = context;
        this.listener = listener;
        this.itemType = itemType;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // The request uses the SDK's current access token rather than one taken from loginResult.
        // It is sent only by executeAsync below, after the fields parameter is set.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FacebookUserInfoCallback(this));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,gender,name,link");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        listener.onCancel(DHShareItem.DHShareItemType.DHShareItemTypeFacebook);
    }

    @Override
    public void onError(FacebookException error) {
        listener.onError(DHShareItem.DHShareItemType.DHShareItemTypeFacebook, error.toString());
    }

}
