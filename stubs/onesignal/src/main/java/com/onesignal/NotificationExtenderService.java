// Stand-in for the OneSignal push SDK 3.x (com.onesignal:OneSignal, not on Maven Central): the service an app
// extends to see notifications before they are shown. Without a push service nothing is delivered to it.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NotificationExtenderService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
