/*
 * Opens the SMS-confirm activity's country-code picker on click with the list given at
 * construction, which must be non-null by then.
 */
package app.login.listeners

import android.view.View
import com.gardemex.app.model.CountryCodes
import com.gardemex.app.view.login.SmsConfirmActivity

class CountryCodeClickListener(val activity:SmsConfirmActivity, val countryCodes : List<CountryCodes>?) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.showCountryCodes(activity, countryCodes!!)
    }
}
