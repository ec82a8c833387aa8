/*
 * Timer task that moves each tick onto the UI thread as a new countdown runnable, all sharing one
 * count.
 */
package com.gardemex.app.view.login

import kotlin.jvm.internal.Ref
import java.util.TimerTask

class ResendTimerTask(
    val activity: SmsConfirmActivity,
    val countdown: Ref.IntRef
) : TimerTask() {
    override fun run() {
        activity
            .runOnUiThread(ResendCountdownRunnable(this))
    }
}
