/*
 * Handles a pick from the type dialog by closing it and copying activity.nrcTypes at the picked
 * index into the type field.
 */
package app.profile.edit

import android.content.DialogInterface
import android.widget.EditText
import app.ViewIds
import com.gardemex.app.view.profile.EditProfileActivity

class NrcTypeClickListener(private val activity: EditProfileActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        (activity.findCachedViewById(ViewIds.edt_nrc_type) as EditText).setText(activity.nrcTypes[which])
    }
}
