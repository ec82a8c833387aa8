/*
 * Handles taps on the quantity decrease button of a BundleProductSheet, keeping the sheet's
 * quantity field and its quantity text view in step. At 5 or below, a tap steps down by one; above
 * 5 the choice goes to a quantity dialog, and the button stays disabled until one of that dialog's
 * two callbacks runs.
 */
package app.bundle.product

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import app.ViewIds

class DecreaseClickListener(val dialog: BundleProductSheet) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Example: at 7 the dialog opens seeded with the number shown in the text view; at 3 the
        // quantity becomes 2; at 0 nothing changes, so taps here never take it below zero.
        if (dialog.quantity > 5) {
            // The quantity dialog needs a live activity, so nothing happens when the sheet is
            // detached or its activity is finishing.
            dialog.takeIf { it.activity != null && !it.requireActivity().isFinishing }?.let {
                dialog.requireView().findViewById<ImageButton>(ViewIds.ibDecreaseQuantity).isEnabled = false
                dialog.dialogUtilsLazy.value.showQuantityDialog(
                    dialog.requireActivity(),
                    dialog.requireView().findViewById<TextView>(ViewIds.tvOrderQuantity).text.toString().toInt(),
                    {
                        // The picked value replaces the quantity outright rather than being
                        // subtracted.
                        dialog.quantity = it
                        dialog.requireView().findViewById<ImageButton>(ViewIds.ibDecreaseQuantity).isEnabled = true
                        dialog.requireView().findViewById<TextView>(ViewIds.tvOrderQuantity).text = "$it"
                    },
                    {
                        dialog.requireView().findViewById<ImageButton>(ViewIds.ibDecreaseQuantity).isEnabled = true
                    })
            }
        } else if (dialog.quantity > 0) {
            dialog.quantity -= 1
            dialog.requireView().findViewById<TextView>(ViewIds.tvOrderQuantity).text = "${dialog.quantity}"
        }
    }
}
