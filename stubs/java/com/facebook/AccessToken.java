// Stand-in for the Facebook SDK's access token: nobody is ever signed in here.
package com.facebook;

public final class AccessToken {
    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
