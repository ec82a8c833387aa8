package app.orderreceipt.callbacks

import com.gardemex.app.view.orderreceipt.OrderReceiptActivity

/**
 * Asks for a phone number, then sends the order payment request with the order total
 * and [amount].
 */
class ReceiptOrderRetryRunnable(
    private val activity: OrderReceiptActivity,
    private val amount: Double
) : Runnable {

    override fun run() {
        // If the activity is finishing, no dialog is shown and the request is never sent.
        if (!activity.isFinishing) {
            activity.callbacks.showSaiSaiPayPhoneDialog(activity) { number ->
                activity.progressDialog.show()
                // The argument order differs from showFormA: the typed number comes first, then
                // orderId and orderNo.
                activity.orderReceiptPresenter.requestSaiSaiPay(
                    number, activity.orderId, activity.orderNo,
                    activity.totalAmountInKyat.toString(), amount.toString()
                )
            }
        }
    }
}
