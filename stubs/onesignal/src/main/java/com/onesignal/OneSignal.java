// Stand-in for the OneSignal push SDK 3.x (com.onesignal:OneSignal, not on Maven Central). No push service can be
// reached here: the device gets a player id of its own, kept across launches, and no push token.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class OneSignal {

    public enum OSInFocusDisplayOption {
        None,
        InAppAlert,
        Notification
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    private static Context appContext;
    private static NotificationReceivedHandler receivedHandler;

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        String userId = null;
        if (appContext != null) {
            SharedPreferences prefs = appContext.getSharedPreferences("onesignal_stand_in", Context.MODE_PRIVATE);
            userId = prefs.getString("player_id", null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                prefs.edit().putString("player_id", userId).apply();
            }
        }
        return new OSPermissionSubscriptionState(new OSSubscriptionState(userId, null));
    }

    /** The handler set at init, which a received notification is handed to. */
    public static NotificationReceivedHandler getNotificationReceivedHandler() {
        return receivedHandler;
    }

    public static final class Builder {
        private final Context context;
        private NotificationReceivedHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            appContext = context.getApplicationContext();
            receivedHandler = handler;
        }
    }
}
