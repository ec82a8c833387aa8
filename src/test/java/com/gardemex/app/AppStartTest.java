package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Starts the app as a phone does: MainApplication (from the manifest), the manifest's launcher
 * activity, then the app's own navigation (the splash delay, the language choice on a first run),
 * against the stand-in server. `mvn test -Dtest=AppStartTest#startShowsHomeScreenFromServer`
 * prints the activity reached and the texts on its screen.
 */
@RunWith(StandInServerRunner.class)
public class AppStartTest {
    private final AppNavigator app = new AppNavigator();

    @Test
    public void startShowsHomeScreenFromServer() throws Exception {
        Activity home = app.start();
        List<String> texts = new ArrayList<>();
        boolean seedShown = waitForSeedData(home, texts);
        System.out.println("Activity reached: " + home.getClass().getName());
        for (String text : texts) System.out.println("  " + text);
        assertEquals("com.gardemex.app.view.homepage.HomePageActivity", home.getClass().getName());
        assertTrue("no seed data on the screen", seedShown);
    }

    @Test
    public void firstRunLanguageChoiceIsStoredAndApplied() throws Exception {
        Activity home = app.start();
        SharedPreferences prefs = home.getSharedPreferences("rgo47", Context.MODE_PRIVATE);
        assertEquals("en", prefs.getString("language", null));
        assertFalse(prefs.getBoolean("first view", true));
        assertEquals("en", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("en", Locale.getDefault().getLanguage());
        // the server answers in the language the app sends (x-language): English names
        assertTrue("no English seed data on the screen", waitForSeedData(home, new ArrayList<>()));

        // the next start skips the choice and keeps the language
        Activity again = new AppNavigator().launch();
        assertEquals("com.gardemex.app.view.homepage.HomePageActivity", again.getClass().getName());
        assertEquals("en", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /**
     * Waits until a text on screen is a name from the server's seed data (true), or until
     * AppNavigator.WAIT_MS pass (false), then lets the other sections arrive; texts gets the
     * texts on screen.
     */
    private boolean waitForSeedData(Activity activity, List<String> texts) throws Exception {
        Set<String> names = seedNames();
        long end = System.currentTimeMillis() + AppNavigator.WAIT_MS;
        while (System.currentTimeMillis() < end) {
            app.idle(100);
            texts.clear();
            texts.addAll(app.texts(activity));
            for (String text : texts) {
                if (names.contains(text)) {
                    for (int i = 0; i < 20; i++) {
                        app.idle(100);
                        Thread.sleep(100);
                    }
                    texts.clear();
                    texts.addAll(app.texts(activity));
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The English names (products, categories, brands, shops, banners) in stubs/server/seed.json. */
    private static Set<String> seedNames() throws Exception {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        Set<String> names = new LinkedHashSet<>();
        Matcher m = Pattern.compile("\"name_en\"\\s*:\\s*\"([^\"]+)\"").matcher(seed);
        while (m.find()) names.add(m.group(1));
        return names;
    }
}
