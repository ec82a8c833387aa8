package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 14: a video banner opens the player; Settings shows its rows, clears the search history and switches the language; a crash opens the crash screen. */
@RunWith(StandInServerRunner.class)
public class SettingsJobTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void videoBannerSettingsRowsClearHistoryCrashScreenAndLanguage() throws Exception {
        Activity home = app.start();
        // the video banner's play icon opens the player, which reports that no player can start here
        View play = app.waitForView(home, R.id.lottieBannerPlayVideo);
        assertNotNull("no video banner on " + app.texts(home), play);
        play.performClick();
        Activity player = app.follow(home);
        assertEquals("YouTubePlayerActivity", player.getClass().getSimpleName());
        home = app.back(player);

        Activity account = app.tapText(home, "Account");
        Activity settings = app.tap(account, R.id.tv_setting);
        assertEquals("SettingActivity", settings.getClass().getSimpleName());
        List<String> rows = app.texts(settings);
        for (String row : new String[]{"Language", "Clear search history", "Privacy policy", "Rate the app", "Check for updates", "7.2.8"})
            assertTrue(rows.toString(), rows.contains(row));

        app.tap(settings, R.id.tv_clear_search_history);
        app.tapText(settings, "OK");
        assertEquals("Search History Cleared", ShadowToast.getTextOfLatestToast());
        SharedPreferences prefs = settings.getSharedPreferences("rgo47", Context.MODE_PRIVATE);
        assertFalse(prefs.contains("query"));

        // an uncaught exception on any thread opens the crash screen
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash for the test");
        });
        worker.start();
        worker.join();
        Activity crash = app.follow(settings);
        assertEquals("AppCrashHandleActivity", crash.getClass().getSimpleName());
        assertTrue(app.texts(crash).toString(), app.texts(crash).contains("Restart"));
        settings = app.back(crash);
        assertEquals("SettingActivity", settings.getClass().getSimpleName());

        // the language choice is stored and the app restarts itself after 500 ms (the test stops before)
        settings.findViewById(R.id.tv_language).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_myanmar).performClick();
        assertEquals("mm", prefs.getString("language", null));
    }
}
