/*
 * Closes the list dialog, then fills the field with operatorNames at the tapped index; a null
 * field throws.
 */
package app.eload.history

import android.content.DialogInterface
import android.widget.EditText

class EloadOperatorPickListener(
    private val owner: EloadHistoryFragment,
    private val textField: EditText?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        textField!!.setText(owner.operatorNames[which])
    }
}
