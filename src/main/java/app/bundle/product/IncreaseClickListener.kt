/*
 * Handles taps on the quantity increase button of a BundleProductSheet. Below 5 each tap adds one
 * and writes the value to the sheet's quantity and its text view. From 5 up it disables the button
 * and opens a quantity dialog seeded with 5, whose first callback stores the chosen value and
 * whose second only re-enables the button.
 */
package app.bundle.product

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.ViewIds
import timber.log.Timber

class IncreaseClickListener(val dialog: BundleProductSheet) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Example: 4 steps to 5, and the next tap, at 5, opens the dialog instead.
        if (dialog.quantity < 5) {
            Timber.tag("SHIT :: ").d("IT IS HERE1")
            dialog.quantity += 1
            dialog.requireView().findViewById<TextView>(ViewIds.tvOrderQuantity).text = "${dialog.quantity}"
        } else {
            Timber.tag("SHIT :: ").d("IT IS HERE")
            // Skipped when the sheet has no activity or it is finishing, since the dialog is built
            // on that activity.
            dialog.takeIf { it.activity != null && !it.requireActivity().isFinishing }?.let {
                // Disabled so further taps cannot open another dialog until a callback runs.
                dialog.requireView().findViewById<ImageButton>(ViewIds.ibIncreaseQuantity).isEnabled = false
                dialog.dialogUtilsLazy.value.showQuantityDialog(
                    dialog.requireActivity(),
                    5,
                    {
                        dialog.quantity = it
                        dialog.requireView().findViewById<ImageButton>(ViewIds.ibIncreaseQuantity).isEnabled = true
                        dialog.requireView().findViewById<TextView>(ViewIds.tvOrderQuantity).text = "$it"
                    },
                    {
                        dialog.requireView().findViewById<ImageButton>(ViewIds.ibIncreaseQuantity).isEnabled = true
                    })
            }
        }
    }
}
