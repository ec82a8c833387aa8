/*
 * Loads one instalment user's saved form data by id and fills the edit form with it, locking each
 * field the server already filled. onCreate reads the id from the intent, builds a FormRepository
 * with this activity as both context and callback, and starts the load if a connection is found.
 * It then wires the date pickers, the education radio group, the gender field and the continue
 * button, and sets every label from a string resource through Translator. Results come back
 * through showUserInfo, showInstalmentInfo or onError, and each of these first dismisses the
 * progress dialog shown before the request.
 */
package com.gardemex.app.view.sugardaddy.rejectloanform

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.gardemex.app.base.BaseActivity
import app.mitato.listeners.BirthdayDateListener
import app.mitato.listeners.CancelDialogListener
import app.mitato.listeners.HideMonthDatePickerListener
import app.mitato.listeners.HideYearDatePickerListener
import app.mitato.listeners.OpenGenderDialogListener
import app.mitato.listeners.RadioCheckedListener
import app.mitato.listeners.ShowDatePickerClickListener
import app.mitato.listeners.StartMonthDateListener
import app.mitato.listeners.StartYearDateListener
import app.mitato.listeners.SubmitFormClickListener
import app.callback.instalment.FormContract
import app.callback.instalment.InstalmentInfoCallback
import app.remote.model.GetInstalmentUserInfoResponse
import app.remote.model.InstalmentCustomerInfoResponse
import app.remote.impl.FormRepository
import com.gardemex.app.R
import app.util.Translator
import java.util.Calendar
import unnamed.EditInstalmentGenderClickListener

/**
 * Implements InstalmentInfoCallback, so the repository built in onCreate can deliver both the
 * loaded form data and submit results back to this screen.
 */
class EditInstalmentUserInfoActivity : BaseActivity(), InstalmentInfoCallback {

    /**
     * Assigned in onCreate before any request is made; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instalmentPresenter : FormContract
    /**
     * Holds 0 whenever the intent has no "instalment_user_id" extra, and that 0 is then passed
     * unchanged to loadFormInfo.
     */
    var instalmentUserId = 0
    var radioEducation = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The id is read before the presenter is built because loadFormInfo needs it a few lines
        // later.
        instalmentUserId = intent.getIntExtra("instalment_user_id", 0)

        // Must run before any findViewById call in this class, or those lookups would find no
        // views.
        setContentView(R.layout.loan_activity_instalment_user_info)

        // The activity is passed twice, once as the Android context and once as the
        // InstalmentInfoCallback that receives the results.
        instalmentPresenter = FormRepository(this, this)

