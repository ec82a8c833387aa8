/*
 * Function object that closes the top-up activity when invoked with no arguments.
 */
package app.topup.ui

import com.gardemex.app.view.topup.TopupActivity

class FinishAction(val activity: TopupActivity) : (() -> Unit) {

    override fun invoke() {
        activity.finish()
    }
}
