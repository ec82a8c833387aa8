// Stand-in for the Facebook SDK core (com.facebook.android:facebook-core): the result of a Graph request; here it
// carries what was stored on the device.
package com.facebook;

import android.os.Bundle;

public class GraphResponse {
    private final Bundle stored;

    public GraphResponse(Bundle stored) {
        this.stored = stored;
    }

    public Bundle getStored() {
        return stored;
    }
}
