package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 21, background work: the app's start queues the payment-method worker (which keeps the
 * server's payment switches, cash on delivery among them) and, a minute later, the theme worker
 * (the section colours); a full cart left in the background queues the reminder, whose
 * notification opens the cart. The workers run through WorkManager as the app sets it up, on the
 * test's clock (StandInServerRunner has WorkManager read the time through Robolectric).
 */
@RunWith(StandInServerRunner.class)
public class BackgroundJobTest {
    private final AppNavigator nav = new AppNavigator();
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("rgo47", Context.MODE_PRIVATE);

    @Test
    public void startRunsPaymentMethodAndThemeWorkers() throws Exception {
        nav.start();
        assertTrue("payment methods not kept", waitFor(() -> prefs.contains("cash_on_delivery"), 0));
        assertTrue(prefs.getBoolean("cash_on_delivery", false));
        assertTrue(prefs.getBoolean("kbz_pay", false));

        // the theme waits a minute after the start
        assertFalse(prefs.contains("justForYouBackgroundColor"));
        assertTrue("theme colours not kept", waitFor(() -> prefs.contains("justForYouBackgroundColor"), 61_000));
        assertEquals("#E8F5E9", prefs.getString("justForYouBackgroundColor", ""));
        assertEquals("#1B5E20", prefs.getString("justForYouTextColor", ""));
        assertEquals("#FFF3E0,#E3F2FD", prefs.getString("brandCollectionBackgroundColor", ""));
        assertEquals("#D32F2F", prefs.getString("brivaTroBackgroundColor", ""));
    }

    @Test
    public void fullCartInTheBackgroundGetsAReminderThatOpensTheCart() throws Exception {
        // the seed customer 17 has two products in the cart on the server
        Activity home = nav.login(nav.start(), "091701701");
        Activity cart = nav.tapText(home, "Cart");
        assertTrue(nav.texts(cart).toString(), nav.waitForText(cart, "Kestrel electric kettle"));
        home = nav.back(cart);
        assertEquals(2, prefs.getInt("cartCount", 0));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nav.background();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue("no reminder", waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 15 * 60_000 + 1000));
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("You have items waiting in your cart.", String.valueOf(shadowOf(posted.get(0)).getContentText()));

        // swiped away, the reminder comes back an hour later
        posted.get(0).deleteIntent.send();
        nav.idle(1000);
        notifications.cancelAll();
        assertTrue("no reminder after the dismissed one", waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty(), 60 * 60_000 + 1000));
        posted = shadowOf(notifications).getAllNotifications();
        posted.get(0).contentIntent.send();
        cart = nav.foreground();
        assertEquals("CartActivity", cart.getClass().getSimpleName());
        assertTrue(nav.texts(cart).toString(), nav.waitForText(cart, "Golden Rice Paw San 5 kg"));
    }

    /** Moves the clock on by this many milliseconds once, then idles until the condition holds or WAIT_MS pass. */
    private boolean waitFor(BooleanSupplier condition, long clock) throws Exception {
        Thread.sleep(500);
        if (clock > 0) nav.idle(clock);
        for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; System.currentTimeMillis() < end; ) {
            nav.idle(100);
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
