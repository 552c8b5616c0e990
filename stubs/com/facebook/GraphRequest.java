// Stand-in for the Facebook SDK: GraphRequest. The "me" request answers from the profile the
// token came with, cut down to the requested fields, later on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                JSONObject object = null;
                try {
                    if (accessToken != null && accessToken.profile != null) {
                        // Without a fields parameter this gives an empty object; the Graph API's
                        // me request then returns its default fields.
                        object = new JSONObject(accessToken.profile, parameters.getString("fields", "").split(","));
                    }
                } catch (JSONException e) {
                    // Left null: the error below answers.
                }
                callback.onCompleted(object, new GraphResponse(object == null ? new FacebookException("No profile") : null));
            }
        });
    }
}
