package app.ui.dialog

import android.view.View
import android.widget.CheckBox

class CheckedAgreeClickListener(
    private val checkBox: CheckBox,
    private val action: () -> Unit,
    private val dialog: com.afollestad.materialdialogs.MaterialDialog
) : View.OnClickListener {

    override fun onClick(v: View) {

        // The gate is the checkbox's checked state. A click does nothing while it is unchecked.
        if (checkBox.isChecked) {
            action()
            dialog.dismiss()
        }

    }
}
