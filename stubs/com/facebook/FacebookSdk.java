// Stand-in for the Facebook SDK: FacebookSdk.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
        // Nothing to set up: the stand-in reaches no Facebook server and needs no app id.
    }
}
