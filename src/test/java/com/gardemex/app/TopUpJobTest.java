package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 15: a user sets the top-up password, tops up numbers of two operators (found from the number)
 * from e-money, and reads the balance, the profit and the history by status.
 */
@RunWith(StandInServerRunner.class)
public class TopUpJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void topUpsPaidFromEMoneyShowInHistoryAndProfit() throws Exception {
        Activity account = app.tapText(app.login(app.start(), "0945001601"), "Account");
        Activity topup = app.tapText(account, "Top up");
        assertEquals("TopupActivity", topup.getClass().getSimpleName());

        // The first visit sets the top-up password; a confirmation that differs is refused.
        app.typeOnScreen(topup, R.id.etTopUpPassword, "1357");
        app.typeOnScreen(topup, R.id.etTopUpConfirmPassword, "1358");
        app.tapOnScreen(topup, R.id.btnConfirm);
        assertTrue(app.texts(topup).toString(), app.waitForText(topup, "The passwords are not the same."));
        app.typeOnScreen(topup, R.id.etTopUpConfirmPassword, "1357");
        app.tapOnScreen(topup, R.id.btnConfirm);
        assertTrue(app.texts(topup).toString(), app.waitForText(topup, "5,000"));

        // Fill with nothing typed: the phone field asks for a number.
        app.tap(topup, R.id.btn_fill);
        assertTrue(app.texts(topup).toString(), app.texts(topup).contains("Error"));

        topUp(topup, "0945123401", "MPT", "3000", "2,910 Ks");
        assertTrue(app.waitForText(topup, "Top-up 3000 to 0945123401 done."));
        app.tapOnScreen(topup, R.id.btn_ok);
        assertTrue(app.texts(topup).toString(), app.waitForText(topup, "2,090"));

        topUp(topup, "0997123402", "Ooredoo", "1000", "960 Ks");
        assertTrue(app.waitForText(topup, "Top-up 1000 to 0997123402 done."));
        app.tapOnScreen(topup, R.id.btn_ok);
        assertTrue(app.texts(topup).toString(), app.waitForText(topup, "1,130"));

        // More than the e-money left: refused, and kept as a failed top-up.
        topUp(topup, "0945123403", "MPT", "3000", "2,910 Ks");
        assertTrue(app.waitForText(topup, "Your wallet balance is too low."));
        app.tapOnScreen(topup, R.id.btn_ok);

        Activity profit = app.tap(topup, R.id.cvProfit);
        assertEquals("130", ((TextView) profit.findViewById(R.id.tvProfit)).getText().toString());
        topup = app.back(profit);

