// Stand-in for the OneSignal push SDK 3.x (com.onesignal:OneSignal, not on Maven Central).
package com.onesignal;

public class OSSubscriptionState {
    private final String userId;
    private final String pushToken;

    OSSubscriptionState(String userId, String pushToken) {
        this.userId = userId;
        this.pushToken = pushToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getPushToken() {
        return pushToken;
    }
}
