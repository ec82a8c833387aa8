package app.dataplan.listeners

import android.view.View
import com.gardemex.app.R
import com.gardemex.app.view.dataplan.DataPlanDetailActivity

/**
 * Buy button / show dialog click listener.
 * Validates plan selection before opening the phone number dialog.
 */
class ShowPhoneDialogClickListener(private val activity: DataPlanDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Without a selected plan, only a message appears and the phone dialog never opens.
        if (activity.giftCardPlan == null) {
            if (!activity.isFinishing) {
                activity.callbacks.showMessageDialog(activity, activity.getString(R.string.str_plz_select_plan))
            }
            return
        }
        // Both dialogs are skipped while the activity is finishing.
        if (!activity.isFinishing) {
            activity.showGetPhoneNumberDialog()
        }
    }
}
