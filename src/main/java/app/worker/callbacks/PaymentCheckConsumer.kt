/*
 * Handles a payment-check response by casting it to AllPaymentCheckModel and passing it, with the
 * worker's context, to PaymentPercentHelper for saving.
 */
package app.worker.callbacks

import app.ui.dialog.PaymentPercentHelper
import com.gardemex.app.model.payment.AllPaymentCheckModel
import com.gardemex.app.utlis.background.PaymentMethodWorker
import io.reactivex.functions.Consumer

class PaymentCheckConsumer<T>(private val worker: PaymentMethodWorker) : Consumer<T> {

    override fun accept(t: T) {
        val response = t as AllPaymentCheckModel
        PaymentPercentHelper.savePaymentOptions(worker.context, response)
    }
}
