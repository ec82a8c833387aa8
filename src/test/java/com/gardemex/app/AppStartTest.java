package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a phone does: MainApplication (from the manifest), the manifest's launcher
 * activity, then the app's own navigation (the splash delay, the language choice on a first run),
 * against the stand-in server. `mvn test -Dtest=AppStartTest#startShowsHomeScreenFromServer`
 * prints the activity reached and the texts on its screen.
 */
@RunWith(StandInServerRunner.class)
public class AppStartTest {
    private static final long WAIT_MS = 30_000;

    private ActivityController<? extends Activity> current;

    @Test
    public void startShowsHomeScreenFromServer() throws Exception {
        Activity home = startApp(R.id.image_english);
        List<String> texts = new ArrayList<>();
        boolean seedShown = waitForSeedData(home, texts);
        System.out.println("Activity reached: " + home.getClass().getName());
        for (String text : texts) System.out.println("  " + text);
        assertEquals("com.gardemex.app.view.homepage.HomePageActivity", home.getClass().getName());
        assertTrue("no seed data on the screen", seedShown);
    }

    @Test
    public void firstRunLanguageChoiceIsStoredAndApplied() throws Exception {
        Activity home = startApp(R.id.image_english);
        SharedPreferences prefs = home.getSharedPreferences("rgo47", Context.MODE_PRIVATE);
        assertEquals("en", prefs.getString("language", null));
        assertFalse(prefs.getBoolean("first view", true));
        assertEquals("en", home.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("en", Locale.getDefault().getLanguage());
        // the server answers in the language the app sends (x-language): English names
        assertTrue("no English seed data on the screen", waitForSeedData(home, new ArrayList<>()));

        // the next start skips the choice and keeps the language
        Activity again = follow(launch());
        assertEquals("com.gardemex.app.view.homepage.HomePageActivity", again.getClass().getName());
        assertEquals("en", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** Launches the launcher activity and follows the app to the screen after the language choice. */
    private Activity startApp(int languageButton) throws Exception {
        Activity activity = follow(launch());
        assertEquals("com.gardemex.app.view.splash.ChooseLanguageActivity", activity.getClass().getName());
        activity.findViewById(languageButton).performClick();
        activity.findViewById(R.id.submit).performClick();
        return follow(activity);
    }

    /** The package manager's launch intent, as the home screen of a phone starts the app. */
    private Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        return open(intent);
    }

    /** Runs the main looper past the activity's delays and opens the activity it starts, if any. */
    private Activity follow(Activity activity) throws Exception {
        Activity at = activity;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            Intent next = shadowOf(at).getNextStartedActivity();
            if (next == null) return at;
            at = open(next);
        }
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        ActivityController<? extends Activity> previous = current;
        if (previous != null && !previous.get().isFinishing()) previous = null;
        if (previous != null) previous.pause();
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(type, intent).setup();
        if (previous != null) previous.stop().destroy();
        return current.get();
    }

    /**
     * Idles the main looper until a text on screen is a name from the server's seed data (true),
     * or until WAIT_MS pass (false); texts gets the texts on screen.
     */
    private boolean waitForSeedData(Activity activity, List<String> texts) throws Exception {
        Set<String> names = seedNames();
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            collectTexts(activity.getWindow().getDecorView(), texts);
            for (String text : texts) {
                if (names.contains(text)) {
                    settle(activity, texts);
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets the other sections of the screen arrive (about two seconds), then reads the texts again. */
    private static void settle(Activity activity, List<String> texts) throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        texts.clear();
        collectTexts(activity.getWindow().getDecorView(), texts);
    }

    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) out.add(text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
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
