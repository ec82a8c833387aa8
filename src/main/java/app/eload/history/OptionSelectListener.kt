package app.eload.history

import android.content.DialogInterface
import android.widget.EditText

/**
 * Closes the list dialog, then writes EloadHistoryFragment2's operators entry at the tapped index
 * into the field; a null field throws.
 */
class OptionSelectListener(
    private val owner: EloadHistoryFragment2,
    private val textField: EditText?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        textField!!.setText(owner.operators[which])
    }
}
