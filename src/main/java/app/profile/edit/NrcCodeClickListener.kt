/*
 * Handles a pick from the code list dialog: closes it and puts the entry of nrcCodes at the picked
 * index into the code field.
 */
package app.profile.edit

import android.content.DialogInterface
import android.widget.EditText
import app.ViewIds
import com.gardemex.app.view.profile.EditProfileActivity

class NrcCodeClickListener(private val activity: EditProfileActivity, private val nrcCodes: Array<String>) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        (activity.findCachedViewById(ViewIds.edt_nrc_code) as EditText).setText(nrcCodes[which])
    }
}
