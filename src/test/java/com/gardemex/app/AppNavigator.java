package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
        // FileProvider keeps the folders that it first saw in a static cache, and each test has new ones.
        java.lang.reflect.Field folders = Class.forName("androidx.core.content.FileProvider").getDeclaredField("sCache");
        folders.setAccessible(true);
        ((java.util.Map<?, ?>) folders.get(null)).clear();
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
        // Myanmar's code until another country is picked; the code boxes come once a code is sent
        assertEquals("+95", ((TextView) sms.findViewById(R.id.tvCountryCode)).getText().toString());
        assertEquals(View.GONE, sms.findViewById(R.id.cvSmsConfirmation).getVisibility());
        sms.findViewById(R.id.btnSendPhoneNo).performClick();
        String code = null;
        for (long end = System.currentTimeMillis() + WAIT_MS; code == null && System.currentTimeMillis() < end; ) {
            idle(100);
            code = server().lastOtp(phone);
            Thread.sleep(50);
        }
        assertNotNull("no code sent to " + phone, code);
        idle(1000);
        assertFalse("\"Send again\" during the first countdown", sms.findViewById(R.id.btnSendSmsAgain).isEnabled());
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

    /** Scrolls the list with this id to its end, as a user's swipe does, and lets the app load what follows. */
    public void scrollToEnd(Activity activity, int id) {
        View list = onScreen(activity, id);
        list.scrollBy(0, -1);
        list.scrollBy(0, 100_000);
        for (int k = 0; k < 5; k++) {
            idle(100);
            try {
                Thread.sleep(100); // the page that the scroll asks for comes from the server in real time
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Clicks the options menu item with this id, then follows the app. */
    public Activity tapMenu(Activity activity, int id) throws Exception {
        shadowOf(activity).clickMenuItem(id);
        return follow(activity);
    }

    /** Draws the screen a frame every 16 ms for this long, so that animations run by drawing (a drawer sliding open) finish. */
    public void drawFrames(Activity activity, long millis) {
        View root = activity.getWindow().getDecorView();
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888));
        for (long t = 0; t < millis; t += 16) {
            idle(16);
            root.draw(canvas);
        }
    }

    /** The texts of the view with this id in each row shown by the list with this id, in order. */
    public List<String> rowTexts(Activity activity, int listId, int textId) {
        ViewGroup list = activity.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView text = list.getChildAt(k).findViewById(textId);
            if (text != null && text.isShown()) out.add(text.getText().toString().trim());
        }
        return out;
    }

    /** Swipes the pager (ViewPager) inside the view with this id to the page, as a user's swipes do, then taps that page and follows the app. */
    public Activity tapPage(Activity activity, int id, int page) throws Exception {
        assertTrue("page not clickable", page(activity, id, page).performClick());
        return follow(activity);
    }

    /** Swipes the pager (ViewPager or ViewPager2) inside the view with this id to the page, as a user's swipes do; returns that page's view. */
    public View page(Activity activity, int id, int page) throws Exception {
        ViewGroup pager2 = findOfType(activity.findViewById(id), "androidx.viewpager2.widget.ViewPager2");
        if (pager2 != null) {
            pager2.getClass().getMethod("setCurrentItem", int.class, boolean.class).invoke(pager2, page, false);
            idle(500);
            ViewGroup pages = (ViewGroup) pager2.getChildAt(0);
            for (int i = 0; i < pages.getChildCount(); i++) {
                Object params = pages.getChildAt(i).getLayoutParams();
                if ((int) params.getClass().getMethod("getViewLayoutPosition").invoke(params) == page) return pages.getChildAt(i);
            }
            throw new AssertionError("page " + page + " not shown");
        }
        ViewGroup pager = findOfType(activity.findViewById(id), "androidx.viewpager.widget.ViewPager");
        assertNotNull("no pager in " + activity.getResources().getResourceEntryName(id), pager);
        java.lang.reflect.Method show = pager.getClass().getMethod("setCurrentItem", int.class, boolean.class);
        show.invoke(pager, page, false);
        idle(300);
        show.invoke(pager, page, false); // again: the banner's own paging may have moved on while idling
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            java.lang.reflect.Field position = child.getLayoutParams().getClass().getDeclaredField("position");
            position.setAccessible(true);
            if (position.getInt(child.getLayoutParams()) == page) return child;
        }
        throw new AssertionError("page " + page + " not shown");
    }

    /** Drags the list row that shows this text sideways by its width, left or right, as a finger does; then follows the app. */
    public Activity swipeText(Activity activity, String text, boolean left) throws Exception {
        View row = findText(activity, text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity), row);
        while (!isOfType(row.getParent(), "androidx.recyclerview.widget.RecyclerView")) row = (View) row.getParent();
        ViewGroup list = (ViewGroup) row.getParent();
        float y = row.getTop() + row.getHeight() / 2f, from = row.getLeft() + row.getWidth() / 2f, x = from;
        long down = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, from, y, 0));
        for (int step = 1; step <= 10; step++) {
            x = from + (left ? -1 : 1) * row.getWidth() * step / 10f;
            idle(10);
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + step * 10, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 110, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
        return follow(activity);
    }

    private static boolean isOfType(Object view, String className) {
        for (Class<?> c = view == null ? null : view.getClass(); c != null; c = c.getSuperclass())
            if (c.getName().equals(className)) return true;
        return false;
    }

    private static ViewGroup findOfType(View view, String className) {
        if (isOfType(view, className)) return (ViewGroup) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ViewGroup found = findOfType(((ViewGroup) view).getChildAt(i), className);
            if (found != null) return found;
        }
        return null;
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

    /** Picks the row showing this text in a list (an AdapterView, such as a dialog's item list), then follows the app. */
    public Activity tapItem(Activity activity, String text) throws Exception {
        View view = findText(activity, text);
        assertNotNull("no \"" + text + "\" on " + activity.getClass().getSimpleName() + ": " + texts(activity), view);
        while (!(view.getParent() instanceof android.widget.AdapterView)) view = (View) view.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        return follow(activity);
    }

    /** Idles the main looper until a shown view with this id is on the screen (returned), or WAIT_MS pass (null). */
    public View waitForView(Activity activity, int id) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            idle(100);
            for (View root : roots(activity)) {
                View found = findShown(root, id);
                if (found != null) return found;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The texts shown inside this view (a list, a dialog's part), one a view. */
    public List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static View findShown(View view, int id) {
        if (!view.isShown()) return null;
        if (view.getId() == id) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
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

    /** The texts of the list row (the child of a RecyclerView, ListView or other scroll container) that shows this text on the shown screen. */
    public List<String> rowTexts(Activity activity, String text) {
        List<String> out = new ArrayList<>();
        collectTexts(row(activity, text), out);
        return out;
    }

    /** The list row that shows this text. */
    public View row(Activity activity, String text) {
        View view = findText(activity, text);
        assertNotNull("no \"" + text + "\" on screen: " + texts(activity), view);
        while (view.getParent() instanceof View && !((View) view.getParent()).isScrollContainer()
                && !(view.getParent() instanceof android.widget.AdapterView)) view = (View) view.getParent();
        return view;
    }

    /** Picks the entry shown as this text in the spinner (or other adapter view) with this id, once its list is there. */
    public void select(Activity activity, int id, String text) throws Exception {
        android.widget.AdapterView<?> view = activity.findViewById(id);
        long settled = 0;
        for (long end = System.currentTimeMillis() + WAIT_MS; System.currentTimeMillis() < end; ) {
            android.widget.Adapter adapter = view.getAdapter();
            int at = -1;
            for (int i = 0; adapter != null && i < adapter.getCount(); i++)
                if (text.equals(String.valueOf(adapter.getItem(i)))) at = i;
            // a list that a late answer fills again drops the pick: pick again until it stays for 2 s
            if (at >= 0 && view.getSelectedItemPosition() != at) {
                view.setSelection(at);
                settled = System.currentTimeMillis() + 2000;
            } else if (at >= 0) {
                if (settled == 0) settled = System.currentTimeMillis() + 2000;
                else if (System.currentTimeMillis() > settled) return;
            }
            idle(100);
            Thread.sleep(50);
        }
        throw new AssertionError("no \"" + text + "\" to pick on " + activity.getClass().getSimpleName());
    }

    /** Swipes the scrolling view with this id (a horizontal list, say) on by one width, as a user's swipe to the left does. */
    public void swipeLeft(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.scrollBy(view.getWidth(), 0);
        idle(300);
    }

    /** Clicks the item of the open dialog's list that shows this text (a chooser, a picker's items), then idles. */
    public void tapListItem(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog open", dialog != null && dialog.isShowing());
        android.widget.ListView list = findList(dialog.getWindow().getDecorView());
        assertNotNull("no list on the dialog", list);
        for (int k = 0; k < list.getCount(); k++) {
            if (String.valueOf(list.getItemAtPosition(k)).trim().equals(text)) {
                list.performItemClick(list.getChildAt(k - list.getFirstVisiblePosition()), k, list.getItemIdAtPosition(k));
                idle(100);
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" in the dialog's list");
    }

    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Sets this date (month from 0) on the open date picker dialog and taps its OK button. */
    public void pickDate(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no date picker open", dialog instanceof android.app.DatePickerDialog && dialog.isShowing());
        ((android.app.DatePickerDialog) dialog).updateDate(year, month, day);
        ((android.app.DatePickerDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /**
     * Answers what the activity started for a result outside the app (a camera, a gallery), whose
     * action is this one, with this result.
     */
    public void answer(Activity activity, String action, int resultCode, Intent data) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        assertEquals(action, started.intent.getAction());
        assertTrue(started.intent.filterEquals(shadow.getNextStartedActivity()));
        shadow.callOnActivityResult(started.requestCode, resultCode, data);
        idle(100);
    }

    /** Sends the app to the background, as the Home button does: the top activity pauses and stops. */
    public void background() {
        stack.peek().controller.pause().stop();
        idle(1000);
    }

    /** Brings the app back to the foreground, then follows what it starts (a tapped notification's screen). */
    public Activity foreground() throws Exception {
        stack.peek().controller.restart().resume();
        return follow(top());
    }

    /** Pulls the list in this refresh layout (SwipeRefreshLayout) down, as a finger does: its refresh listener runs. */
    public void pullToRefresh(View layout) throws Exception {
        java.lang.reflect.Field listener = Class.forName("androidx.swiperefreshlayout.widget.SwipeRefreshLayout").getDeclaredField("mListener");
        listener.setAccessible(true);
        Object onRefresh = listener.get(layout);
        onRefresh.getClass().getMethod("onRefresh").invoke(onRefresh);
        idle(300);
    }

    /** On a checkout that has no address yet: makes one in Kamayut, Yangon through the app's form, and picks it; returns the checkout. */
    public Activity pickNewAddress(Activity checkout, String home, String floor, String street) throws Exception {
        assertTrue(texts(checkout).toString(), waitForText(checkout, "Please add a delivery address."));
        tapText(checkout, "OK");
        Activity form = tap(checkout, R.id.btnAddNewAddress);
        assertEquals("AddNewAddressActivity", form.getClass().getSimpleName());
        select(form, R.id.spinner_region, "Yangon");
        select(form, R.id.spinner_township, "Kamayut");
        type(form, R.id.edt_address_name, "Home");
        type(form, R.id.edt_home_num, home);
        type(form, R.id.edt_floor, floor);
        type(form, R.id.edt_street, street);
        tap(form, R.id.btn_save);
        assertTrue(waitForScreen(top(), "BuyNowActivity"));
        checkout = top();
        String address = home + " , " + floor + " ,  , " + street + " , Kamayut , Yangon";
        assertTrue(texts(checkout).toString(), waitForText(checkout, address));
        tapText(checkout, address);
        return checkout;
    }

    /** On a checkout: picks this payment method from the app's list and checks out; returns the screen of this name that follows. */
    public Activity checkOut(Activity checkout, String method, String screen) throws Exception {
        tap(checkout, R.id.rlPaymentMethod);
        for (int k = 0; k < 20 && !texts(checkout).contains(method); k++) {
            onScreen(checkout, R.id.rvPaymentMethod).scrollBy(0, 150);
            idle(200);
        }
        tapText(checkout, method);
        tap(checkout, R.id.btnCartCheckOut);
        assertTrue(texts(top()).toString(), waitForScreen(top(), screen));
        return top();
    }
}
