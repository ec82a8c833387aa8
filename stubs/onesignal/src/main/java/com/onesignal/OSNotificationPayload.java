// Stand-in for the OneSignal push SDK 3.x (com.onesignal:OneSignal, not on Maven Central): a notification's data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public JSONObject additionalData;

    public OSNotificationPayload(JSONObject additionalData) {
        this.additionalData = additionalData;
    }
}
