package app.sdk.pay.callback.result

import android.app.Activity

/**
 * Closes the payment result screen once its success message has been shown for a moment.
 */
class ResultDismissTask(private val activity: Activity) : Runnable {
    override fun run() {
        activity.finish()
    }
}
