/*
 * Sends any click to the fragment's openScanner and ignores which view was clicked.
 */
package app.referral

import android.view.View

class ResendCodeClickListener(
    private val fragment: ReferralCodeFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.openScanner()
    }
}
