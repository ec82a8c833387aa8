/*
 * Sends an order id and a merchant order id to updatePaymentState through
 * IoMainObservableTransformer. On success it clears the stored kbz_pay_order_id preference. Errors
 * go to a no-op consumer, so a failed update leaves the stored id as it was.
 */
package app.payment

import io.reactivex.functions.Consumer
import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.pair.PairCallback
import app.ui.dialog.AppPrefs
import app.ui.dialog.IoMainObservableTransformer
import com.gardemex.app.model.checkout.PaymentStatusModel

class PaymentPresenter(private val context: Context) : PairCallback {


    private val api = ServiceApi(context, false)

    /**
     * AppPrefs is created only when a successful response first needs it.
     */
    private val helperLazy = lazy { AppPrefs(context) }


    @SuppressLint("CheckResult")
    override fun onResult(orderId: String, merchOrderId: String) {

        api.apiService.updatePaymentState(orderId, merchOrderId).compose(IoMainObservableTransformer<PaymentStatusModel, PaymentStatusModel>()).subscribe({ instance -> helperLazy.value.putStringPref("kbz_pay_order_id", "") }, NoOpErrorConsumer)
    }

    // Payment status errors are ignored
    private object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {

        }

    }

}
