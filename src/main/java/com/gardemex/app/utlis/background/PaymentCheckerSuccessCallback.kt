/*
 * Success handler for a payment-status request. It casts the reply to OnePayCallbackModel and
 * stores its translated message on the worker. It then picks a notification title from the mode
 * and status, posts the notification through the worker and records the outcome in orderStatus.
 */
package com.gardemex.app.utlis.background

import app.util.Translator

import com.gardemex.app.model.checkout.OnePayCallbackModel
import io.reactivex.functions.Consumer

class PaymentCheckerSuccessCallback(
    private val mode: Int,
    private val worker: PaymentCheckerWorker,
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        val onePayCallbackModel = t as OnePayCallbackModel
        // Both response and message are asserted non-null, so a reply without them throws here
        // before any notification is sent.
        worker.htmlMessage = Translator.translate(onePayCallbackModel.response!!.message!!)

        val title: String
        // Any status other than 100 is reported as a successful payment; a missing status is reported as a failure
        val status = onePayCallbackModel.response.status
        val success = status != null && status != "100"

        // Modes 0 and 1 select their own titles; every other value falls through to the third
        // pair.
        when (mode) {
            0 -> {
                title = if (success)
                    "AYA Payment Successful"
                else
                    "AYA Payment Failure"
            }
            1 -> {
                title = if (success)
                    "One Pay Payment Successful"
                else
                    "One Pay Payment Failure"
            }
            else -> {
                title = if (success)
                    "Sai Sai Pay Payment Successful"
                else
                    "Sai Sai Pay Payment Failure"
            }
        }

        // The notification id is random in 0 to 1000 inclusive, so separate checks usually post
        // separate notifications rather than replacing one another.
        worker.sendNotification((0..1000).random(), worker.htmlMessage, title)
        worker.orderStatus = success
    }
}
