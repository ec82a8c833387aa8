/*
 * Click listener for a gender choice dialog of EditInstalmentUserInfoActivity: it copies the
 * chosen option's text into the gender field, marks the choice with its icons and closes the
 * dialog. Every constructor argument is untyped and cast only when clicked, so each must be the
 * view or dialog type used below.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ViewIds
import com.gardemex.app.view.sugardaddy.rejectloanform.EditInstalmentUserInfoActivity

class EditInstalmentGenderClickListener(
        val mode: Int,
        val listener: Any?,
        val genderView: Any?,
        val selectedIcon: Any?,
        val unselectedIcon: Any?,
        val dialog: Any?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val editInstalmentActivity = listener as EditInstalmentUserInfoActivity
        when (mode) {
            // Modes 0 and 1 run the same steps; INVISIBLE hides the other icon but keeps its
            // layout space.
            0 -> {
                (editInstalmentActivity.findCachedViewById(ViewIds.edt_gender) as TextView).text = (genderView as TextView).text
                (selectedIcon as ImageView).visibility = View.VISIBLE
                (unselectedIcon as ImageView).visibility = View.INVISIBLE
                (dialog as Dialog).dismiss()
            }

            1 -> {

                (editInstalmentActivity.findCachedViewById(ViewIds.edt_gender) as TextView).text = (genderView as TextView).text
                (selectedIcon as ImageView).visibility = View.VISIBLE
                (unselectedIcon as ImageView).visibility = View.INVISIBLE
                (dialog as Dialog).dismiss()
            }

            else -> throw NullPointerException()
        }
    }
}
