/*
 * A click listener that closes the given dialog, whatever view was tapped.
 */
package app.eload.history

import android.app.Dialog
import android.view.View

internal class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
