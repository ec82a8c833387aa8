/*
 * Drives the app's screens through one AppNavigator while the StandInServerRunner answers as the
 * server. The first test types amounts into the loan calculator and reads the instalment figures
 * from the detail screen. The second walks a fresh user through every step of the loan
 * application, trying one refused input at most steps before the accepted one. It then reads back
 * what the server stored for that phone. The private helpers tap views that open no screen, answer
 * camera requests with a generated bitmap, and turn shown text into numbers.
 */
package com.gardemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Job 20, instalment loans: from the launcher, the Account screen's "Loan calculator" computes the
 * instalments of two amounts and terms, and its "Loan amount" row takes a logged-in user through the
 * application (applicant, NRC from the shipped list, documents, guarantors, loan) that the server
 * stores, to the signature step.
 */
@RunWith(StandInServerRunner.class)
public class LoanJobTest {
    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own navigator.
     */
    private final AppNavigator nav = new AppNavigator();

    @Test
    public void calculatorComputesInstalmentsOfTwoAmountsAndTerms() throws Exception {
        Activity account = nav.tapText(nav.start(), "Account");
        Activity calculator = nav.tapText(account, "Loan calculator");
        assertEquals("LoanCalculatorActivity", calculator.getClass().getSimpleName());

        // no amount: the field is marked and no result opens
        assertEquals(calculator, nav.tap(calculator, R.id.btn_calculate));
        // The layout is held as an Object and its getError is called by reflection, so this needs
        // only a public getError method on whatever class the view is.
        Object amountLayout = calculator.findViewById(R.id.layout_loan_amount);
        // If no error was set, String.valueOf turns null into "null", and the assertion fails.
        assertEquals("Error", String.valueOf(amountLayout.getClass().getMethod("getError").invoke(amountLayout)));

        // 300000 over the default 3 months at 5 %: 100000 a month plus 15000, 10000, 5000 interest
        nav.type(calculator, R.id.edt_loan_amount, "300000");
        Activity detail = nav.tap(calculator, R.id.btn_calculate);
        assertEquals("LoanCalculateDetailActivity", detail.getClass().getSimpleName());
        // The detail screen writes "month" in the singular even for six, while the picker item
        // reads "6 months".
        assertEquals("3 month", text(detail, R.id.txt_loan_month));
        // Interest is 5 % of the balance still owed each month: 300000 gives 15000, 200000 gives
        // 10000, 100000 gives 5000, so 30000 in all.
        assertEquals(30000, kyat(detail, R.id.txt_total_interest_rate), 0.001);
        assertEquals(330000, kyat(detail, R.id.txt_total_repay_amount), 0.001);
        // 330000 repaid over 3 months gives 110000 a month.
        assertEquals(110000, kyat(detail, R.id.txt_monthly_repay_amount), 0.001);
        // Back on the calculator, the amount and the rate are typed again below, so the second
        // case does not rely on what the fields still hold.
        calculator = nav.back(detail);

        // 600000 over 6 months at 2 %: interest 12000 + 10000 + ... + 2000
        long now = SystemClock.uptimeMillis();
        // The month field opens its picker on a touch-up rather than on a click, so a bare
        // ACTION_UP at (0, 0) is sent to it.
        calculator.findViewById(R.id.edt_loan_month)
                .dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        nav.tapListItem("6 months");
        assertEquals("6 months", text(calculator, R.id.edt_loan_month));
        nav.type(calculator, R.id.edt_loan_amount, "600000");
        nav.type(calculator, R.id.edt_interest_rate, "2");
        detail = nav.tap(calculator, R.id.btn_calculate);
        assertEquals("6 month", text(detail, R.id.txt_loan_month));
        // The balances 600000 down to 100000 at 2 % give 12000, 10000, 8000, 6000, 4000 and 2000,
        // which sum to 42000. With the 600000 principal that is 642000, or 107000 over six months.
        assertEquals(42000, kyat(detail, R.id.txt_total_interest_rate), 0.001);
        assertEquals(642000, kyat(detail, R.id.txt_total_repay_amount), 0.001);
        assertEquals(107000, kyat(detail, R.id.txt_monthly_repay_amount), 0.001);
    }

