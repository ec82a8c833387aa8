/*
 * Requires a non-empty signature before going further: an empty one sets an error on the signature
 * label. Otherwise the progress dialog is shown when the device is online, or an alert with the
 * no-connection text when it is not.
 */
package app.garronia.listeners

import android.view.View
import android.widget.TextView
import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.sugardaddy.registerloanform.SignatureActivity

class SignatureClickListener(val activity: SignatureActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.signature.length == 0) activity.findViewById<TextView>(ViewIds.lbl_signature)
                .error = activity.getString(R.string.lbl_signature)
        else {
            if (activity.tracker.isConnected(activity)!!)
                activity.progressDialog
                        .show()
            else
                activity.showAlertDialog(activity.resources.getString(R.string.str_no_internet_connection))
        }
    }
}
