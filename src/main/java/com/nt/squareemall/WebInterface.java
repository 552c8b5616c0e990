/*
 * Holds a context and exposes one JavaScript-callable method, getUserProfile, whose body is empty.
 */
package com.nt.squareemall;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebInterface {

    Context mContext;

    public WebInterface(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void getUserProfile() {

    }
}
