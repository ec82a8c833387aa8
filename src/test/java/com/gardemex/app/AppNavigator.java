package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stubs.server.StandInServer;

/**
 * Runs the app as a user does, for the job tests: starts it from the launcher, follows the
 * activities it starts (a back stack, with results handed back to the activity that asked for
 * one), taps views by id or by the text they show, and reads the screen.
 */
public final class AppNavigator {
    public static final long WAIT_MS = 30_000;

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<>();

    /** The stand-in server that the app talks to. */
    public static StandInServer server() {
        return StandInServerRunner.server();
    }

    /** Launches the app, takes the first run's language choice (English) and returns the home screen. */
    public Activity start() throws Exception {
        Activity activity = launch();
        assertEquals("com.gardemex.app.view.splash.ChooseLanguageActivity", activity.getClass().getName());
        activity.findViewById(R.id.image_english).performClick();
        return tap(activity, R.id.submit);
    }

    /** The package manager's launch intent, as the home screen of a phone starts the app. */
    public Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("no launcher activity in the manifest", intent);
        open(intent, -1);
        return follow(top());
    }

    /** The activity on top of the back stack. */
    public Activity top() {
        return stack.peek().controller.get();
    }

    /**
     * Runs the main looper past the activity's delays; opens what it starts, closes what finishes
     * (handing its result back), until the top activity stays; returns it.
     */
    public Activity follow(Activity activity) throws Exception {
        while (true) {
            idle(1500);
            Activity at = top();
            ShadowActivity shadow = shadowOf(at);
            Intent next = shadow.getNextStartedActivity();
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                ShadowActivity.IntentForResult forResult = shadow.peekNextStartedActivityForResult();
                int requestCode = -1;
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    requestCode = shadow.getNextStartedActivityForResult().requestCode;
                }
                open(next, requestCode);
                continue;
            }
            if (!at.isFinishing()) return at;
            Entry done = stack.pop();
            ShadowActivity finished = shadowOf(done.controller.get());
            done.controller.pause().stop().destroy();
            if (stack.isEmpty()) return done.controller.get();
            if (done.requestCode >= 0)
                shadowOf(top()).callOnActivityResult(done.requestCode, finished.getResultCode(), finished.getResultIntent());
            stack.peek().controller.restart().resume();
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) throws Exception {
        Entry previous = stack.peek();
        if (previous != null) previous.controller.pause();
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (previous != null) {
            previous.controller.stop();
            if (previous.controller.get().isFinishing()) {
                previous.controller.destroy();
                stack.pop();
            }
        }
        stack.push(new Entry(controller, requestCode));
    }

    /** Clicks the view with this id, then follows the app. */
    public Activity tap(Activity activity, int id) throws Exception {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        assertTrue("view not clickable", view.performClick());
        return follow(activity);
    }

    /** Clicks the shown view whose text is this text (or its nearest clickable parent), then follows the app. */
    public Activity tapText(Activity activity, String text) throws Exception {
        View view = findText(activity, text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity), view);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        return follow(activity);
    }

    /** Presses back on the activity, then follows the app. */
    public Activity back(Activity activity) throws Exception {
        activity.onBackPressed();
        return follow(activity);
    }

    /** Types text into the view with this id. */
    public void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        idle(100);
    }

    /** Idles the main looper (and lets the server answer) until the text is on screen, or WAIT_MS pass. */
    public boolean waitForText(Activity activity, String text) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            idle(100);
            if (findText(activity, text) != null) return true;
            Thread.sleep(50);
        }
        return false;
    }

    /** The texts shown on the activity's screen, then those of a dialog open above it, one a view. */
    public List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        List<View> roots = roots(activity);
        for (int k = roots.size() - 1; k >= 0; k--) collectTexts(roots.get(k), out);
        return out;
    }

    /** The dialog open above the screen, if any, then the activity's window. */
    private static List<View> roots(Activity activity) {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null
                && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == activity))
            roots.add(dialog.getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    private static View findText(Activity activity, String text) {
        for (View root : roots(activity)) {
            View found = findText(root, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper for this long. */
    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Logs in from the home screen's "Login" button (or on the login screen), through the app's own screens: the phone number
     * on LoginActivity, then SmsConfirmActivity with the code that the server sent. Returns the
     * screen that the login returns to.
     */
    public Activity login(Activity from, String phone) throws Exception {
        boolean onLogin = from.getClass().getSimpleName().equals("LoginActivity");
        Activity login = onLogin ? from : tap(from, R.id.llLogin);
        assertEquals("com.gardemex.app.view.login.LoginActivity", login.getClass().getName());
        type(login, R.id.et_phone_number, phone);
        Activity sms = tap(login, R.id.btn_next);
        assertTrue("no SMS screen: " + sms.getClass().getName(), waitForScreen(sms, "SmsConfirmActivity"));
        sms = top();
        assertEquals(phone, ((TextView) sms.findViewById(R.id.etPhoneNo)).getText().toString());
        sms.findViewById(R.id.btnSendPhoneNo).performClick();
        String code = null;
        for (long end = System.currentTimeMillis() + WAIT_MS; code == null && System.currentTimeMillis() < end; ) {
            idle(100);
            code = server().lastOtp(phone);
            Thread.sleep(50);
        }
        assertNotNull("no code sent to " + phone, code);
        idle(1000);
        int[] boxes = {R.id.etFirstCode, R.id.etSecondCode, R.id.etThirdCode, R.id.etFourthCode, R.id.etFifthCode, R.id.etSixthCode};
        for (int k = 0; k < boxes.length; k++) type(sms, boxes[k], code.substring(k, k + 1));
        tap(sms, R.id.btnConfirmCode);
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end; ) {
            Activity at = follow(top());
            if (!at.getClass().getSimpleName().matches("SmsConfirmActivity|LoginActivity")) return at;
            Thread.sleep(100);
        }
        throw new AssertionError("login did not finish: " + top().getClass().getName() + " " + texts(top()));
    }

    /** Follows the app until the top activity is of this simple class name, or WAIT_MS pass. */
    public boolean waitForScreen(Activity activity, String simpleName) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        Activity at = activity;
        while (System.currentTimeMillis() < end) {
            if (at.getClass().getSimpleName().equals(simpleName)) return true;
            Thread.sleep(50);
            at = follow(top());
        }
        return false;
    }

    private static View findText(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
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

    /** The view with this id on the shown screen: the dialogs open above the activity, newest first, else the activity. */
    public View onScreen(Activity activity, int id) {
        List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
        java.util.Collections.reverse(dialogs);
        for (Dialog dialog : dialogs) {
            View view = dialog.isShowing() && dialog.getWindow() != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
            if (view != null && view.isShown()) return view;
        }
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id) + " on screen: " + texts(activity), view);
        return view;
    }

    /** Types text into the view with this id on the shown screen (a dialog's field too). */
    public void typeOnScreen(Activity activity, int id, String text) {
        ((TextView) onScreen(activity, id)).setText(text);
        idle(100);
    }

    /** Clicks the view with this id on the shown screen (a dialog's button too), then follows the app. */
    public Activity tapOnScreen(Activity activity, int id) throws Exception {
        assertTrue("view not clickable", onScreen(activity, id).performClick());
        return follow(activity);
    }

    /** Touches the view with this id on the shown screen (a press and a lift at its centre), then follows the app. */
    public Activity touch(Activity activity, int id) throws Exception {
        View view = onScreen(activity, id);
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        return follow(activity);
    }

    /** Clicks the row that shows this text in the shown list (a ListView or other AdapterView, as in a list dialog), then follows the app. */
    public Activity tapListItem(Activity activity, String text) throws Exception {
        View view = findText(activity, text);
        assertNotNull("no \"" + text + "\" on screen: " + texts(activity), view);
        while (!(view.getParent() instanceof android.widget.AdapterView)) view = (View) view.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        return follow(activity);
    }

    /** Picks the item with this id from the activity's options menu (the action bar), then follows the app. */
    public Activity menu(Activity activity, int itemId) throws Exception {
        shadowOf(activity).clickMenuItem(itemId);
        return follow(activity);
    }

    /** Scrolls the list with this id to its end, as a user's swipe does, and lets the app load what follows. */
    public void scrollToEnd(Activity activity, int id) {
        View list = onScreen(activity, id);
        list.scrollBy(0, -1);
        list.scrollBy(0, 100_000);
        idle(500);
    }

    /** The texts of the list row (the child of a RecyclerView, ListView or other scroll container) that shows this text on the shown screen. */
    public List<String> rowTexts(Activity activity, String text) {
        View view = findText(activity, text);
        assertNotNull("no \"" + text + "\" on screen: " + texts(activity), view);
        while (view.getParent() instanceof View && !((View) view.getParent()).isScrollContainer()
                && !(view.getParent() instanceof android.widget.AdapterView)) view = (View) view.getParent();
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }
}
