package app.eload.history

import android.content.DialogInterface
import android.widget.EditText

/**
 * Dismisses the list dialog, then sets the field to TopUpFailFragment's operators entry at the
 * tapped index; a null field throws.
 */
class TopUpOperatorPickListener(
    private val owner: TopUpFailFragment,
    private val textField: EditText?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        textField!!.setText(owner.operators[which])
    }
}
