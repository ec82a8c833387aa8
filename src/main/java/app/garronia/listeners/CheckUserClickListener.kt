/*
 * Validates the check-user form and, when both fields are filled and the device is online, hands
 * the NRC parts and the phone number to the activity's presenter. The phone field is checked
 * first, so only one error shows per click. The NRC type, code and prefix are not read from views;
 * they come from activity fields that the spinner listeners have already set.
 */
package app.garronia.listeners

import android.view.View
import android.widget.EditText
import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.sugardaddy.registerloanform.CheckUserActivity
import me.myatminsoe.mdetect.MMEditText

class CheckUserClickListener(val activity: CheckUserActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // isNullOrEmpty only catches empty text, so input made only of spaces passes this check.
        if (activity.findViewById<MMEditText>(ViewIds.edt_phone).text.isNullOrEmpty()) {
            activity.findViewById<MMEditText>(ViewIds.edt_phone)
                    .setError("Required")
        } else if (activity.findViewById<EditText>(ViewIds.edt_nrc_num).text.isNullOrEmpty()) {
            activity.findViewById<EditText>(ViewIds.edt_nrc_num)
                    .setError("Required")
        } else {
            // The progress dialog is shown before onSubmit, so it is already up when the presenter
            // starts. The !! throws if isConnected returns null.
            if (activity.tracker.isConnected(activity)!!) {
                val nrcNumber = activity.findViewById<EditText>(ViewIds.edt_nrc_num).text.toString()
                val phone = activity.findViewById<MMEditText>(ViewIds.edt_phone).text.toString()
                activity.progressDialog.show()
                activity.checkUserPresenter.onSubmit(activity.nrcType, activity.nrcCode, activity.nrcPrefix,
                        nrcNumber, phone)
            } else activity.showMessageDialog(activity.getString(R.string.str_no_internet_connection))
        }
    }
}
