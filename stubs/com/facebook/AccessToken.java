// Stand-in for the Facebook SDK: AccessToken, with the profile GraphRequest answers from.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

    private static AccessToken current;

    final String token;
    final JSONObject profile;

    AccessToken(String token, JSONObject profile) {
        this.token = token;
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
