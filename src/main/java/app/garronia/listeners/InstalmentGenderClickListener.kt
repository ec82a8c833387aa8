/*
 * Opens the activity's gender dialog on any click; the clicked view is ignored.
 */
package app.garronia.listeners

import android.view.View
import com.gardemex.app.view.sugardaddy.registerloanform.InstalmentUserInfoActivity

class InstalmentGenderClickListener(private val activity: InstalmentUserInfoActivity)
    : View.OnClickListener{
    override fun onClick(p0: View?) {
        activity.showGenderDialog()
    }
}
