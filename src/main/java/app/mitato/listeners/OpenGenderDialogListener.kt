/*
 * Click listener that ignores the clicked view and calls the activity's static showGenderDialog
 * with the activity it was built with.
 */
package app.mitato.listeners

import android.view.View
import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserInfoActivity

class OpenGenderDialogListener(private val activity: EditInstalmentUserInfoActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        EditInstalmentUserInfoActivity.showGenderDialog(activity)
    }
}
