/*
 * Collects a loan applicant's personal and job details on one form screen and passes the result on
 * to the document step. onCreate reads the applicant id from the launching Intent and creates a
 * FormRepository with this activity as both context and InstalmentInfoCallback. It then attaches
 * listeners from app.garronia.listeners, each of which receives this activity, and fills every
 * label through Translator. The repository answers through showInstalmentInfo or onError, and both
 * dismiss the BaseActivity progress dialog first. A 200 response code moves on to
 * InstalmentUserDocInfoActivity; any other code, or an error string, is shown in a translated
 * alert.
 */
package com.gardemex.app.view.sugardaddy.registerloanform

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.gardemex.app.base.BaseActivity
import app.garronia.listeners.DatePickerMonthOnlyListener
import app.garronia.listeners.DatePickerShowClickListener
import app.garronia.listeners.DatePickerYearOnlyListener
import app.garronia.listeners.InstalmentBirthdayDateListener
import app.garronia.listeners.InstalmentGenderClickListener
import app.garronia.listeners.InstalmentRadioCheckedListener
import app.garronia.listeners.InstalmentStartMonthDateListener
import app.garronia.listeners.InstalmentSubmitListener
import app.garronia.listeners.InstalmentYearSetListener
import app.callback.instalment.FormContract
import app.callback.instalment.InstalmentInfoCallback
import app.remote.model.GetInstalmentUserInfoResponse
import app.remote.model.InstalmentCustomerInfoResponse
import app.remote.impl.FormRepository
import com.gardemex.app.R
import kotlinx.android.synthetic.main.loan_activity_instalment_user_info.*
import app.util.Translator
import unnamed.GenderOptionClickListener
import java.util.Calendar

class InstalmentUserInfoActivity : BaseActivity(), InstalmentInfoCallback {

    /**
     * Set in onCreate with this activity passed as both arguments, so the repository can report
     * back through InstalmentInfoCallback; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var instalmentPresenter: FormContract
    /**
     * Applicant id from the "instalment_user_id" Intent extra; it stays 0 when the extra is
     * absent.
     */
    var instalmentUserId = 0
    var radioEducation = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instalmentUserId = intent.getIntExtra("instalment_user_id", 0)
        setContentView(R.layout.loan_activity_instalment_user_info)
        instalmentPresenter = FormRepository(this, this)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // All three pickers open on today's date. Calendar.MONTH is zero-based, which is what
        // DatePickerDialog expects, so in March the value 2 is passed and the dialog shows March.
        val calendar: Calendar = Calendar.getInstance()
        val year: Int = calendar.get(Calendar.YEAR)
        val month: Int = calendar.get(Calendar.MONTH)
        val day: Int = calendar.get(Calendar.DAY_OF_MONTH)
        // Each DatePickerDialog is built once here and handed to its click listener, so every tap
        // reuses the same dialog; the chosen date goes to the date-set listener in the second
        // argument, which is given this activity.
        edt_birthday.setOnClickListener(
            DatePickerShowClickListener(
                DatePickerDialog(
                    this,
                    InstalmentBirthdayDateListener(this),
                    year,
                    month,
                    day
                )
            )
        )


        val monthCalendar: Calendar = Calendar.getInstance()
        val startYear: Int = monthCalendar.get(Calendar.YEAR)
        val startMonth: Int = monthCalendar.get(Calendar.MONTH)
        val startDay: Int = monthCalendar.get(Calendar.DAY_OF_MONTH)
        // The work start month and year fields each get a separate dialog, with their own wrapping
        // listener and their own date-set listener.
        edt_start_month.setOnClickListener(
            DatePickerMonthOnlyListener(
                DatePickerDialog(
                    this,
                    InstalmentStartMonthDateListener(this),
                    startYear,
                    startMonth,
                    startDay
                )
            )
        )


        val yearCalendar: Calendar = Calendar.getInstance()
        val yearYear: Int = yearCalendar.get(Calendar.YEAR)
        val yearMonth: Int = yearCalendar.get(Calendar.MONTH)
        val yearDay: Int = yearCalendar.get(Calendar.DAY_OF_MONTH)
        edt_start_year.setOnClickListener(
            DatePickerYearOnlyListener(
                DatePickerDialog(
                    this,
                    InstalmentYearSetListener(this),
                    yearYear,
                    yearMonth,
                    yearDay
                )
            )
        )

        radio_education.setOnCheckedChangeListener(
            InstalmentRadioCheckedListener(this)
        )

        edt_gender.setOnClickListener(
            InstalmentGenderClickListener(this)
        )

        btn_continue.setOnClickListener(
            InstalmentSubmitListener(this)
        )

