// Stand-in for the OneSignal push SDK 3.x (com.onesignal:OneSignal, not on Maven Central): a received notification.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;

    public OSNotification(OSNotificationPayload payload) {
        this.payload = payload;
    }
}
