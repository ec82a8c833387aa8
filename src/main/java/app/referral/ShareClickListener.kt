/*
 * Logs a share-click analytics event carrying a fixed app version string and the stored user id,
 * then asks the fragment to share its QR image.
 */
package app.referral

import android.os.Bundle
import android.view.View
import app.util.bundleWithString

class ShareClickListener(
    private val fragment: ReferralCodeFragment2
) : View.OnClickListener {
    override fun onClick(v: View) {
        val params: Bundle = bundleWithString(
            "app_version",
            "7.2.8"
        )
        params.putString("rgo_user_id",
            fragment.preferenceHelperLazy.value.getStringOrEmpty("user"))
        fragment.appEventsLoggerLazy.value.logEvent("Referral Code Share Click Event",params)
        fragment.shareReferralCode()
    }
}
