/*
 * Closes the entertainment screen by finishing its activity when clicked.
 */
package app.ui.entertainment

import android.view.View
import com.gardemex.app.view.entertainment.EntertainmentActivity

class BackButtonClickListener(private val activity: EntertainmentActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.finish()
    }
}