    @Test
    public void applicationIsStoredByTheServer() throws Exception {
        // The suffix runs from 10000 to 99998, always five digits. The new number per run makes
        // the lookup of the stored application by phone find this run's application.
        String phone = "0977" + (10000 + (int) (Math.random() * 89999));
        Activity home = nav.login(nav.start(), phone);
        Activity check = nav.tapText(nav.tapText(home, "Account"), "Loan amount");
        assertEquals("CheckUserActivity", check.getClass().getSimpleName());

        // the NRC from the shipped list: state 12, its second township; a 5-digit number is refused
        nav.type(check, R.id.edt_phone, phone);
        // The state prefix is chosen in Myanmar digits; the same prefix begins the stored NRC
        // checked below.
        nav.select(check, R.id.spinner_nrc_prefix, "၁၂");
        Spinner codes = check.findViewById(R.id.spinner_nrc_code);
        // Position 1 is read next, so the list needs at least two entries.
        assertTrue("no townships for state 12", codes.getCount() > 1);
        String township = String.valueOf(codes.getItemAtPosition(1));
        nav.select(check, R.id.spinner_nrc_code, township);
        nav.type(check, R.id.edt_nrc_num, "12345");
        // The refusal opens a dialog, not a screen, so the plain click is followed by a wait for
        // its text.
        click(check, R.id.btn_submit);
        assertTrue(nav.waitForText(check, "The NRC number must be 6 digits."));
        nav.tapText(check, "OK");
        nav.type(check, R.id.edt_nrc_num, "123456");
        nav.tap(check, R.id.btn_submit);
        assertTrue(nav.waitForScreen(check, "InstalmentUserInfoActivity"));

        // the applicant: the name is required first
        Activity user = nav.top();
        click(user, R.id.btn_continue);
        // The name field shows its own error as soon as Continue is pressed without a name.
        assertEquals("Required", String.valueOf(((TextView) user.findViewById(R.id.edt_name)).getError()));
        nav.type(user, R.id.edt_name, "Mya Mya");
        click(user, R.id.edt_birthday);
        nav.pickDate(1992, 2, 5);
        click(user, R.id.edt_gender);
        nav.tapText(user, "Female");
        // The education label is looked up from the app's resources, so the tap matches whatever
        // text the screen shows.
        nav.tapText(user, user.getString(R.string.lbl_edu2));
        nav.type(user, R.id.edt_address, "12 Pansodan Road, Yangon");
        nav.type(user, R.id.edt_company_name, "Golden Mill");
        nav.type(user, R.id.edt_current_position, "Clerk");
        nav.type(user, R.id.edt_salary, "400000");
        click(user, R.id.edt_start_year);
        nav.pickDate(2019, 0, 1);
        click(user, R.id.edt_start_month);
        // pickDate takes the month from zero: index 2 is stored as "2019/3".
        nav.pickDate(2019, 2, 1);
        // the user has allowed the app to read the phone's pictures
        shadowOf(user.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        nav.tap(user, R.id.btn_continue);
        assertTrue(nav.waitForScreen(user, "InstalmentUserDocInfoActivity"));

        // the documents, taken with the camera
        Activity docs = nav.top();
        click(docs, R.id.btn_next);
        // With no photos taken, the first missing section, the NRC front, is marked.
        assertNotNull(((TextView) docs.findViewById(R.id.txt_title_front)).getError());
        int[] sections = {R.id.layout_nrc_front, R.id.layout_nrc_back, R.id.layout_nrc_selfie, R.id.layout_household,
                R.id.layout_recommendation_letter, R.id.layout_pay_slip, R.id.layout_police_recommendation};
        for (int section : sections) takePhoto(docs, section);
        // the employee card is still missing: the tap marks it and stays
        click(docs, R.id.btn_next);
        // The seven sections are filled but the employee card is not, so its title carries the
        // error.
        assertNotNull(((TextView) docs.findViewById(R.id.txt_title_employee_card)).getError());
        takePhoto(docs, R.id.layout_employee_card);
        nav.tap(docs, R.id.btn_next);
        assertTrue(nav.waitForScreen(docs, "GuarantorInfoActivity"));

        // two guarantors; the applicant cannot be one of them
        Activity guarantors = nav.top();
        nav.type(guarantors, R.id.edt_guarantor_one_name, "Ko Ko");
        // Guarantor one is given the applicant's own phone, which is refused at the check and
        // replaced below.
        nav.type(guarantors, R.id.edt_guarantor_one_phone, phone);
        nav.type(guarantors, R.id.edt_nrc_num, "234567");
        nav.type(guarantors, R.id.edt_guarantor_two_name, "Hla Hla");
        nav.type(guarantors, R.id.edt_guarantor_two_phone, "094500987");
        nav.type(guarantors, R.id.edt_nrc_num_two, "345678");
        click(guarantors, R.id.edt_start_know_one_year);
        nav.pickDate(2015, 0, 1);
        // guarantor one's photo comes from the gallery, shared as content without a file path
        click(guarantors, R.id.layout_nrc_selfie);
        nav.tapListItem("Choose from gallery");
        // The picture is a real JPEG in the external cache, so the app can copy it from the
        // content stream.
        File picked = new File(guarantors.getExternalCacheDir(), "guarantor.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // FileProvider only issues a URI if this authority and folder are set up in the app, and
        // it throws otherwise.
        Uri shared = FileProvider.getUriForFile(guarantors, "com.gardemex.app.fileprovider", picked);
        // The pick is answered with a content URI that has no file path, the case copyUriToFile
        // handles by copying it into the cache.
        nav.answer(guarantors, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(shared));
        takePhoto(guarantors, R.id.layout_nrc_self_2);
        click(guarantors, R.id.checkbox_agree);
        click(guarantors, R.id.btn_check);
        assertTrue(nav.waitForText(guarantors, "A guarantor cannot be the applicant."));
        nav.tapText(guarantors, "OK");
        nav.type(guarantors, R.id.edt_guarantor_one_phone, "094500543");
        nav.tap(guarantors, R.id.btn_check);
        assertTrue(nav.waitForScreen(guarantors, "SubmitLoanInfoActivity"));

        // the loan: at most ten salaries
        Activity loan = nav.top();
        nav.select(loan, R.id.spinner_loan_month, "6");
        // With the 400000 salary typed above, ten salaries cap the loan at 4000000, so 9000000 is
        // refused.
        nav.type(loan, R.id.edt_loan_amount, "9000000");
        nav.type(loan, R.id.edt_loan_purpose, "Shop stock");
        click(loan, R.id.btn_submit);
        assertTrue(nav.waitForText(loan, "The loan must be between 1 and 4000000."));
        nav.tapText(loan, "OK");
        nav.type(loan, R.id.edt_loan_amount, "1500000");
        nav.tap(loan, R.id.btn_submit);
        assertTrue(nav.waitForScreen(loan, "SignatureActivity"));

        // The server keeps the application as text, so the checks below look for substrings in it.
        String stored = AppNavigator.server().loanApplication(phone);
        assertNotNull("no application stored for " + phone, stored);
        // The NRC is checked on either side of the parentheses, so the text between them is not
        // fixed. The guarantor's phone is the corrected one.
        for (String part : new String[]{"\"nrc\":\"၁၂/" + township + "(", ")123456\"", "\"user_name\":\"Mya Mya\"",
                "\"job_starting_date\":\"2019/3\"", "\"police_recommendation_photo\":", "\"guarantor1_selfie_with_nrc\":", "\"guarantor2_selfie_with_nrc\":",
                "\"phone_no\":\"094500543\"", "\"applied_loan_amount\":\"1500000\"", "\"prefer_loan_period\":\"6\""})
            assertTrue(part + " not in " + stored, stored.contains(part));

        // the signature step refuses an empty signature
        Activity signature = nav.top();
        click(signature, R.id.btn_submit);
        // The empty signature is marked on its label, and the tap does not leave the screen.
        assertNotNull(((TextView) signature.findViewById(R.id.lbl_signature)).getError());
    }

    /** Taps a photo section, chooses the camera, and returns a photo from it. */
    private void takePhoto(Activity activity, int section) throws Exception {
        // Tapping a section opens a chooser list rather than a screen.
        click(activity, section);
        nav.tapListItem("Take a photo");
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The red channel comes from the low byte of the section id, so the photos differ when
        // those bytes differ.
        photo.eraseColor(Color.rgb(section & 0xff, 120, 200));
        // The photo comes back as the "data" bitmap extra of the camera result.
        nav.answer(activity, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    /** Taps a view that opens no screen (a picker, a check box, a photo section). */
    private void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The 100 ms idle lets the work the click posted, such as a dialog or a picker, run before
        // the next step.
        nav.idle(100);
    }

    /** The amount in kyat that the view shows. */
    private static double kyat(Activity activity, int id) {
        String shown = text(activity, id);
        assertTrue(shown, shown.endsWith(" Kyat"));
        // The view must end in " Kyat", five characters, which are cut off: "110000 Kyat" gives
        // 110000.
        return Double.parseDouble(shown.substring(0, shown.length() - 5));
    }

    private static String text(Activity activity, int id) {
        // The view is cast to TextView and its text read as a plain string.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
