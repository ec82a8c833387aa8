/*
 * Runs one tick of the SMS resend countdown on the UI thread: it shows the remaining count and,
 * when the shared count reaches zero, stops the activity's timer and turns the resend button back
 * on.
 */
package com.gardemex.app.view.login

import com.gardemex.app.R
import kotlinx.android.synthetic.main.activity_sms_confirm.*
import androidx.core.content.ContextCompat
import app.util.Translator

class ResendCountdownRunnable(private val task:
                              ResendTimerTask) : Runnable {
    override fun run() {
        task.activity
            .tvSendSmsAgain.text =
                Translator.translate(
                        String.format(
                            task.activity
                                .getString(R.string.resend_message),
                            task.countdown.element
                        )
                    )
        // With a start of 60, ticks one to sixty show 60 down to 1, and the 61st tick enters this
        // branch after briefly showing 0.
        if (task.countdown.element == 0) {
            task.activity.timer!!.cancel()
            task.activity
                .tvSendSmsAgain.text =
                    Translator.translate(
                            task.activity
                                .getString(R.string.get_resend_code_message)
                        )
            task.activity.btnSendSmsAgain.isEnabled = true
            task.activity.btnSendSmsAgain
                .setBackgroundResource(R.drawable.button_check_out)
            task.activity.btnSendSmsAgain.setTextColor(
                ContextCompat.getColor(
                    task.activity
                        .applicationContext,
                    R.color.black
                )
            )
        }
        // The count lives in the shared IntRef, so each decrement carries over to the next
        // runnable the task posts.
        task.countdown.element = task.countdown.element - 1
    }
}
