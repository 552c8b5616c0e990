/*
 * Starts MainActivity once under Robolectric and prints the URL its WebView last loaded. It notes
 * when an object is registered under the JavaScript interface name Android.
 */
package com.nt.squareemall;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

/** Starts the app with Robolectric as its host: mvn -q test -Dtest=AppStart */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Reports every source as 100 ms long with no preparation delay, so the activity's players
        // can be given their sounds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow gives access to the last loaded URL and to the registered interfaces.
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        System.out.println("MainActivity loaded " + webView.getLastLoadedUrl()
                + (webView.getJavascriptInterface("Android") != null ? " with \"Android\" registered" : ""));
    }
}
