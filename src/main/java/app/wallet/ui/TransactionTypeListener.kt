/*
 * Handles a pick in the transaction-type popup: closes it, shows the picked label and maps its
 * position to the activity's filterText.
 */
package app.wallet.ui

import android.content.DialogInterface
import android.widget.EditText
import com.gardemex.app.view.wallet.TransactionActivity

/**
 * Applies the transaction type chosen in the popup.
 */
class TransactionTypeListener(
    private val activity: TransactionActivity,
    private val etTranType: EditText
) :
    DialogInterface.OnClickListener {

    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        etTranType.setText(activity.sortTypes[i])
        // Position 0 maps to "in", 1 to "out", any other to an empty filter; sortTypes order must
        // match this mapping.
        activity.filterText = if (i == 0) {
            "in"
        } else if (i == 1) {
            "out"
        } else {
            ""
        }
    }
}
