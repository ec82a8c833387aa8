/*
 * Handles the referral submit click in three stages: it rejects an empty code, then fetches the
 * terms if none are cached, then requires stored agreement before sending the code to the
 * presenter.
 */
package app.referral

import android.view.View
import com.gardemex.app.R

class ReferralClickListener(
    private val fragment: ReferralCodeFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (fragment.edtReferralCode.text.isNullOrEmpty()) {
            // Returning here keeps the progress dialog and presenter calls from running on an
            // empty code.
            fragment.edtReferralCode.error = "Required"
            return
        }
        if (fragment.preferences.getStringOrEmpty("referral_tnc").isEmpty()) {
            // Terms not loaded yet: request them first
            if (!fragment.requireActivity().isFinishing) fragment.pDialog.show()
            // Records the click, presumably so the fragment can continue once the terms arrive
            // through onVerified.
            fragment.isButtonClicked = true
            fragment.presenter.onVerified()
        } else if (!fragment.preferences.getBooleanPref("referral_tnc_agreed")) {
            fragment.dialogHelper.showReferralTncDialog(fragment.requireActivity(), fragment.preferences.getStringOrEmpty("referral_tnc"), {
                // Agreement is saved before submitting, so later clicks take the else branch below
                // and skip the dialog.
                fragment.preferences.putBooleanPref("referral_tnc_agreed", true)
                fragment.btnNext.isEnabled = false
                if (!fragment.requireActivity().isFinishing) fragment.pDialog.show()
                fragment.presenter.onError(fragment.edtReferralCode.text.toString())
            }, {
                // Declining only shows a warning; nothing is saved, so the terms dialog appears
                // again on the next click.
                fragment.dialogHelper.showInfoDialog(fragment.requireActivity(), fragment.getString(R.string.referral_agree_warning))
            })
        } else {
            // The Next button is disabled before the presenter call, which blocks repeat
            // submissions while one is in flight.
            fragment.btnNext.isEnabled = false
            if (!fragment.requireActivity().isFinishing) fragment.pDialog.show()
            fragment.presenter.onError(fragment.edtReferralCode.text.toString())
        }
    }
}
