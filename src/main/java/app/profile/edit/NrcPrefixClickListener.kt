/*
 * Handles a pick from the prefix dialog: shows the chosen prefix, empties the code and type
 * fields, and records the picked index on the activity.
 */
package app.profile.edit

import android.content.DialogInterface
import android.widget.EditText
import app.ViewIds
import com.gardemex.app.view.profile.EditProfileActivity

class NrcPrefixClickListener(private val activity: EditProfileActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The code and type fields are emptied on every pick, even when the same prefix is picked
        // again.
        dialog.dismiss()
        (activity.findCachedViewById(ViewIds.edt_nrc_prefix) as EditText).setText(activity.nrcPrefixes[which])
        (activity.findCachedViewById(ViewIds.edt_nrc_code) as EditText).setText("")
        (activity.findCachedViewById(ViewIds.edt_nrc_type) as EditText).setText("")

        activity.selectedNrcPrefixIndex = which
    }
}
