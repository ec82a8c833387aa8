/*
 * Runs the account screen's data-plan and gift-card services against the server, with one
 * AppNavigator driving every screen. A wrong top-up password is tried first, and its "OK" returns
 * to the account screen. Each purchase then goes through open(), which enters the accepted
 * password and waits for the service's list. The purchase's message is polled until hasVoucher()
 * sees a code, and the history menu is expected to show each recipient number.
 */
package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 16: behind the top-up password (a wrong one refused), a user buys a data plan for a number of
 * the plan's operator (another operator's number refused) and a gift card, and finds each in its history.
 */
@RunWith(StandInServerRunner.class)
public class DataPlanJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void dataPlanAndGiftCardBoughtAndListedInHistory() throws Exception {
        Activity account = app.tapText(app.login(app.start(), "0945001602"), "Account");
        Activity plans = app.tapText(account, "Data plan");
        // "1111" must be refused, unlike the "2468" that open() enters.
        app.typeOnScreen(plans, R.id.etTopUpPassword, "1111");
        app.tapOnScreen(plans, R.id.btnConfirm);
        assertTrue(app.texts(plans).toString(), app.waitForText(plans, "Wrong password."));
        account = app.tapText(plans, "OK");
        assertEquals("AccountActivity", account.getClass().getSimpleName());

        // The accepted password is entered again, since the refusal above led back to the account
        // screen.
        plans = open(account, "Data plan", "MPT data");
        Activity detail = app.tapText(plans, "MPT data");
        app.tapText(detail, "1.5 GB, 7 days");
        app.tap(detail, R.id.btnBuyGiftDataPlan);
        // The number is checked while it is typed, with no tap in between: this operator's number
        // is refused and the 0945 number below is accepted.
        app.typeOnScreen(detail, R.id.edt_phone_num, "0997123404");
        assertTrue(app.texts(detail).toString(), app.waitForText(detail, "This phone number can't use MPT data."));
        app.typeOnScreen(detail, R.id.edt_phone_num, "0945123404");
        app.tapOnScreen(detail, R.id.btn_buy);
        app.tapOnScreen(detail, R.id.btnConfirm);
        assertTrue(app.texts(detail).toString(), app.waitForText(detail, "1.5 GB, 7 days sent to 0945123404."));
        // "OK" closes the message, and back leaves the detail for the plans list.
        plans = app.back(app.tapText(detail, "OK"));
        // a pull to refresh lists each plan once
        app.pullToRefresh(plans.findViewById(R.id.srlDataPlan));
        assertTrue(app.texts(plans).toString(), app.waitForText(plans, "Data plans updated."));
        // Exactly one "MPT data" after the refresh shows the list was replaced, not appended to.
        assertEquals(app.texts(plans).toString(), 1, Collections.frequency(app.texts(plans), "MPT data"));
        Activity history = app.tapMenu(plans, R.id.history);
        assertTrue(app.texts(history).toString(), app.waitForText(history, "0945123404"));
        // The history row holding the recipient's number must also show 2000.
        assertTrue(app.rowTexts(history, "0945123404").toString(), app.rowTexts(history, "0945123404").contains("2000"));

        // The two backs from the history end on a prompt whose "Leave" returns to the account
        // screen.
        account = app.tapText(app.back(app.back(history)), "Leave");
        plans = open(account, "Gift card", "Game card");
        detail = app.tapText(plans, "Game card");
        app.tapText(detail, "Game card 5000");
        app.tap(detail, R.id.btnBuyGiftDataPlan);
        app.typeOnScreen(detail, R.id.edt_phone_num, "0945123405");
        app.tapOnScreen(detail, R.id.btn_buy);
        app.tapOnScreen(detail, R.id.btnConfirm);
        // Idles 100 ms and sleeps 50 ms per round until the code shows or WAIT_MS runs out; the
        // assertion after it prints the screen's texts if the code never came.
        for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; !hasVoucher(detail) && System.currentTimeMillis() < end; Thread.sleep(50))
            app.idle(100);
        assertTrue(app.texts(detail).toString(), hasVoucher(detail));
        history = app.tapMenu(app.back(app.tapText(detail, "OK")), R.id.history);
        assertTrue(app.texts(history).toString(), app.waitForText(history, "0945123405"));
    }

    /** The gift card's code, sent back in the purchase's message. */
    private boolean hasVoucher(Activity detail) {
        // matches() needs the whole text to be "Your code: " followed by exactly 16 digits, so a
        // longer message does not count.
        return app.texts(detail).stream().anyMatch(t -> t.matches("Your code: \\d{16}"));
    }

    /** Opens the service from the account screen and gives the top-up password; waits for the service's list. */
    private Activity open(Activity account, String service, String listed) throws Exception {
        Activity plans = app.tapText(account, service);
        app.typeOnScreen(plans, R.id.etTopUpPassword, "2468");
        app.tapOnScreen(plans, R.id.btnConfirm);
        assertTrue(app.texts(plans).toString(), app.waitForText(plans, listed));
        return plans;
    }
}