        // Every label, the placeholder text of the two start-date fields and the button caption
        // are the string resource run through Translator.translate, so what the user sees is the
        // translated result, not the raw resource.
        lbl_personal.text = Translator.translate(getString(R.string.lbl_personal))
        lbl_name.text = Translator.translate(getString(R.string.lbl_name))
        lbl_phone_or_referral.text = Translator.translate(getString(R.string.lbl_phone_num_or_referral))
        lbl_birthday.text = Translator.translate(getString(R.string.lbl_birthday))
        lbl_gender.text = Translator.translate(getString(R.string.lbl_gender))
        lbl_education.text = Translator.translate(getString(R.string.lbl_education))
        radio_edu1.text = Translator.translate(getString(R.string.lbl_edu1))
        radio_edu2.text = Translator.translate(getString(R.string.lbl_edu2))
        radio_edu3.text = Translator.translate(getString(R.string.lbl_edu3))
        radio_edu4.text = Translator.translate(getString(R.string.lbl_edu4))
        lbl_address.text = Translator.translate(getString(R.string.lbl_address))
        lbl_job.text = Translator.translate(getString(R.string.lbl_job_info))
        lbl_company_name.text = Translator.translate(getString(R.string.lbl_company_name))
        lbl_current_position.text = Translator.translate(getString(R.string.lbl_current_position))
        lbl_salary.text = Translator.translate(getString(R.string.lbl_salary))
        lbl_start_date.text = Translator.translate(getString(R.string.lbl_work_start_date))
        edt_start_year.text = Translator.translate(getString(R.string.lbl_year))
        edt_start_month.text = Translator.translate(getString(R.string.lbl_month))
        lbl_company_address.text = Translator.translate(getString(R.string.lbl_company_address))
        lbl_work_email.text = Translator.translate(getString(R.string.lbl_work_email))
        lbl_hr_name.text = Translator.translate(getString(R.string.lbl_hr_name))
        lbl_hr_phone.text = Translator.translate(getString(R.string.lbl_hr_ph))
        btn_continue.text = Translator.translate(getString(R.string.lbl_continue))
    }

    /**
     * Builds a new title-less gender dialog on every call. Because setCancelable(false) is set,
     * Back and outside touches cannot close it; only code holding the dialog can, and here that is
     * the two option listeners that receive it.
     */
    fun showGenderDialog(){
        val genderDialog = Dialog(this, R.style.DialogTheme)
        genderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        genderDialog.setCancelable(false)
        genderDialog.setContentView(R.layout.dialog_gender)
        val maleLayout = genderDialog.findViewById(R.id.lay_edit_profile_gender_male) as LinearLayout
        val femaleLayout = genderDialog.findViewById(R.id.lay_edit_profile_gender_female) as LinearLayout
        val maleImage = genderDialog.findViewById(R.id.activity_img_edit_profile_male) as ImageView
        val femaleImage = genderDialog.findViewById(R.id.activity_img_edit_profile_female) as ImageView
        val genderTitle = genderDialog.findViewById(R.id.select_gender_title) as TextView
        val maleText = genderDialog.findViewById(R.id.activity_txt_edit_profile_male) as TextView
        val femaleText = genderDialog.findViewById(R.id.activity_txt_edit_profile_female) as TextView

        genderTitle.text = Translator.translate(getString(R.string.lbl_gender))
        maleText.text = Translator.translate(getString(R.string.str_male))
        femaleText.text = Translator.translate(getString(R.string.str_female))
        // Option 0 is the male choice, option 1 the female choice
        maleLayout.setOnClickListener(
            GenderOptionClickListener(
                0, this, maleText,
                maleImage, femaleImage, genderDialog
            )
        )
        // The female listener takes its arguments in mirrored order: its own text and image first,
        // then the male image, just as the male listener puts its own views before the female
        // image.
        femaleLayout.setOnClickListener(
            GenderOptionClickListener(
                1, this,
                femaleText, femaleImage, maleImage, genderDialog
            )
        )
        genderDialog.show()
    }

    fun setPresenter(presenter: FormContract) {

    }

    /**
     * Runs when the repository answers a submit. The response is forced non-null, so a body
     * without it throws. Only code 200 counts as success, and then the applicant id and company
     * name from data are passed to the document step. Any other code, null included, shows
     * response.message, which is also forced non-null.
     */
    override fun showInstalmentInfo(submitFormResponse: InstalmentCustomerInfoResponse) {
        progressDialog.dismiss()
        if (submitFormResponse.response!!.code != null && submitFormResponse.response.code == 200) {
            // Reassigning intent replaces this activity's own Intent. Calling finish before
            // startActivity still launches the next screen, but it removes this one from the back
            // stack, so Back does not return to the filled form.
            intent = Intent(this, InstalmentUserDocInfoActivity::class.java)
            intent.putExtra("instalment_user_id", submitFormResponse.data!!.instalmentUserId)
            intent.putExtra("company_name", submitFormResponse.data.companyName)
            finish()
            startActivity(intent)
        } else {
            showErrorDialog(submitFormResponse.response.message!!)
        }
    }

    /**
     * Failure path from the repository: the same dismissal, then the raw error string goes to the
     * alert, which translates it.
     */
    override fun onError(error: String) {
        progressDialog.dismiss()
        showErrorDialog(error!!)
    }

    /**
     * Both the message and the OK label are translated; the single button closes the alert through
     * the shared DismissListener.
     */
    fun showErrorDialog(error: String){
        val errorMessage = Translator.translate(error)
        val buttonLabel = Translator.translate(getString(R.string.lbl_ok))
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setMessage(errorMessage)
        builder.setPositiveButton(
            buttonLabel,
            DismissListener
        )
        val alertDialog: AlertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Stateless singleton reused by every error alert; it dismisses whichever dialog sent the
     * click and ignores which button was pressed.
     */
    object DismissListener: DialogInterface.OnClickListener{
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    override fun showUserInfo(userInfo: GetInstalmentUserInfoResponse) {

    }
}
