/*
 * Fills the feedback type field with the entry picked in a list dialog, after dismissing that
 * dialog.
 */
package app.ui.feedback

import android.content.DialogInterface
import app.ViewIds
import com.gardemex.app.view.feedback.FeedbackActivity
import me.myatminsoe.mdetect.MMEditText

class FeedbackTypeDialogListener(private val activity: FeedbackActivity) : DialogInterface.OnClickListener {

    /**
     * position indexes feedbackTypes, so the dialog's items must follow that list's order.
     */
    override fun onClick(dialog: DialogInterface?, position: Int) {
        dialog!!.dismiss()
        (activity.findCachedViewById(ViewIds.edt_feedback_type) as MMEditText).setText(activity.feedbackTypes[position])
    }
}
