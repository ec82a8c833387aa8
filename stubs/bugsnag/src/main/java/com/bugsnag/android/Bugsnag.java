// Stand-in for Bugsnag (com.bugsnag:bugsnag-android): one client per process, as in the real SDK.
package com.bugsnag.android;

import android.content.Context;

public final class Bugsnag {
    private static Client client;

    private Bugsnag() {
    }

    public static synchronized Client init(Context context) {
        if (client == null) {
            client = new Client();
        }
        return client;
    }

    public static synchronized Client getClient() {
        if (client == null) {
            throw new IllegalStateException("You must call Bugsnag.init before any other Bugsnag methods");
        }
        return client;
    }

    public static void beforeNotify(BeforeNotify beforeNotify) {
        getClient().beforeNotify(beforeNotify);
    }

    public static void notify(Throwable exception) {
        getClient().notify(exception);
    }
}
