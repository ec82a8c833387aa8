package com.gardemex.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 17: a user reads the wallet's balances, then its transactions by kind, pages to the second page and filters by direction. */
@RunWith(StandInServerRunner.class)
public class WalletJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void walletListsTransactionsByKindAndPages() throws Exception {
        Activity account = app.tapText(app.login(app.start(), "0945001603"), "Account");
        Activity wallet = app.tap(account, R.id.tv_wallet);
        assertTrue(app.texts(wallet).toString(), app.waitForText(wallet, "21180"));
        assertTrue(app.texts(wallet).toString(), app.waitForText(wallet, "12000"));

        Activity emoney = app.tap(wallet, R.id.card_emoney);
        assertTrue(app.texts(emoney).toString(), app.waitForText(emoney, "E-money top-up 10"));
        assertFalse(app.texts(emoney).contains("Cash deposit"));
        // The first page holds ten; the oldest comes on the second page, loaded as the list scrolls to its end.
        for (int k = 0; k < 20 && !app.texts(emoney).contains("E-money deposit 1"); k++) app.scrollToEnd(emoney, R.id.recycler_view);
        assertTrue(app.texts(emoney).toString(), app.texts(emoney).contains("E-money deposit 1"));

        app.tap(emoney, R.id.btn_filter);
        app.tapOnScreen(emoney, R.id.edt_sort_type);
        app.tapItem(emoney, "In");
        app.tapOnScreen(emoney, R.id.btn_submit);
        assertTrue(app.texts(emoney).toString(), app.waitForText(emoney, "E-money deposit 2"));
        assertFalse(app.texts(emoney).toString(), app.texts(emoney).contains("E-money top-up 10"));

        // "Out": its second page, loaded as the list scrolls to its end, keeps the filter
        app.tap(emoney, R.id.btn_filter);
        app.tapOnScreen(emoney, R.id.edt_sort_type);
        app.tapItem(emoney, "Out");
        app.tapOnScreen(emoney, R.id.btn_submit);
        assertTrue(app.texts(emoney).toString(), app.waitForText(emoney, "E-money top-up 11"));
        for (int k = 0; k < 20 && !app.texts(emoney).contains("E-money top-up 1"); k++) app.scrollToEnd(emoney, R.id.recycler_view);
        assertTrue(app.texts(emoney).toString(), app.texts(emoney).contains("E-money top-up 1"));
        assertFalse(app.texts(emoney).toString(), app.texts(emoney).stream().anyMatch(text -> text.startsWith("E-money deposit")));

        Activity cash = app.tap(app.back(emoney), R.id.card_kyat);
        assertTrue(app.texts(cash).toString(), app.waitForText(cash, "Cash deposit"));
        assertFalse(app.texts(cash).contains("E-money deposit 2"));
    }
}
