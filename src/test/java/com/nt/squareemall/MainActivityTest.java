/*
 * Drives MainActivity under Robolectric through the object it registers as the page's Android
 * interface. The tests call that object as the page would, then check the javascript: URLs the
 * WebView loads, the started intents, the sound players and the ad views. Each test starts from a
 * fresh activity with no current Facebook token. The tests expect replies to reach the page only
 * from main-looper tasks, which sentToPage runs and records.
 */
package com.nt.squareemall;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Every MediaPlayer created during the test, in order of creation, gathered by the create
     * listener set in start.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The interface object; it is fetched again whenever startActivity rebuilds the activity.
     */
    private MainActivity.WebInterface page;

    @Before
    public void start() {
        // Robolectric's MediaPlayer decodes nothing: the host tells it each sound's length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // Lets the tests reach the players without going through the activity.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // AccessToken keeps the current token in a static field, so this keeps a sign-in from
        // another test from carrying over.
        LoginManager.getInstance().logOut();
        startActivity();
    }

    private void startActivity() {
        // setup() runs create, start, postCreate, resume and visible, so the page is loaded and
        // the interface registered before any test step.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        page = (MainActivity.WebInterface) webView().getJavascriptInterface("Android");
    }

    /**
     * Looked up on each call because startActivity can replace the activity.
     */
    private ShadowWebView webView() {
        return shadowOf((WebView) activity.findViewById(R.id.webView));
    }

    /** Runs the main looper and returns the AndroidHandler calls sent to the page meanwhile. */
    private List<String> sentToPage() {
        List<String> sent = new ArrayList<>();
        // The loop uses != to compare references, so two loads in a row are counted separately as
        // long as each one sets its own String object.
        String last = webView().getLastLoadedUrl();
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            // Runs one task at a time so each load is caught before a later one overwrites the
            // last loaded URL.
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (webView().getLastLoadedUrl() != last) {
                last = webView().getLastLoadedUrl();
                // Keeps just the call, for example javascript:AndroidHandler.showLoading();
                // becomes showLoading();.
                sent.add(last.replace("javascript:AndroidHandler.", ""));
            }
        }
        return sent;
    }

    @Test
    public void startLoadsTheGamePageWithTheAndroidInterface() throws Exception {
        assertEquals("file:///android_asset/index.html", webView().getLastLoadedUrl());
        // read() gives the first byte, or -1 for an empty file, so this needs index.html to exist
        // and start with a non-zero byte.
        assertTrue(page != null && activity.getAssets().open("index.html").read() > 0);
    }

    @Test
    public void eachSoundStartsItsOwnPlayerAndARepeatRestarts() {
        String[] names = {"blub", "boing", "bad", "anything"};
        int[] raws = {R.raw.blub_android, R.raw.boing, R.raw.bad, R.raw.pick_android};
        MediaPlayer playing = null;
        // blub, boing and bad each map to their own resource, and any other name maps to
        // pick_android.
        for (int i = 0; i < names.length; i++) {
            page.playSound(names[i]);
            for (MediaPlayer player : players) {
                // The message is the name; the check passes only when the player holding that
                // name's resource is playing and every other player is not.
                assertEquals(names[i], shadowOf(player).getSourceResId() == raws[i], player.isPlaying());
                playing = player.isPlaying() ? player : playing;
            }
            // Paused so that in the next round only the newly started player counts as playing.
            playing.pause();
        }
        page.playSound("pick");
        // After 60 of its 100 ms the pick sound is still playing; the repeat must keep it playing
        // with a seek to 0 pending, that is, restarted.
        ShadowLooper.idleMainLooper(60);
        page.playSound("pick");
        assertTrue(playing.isPlaying() && shadowOf(playing).getPendingSeek() == 0);
        // Destroying the activity must release every player, leaving each in END.
        controller.pause().stop().destroy();
        for (MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        }
    }

    @Test
    public void savedStateComesBackEscapedAlsoAfterRecreation() {
        page.loadState();
        // Nothing saved yet loads as an empty string.
        assertEquals(asList("onLocalStorageStateLoaded(\"\");"), sentToPage());
        page.saveState("{\"a\":1}\nb");
        page.loadState();
        // The quote and newline in the saved text come back escaped inside the JavaScript string
        // literal.
        List<String> loaded = asList("onLocalStorageStateLoaded(\"{\\\"a\\\":1}\\nb\");");
        assertEquals(loaded, sentToPage());
        controller.pause().stop().destroy();
        // A new activity must load the same text, so the saved state has to outlive the destroyed
        // activity.
        startActivity();
        page.loadState();
        assertEquals(loaded, sentToPage());
    }

    /** Signs in from the page and answers the login screen with the result and the profile. */
    private List<String> signIn(int resultCode, String profile) {
        page.loginWithFacebook();
        assertEquals(asList("showLoading();"), sentToPage());
        // The login screen is the intent LoginManager started for a result.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(asList("public_profile", "email"), login.getStringArrayListExtra("permissions"));
        // A null profile answers with an error extra and no token, which CallbackManager reports
        // through onError.
        Intent data = profile == null ? new Intent().putExtra("error", "denied")
                : new Intent().putExtra("access_token", "t").putExtra("profile", profile);
        shadowOf(activity).receiveResult(login, resultCode, data);
        return sentToPage();
    }

    @Test
    public void signInSendsTheUserOrTheErrorToThePage() {
        String profile = "{'id':'7','email':'a@b.c','first_name':'A','gender':'f','last_name':'L','name':'A L'}";
        // The profile goes to the page as an object literal with unquoted keys and a comma after
        // every field, in this order.
        assertEquals(asList("hideLoading();", "loginWithFacebookCallback("
                + "{id:\"7\",email:\"a@b.c\",first_name:\"A\",gender:\"f\",last_name:\"L\",name:\"A L\",});"),
                signIn(Activity.RESULT_OK, profile));
        // A cancelled login and an OK result carrying an error both end in hideLoading and then
        // the error callback.
        List<String> failed = asList("hideLoading();", "loginWithFacebookErrorCallback();");
        assertEquals(failed, signIn(Activity.RESULT_CANCELED, profile));
        assertEquals(failed, signIn(Activity.RESULT_OK, null));
    }

    @Test
    public void profileIsSentOnlyWhileSignedInUpToItsFirstMissingField() {
        page.getUserProfile();
        // With no token nothing is sent, not even showLoading.
        assertEquals(asList(), sentToPage());
        signIn(Activity.RESULT_OK, "{'id':'7','name':'A L'}");
        page.getUserProfile();
        // The reply holds only id although the profile also has a name: fields are sent up to the
        // first one the profile lacks. The request is wrapped in showLoading and hideLoading.
        assertEquals(asList("showLoading();", "hideLoading();", "getUserProfileCallback({id:\"7\",});"), sentToPage());
        page.logoutFacebook();
        page.getUserProfile();
        // After logout only the logout callback arrives; the profile request sends nothing.
        assertEquals(asList("logoutFacebookCallback();"), sentToPage());
    }

    @Test
    public void sharingStartsTheShareSheetOrThePage() {
        page.shareScoreToFacebook("42");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The score appears in the share intent's subject.
        assertEquals("Look! I've got 42 in Square 'em All", share.getStringExtra(Intent.EXTRA_SUBJECT));
        page.shareToFacebook();
        // Sharing the page opens its address directly as the intent's data.
        assertEquals("https://www.facebook.com/example.page", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void interstitialShowsOnceLoadedAndOnlyWhileActive() {
        // An ad is already loaded after setup, so the first call shows a dialog without running
        // the looper.
        page.loadInterstitialAd();
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        page.loadInterstitialAd();
        // A second call made before the looper runs shows no new dialog.
        assertSame(first, ShadowDialog.getLatestDialog());
        // Running the looper lets an ad become ready again. While the activity is paused the call
        // still shows nothing, and after resume it shows a new dialog.
        ShadowLooper.idleMainLooper();
        controller.pause();
        page.loadInterstitialAd();
        assertSame(first, ShadowDialog.getLatestDialog());
        controller.resume();
        page.loadInterstitialAd();
        assertNotSame(first, ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerLoadsOnStartAndStopsRefreshingWhilePaused() {
        View banner = activity.findViewById(R.id.ads_banner);
        // The banner's loadAd paints a background, so a background marks a load.
        assertNotNull(banner.getBackground());
        banner.setBackground(null);
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        // A reload within 30 s shows the activity enables refresh at a rate of 30 s or less.
        assertNotNull(banner.getBackground());
        controller.pause();
        banner.setBackground(null);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // While paused no refresh runs, even over 60 s.
        assertNull(banner.getBackground());
    }
}
