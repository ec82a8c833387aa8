package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Job 3 and the screens behind the home tabs: a user opens the tabs and logs in through the app's own screens. */
@RunWith(StandInServerRunner.class)
public class LoginJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void tabsOpenAndSeedUserLogsInWithSmsCode() throws Exception {
        Activity home = app.start();
        String[][] tabs = {{"Categories", "CategoryListActivity"}, {"Cart", "CartActivity"}, {"Account", "AccountActivity"}};
        for (String[] tab : tabs) {
            Activity screen = app.tapText(home, tab[0]);
            assertEquals(tab[1], screen.getClass().getSimpleName());
            home = app.back(screen);
            assertEquals("HomePageActivity", home.getClass().getSimpleName());
        }

        // a number too short is refused with the server's message, and the screen stays
        Activity login = app.tap(home, R.id.llLogin);
        app.type(login, R.id.et_phone_number, "0912");
        login = app.tap(login, R.id.btn_next);
        assertTrue(app.texts(login).toString(), app.waitForText(login, "Please enter a valid phone number."));
        assertEquals("LoginActivity", login.getClass().getSimpleName());

        Activity after = app.login(login, "0945000123");
        assertEquals("HomePageActivity", after.getClass().getSimpleName());
        Activity account = app.tapText(after, "Account");
        assertTrue(app.texts(account).toString(), app.waitForText(account, "0945000123"));
        assertTrue(app.texts(account).toString(), app.waitForText(account, "Aung Aung"));
        // the seed's gender shows on the profile
        Activity profile = app.tap(account, R.id.layout_profile);
        assertTrue(app.texts(profile).toString(), app.waitForText(profile, "Male"));
    }
}
