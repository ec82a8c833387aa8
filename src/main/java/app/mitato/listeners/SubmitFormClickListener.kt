/*
 * Validates and submits the personal and job form of the user-info activity on click. Name,
 * birthday, gender and address are checked in that order; the first empty one gets a Required
 * error and the click stops there, so one error shows per click. When connected, all fields are
 * read with readPlainEditText or readViewText and logged, the month and year placeholder labels
 * are blanked, and the values plus the activity's user id and radioEducation go to the presenter's
 * submitForm after the progress dialog is shown. Otherwise an error dialog shows the no-internet
 * message.
 */
package app.mitato.listeners

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ViewIds
import app.util.readPlainEditText
import app.util.readViewText
import com.gardemex.app.R
import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserInfoActivity
import timber.log.Timber

class SubmitFormClickListener(val activity: EditInstalmentUserInfoActivity) : View.OnClickListener{
    override fun onClick(v: View?) {
        val txtName = activity.findViewById<EditText>(ViewIds.edt_name)
        // Only length 0 counts as missing; nothing is trimmed, so input of just spaces passes.
        if (txtName.text == null || txtName.text.length == 0) {
            val edt_name = activity.findViewById<EditText>(ViewIds.edt_name)
            edt_name.error = "Required"
            return
        }
        val txtBirthday= activity.findViewById<TextView>(ViewIds.edt_birthday)
        // Birthday is a TextView filled by BirthdayDateListener, so it stays empty until a date is
        // picked.
        if (txtBirthday.text == null || txtBirthday.text.length == 0) {
            val edt_birthday = activity.findViewById<TextView>(ViewIds.edt_birthday)
            edt_birthday.error = "Required"
            return
        }
        val txtGender= activity.findViewById<TextView>(ViewIds.edt_gender)
        if (txtGender.text == null || txtGender.text.length == 0) {
            val edt_gender = activity.findViewById<TextView>(ViewIds.edt_gender)
            edt_gender.error = "Required"
            return
        }

        val txtAddress= activity.findViewById<EditText>(ViewIds.edt_address)
        if (txtAddress.text == null || txtAddress.text.length == 0) {
            val edt_address = activity.findViewById<EditText>(ViewIds.edt_address)
            edt_address.error = "Required"
            return
        }



        if (activity.tracker.isConnected(activity)!!) {
            // Company, salary, work email, HR and position fields are read but not checked, so
            // they may be sent empty.
            val name = readPlainEditText(activity.findViewById(ViewIds.edt_name), "edt_name")
            val address = readPlainEditText(activity.findViewById(ViewIds.edt_address), "edt_address")
            val company_name =
                readPlainEditText(activity.findViewById(ViewIds.edt_company_name), "edt_company_name")
            val salary = readPlainEditText(activity.findViewById(ViewIds.edt_salary), "edt_salary")
            val start_month =
                readViewText(activity.findViewById<TextView>(ViewIds.edt_start_month), "edt_start_month")
            val start_year =
                readViewText(activity.findViewById<TextView>(ViewIds.edt_start_year), "edt_start_year")
            val company_address = readPlainEditText(
                activity.findViewById(ViewIds.edt_company_address),
                "edt_company_address"
            )
            val work_email = readPlainEditText(activity.findViewById(ViewIds.edt_work_email), "edt_work_email")
            val hr_name = readPlainEditText(activity.findViewById(ViewIds.edt_hr_name), "edt_hr_name")
            val hr_phone = readPlainEditText(activity.findViewById(ViewIds.edt_hr_phone), "edt_hr_phone")
            val dob = readViewText(activity.findViewById<TextView>(ViewIds.edt_birthday), "edt_birthday")
            val gender = readViewText(activity.findViewById<TextView>(ViewIds.edt_gender), "edt_gender")
            val position =
                readPlainEditText(activity.findViewById(ViewIds.edt_current_position), "edt_current_position")

            Timber.tag("smn name").d(name)
            Timber.tag("smn address").d(address)
            Timber.tag("smn companyName").d(company_name)
            Timber.tag("smn salary").d(salary)
            Timber.tag("smn startMonth").d(start_month)
            Timber.tag("smn startYear").d(start_year)
            Timber.tag("smn companyAddress").d(company_address)
            Timber.tag("smn workEmail").d(work_email)
            Timber.tag("smn hrName").d(hr_name)
            Timber.tag("smn hrPhone").d(hr_phone)
            Timber.tag("smn dob").d(dob)
            Timber.tag("smn gender").d(gender)
            Timber.tag("smn position").d(position)


            // Copies keep the raw text for the comparisons below while the values sent can be
            // blanked.
            var edt_month = start_month
            var edt_year = start_year

            // Placeholder labels mean nothing was picked
            if (start_month == activity.getString(R.string.lbl_month))
                edt_month = ""

            // A start-year view still showing the lbl_year text is sent as an empty string, while
            // a picked 2015 is sent unchanged.
            if (start_year == activity.getString(R.string.lbl_year))
                edt_year = ""



            // Nothing in this listener hides the progress dialog again.
            activity.progressDialog.show()
            // Arguments are positional: year comes before month and address is last, so reordering
            // values here would file them under the wrong parameters.
            activity.instalmentPresenter.submitForm(
                activity.instalmentUserId,
                name,
                edt_year,
                edt_month,
                dob,
                gender,
                company_name,
                position,
                salary,
                company_address,
                work_email,
                activity.radioEducation,
                hr_name,
                hr_phone,
                address
            )
        } else {
            // The no-internet text comes from resources and is shown through showErrorDialog.
            val msg = activity.resources.getString(R.string.str_no_internet_connection)
            activity.showErrorDialog(msg)
        }
    }


}
