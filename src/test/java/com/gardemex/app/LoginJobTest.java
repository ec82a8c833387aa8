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

        Activity after = app.login(home, "0945000123");
        assertEquals("HomePageActivity", after.getClass().getSimpleName());
        Activity account = app.tapText(after, "Account");
        assertTrue(app.texts(account).toString(), app.waitForText(account, "0945000123"));
        assertTrue(app.texts(account).toString(), app.waitForText(account, "Aung Aung"));
    }
}