        val supportActionBar = getSupportActionBar()
        // The action bar can be null, for example under a theme without one, so the up arrow is
        // only enabled when it exists.
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true)
        }

        // check network connection
        val isConnected = tracker.isConnected(this)!!

        // The !! above throws if the tracker returns null. When offline, no request is sent and
        // the form stays empty and editable.
        if (isConnected) {
            // The progress dialog is shown before the request so that each of the three callbacks
            // can dismiss it.
            progressDialog.show()
            instalmentPresenter.loadFormInfo(id = instalmentUserId)
        } else {
            // This local message goes through showErrorDialog, which runs it through Translator
            // like server messages.
            val errorMessage = resources.getString(R.string.str_no_internet_connection)
            showErrorDialog(message = errorMessage)
        }

        // set birthday date picker
        val guarantor1BirthdayCalendar: Calendar = Calendar.getInstance()
        // Each picker gets its own Calendar, so all three open on the date at which onCreate ran.
        // Calendar.MONTH is zero-based, which matches DatePickerDialog's month argument.
        val guarantor1BirthdayYear = guarantor1BirthdayCalendar.get(Calendar.YEAR)
        val guarantor1BirthdayMonth = guarantor1BirthdayCalendar.get(Calendar.MONTH)
        val guarantor1BirthdayDay = guarantor1BirthdayCalendar.get(Calendar.DAY_OF_MONTH)

        // The picker is built once here and only handed to the click listener; its result goes to
        // BirthdayDateListener, which is given this activity.
        val guarantor1BirthdayDatePicker = DatePickerDialog(this, BirthdayDateListener(this), guarantor1BirthdayYear, guarantor1BirthdayMonth, guarantor1BirthdayDay)

        val guarantor1Birthday = findViewById<TextView>(R.id.edt_birthday)
        // setOnClickListener also makes the view clickable, which is why showUserInfo sets
        // isClickable to false afterwards to lock a filled birthday.
        guarantor1Birthday.setOnClickListener(
            ShowDatePickerClickListener(guarantor1BirthdayDatePicker))

        // set start month date picker
        val jobStartMonthCalendar = Calendar.getInstance()
        val jobStartMonthYear = jobStartMonthCalendar.get(Calendar.YEAR)
        val jobStartMonthMonth = jobStartMonthCalendar.get(Calendar.MONTH)
        val jobStartMonthDay = jobStartMonthCalendar.get(Calendar.DAY_OF_MONTH)

        // Same setup as the birthday picker, but its result goes to StartMonthDateListener.
        val jobStartMonthDatePicker = DatePickerDialog(this, StartMonthDateListener(this), jobStartMonthYear, jobStartMonthMonth, jobStartMonthDay)

        val jobStartMonth = findViewById<TextView>(R.id.edt_start_month)
        // The month field opens the month-start picker through HideYearDatePickerListener.
        jobStartMonth.setOnClickListener(
            HideYearDatePickerListener(jobStartMonthDatePicker))

        // set start year date picker
        val jobStartYearCalendar = Calendar.getInstance()
        val jobStartYearYear = jobStartYearCalendar.get(Calendar.YEAR)
        val jobStartYearMonth = jobStartYearCalendar.get(Calendar.MONTH)
        val jobStartYearDay = jobStartYearCalendar.get(Calendar.DAY_OF_MONTH)

        // Same setup again, with StartYearDateListener receiving the result.
        val jobStartYearDatePicker = DatePickerDialog(this, StartYearDateListener(this), jobStartYearYear, jobStartYearMonth, jobStartYearDay)

        val jobStartYear = findViewById<TextView>(R.id.edt_start_year)
        // The year field opens the year-start picker through HideMonthDatePickerListener.
        jobStartYear.setOnClickListener(
            HideMonthDatePickerListener(jobStartYearDatePicker))

        val radioGroupEducation = findViewById<RadioGroup>(R.id.radio_education)
        // The listener gets the activity, so a change in the selected education radio is reported
        // back to this screen.
        radioGroupEducation.setOnCheckedChangeListener(RadioCheckedListener(this))

        // gender
        val genderText = findViewById<TextView>(R.id.edt_gender)
        // OpenGenderDialogListener is given the activity; showGenderDialog in the companion object
        // takes that same activity type.
        genderText.setOnClickListener(OpenGenderDialogListener(this))

        // confirm button
        val confirmButton = findViewById<Button>(R.id.btn_continue)
        // Submitting is handled by SubmitFormClickListener with this activity.
        confirmButton.setOnClickListener(SubmitFormClickListener(this))

        // translate text

        // personal info
        val textPersonalInfo = findViewById<TextView>(R.id.lbl_personal)
        // Every label below follows one pattern: read the string resource, then replace the view
        // text with Translator's result.
        textPersonalInfo.text = Translator.translate(getString(R.string.lbl_personal))

        val textName = findViewById<TextView>(R.id.lbl_name)
        textName.text = Translator.translate(getString(R.string.lbl_name))

        val textPhoneNumber = findViewById<TextView>(R.id.lbl_phone_or_referral)
        textPhoneNumber.text = Translator.translate(getString(R.string.lbl_phone_num_or_referral))

        val textBirthday = findViewById<TextView>(R.id.lbl_birthday)
        textBirthday.text = Translator.translate(getString(R.string.lbl_birthday))

        val textGender = findViewById<TextView>(R.id.lbl_gender)
        textGender.text = Translator.translate(getString(R.string.lbl_gender))

        val textEducation = findViewById<TextView>(R.id.lbl_education)
        textEducation.text = Translator.translate(getString(R.string.lbl_education))

        val radioEducation1 = findViewById<RadioButton>(R.id.radio_edu1)
        radioEducation1.text = Translator.translate(getString(R.string.lbl_edu1))

        val radioEducation2 = findViewById<RadioButton>(R.id.radio_edu2)
        radioEducation2.text = Translator.translate(getString(R.string.lbl_edu2))

        val radioEducation3 = findViewById<RadioButton>(R.id.radio_edu3)
        radioEducation3.text = Translator.translate(getString(R.string.lbl_edu3))

        val radioEducation4 = findViewById<RadioButton>(R.id.radio_edu4)
        radioEducation4.text = Translator.translate(getString(R.string.lbl_edu4))

        val textAddress = findViewById<TextView>(R.id.lbl_address)
        textAddress.text = Translator.translate(getString(R.string.lbl_address))

        // job info
        val textJob = findViewById<TextView>(R.id.lbl_job)
        textJob.text = Translator.translate(getString(R.string.lbl_job_info))

        val textCompanyName = findViewById<TextView>(R.id.lbl_company_name)
        textCompanyName.text = Translator.translate(getString(R.string.lbl_company_name))

        val textCurrentPosition = findViewById<TextView>(R.id.lbl_current_position)
        textCurrentPosition.text = Translator.translate(getString(R.string.lbl_current_position))

        val textSalary = findViewById<TextView>(R.id.lbl_salary)
        textSalary.text = Translator.translate(getString(R.string.lbl_salary))

        val textStartDate = findViewById<TextView>(R.id.lbl_start_date)
        textStartDate.text = Translator.translate(getString(R.string.lbl_work_start_date))

        val textStartYear = findViewById<TextView>(R.id.edt_start_year)
        // The year and month fields show their translated placeholder here; showUserInfo
        // overwrites them when the server sends a job start date.
        textStartYear.text = Translator.translate(getString(R.string.lbl_year))

        val textStartMonth = findViewById<TextView>(R.id.edt_start_month)
        textStartMonth.text = Translator.translate(getString(R.string.lbl_month))

        val textJobAddress = findViewById<TextView>(R.id.lbl_company_address)
        textJobAddress.text = Translator.translate(getString(R.string.lbl_company_address))

        val textWorkEmail = findViewById<TextView>(R.id.lbl_work_email)
        textWorkEmail.text = Translator.translate(getString(R.string.lbl_work_email))

        val textHrName = findViewById<TextView>(R.id.lbl_hr_name)
        textHrName.text = Translator.translate(getString(R.string.lbl_hr_name))

        val textHrPhone = findViewById<TextView>(R.id.lbl_hr_phone)
        textHrPhone.text = Translator.translate(getString(R.string.lbl_hr_ph))

        val buttonContinue = findViewById<Button>(R.id.btn_continue)
        // The continue button is looked up a second time here only to set its translated text; its
        // listener was attached earlier.
        buttonContinue.text = Translator.translate(getString(R.string.lbl_continue))
    }

    /**
     * Fills the form from the loaded data and locks each field that came back non-empty, leaving
     * empty fields open for input.
     */
    override fun showUserInfo(userInfo: GetInstalmentUserInfoResponse) {
        progressDialog.dismiss()

        // Only code 200 fills the form. Any other code shows the message, and the !! throws if it
        // is null.
        if (userInfo.response!!.code == 200) {
            // On code 200 the !! throws if data is null.
            val data = userInfo.data!!

            // orEmpty turns null into "", so a null field and an empty field both skip the
            // isNotEmpty checks below and stay editable.
            val name = data.userName.orEmpty()
            val DOB = data.dob.orEmpty()
            val gender = data.gender.orEmpty()
            val education = data.highestEducation.orEmpty()

            val companyName = data.companyName.orEmpty()
            val currentPosition = data.currentPosition.orEmpty()
            val salary = data.salary.orEmpty()
            val jobStartingDate = data.jobStartingDate.orEmpty()
            val companyAddress = data.companyAddress.orEmpty()
            val workingEmail = data.workEmail.orEmpty()
            val hrName = data.name.orEmpty()
            val hrPhone = data.phNo.orEmpty()

            // The home address is held in the variable named time and is written into edt_address
            // below.
            val time = data.homeAddress.orEmpty()

            // user info
            if (name.isNotEmpty()) {
                // Text fields are filled first and then passed to makeReadOnly. The birthday and
                // gender text views are instead made unclickable, so their pickers can no longer
                // open.
                val nameEdit = findViewById<EditText>(R.id.edt_name)
                nameEdit.setText(name)
                makeReadOnly(nameEdit)
            }

            if (DOB.isNotEmpty()) {
                val birthdayEdit = findViewById<TextView>(R.id.edt_birthday)
                birthdayEdit.setText(DOB)
                // This works only because the click listener was attached earlier in onCreate;
                // attaching a listener later would make the view clickable again.
                birthdayEdit.isClickable = false
            }

            if (gender.isNotEmpty()) {
                val genderEdit = findViewById<TextView>(R.id.edt_gender)
                genderEdit.setText(gender)
                genderEdit.isClickable = false
            }

            if (time.isNotEmpty()) {
                val addressEdit = findViewById<EditText>(R.id.edt_address)
                addressEdit.setText(time)
                makeReadOnly(addressEdit)
            }

            // The server value must equal a radio label exactly, after translation, to match. A
            // value matching none leaves all four buttons unchecked and enabled. Every matching
            // branch disables all four buttons.
            if (education.isNotEmpty()) {
                // The labels are read from the views at this moment, so they are the texts that
                // onCreate set through Translator.
                val radio1 = findViewById<RadioButton>(R.id.radio_edu1)
                val radioEdu1 = radio1.text.toString()
                val radio2 = findViewById<RadioButton>(R.id.radio_edu2)
                val radioEdu2 = radio2.text.toString()
                val radio3 = findViewById<RadioButton>(R.id.radio_edu3)
                val radioEdu3 = radio3.text.toString()
                val radio4 = findViewById<RadioButton>(R.id.radio_edu4)
                val radioEdu4 = radio4.text.toString()

                // The branches are checked in order. If two labels are equal, the first match
                // wins; for example, a value equal to radio_edu2's label checks radio_edu2 and
                // then disables all four.
                when (education) {
                    radioEdu1 -> {
                        val radioButton1 = findViewById<RadioButton>(R.id.radio_edu1)
                        // The button is checked before it is disabled, so the saved choice stays
                        // visible but can't be changed.
                        radioButton1.isChecked = true

                        // disable all education buttons
                        val radioButton11 = findViewById<RadioButton>(R.id.radio_edu1)
                        radioButton11.isEnabled = false

                        val radioButton22 = findViewById<RadioButton>(R.id.radio_edu2)
                        radioButton22.isEnabled = false

                        val radioButton33 = findViewById<RadioButton>(R.id.radio_edu3)
                        radioButton33.isEnabled = false

                        val radioButton44 = findViewById<RadioButton>(R.id.radio_edu4)
                        radioButton44.isEnabled = false
                    }

                    radioEdu2 -> {
                        val radioButton2 = findViewById<RadioButton>(R.id.radio_edu2)
                        radioButton2.isChecked = true

                        // disable all education buttons
                        val radioButton11 = findViewById<RadioButton>(R.id.radio_edu1)
                        radioButton11.isEnabled = false

                        val radioButton22 = findViewById<RadioButton>(R.id.radio_edu2)
                        radioButton22.isEnabled = false

                        val radioButton33 = findViewById<RadioButton>(R.id.radio_edu3)
                        radioButton33.isEnabled = false

                        val radioButton44 = findViewById<RadioButton>(R.id.radio_edu4)
                        radioButton44.isEnabled = false
                    }

                    radioEdu3 -> {
                        val radioButton3 = findViewById<RadioButton>(R.id.radio_edu3)
                        radioButton3.isChecked = true

                        // disable all education buttons
                        val radioButton11 = findViewById<RadioButton>(R.id.radio_edu1)
                        radioButton11.isEnabled = false

                        val radioButton22 = findViewById<RadioButton>(R.id.radio_edu2)
                        radioButton22.isEnabled = false

                        val radioButton33 = findViewById<RadioButton>(R.id.radio_edu3)
                        radioButton33.isEnabled = false

                        val radioButton44 = findViewById<RadioButton>(R.id.radio_edu4)
                        radioButton44.isEnabled = false
                    }

                    radioEdu4 -> {
                        val radioButton4 = findViewById<RadioButton>(R.id.radio_edu4)
                        radioButton4.isChecked = true

                        // disable all education buttons
                        val radioButton11 = findViewById<RadioButton>(R.id.radio_edu1)
                        radioButton11.isEnabled = false

                        val radioButton22 = findViewById<RadioButton>(R.id.radio_edu2)
                        radioButton22.isEnabled = false

                        val radioButton33 = findViewById<RadioButton>(R.id.radio_edu3)
                        radioButton33.isEnabled = false

                        val radioButton44 = findViewById<RadioButton>(R.id.radio_edu4)
                        radioButton44.isEnabled = false
                    }

                    else -> {
                        val radioButton0 = findViewById<RadioButton>(R.id.radio_edu3)
                        radioButton0.isChecked = false

                        // keep all education buttons enabled
                        val radioButton11 = findViewById<RadioButton>(R.id.radio_edu1)
                        radioButton11.isEnabled = true

                        val radioButton22 = findViewById<RadioButton>(R.id.radio_edu2)
                        radioButton22.isEnabled = true

                        val radioButton33 = findViewById<RadioButton>(R.id.radio_edu3)
                        radioButton33.isEnabled = true

                        val radioButton44 = findViewById<RadioButton>(R.id.radio_edu4)
                        radioButton44.isEnabled = true
                    }
                }
            }

            // job info
            if (companyName.isNotEmpty()) {
                val companyNameEdit = findViewById<EditText>(R.id.edt_company_name)
                // Company, position, salary, company address, work email and HR fields all follow
                // the same fill-then-makeReadOnly pattern.
                companyNameEdit.setText(companyName)
                makeReadOnly(companyNameEdit)
            }

            if (currentPosition.isNotEmpty()) {
                val currentPositionEdit = findViewById<EditText>(R.id.edt_current_position)
                currentPositionEdit.setText(currentPosition)
                makeReadOnly(currentPositionEdit)
            }

            if (salary.isNotEmpty()) {
                val salaryEdit = findViewById<EditText>(R.id.edt_salary)
                salaryEdit.setText(salary)
                makeReadOnly(salaryEdit)
            }

            if (jobStartingDate.isNotEmpty()) {
                // A value with a slash is read as year then month. For example, "2019/05" puts
                // "2019" in the year field and "05" in the month field, and both are locked. In
                // "2019/05/01", the part after the second slash is ignored.
                if (jobStartingDate.contains("/")) {
                    // Kotlin's split keeps a trailing empty part, so "2019/" yields a blank month.
                    // A value with no text after the first slash still has two parts, so get(1)
                    // does not throw.
                    val time = jobStartingDate.split("/")
                    val jobStartYearEdit = findViewById<TextView>(R.id.edt_start_year)
                    jobStartYearEdit.setText(time.get(0))

                    val jobStartMonth2 = findViewById<TextView>(R.id.edt_start_month)
                    jobStartMonth2.setText(time.get(1))

                    val jobStartYearClick = findViewById<TextView>(R.id.edt_start_year)
                    jobStartYearClick.isClickable = false

                    val jobStartMonthClick = findViewById<TextView>(R.id.edt_start_month)
                    jobStartMonthClick.isClickable = false
                } else if (jobStartingDate.length >= 4) {
                    val jobStartYearEdit = findViewById<TextView>(R.id.edt_start_year)
                    jobStartYearEdit.setText(jobStartingDate)
                } else {
                    val jobStartYearEdit = findViewById<TextView>(R.id.edt_start_year)
                    jobStartYearEdit.setText(jobStartingDate)
                }
            }

            if (companyAddress.isNotEmpty()) {
                val companyAddressEdit = findViewById<EditText>(R.id.edt_company_address)
                companyAddressEdit.setText(companyAddress)
                makeReadOnly(companyAddressEdit)
            }

            if (workingEmail.isNotEmpty()) {
                val workingEmailEdit = findViewById<EditText>(R.id.edt_work_email)
                workingEmailEdit.setText(workingEmail)
                makeReadOnly(workingEmailEdit)
            }

            if (hrName.isNotEmpty()) {
                val hrNameEdit = findViewById<EditText>(R.id.edt_hr_name)
                hrNameEdit.setText(hrName)
                makeReadOnly(hrNameEdit)
            }

            if (hrPhone.isNotEmpty()) {
                val hrPhoneEdit = findViewById<EditText>(R.id.edt_hr_phone)
                hrPhoneEdit.setText(hrPhone)
                makeReadOnly(hrPhoneEdit)
            }

        } else {
            // The response was already asserted non-null above, so only message is checked here,
            // and it throws if null.
            val errorMessage = userInfo.response.message!!
            showErrorDialog(message = errorMessage)
        }
    }

    /**
     * Handles the submit result. Only code 200 shows a dialog; any other code just dismisses the
     * progress dialog.
     */
    override fun showInstalmentInfo(customerInfo: InstalmentCustomerInfoResponse) {
        progressDialog.dismiss()

        // As in showUserInfo, the !! throws if response is null.
        if (customerInfo.response!!.code == 200) {
            val message = customerInfo.response.message!!
            val title = Translator.translate(message)

            val ok = Translator.translate(getString(R.string.lbl_ok))
            val builder = AlertDialog.Builder(this)
            builder.setMessage(title)
            // The OK button gets CancelDialogListener with this activity rather than the dismiss
            // listener used by showErrorDialog.
            builder.setPositiveButton(ok, CancelDialogListener(this))
            val alertDialog = builder.create()

            alertDialog.show()
        }
    }

    /**
     * Locks an EditText in several ways together, since disabling alone leaves its focus, cursor
     * and key input settings as they were.
     */
    fun makeReadOnly(text: EditText) {
        text.isEnabled = false
        text.isFocusable = false
        text.isCursorVisible = false
        // A null key listener means the view accepts no typed input, even if it is enabled again
        // later.
        text.keyListener = null
        // The text color is set from the black color resource after disabling, replacing whatever
        // color the disabled state would show.
        text.setTextColor(ContextCompat.getColor(this, R.color.black))
    }

    // local error message
    fun showErrorDialog(message: String) {
        // Used both for the local no-connection message and for server errors from onError. Its OK
        // button gets DismissClickListener.
        val title = Translator.translate(message)
        val ok = Translator.translate(getString(R.string.lbl_ok))
        val builder = AlertDialog.Builder(this)
        builder.setMessage(title)
        builder.setPositiveButton(ok, DismissClickListener)
        val alertDialog = builder.create()

        alertDialog.show()
    }

    // api response error message
    override fun onError(message: String) {
        // The progress dialog is dismissed before the error dialog opens, so both are never on
        // screen together.
        progressDialog.dismiss()
        showErrorDialog(message = message!!)
    }

    fun setPresenter(presenter: Any) {
        // The cast throws ClassCastException when presenter is not a FormContract.
        presenter as FormContract
    }

    companion object {
        /**
         * Builds and shows the gender picker for the given activity. It is static, so listeners
         * that only hold the activity can call it.
         */
        fun showGenderDialog(activity: EditInstalmentUserInfoActivity) {
            val genderDialog = Dialog(activity, R.style.DialogTheme)
            genderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Because the dialog can't be cancelled, back presses and outside taps don't close it.
            // Closing depends on the gender click listeners, which receive the dialog.
            genderDialog.setCancelable(false)
            genderDialog.setContentView(R.layout.dialog_gender)

            // Each cast throws if dialog_gender lacks a view with that id, or has one of a
            // different type.
            val txtViewMale = genderDialog.findViewById<View>(R.id.lay_edit_profile_gender_male) as LinearLayout
            val txtViewFemale = genderDialog.findViewById<View>(R.id.lay_edit_profile_gender_female) as LinearLayout

            val imgMale = genderDialog.findViewById<View>(R.id.activity_img_edit_profile_male) as ImageView
            val imgFemale = genderDialog.findViewById<View>(R.id.activity_img_edit_profile_female) as ImageView

            val txtSelectGenderTitle = genderDialog.findViewById<View>(R.id.select_gender_title) as TextView
            val txtMale =
                genderDialog.findViewById<View>(R.id.activity_txt_edit_profile_male) as TextView
            val txtFemale =
                genderDialog.findViewById<View>(R.id.activity_txt_edit_profile_female) as TextView

            txtSelectGenderTitle.text = Translator.translate(activity.getString(R.string.lbl_gender))
            txtMale.text = Translator.translate(activity.getString(R.string.str_male))
            txtFemale.text = (Translator.translate(activity.getString(R.string.str_female)))

            // The male row passes 0 with its own text and images in the order male then female.
            // The female row mirrors this with 1 and the images swapped, so each listener gets its
            // own image first.
            txtViewMale.setOnClickListener(
                EditInstalmentGenderClickListener(
                    0, activity, txtMale,
                    imgMale, imgFemale, genderDialog))
            txtViewFemale.setOnClickListener(
                EditInstalmentGenderClickListener(
                    1, activity, txtFemale,
                    imgFemale, imgMale, genderDialog))

            genderDialog.show()
        }
    }
}
