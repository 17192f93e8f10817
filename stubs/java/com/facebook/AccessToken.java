// Stand-in for the Facebook SDK's AccessToken. There is no Facebook sign-in: the current token is a
// local one for the user "stub-facebook".
package com.facebook;

public final class AccessToken {
    private static final AccessToken CURRENT = new AccessToken("stub-facebook");

    private final String userId;

    private AccessToken(String userId) {
        this.userId = userId;
    }

    /**
     * Never null here; the Facebook SDK answers null when no one is signed in.
     */
    public static AccessToken getCurrentAccessToken() {
        return CURRENT;
    }

    public String getUserId() {
        return userId;
    }
}
