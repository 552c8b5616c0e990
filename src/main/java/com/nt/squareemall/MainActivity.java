/*
 * Hosts a game page loaded from the app's assets in a WebView and gives its JavaScript native
 * services through the object registered as "Android". Calls from the page enter the inner
 * WebInterface, which handles Facebook login, profile lookup and sharing, sound playback, saved
 * state in shared preferences and interstitial display. Results go back to the page as calls on a
 * global AndroidHandler object, sent through executeJavascript. Lifecycle methods pause and resume
 * the banner, track whether the activity is in the foreground for interstitial gating, and release
 * the four sound players on destroy, while onActivityResult hands login results to the callback
 * manager.
 */
package com.nt.squareemall;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.adcash.mobileads.AdcashBannerView;
import com.adcash.mobileads.AdcashInterstitial;
import com.adcash.mobileads.AdcashView;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;

import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {

    private AdcashBannerView bannerView;
    /**
     * Set by onResume and onPause, so an interstitial is shown only while the activity is in the
     * foreground.
     */
    private boolean isAppActive = true;
    /**
     * Becomes true only when the current interstitial reports it has loaded; cleared on load
     * failure and each time a new interstitial is requested.
     */
    private boolean isLoadInterstitial = false;
    private AdcashInterstitial interstitial;
    private CallbackManager callbackManager;
    private WebView webView;
    private static final String PREFS_NAME = "squareemallPrefs";
    private MediaPlayer soundBlub;
    private MediaPlayer soundBoing;
    private MediaPlayer soundBad;
    private MediaPlayer soundPick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before the WebView is inflated, because this setting applies only if it is made
        // before any WebView is created.
        CookieManager.setAcceptFileSchemeCookies(true);
        setContentView(R.layout.activity_main);
        // The SDK is initialized before the callback manager is created and before any login or
        // graph request can run.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        soundBad = MediaPlayer.create(MainActivity.this, R.raw.bad);
        soundBlub = MediaPlayer.create(MainActivity.this, R.raw.blub_android);
        soundBoing = MediaPlayer.create(MainActivity.this, R.raw.boing);
        soundPick = MediaPlayer.create(MainActivity.this, R.raw.pick_android);
        bannerView = findViewById(R.id.ads_banner);
        bannerView.setAutoRefreshEnabled(true);
        bannerView.setAutoRefreshRate(30);
        bannerView.loadAd();
        // Starts preloading an interstitial so one may be ready when the page first asks for it.
        requestNewInterstitial();

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Only methods marked @JavascriptInterface on this object are callable from the page as
        // Android.methodName().
        webView.addJavascriptInterface(new WebInterface(MainActivity.this), "Android");
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Loaded last so the settings and the bridge object are in place before the page's scripts
        // run.
        webView.loadUrl("file:///android_asset/index.html");
    }

    /**
     * Bridge methods run on a WebView background thread, so UI work is posted through
     * executeJavascript or runOnUiThread.
     */
    class WebInterface {
        Context mContext;

        public WebInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void getUserProfile() {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            // With no current token nothing is sent back, so the page receives neither the success
            // nor the error callback.
            if (accessToken != null) {
                showLoading();
                MainActivity.this.getUserProfile(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        hideLoading();
                        if (response.getError() == null) {
                            executeJavascript("AndroidHandler.getUserProfileCallback(" + convertUserToJsObject(object) + ");");
                        } else {
                            executeJavascript("AndroidHandler.getUserProfileErrorCallback();");
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void loginWithFacebook () {
            showLoading();
            // A new callback is registered on every call, and login results are delivered through
            // callbackManager from onActivityResult.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(final LoginResult loginResult) {
                    MainActivity.this.getUserProfile(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(final JSONObject object, GraphResponse response) {
                            hideLoading();
                            if (response.getError() == null) {
                                // Fetches the profile with the fresh token, so the page gets the
                                // user object only after both login and the graph request succeed.
                                executeJavascript("AndroidHandler.loginWithFacebookCallback(" + convertUserToJsObject(object) + ");");
                            } else {
                                executeJavascript("AndroidHandler.loginWithFacebookErrorCallback();");
                            }
                        }
                    });

                }

                @Override
                public void onCancel() {
                    hideLoading();
                    executeJavascript("AndroidHandler.loginWithFacebookErrorCallback();");
                }

                @Override
                public void onError(FacebookException exception) {
                    hideLoading();
                    executeJavascript("AndroidHandler.loginWithFacebookErrorCallback();");
                }
            });
            LoginManager.getInstance().logInWithReadPermissions(MainActivity.this, Arrays.asList("public_profile", "email"));
        }

        @JavascriptInterface
        public void logoutFacebook() {
            LoginManager.getInstance().logOut();
            // Logout is local, so the page is told at once without waiting on any network result.
            executeJavascript("AndroidHandler.logoutFacebookCallback();");
        }


        @JavascriptInterface
        public void shareToFacebook () {
            // Opens a fixed page in an external app; no share content is built here, unlike
            // shareScoreToFacebook.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example.page"));
            startActivity(browserIntent);
        }

        @JavascriptInterface
        public void shareScoreToFacebook(String score) {
            String title = "Look! I've got " + score + " in Square 'em All";
            String description = "Let's play Square 'em All!!!";
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse("http://game.example"))
                    .setContentDescription(description)
                    .setContentTitle(title)
                    .build();
            ShareDialog.show(MainActivity.this, content);
        }

        @JavascriptInterface
        public void playSound (String sound) {
            // Any name other than blub, boing or bad, including "pick", plays the pick sound.
            if (sound.equals("blub")) {
                // A player that is still playing is rewound, so a quick repeat restarts the sound
                // from the start.
                if (soundBlub.isPlaying()) {
                    soundBlub.seekTo(0);
                }
                soundBlub.start();
            } else if (sound.equals("boing")) {
                if (soundBoing.isPlaying()) {
                    soundBoing.seekTo(0);
                }
                soundBoing.start();
            } else if (sound.equals("bad")) {
                if (soundBad.isPlaying()) {
                    soundBad.seekTo(0);
                }
                soundBad.start();
            } else {
                if (soundPick.isPlaying()) {
                    soundPick.seekTo(0);
                }
                soundPick.start();
            }
        }

        @JavascriptInterface
        public void saveState (String state) {
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("state", state);
            // apply writes to disk in the background, but a following loadState still reads the
            // new value from memory.
            editor.apply();
        }

        @JavascriptInterface
        public void loadState () {
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            // Returns an empty string when nothing has been saved; quote turns the state into a
            // JavaScript string literal, so {"a":1} arrives as "{\"a\":1}" and the page must parse
            // it itself.
            String state = settings.getString("state", "");
            executeJavascript("AndroidHandler.onLocalStorageStateLoaded(" + JSONObject.quote(state) + ");");
        }

        @JavascriptInterface
        public void onLifeLineShowed() {
        }

        @JavascriptInterface
        public void onGameOver () {
        }

        @JavascriptInterface
        public void loadInterstitialAd() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // All three must hold: the activity is in the foreground, the listener has
                    // reported a load, and the ad object reports ready.
                    if (isAppActive && isLoadInterstitial && interstitial.isReady()) {
                        interstitial.showAd();
                    }
                }
            });

        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the Facebook callback manager, which routes login results to
        // the callback registered in loginWithFacebook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerView.resume();
        isAppActive = true;
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        bannerView.pause();
        isAppActive = false;
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        bannerView.destroy();
        soundBlub.release();
        soundBoing.release();
        soundBad.release();
        soundPick.release();
    }

    /**
     * Posting to the WebView makes loadUrl run on the UI thread, whichever thread the caller is
     * on.
     */
    private void executeJavascript(final String javascript) {
        webView.post(new Runnable() {
            public void run() {
                webView.loadUrl("javascript:" + javascript);
            }
        });

    }

    private void showLoading () {
        executeJavascript("AndroidHandler.showLoading();");
    }

    private void hideLoading () {
        executeJavascript("AndroidHandler.hideLoading();");
    }

    private String convertUserToJsObject (JSONObject user) {
        String userObject = "{";
        try {
            userObject += "id:" + JSONObject.quote(user.getString("id")) + ",";
            userObject += "email:" + JSONObject.quote(user.getString("email")) + ",";
            userObject += "first_name:" + JSONObject.quote(user.getString("first_name")) + ",";
            userObject += "gender:" + JSONObject.quote(user.getString("gender")) + ",";
            userObject += "last_name:" + JSONObject.quote(user.getString("last_name")) + ",";
            userObject += "name:" + JSONObject.quote(user.getString("name")) + ",";
        } catch (Exception e) {

        }
        userObject += "}";
        return userObject;
    }

    private void getUserProfile (AccessToken accessToken, GraphRequest.GraphJSONObjectCallback callback) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken,callback);
        Bundle parameters = new Bundle();
        // Asks for more fields than convertUserToJsObject copies to the page; only id, email,
        // first_name, gender, last_name and name are used.
        parameters.putString("fields", "id,bio,email,first_name,gender,last_name,link,locale,name,timezone,updated_time");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Replaces the current interstitial with a new instance, and the ready flag stays false until
     * the new one loads.
     */
    private void requestNewInterstitial() {
        isLoadInterstitial = false;
        interstitial = new AdcashInterstitial(getResources().getString(R.string.adcash_interstitial_zone_id), this);
        interstitial.setAdListener(new AdcashView.AdListener() {
            @Override
            public void onAdLoaded() {
                isLoadInterstitial = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                isLoadInterstitial = false;
            }

            @Override
            public void onAdOpened() {
                // When an ad opens, loading of the next one starts, so a later request may find an
                // ad ready.
                requestNewInterstitial();
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });
        interstitial.loadAd();
    }

}
