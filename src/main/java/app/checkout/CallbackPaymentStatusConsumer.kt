package app.checkout

import com.gardemex.app.model.checkout.PaymentStatusModel
import t.b.p.b

object CallbackPaymentStatusConsumer : b<PaymentStatusModel> {
    override fun a(paymentStatusModel: PaymentStatusModel) {
        // The result is not used.
    }
}
