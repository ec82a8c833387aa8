/*
 * Opens the activity's transaction filter bottom sheet whenever the attached view is clicked.
 */
package app.wallet.ui

import android.view.View
import com.gardemex.app.view.wallet.TransactionActivity

/**
 * Handles transactions filter
 */
class TransactionBottomSheetListener(private val activity: TransactionActivity) :
    View.OnClickListener {

    override fun onClick(view: View?) {
        activity.showBottomSheetDialog()
    }
}
