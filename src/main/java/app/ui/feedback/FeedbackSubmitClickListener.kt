/*
 * When online, validates the feedback form on submit. When offline, it shows a no-internet info
 * dialog, but only while the activity is not finishing.
 */
package app.ui.feedback

import android.view.View
import com.gardemex.app.R
import com.gardemex.app.view.feedback.FeedbackActivity

class FeedbackSubmitClickListener(private val activity: FeedbackActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // Throws if the tracker returns null instead of a connection state.
        val isConnected = activity.tracker.isConnected(activity.applicationContext)!!

        if (isConnected) {
            activity.validateTextField()
        } else if (!activity.isFinishing) {
            activity.callbacks.showInfoDialog(activity, activity.getString(R.string.lbl_no_internet))
        }
    }
}
