/*
 * On click, opens the activity's country code chooser with the list given at construction; the
 * list may be null when built but must be set by click time, since it is asserted non-null.
 */
package app.topup.ui

import android.view.View
import com.gardemex.app.model.CountryCodes
import com.gardemex.app.view.topup.TopUpPasswordResetActivity

class CountryCodeClickListener(val activity: TopUpPasswordResetActivity, val countryCodes: List<CountryCodes>?) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.showCountryCodes(
                activity,
                countryCodes!!
        )
    }
}
