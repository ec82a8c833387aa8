/*
 * Logs in as a seeded customer and walks through My orders: the list, the date filter's check,
 * opening order GX502 and cancelling it with a reason, then tracking that same order. Cancelling
 * comes first because the track screen is then expected to show a "Cancelled" step. Every check
 * waits for text, so server replies can arrive between taps.
 */
package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 11: the seed customer's order history, one order's detail, cancelling it with a reason, and tracking it. */
@RunWith(StandInServerRunner.class)
public class OrderJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void historyDetailCancelWithReasonAndTrack() throws Exception {
        // login returns the home screen, where the Account tab is tapped by its label.
        Activity account = app.tapText(app.login(app.start(), "0945000567"), "Account");
        Activity orders = app.tap(account, R.id.tv_order);
        assertEquals("MyOrderActivity", orders.getClass().getSimpleName());
        // newest first
        assertTrue(app.texts(orders).toString(), app.waitForText(orders, "Order code: GX503"));
        assertTrue(app.texts(orders).toString(), app.waitForText(orders, "Order code: GX502"));
        // the date filter asks for both dates before it filters
        app.tap(orders, R.id.fabOrderDateFilter);
        // Submitting before any date is picked must give the message instead of filtering; cancel
        // then closes the filter.
        app.tapOnScreen(orders, R.id.btn_submit);
        assertTrue(app.texts(orders).toString(), app.waitForText(orders, "Please choose a start date and an end date."));
        app.tapOnScreen(orders, R.id.btn_cancel);

        Activity detail = app.tapText(orders, "Order code: GX502");
        assertEquals("MyOrderDetailActivity", detail.getClass().getSimpleName());
        assertTrue(app.texts(detail).toString(), app.waitForText(detail, "Order code: GX502"));
        // Wrapping the null check in assertTrue makes a failure report the detail screen's texts.
        assertTrue(app.texts(detail).toString(), app.waitForView(detail, R.id.btnCancelOrder) != null);
        app.tap(detail, R.id.btnCancelOrder);
        // The reason is picked first, and only then is the confirm prompt expected.
        app.tapText(detail, "I changed my mind");
        assertTrue(app.waitForText(detail, "Do you want to cancel this order?"));
        app.tapText(detail, "OK");
        assertTrue(app.texts(detail).toString(), app.waitForText(detail, "The order was cancelled."));
        app.tapText(detail, "OK");
        // After the last OK the detail screen closes by itself, so the test reads the top screen
        // and waits until it is the order list again instead of calling back.
        assertTrue(app.waitForScreen(app.top(), "MyOrderActivity"));
        orders = app.top();
        assertTrue(app.texts(orders).toString(), app.waitForText(orders, "Cancel"));

        // tracking from the account screen: a wrong SMS code first, then the order's own code
        Activity track = app.tap(app.back(orders), R.id.tvOrderTrack);
        assertEquals("OrderTrackActivity", track.getClass().getSimpleName());
        app.type(track, R.id.etOrderTrackCode, "GX502");
        // A code that does not match the order gets the error, which OK dismisses.
        app.type(track, R.id.etOrderTrackSmsCode, "000000");
        app.tap(track, R.id.btnOrderTrack);
        assertTrue(app.texts(track).toString(), app.waitForText(track, "Wrong order code."));
        app.tapText(track, "OK");
        // Only the SMS field is typed again; the order code typed above stays.
        app.type(track, R.id.etOrderTrackSmsCode, "502502");
        app.tap(track, R.id.btnOrderTrack);
        // Each step is waited for in turn.
        for (String step : new String[]{"At the warehouse", "At the car gate", "Cancelled", "Completed"})
            assertTrue(app.texts(track).toString(), app.waitForText(track, step));
    }
}
