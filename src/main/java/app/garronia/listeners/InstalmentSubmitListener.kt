/*
 * Validates and submits the instalment user info form of InstalmentUserInfoActivity when its
 * button is clicked. Name, birthday, gender and address are checked in that order, and the first
 * empty one gets a "Required" error, which ends the click. With all four filled and a connection,
 * every field is read from the activity's cached views and the month and year placeholders are
 * blanked. A progress dialog is then shown and the instalment presenter receives the data;
 * offline, an error dialog is shown instead.
 */
package app.garronia.listeners

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.ViewIds
import app.util.readPlainEditText
import app.util.readViewText
import com.gardemex.app.R
import com.gardemex.app.view.sugardaddy.registerloanform.InstalmentUserInfoActivity

class InstalmentSubmitListener(private val activity: InstalmentUserInfoActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // The else-if chain marks at most one field per click, so the user sees the next missing
        // field only after filling this one.
        if ((activity.findCachedViewById(ViewIds.edt_name) as EditText).text.isNullOrEmpty())
            (activity.findCachedViewById(ViewIds.edt_name) as EditText).error = "Required"
        else if ((activity.findCachedViewById(ViewIds.edt_birthday) as TextView).text.isNullOrEmpty())
            (activity.findCachedViewById(ViewIds.edt_birthday) as TextView).error = "Required"
        else if ((activity.findCachedViewById(ViewIds.edt_gender) as TextView).text.isNullOrEmpty())
            (activity.findCachedViewById(ViewIds.edt_gender) as TextView).error = "Required"
        else if ((activity.findCachedViewById(ViewIds.edt_address) as EditText).text.isNullOrEmpty())
            (activity.findCachedViewById(ViewIds.edt_address) as EditText).error = "Required"
        else {
            // The !! throws if isConnected returns null instead of treating that as offline.
            if (activity.tracker.isConnected(activity)!!) {
                // Each read passes the view together with its id name as a string to the util
                // helpers.
                val name = readPlainEditText(
                    activity.findCachedViewById(ViewIds.edt_name) as EditText,
                    "edt_name"
                )
                val address = readPlainEditText(
                    activity.findCachedViewById(ViewIds.edt_address) as EditText,
                    "edt_address"
                )
                // Fields other than the four checked above may be empty when read here.
                val company = readPlainEditText(
                    activity.findCachedViewById(ViewIds.edt_company_name) as EditText,
                    "edt_company_name"
                )
                val salary = readPlainEditText(
                    activity.findCachedViewById(ViewIds.edt_salary) as EditText,
                    "edt_salary"
                )
                val month = readViewText(
                    activity.findCachedViewById(ViewIds.edt_start_month) as TextView,
                    "edt_start_month"
                )
                val year = readViewText(
                    activity.findCachedViewById(ViewIds.edt_start_year) as TextView,
                    "edt_start_year"
                )
                val companyAddress = readPlainEditText(
                    activity.findCachedViewById(ViewIds.edt_company_address) as EditText
                    , "edt_company_address"
                )
                val workEmail = readPlainEditText(
                    activity.findCachedViewById(ViewIds.edt_work_email) as EditText,
                    "edt_work_email"
                )
                val hrName = readPlainEditText(
                    activity.findCachedViewById(ViewIds.edt_hr_name) as EditText,
                    "edt_hr_name"
                )
                val hrPhone = readPlainEditText(
                    activity.findCachedViewById(ViewIds.edt_hr_phone) as EditText,
                    "edt_hr_phone"
                )

                // Birthday and gender are read as TextViews with readViewText, like the start
                // month and year.
                val birthday = readViewText(
                    activity.findCachedViewById(ViewIds.edt_birthday) as TextView,
                    "edt_birthday"
                )
                val gender =  readViewText(
                    activity.findCachedViewById(ViewIds.edt_gender) as TextView,
                    "edt_gender"
                )
                val position = readPlainEditText(
                    activity.findCachedViewById(ViewIds.edt_current_position) as EditText,
                    "edt_current_position"
                )

                // The placeholder labels mean no month or year was picked
                val start_month = if (month == activity.getString(R.string.lbl_month)) "" else month
                // For example, if the year view still shows the lbl_year text, start_year becomes
                // "", while digits written by InstalmentYearSetListener pass through unchanged.
                val start_year = if (year == activity.getString(R.string.lbl_year)) "" else year
                // The progress dialog is shown before the presenter call and is not dismissed
                // anywhere in this listener.
                activity.progressDialog.show()

                // Arguments follow the presenter's order, not the read order: year comes before
                // month, and position precedes salary; the education value comes from
                // activity.radioEducation instead of a view.
                activity.instalmentPresenter.submitForm(
                    activity.instalmentUserId,
                    name,
                    start_year,
                    start_month,
                    birthday,
                    gender,
                    company,
                    position,
                    salary,
                    companyAddress,
                    workEmail,
                    activity.radioEducation,
                    hrName,
                    hrPhone,
                    address
                )
            } else {
                // Offline clicks only show this dialog; no field is read and nothing is sent.
                activity.showErrorDialog(activity.resources.getString(R.string.str_no_internet_connection))
            }
        }

    }
}
