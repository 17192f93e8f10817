// Stand-in for the Facebook SDK's LoginResult: a completed sign-in (the code only passes it
// along; the token is AccessToken.getCurrentAccessToken()).
package com.facebook.login;

public class LoginResult {
}
