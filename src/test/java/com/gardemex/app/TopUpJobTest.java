package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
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
        history = app.tapText(history, "Failed");
        assertTrue(app.texts(history).toString(), app.waitForText(history, "0945123403"));
        assertTrue(app.rowTexts(history, "0945123403").toString(), app.rowTexts(history, "0945123403").contains("Failed"));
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
