package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 19: a user logs in, opens the lucky wheel from its home banner, accepts the terms, spins,
 * gets a prize drawn by the server and finds it in "See your prizes" and "All winners".
 */
@RunWith(StandInServerRunner.class)
public class LuckyDrawJobTest {
    private static final String PHONE = "091719019";
    private final AppNavigator app = new AppNavigator();

    @Test
    public void userSpinsWheelFromBannerAndSeesPrize() throws Exception {
        // the phone's audio player can play the app's win sound
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo());
        Activity home = app.login(app.start(), PHONE);
        Activity wheel = openLuckyDrawBanner(home);
        assertEquals("LuckyWheelActivity", wheel.getClass().getSimpleName());

        // the draw's terms come first
        assertTrue(app.texts(wheel).toString(), app.waitForText(wheel, "Spin once for each order over 50000."));
        assertFalse("terms accepted unticked", app.onScreen(wheel, R.id.btnLuckyDrawTncAgree).isEnabled());
        app.tapText(wheel, "I agree to the terms and conditions.");
        app.tapText(wheel, "OK");

        String prize = null;
        View spin = wheel.findViewById(R.id.btnSpinWheel);
        for (int turn = 0; turn < 12 && prize == null; turn++) {
            // the wheel turns until the server's prize comes, then stops and shows it
            spin.performClick();
            assertTrue("no spin", !spin.isEnabled());
            for (long end = System.currentTimeMillis() + AppNavigator.WAIT_MS; !spin.isEnabled() && System.currentTimeMillis() < end; ) {
                app.idle(16);
                Thread.sleep(5);
            }
            assertTrue("the wheel still spins", spin.isEnabled());
            app.idle(500);
            Matcher won = Pattern.compile("You won (.+)!").matcher(String.join("\n", app.texts(wheel)));
            if (won.find()) prize = won.group(1);
            else assertTrue(app.texts(wheel).toString(), app.texts(wheel).contains("Good luck next time!"));
            app.tapText(wheel, "OK");
        }
        assertNotNull("no prize in 12 spins", prize);

        app.tapText(wheel, "See your prizes");
        assertTrue(app.texts(wheel).toString(), app.waitForText(wheel, "Times"));
        List<String> shown = app.texts(wheel);
        assertTrue(shown.toString(), shown.subList(shown.indexOf("Times"), shown.size()).contains(prize));
        app.tapText(wheel, "OK");

        app.tapText(wheel, "All winners");
        assertTrue(app.texts(wheel).toString(), app.waitForText(wheel, "Phone number"));
        shown = app.texts(wheel);
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.endsWith(PHONE.substring(1))));
    }

    /** Swipes the home slider page by page and taps the page that opens the lucky wheel. */
    private Activity openLuckyDrawBanner(Activity home) throws Exception {
        View banner = home.findViewById(R.id.slider_banner);
        // the slider's pager (androidx ViewPager: on the test's run-time class path only)
        ViewGroup pager = (ViewGroup) banner.getClass().getMethod("getViewPager").invoke(banner);
        java.lang.reflect.Method getAdapter = pager.getClass().getMethod("getAdapter");
        int pages = (Integer) getAdapter.getReturnType().getMethod("getCount").invoke(getAdapter.invoke(pager));
        for (int page = 0; page < pages; page++) {
            pager.getClass().getMethod("setCurrentItem", int.class, boolean.class).invoke(pager, page, false);
            app.idle(100);
            for (int k = 0; k < pager.getChildCount(); k++) {
                View child = pager.getChildAt(k);
                if (child.getLeft() != pager.getScrollX()) continue;
                child.performClick();
                Intent next = shadowOf(home).peekNextStartedActivity();
                if (next != null && next.getComponent().getClassName().endsWith("LuckyWheelActivity")) return app.follow(home);
                shadowOf(home).getNextStartedActivity();
            }
        }
        throw new AssertionError("no lucky-draw banner on the home slider");
    }
}
