package app.dataplan.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.gardemex.app.view.dataplan.DataPlanDetailActivity

/**
 * Phone number field hide-error watcher.
 * Hides the error message once the field has text.
 */
class PhoneErrorHideWatcher(private val activity: DataPlanDetailActivity) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Any non-empty text hides the error but keeps its text. An empty field leaves visibility
        // unchanged.
        if (s.length > 0) {
            activity.tvPhoneNumberError.visibility = View.GONE
        }
    }
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
