/*
 * Forwards any click to the edit activity's required-field check, ignoring which view fired it.
 */
package app.profile.edit

import android.view.View
import com.gardemex.app.view.profile.EditProfileActivity

class RequiredFieldClickListener(private val activity: EditProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.checkRequireField()
    }
}
