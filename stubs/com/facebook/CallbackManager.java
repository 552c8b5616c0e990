// Stand-in for the Facebook SDK: CallbackManager. It hands the login screen's result on.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private FacebookCallback<LoginResult> loginCallback;

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode == Activity.RESULT_CANCELED) {
            loginCallback.onCancel();
        } else if (resultCode != Activity.RESULT_OK || token == null || data.hasExtra("error")) {
            loginCallback.onError(new FacebookException(data == null ? "No answer" : data.getStringExtra("error")));
        } else {
            try {
                String profile = data.getStringExtra("profile");
                AccessToken accessToken = new AccessToken(profile == null ? null : new JSONObject(profile));
                AccessToken.setCurrentAccessToken(accessToken);
                loginCallback.onSuccess(new LoginResult(accessToken));
            } catch (JSONException e) {
                loginCallback.onError(new FacebookException(e.getMessage()));
            }
        }
        return true;
    }
}
