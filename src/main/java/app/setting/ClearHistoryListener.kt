/*
 * On click, asks for confirmation in a two-message dialog. Only when that is confirmed does it
 * show a toast and remove the session key query.
 */
package app.setting

import android.view.View
import android.widget.Toast
import com.gardemex.app.R
import com.gardemex.app.view.setting.SettingActivity

class ClearHistoryListener(private val activity: SettingActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.callbacks.showTwoMessageDialog(activity,"Are you sure to clear search history?",activity.getString(R.string.lbl_ok)) {
            Toast.makeText(activity,"Search History Cleared",Toast.LENGTH_SHORT).show()
            activity.userSession.removeKey("query")
        }
    }

}
