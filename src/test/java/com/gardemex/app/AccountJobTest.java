/*
 * Two Robolectric tests drive the app through AppNavigator, each logging in with its own phone
 * number. The first edits the profile, checks what the profile screen shows after one save and
 * after a second save, then shares the referral code and enters a friend's code. The second saves
 * two home-screen products as favourites and removes one. Each AppNavigator call returns the
 * activity it followed to, so later steps must use that returned screen or top().
 */
package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: a new user edits the profile, sees their referral code, and keeps and removes favourites. */
@RunWith(StandInServerRunner.class)
public class AccountJobTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts with an empty back
     * stack.
     */
    private final AppNavigator app = new AppNavigator();

    @Test
    public void newUserEditsProfileAndSeesReferralCode() throws Exception {
        Activity home = app.login(app.start(), "0915012001");
        Activity account = app.tapText(home, "Account");
        Activity profile = app.tap(account, R.id.layout_profile);
        assertEquals("ProfileActivity", profile.getClass().getSimpleName());
        // The number is typed as "0915012001", but the profile must show exactly "915012001",
        // because waitForText compares the whole trimmed text of a view.
        assertTrue(app.texts(profile).toString(), app.waitForText(profile, "915012001"));

        Activity edit = app.tap(profile, R.id.fab_edit);
        assertEquals("EditProfileActivity", edit.getClass().getSimpleName());
        app.type(edit, R.id.edt_name, "Mya Mya");
        // touch sends a press and a lift, which is what a touch listener on this field reacts to;
        // performClick would not reach it.
        app.touch(edit, R.id.edt_gender);
        app.tapText(edit, "Female");
        app.touch(edit, R.id.edt_birthday);
        // The newest dialog is the date picker that the touch just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 2 is March. The profile later shows "14-3-1995".
        picker.updateDate(1995, 2, 14);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.touch(edit, R.id.edt_nrc_prefix);
        app.tapItem(edit, "၉");
        app.touch(edit, R.id.edt_nrc_code);
        // Taking the first row keeps the test independent of which codes the list holds.
        String nrcCode = firstItem();
        app.tapItem(edit, nrcCode);
        app.touch(edit, R.id.edt_nrc_type);
        String nrcType = firstItem();
        app.tapItem(edit, nrcType);
        app.type(edit, R.id.edt_nrc_num, "123456");
        // a harmless mistake first: an email that is not one keeps the screen open
        app.type(edit, R.id.edt_email, "mya@");
        // tap returns the activity that following stopped on. Still being EditProfileActivity
        // means the save did not close the form.
        assertEquals("EditProfileActivity", app.tap(edit, R.id.btn_save).getClass().getSimpleName());
        app.type(edit, R.id.edt_email, "");

        profile = app.tap(edit, R.id.btn_save);
        assertTrue(app.waitForScreen(profile, "ProfileActivity"));
        // The screen that tap returned may be an earlier instance, so the one on top is read
        // instead.
        profile = app.top();
        assertTrue(app.texts(profile).toString(), app.waitForText(profile, "Mya Mya"));
        List<String> shown = app.texts(profile);
        assertTrue(shown.toString(), shown.contains("Female"));
        assertTrue(shown.toString(), shown.contains("14-3-1995"));
        // NRC is shown as prefix/code(type)number. For example, code X and type Y give
        // "…/X(Y)123456".
        assertEquals("၉/" + nrcCode + "(" + nrcType + ")123456",
                ((TextView) profile.findViewById(R.id.txt_nrc)).getText().toString());

        // a second save, with the gender not picked again, keeps it (a fresh profile screen reads it from the server)
        edit = app.tap(profile, R.id.fab_edit);
        assertTrue(app.waitForScreen(app.tap(edit, R.id.btn_save), "ProfileActivity"));
        account = app.back(app.top());
        profile = app.tap(account, R.id.layout_profile);
        assertTrue(app.texts(profile).toString(), app.waitForText(profile, "Female"));

        account = app.back(profile);
        String code = ((TextView) account.findViewById(R.id.tv_self_referral)).getText().toString();
        // Only checks that something longer than three characters is shown.
        assertTrue(code, code.length() > 3);
        Activity referral = app.tap(account, R.id.tv_referral);
        assertEquals("ReferralActivity", referral.getClass().getSimpleName());
        assertTrue(app.texts(referral).toString(), app.waitForText(referral, code));
        // sharing the code hands other apps a content address for its picture, not a file path
        assertTrue(app.page(referral, R.id.viewpager_main, 0).findViewById(R.id.shareReferral).performClick());
        // Takes the chooser straight from the shadow without following the app, so it is never
        // opened as an activity.
        Intent chooser = org.robolectric.Shadows.shadowOf(referral).getNextStartedActivity();
        assertNotNull(chooser);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // a friend's code: the terms, then the SMS code; the server cannot verify it, and the app says so and lets the user try again
        app.page(referral, R.id.viewpager_main, 1);
        app.type(referral, R.id.edt_code_no, "THIHA06");
        app.tap(referral, R.id.btnNext);
        assertTrue(app.texts(referral).toString(), app.waitForText(referral, "I agree to the terms and conditions."));
        // The agree button stays disabled until the terms text is tapped.
        assertFalse("terms accepted unticked", app.onScreen(referral, R.id.btnReferralTncAgree).isEnabled());
        app.tapText(referral, "I agree to the terms and conditions.");
        app.tapOnScreen(referral, R.id.btnReferralTncAgree);
        assertNotNull(app.texts(referral).toString(), app.waitForView(referral, R.id.etSixthCode));
        String sms = AppNavigator.server().lastOtp("0915012001");
        int[] boxes = {R.id.etFirstCode, R.id.etSecondCode, R.id.etThirdCode, R.id.etFourthCode, R.id.etFifthCode, R.id.etSixthCode};
        // Puts one character into each of the six boxes. A code shorter than six characters makes
        // substring throw.
        for (int k = 0; k < boxes.length; k++) app.typeOnScreen(referral, boxes[k], sms.substring(k, k + 1));
        app.tapOnScreen(referral, R.id.btnConfirmCode);
        assertTrue(app.texts(referral).toString(), app.waitForText(referral, "The server is down. Please try again later."));
        // The code field stays enabled, so the user can try again.
        assertTrue(referral.findViewById(R.id.edt_code_no).isEnabled());
    }

    /** The first row of the list in the dialog on screen. */
    private static String firstItem() {
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        return list.getAdapter().getItem(0).toString();
    }

    /**
     * Depth-first search that returns the first ListView, or null when the tree has none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void favouritesListSavedProductsAndRemoveOne() throws Exception {
        Activity home = app.login(app.start(), "0915012002");
        // a flash deal (shown by name) and the first "Just for you" product (shown by its price)
        assertTrue(app.texts(home).toString(), app.waitForText(home, "Lumina X5 smartphone"));
        assertTrue(app.texts(home).toString(), app.waitForText(home, "65,000 Ks"));
        List<String> shown = app.texts(home);
        // Texts come in view order, so the entry after the heading is the first product, for
        // example "65,000 Ks".
        String justForYou = shown.get(shown.indexOf("Just for you") + 1);
        // Each product is opened, saved, and left with back, so the loop always restarts from
        // home.
        for (String product : new String[]{"Lumina X5 smartphone", justForYou}) {
            Activity detail = app.tapText(home, product);
            assertEquals("ProductDetailActivity", detail.getClass().getSimpleName());
            app.tap(detail, R.id.fabProductDetailSave);
            home = app.back(detail);
        }
        Activity account = app.tapText(home, "Account");
        Activity favourites = app.tap(account, R.id.tv_favorite);
        assertEquals("FavouriteActivity", favourites.getClass().getSimpleName());
        assertTrue(app.texts(favourites).toString(), app.waitForText(favourites, "Lumina X5 smartphone"));
        ViewGroup rows = favourites.findViewById(R.id.rvFavouriteProduct);
        assertEquals(app.texts(favourites).toString(), 2, rows.getChildCount());

        // The first button with this id in the tree belongs to the first row, which the next
        // assertion expects to be the flash-deal product.
        app.tap(favourites, R.id.ibFavouriteRemoveProduct);
        app.tapText(favourites, "Yes");
        assertTrue(app.texts(favourites).toString(), !app.texts(favourites).contains("Lumina X5 smartphone"));
        Activity again = app.back(favourites);
        favourites = app.tap(again, R.id.tv_favorite);
        rows = favourites.findViewById(R.id.rvFavouriteProduct);
        // The reopened list loads asynchronously. This polls up to 100 times, each time idling the
        // looper and sleeping, until exactly one row is shown.
        for (int k = 0; k < 100 && rows.getChildCount() != 1; k++) {
            app.idle(100);
            Thread.sleep(50);
        }
        assertEquals(app.texts(favourites).toString(), 1, rows.getChildCount());
        assertTrue(app.texts(favourites).toString(), !app.texts(favourites).contains("Lumina X5 smartphone"));
    }
}