        Activity history = app.tapMenu(topup, R.id.history);
        assertTrue(app.texts(history).toString(), app.waitForText(history, "0997123402"));
        assertTrue(app.rowTexts(history, "0945123401").toString(), app.rowTexts(history, "0945123401").contains("Success"));
        // the end date waits for a start date: touching it first opens nothing, and the filter can be cancelled
        app.page(history, R.id.viewPager, 0).findViewById(R.id.fabFilter).performClick();
        app.touch(history, R.id.edt_end_date);
        app.tapOnScreen(history, R.id.btn_cancel);
        // the filter (operator MPT) keeps the MPT top-up and drops the Ooredoo one; a refresh lists it once
        filterAndRefresh(history, app.page(history, R.id.viewPager, 0), "Mpt", "0945123401");
        // Telenor: the seed's eleven, the last one loaded as the list scrolls to its end, each listed once
        View success = app.page(history, R.id.viewPager, 0);
        filter(history, success, "Telenor");
        RecyclerView list = success.findViewById(R.id.rvEloadHistory);
        for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; !numbers(success).contains("0976555201") && System.currentTimeMillis() < end; app.idle(300))
            list.scrollBy(0, 100_000);
        assertTrue(numbers(success).toString(), numbers(success).contains("0976555201"));
        app.idle(1000);
        // eleven rows and the end-of-list row
        assertEquals(12, list.getAdapter().getItemCount());
        // Pending: the seed's two pending top-ups, newest first; the filter (Ooredoo) keeps one, and a refresh lists it once
        history = app.tapText(history, "Pending");
        View pending = app.page(history, R.id.viewPager, 1);
        assertTrue(app.texts(pending).toString(), app.waitForText(history, "0997555101"));
        assertEquals(List.of("0976555103", "0997555101"), numbers(pending));
        assertTrue(app.rowTexts(history, "0997555101").toString(), app.rowTexts(history, "0997555101").contains("Pending..."));
        filterAndRefresh(history, pending, "Ooredoo", "0997555101");
        history = app.tapText(history, "Failed");
        assertTrue(app.texts(history).toString(), app.waitForText(history, "0945123403"));
        assertTrue(app.rowTexts(history, "0945123403").toString(), app.rowTexts(history, "0945123403").contains("Failed"));
        // offline, the next page is not asked for: a dialog says so, and the list ends in a retry
        RecyclerView failed = app.page(history, R.id.viewPager, 2).findViewById(R.id.rvEloadHistory);
        ConnectivityManager connectivity = (ConnectivityManager) history.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        failed.scrollBy(0, 100_000);
        assertTrue(app.texts(history).toString(), app.waitForText(history, "No internet connection"));
        app.tapText(history, "OK");
        // back online, the retry brings the seed's oldest failed top-up: ten and one rows, the loading row gone
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.tapText(history, "Tap to retry");
        assertTrue(app.texts(history).toString(), app.waitForText(history, "0945555301"));
        app.idle(1000);
        assertEquals(11, failed.getAdapter().getItemCount());

        // the next visit asks for the password: a wrong one is refused
        topup = app.back(history);
        app.back(topup);
        account = app.tapText(topup, "Leave");
        topup = app.tapText(account, "Top up");
        app.typeOnScreen(topup, R.id.etTopUpPassword, "1111");
        app.tapOnScreen(topup, R.id.btnConfirm);
        assertTrue(app.texts(topup).toString(), app.waitForText(topup, "Wrong password."));
        // the screen closes; on the next visit, "Forgot password": a code by SMS, and a new password
        assertTrue(app.waitForScreen(app.tapText(topup, "OK"), "AccountActivity"));
        topup = app.tapText(app.top(), "Top up");
        assertTrue(app.waitForScreen(app.tapOnScreen(topup, R.id.tvForgotPassword), "TopUpPasswordResetActivity"));
        Activity reset = app.top();
        app.tap(reset, R.id.btnSendPhoneNo);
        String code = null;
        for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; code == null && System.currentTimeMillis() < end; app.idle(100)) code = AppNavigator.server().lastOtp("0945001601");
        int[] boxes = {R.id.etFirstCode, R.id.etSecondCode, R.id.etThirdCode, R.id.etFourthCode, R.id.etFifthCode, R.id.etSixthCode};
        for (int k = 0; k < boxes.length; k++) app.type(reset, boxes[k], code.substring(k, k + 1));
        app.tap(reset, R.id.btnConfirmCode);
        assertTrue(app.waitForScreen(app.top(), "TopupActivity"));
        topup = app.top();
        app.typeOnScreen(topup, R.id.etTopUpPassword, "2468");
        app.typeOnScreen(topup, R.id.etTopUpConfirmPassword, "2468");
        app.tapOnScreen(topup, R.id.btnConfirm);
        assertTrue(app.texts(topup).toString(), app.waitForText(topup, "Logged in successfully."));
    }

    /** Filters the history page by the operator, which leaves this number's row alone, then pulls to refresh: the row is listed once. */
    private void filterAndRefresh(Activity history, View page, String operator, String phone) throws Exception {
        filter(history, page, operator);
        for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; !numbers(page).equals(List.of(phone)) && System.currentTimeMillis() < end; ) app.idle(100);
        assertEquals(app.texts(page).toString(), List.of(phone), numbers(page));
        app.pullToRefresh(page.findViewById(R.id.srlEloadHistory));
        assertTrue(app.waitForText(history, phone));
        app.idle(1000);
        assertEquals(app.texts(page).toString(), List.of(phone), numbers(page));
    }

    /** Filters the history page by the operator. */
    private void filter(Activity history, View page, String operator) throws Exception {
        page.findViewById(R.id.fabFilter).performClick();
        app.touch(history, R.id.edt_operator);
        app.tapListItem(operator);
        app.tapOnScreen(history, R.id.btn_filter);
    }

    /** The phone numbers that the history page shows. */
    private List<String> numbers(View page) {
        return app.texts(page).stream().filter(text -> text.startsWith("09")).toList();
    }

    /** Types the number, checks the operator found from it, picks the amount (whose cost the list shows) and confirms. */
    private void topUp(Activity topup, String phone, String operator, String amount, String cost) throws Exception {
        app.type(topup, R.id.edt_phone_num, phone);
        assertEquals(operator, ((TextView) topup.findViewById(R.id.edt_operator)).getText().toString());
        app.touch(topup, R.id.edt_amount);
        assertTrue(app.texts(topup).toString(), app.texts(topup).contains(cost));
        app.tapItem(topup, amount);
        app.tap(topup, R.id.btn_fill);
        assertEquals(phone, ((TextView) app.onScreen(topup, R.id.tv_phone)).getText().toString());
        app.tapOnScreen(topup, R.id.btnConfirm);
    }
}
