/*
 * Forwards any click to the profile activity's editProfile call, ignoring the view.
 */
package app.profile.edit

import android.view.View
import com.gardemex.app.view.profile.ProfileActivity

class ProfileEditClickListener(private val activity: ProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.editProfile()
    }
}
