/*
 * Applies a gender choice from a dialog to the gender field of the instalment user info screen,
 * marks the chosen option's icon and closes the dialog.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.ViewIds
import com.gardemex.app.view.sugardaddy.registerloanform.InstalmentUserInfoActivity

internal class GenderOptionClickListener(private val id: Int,
                                         private val context: Any,
                                         private val view: Any,
                                         private val selectedIcon: Any,
                                         private val unselectedIcon: Any,
                                         private val dialog: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (id) {
            // Ids 0 and 1 act the same way: they copy the tapped option's text into edt_gender,
            // show selectedIcon (0 is VISIBLE), hide unselectedIcon while keeping its space (4 is
            // INVISIBLE) and then dismiss the dialog. Any other id throws.
            0, 1 -> {
                (context as InstalmentUserInfoActivity).findViewById<TextView>(
                        ViewIds.edt_gender).text = (view as TextView).text
                (selectedIcon as ImageView).setVisibility(0)
                (unselectedIcon as ImageView).setVisibility(4)
                (dialog as Dialog).dismiss()
            }
            else -> throw NullPointerException()
        }
    }
}
