/*
 * Success sink handed to subscribe in updatePaymentStatusFromCallback, so that server status write
 * runs fire-and-forget.
 */
package app.checkout

import com.gardemex.app.model.checkout.PaymentStatusModel
import io.reactivex.functions.Consumer

object CallbackPaymentStatusConsumer : Consumer<PaymentStatusModel> {
    override fun accept(paymentStatusModel: PaymentStatusModel) {
        // The result is not used.
    }
}
