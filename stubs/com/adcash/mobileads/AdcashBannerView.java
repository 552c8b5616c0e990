// Stand-in for the Adcash SDK: AdcashBannerView. The ad is a placeholder colour.
package com.adcash.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class AdcashBannerView extends AdcashView {

    private boolean autoRefreshEnabled;
    private int autoRefreshRate;
    private boolean destroyed;
    private final Runnable refresh = new Runnable() {
        public void run() {
            loadAd();
        }
    };

    public AdcashBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoRefreshEnabled(boolean enabled) {
        autoRefreshEnabled = enabled;
    }

    public void setAutoRefreshRate(int seconds) {
        autoRefreshRate = seconds;
    }

    public void loadAd() {
        setBackgroundColor(Color.rgb(255, 140, 0));
        resume();
    }

    public void pause() {
        removeCallbacks(refresh);
    }

    public void resume() {
        removeCallbacks(refresh);
        if (autoRefreshEnabled && !destroyed) {
            postDelayed(refresh, autoRefreshRate * 1000L);
        }
    }

    public void destroy() {
        destroyed = true;
        removeCallbacks(refresh);
    }
}
