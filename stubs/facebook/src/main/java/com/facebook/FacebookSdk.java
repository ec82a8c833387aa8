// Stand-in for the Facebook SDK core (com.facebook.android:facebook-core): the real SDK needs a Facebook app id and
// its servers; here events and user properties are kept on the device only.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }
}
