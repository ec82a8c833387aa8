package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 18: from the Account screen a user opens the lottery results and checks a winning and a losing ticket. */
@RunWith(StandInServerRunner.class)
public class LotteryJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void userChecksWinningAndLosingTicket() throws Exception {
        Activity account = app.tapText(app.start(), "Account");
        app.swipeLeft(account, R.id.rvRgoServices);
        Activity lottery = app.tapText(account, "Lottery");
        assertEquals("LotteryActivity", lottery.getClass().getSimpleName());
        assertTrue(app.texts(lottery).toString(), app.waitForText(lottery, "ခ 654321 First prize"));

        // the first row is the latest 1000 Kyat draw
        Activity check = app.tapText(lottery, "Check your ticket");
        assertEquals("CheckLotteryActivity", check.getClass().getSimpleName());
        assertEquals("30", ((android.widget.TextView) check.findViewById(R.id.edt_time)).getText().toString());
        checkTicket(check, "ခ", "654321");
        assertTrue(app.texts(check).toString(), app.waitForText(check, "ခ-654321"));
        assertTrue(app.texts(check).toString(), app.waitForText(check, "First prize"));

        // one digit off: no prize, and the earlier result is cleared
        app.type(check, R.id.edt_number, "654320");
        app.tap(check, R.id.btn_check);
        assertTrue(app.texts(check).toString(), app.waitForText(check, "No 1000 Kyat lottery results yet. Good luck next time!"));
        assertTrue(app.texts(check).toString(), !app.texts(check).contains("ခ-654321"));

        // an earlier draw (29), picked in the draw dialog: its first prize
        app.touch(check, R.id.edt_time);
        app.tapListItem("29");
        checkTicket(check, "က", "123456");
        assertTrue(app.texts(check).toString(), app.waitForText(check, "က-123456"));
        assertTrue(app.texts(check).toString(), app.waitForText(check, "First prize"));
    }

    /** Picks the ticket's letter, types its number and checks it. */
    private void checkTicket(Activity check, String letter, String number) throws Exception {
        app.touch(check, R.id.edt_alphabet);
        app.tapItem(check, letter);
        app.type(check, R.id.edt_number, number);
        app.tap(check, R.id.btn_check);
    }
}
