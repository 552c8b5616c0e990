// Stand-in for the Facebook SDK: AccessToken, with the profile GraphRequest answers from.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {

    private static AccessToken current;

    final JSONObject profile;

    AccessToken(JSONObject profile) {
        this.profile = profile;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
