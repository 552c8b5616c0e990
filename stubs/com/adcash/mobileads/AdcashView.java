// Stand-in for the Adcash SDK: AdcashView, the view ads are shown in, and its listener.
package com.adcash.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdcashView extends View {

    public interface AdListener {
        void onAdLoaded();
        void onAdFailedToLoad(int errorCode);
        void onAdOpened();
        void onAdClosed();
        void onAdLeftApplication();
    }

    public AdcashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
