/*
 * Drives one user session through AppNavigator. The session clears the home screen's popups and
 * opens the message list from its icon. It then opens two messages: a plain one and one whose
 * button leads to a product list. Finally it hands a OneSignal payload straight to the app's
 * received-notification handler and opens the notification this posts. Each step waits for
 * on-screen text instead of sleeping, and the order matters: the home message is only expected
 * after the update note's OK.
 */
package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.view.View;
import android.widget.TextView;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Job 13: the message list pages, messages open with and without data, and a push notification opens its screen. */
@RunWith(StandInServerRunner.class)
public class MessagesJobTest {
    /**
     * JUnit 4 builds a new test instance for each test method, so every test starts with its own
     * navigator.
     */
    private final AppNavigator app = new AppNavigator();

    @Test
    public void messagesPageOpenAndPushNotificationOpensItsScreen() throws Exception {
        Activity home = app.start();
        // once the version's thank-you note is closed, the message marked for the home screen pops up there
        assertTrue(app.texts(home).toString(), app.waitForText(home, "Thank you for updating to the latest version."));
        // the home screen's last section ("Just for you") is in, long after the messages were asked for
        assertTrue(app.texts(home).toString(), app.waitForText(home, "65,000 Ks"));
        app.tapText(home, "OK");
        // waitForView gives null when the view never shows, which assertNotNull turns into a
        // failure with this message.
        assertNotNull("no home message", app.waitForView(home, R.id.sdvHomeMessage));
        app.onScreen(home, R.id.imgCancel).performClick();
        View icon = home.findViewById(R.id.ivMenuMessage);
        while (!icon.isClickable()) icon = (View) icon.getParent();
        icon.performClick();
        // performClick only asks for the next screen; follow is what brings it up for the test.
        Activity messages = app.follow(home);
        assertEquals("MessageActivity", messages.getClass().getSimpleName());
        assertTrue(app.texts(messages).toString(), app.waitForText(messages, "Holiday hours"));

        // the oldest message is on the second page
        messages.findViewById(R.id.recycler_view).scrollBy(0, 20_000);
        assertTrue(app.texts(messages).toString(), app.waitForText(messages, "Welcome"));

        Activity detail = app.tapText(messages, "Welcome");
        assertEquals("MessageDetailActivity", detail.getClass().getSimpleName());
        assertTrue(app.texts(detail).toString(), app.waitForText(detail, "Welcome to the store."));
        messages = app.back(detail);

        detail = app.tapText(messages, "Phone week");
        assertTrue(app.texts(detail).toString(), app.waitForText(detail, "Phones on sale all week."));
        // This message carries data, so its detail shows a "View" button that leads on to a
        // product list.
        assertEquals("View", ((TextView) detail.findViewById(R.id.button)).getText().toString());
        Activity products = app.tap(detail, R.id.button);
        assertEquals("ProductListActivity", products.getClass().getSimpleName());

        // The payload's "id" is the same number the notification is looked up by below.
        JSONObject data = new JSONObject().put("id", "7301").put("type", "msg")
                .put("title", "Flash sale tonight").put("text", "Everything is 10% off from 8 pm.");
        // Calling the handler directly makes the app build and post its notification in-process,
        // with no push service involved.
        OneSignal.getNotificationReceivedHandler().notificationReceived(new OSNotification(new OSNotificationPayload(data)));
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Robolectric's shadow NotificationManager keeps the posted notifications by id, and null
        // here means nothing was posted under 7301.
        Notification notification = shadowOf(manager).getNotification(7301);
        assertNotNull("no notification shown", notification);
        assertEquals("Flash sale tonight", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Sending the content intent does what a tap on the notification would, and follow picks
        // up the screen it starts from the product list on top.
        notification.contentIntent.send();
        Activity opened = app.follow(products);
        assertEquals("MessageDetailActivity", opened.getClass().getSimpleName());
        assertTrue(app.texts(opened).toString(), app.waitForText(opened, "Everything is 10% off from 8 pm."));
    }
}
