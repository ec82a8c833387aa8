package app.orderreceipt.callbacks

import com.gardemex.app.view.orderreceipt.OrderReceiptActivity

/**
 * Asks for a phone number, then sends the payment request with the order total and [amount].
 */
class ReceiptAmountRunnable(
    private val activity: OrderReceiptActivity,
    private val amount: Double
) : Runnable {

    override fun run() {
        // If the activity is finishing, no dialog is shown and the request is never sent.
        if (!activity.isFinishing) {
            activity.callbacks.showAyaPayPhoneDialog(activity) { number ->
                activity.progressDialog.show()
                // The total in kyat and [amount] are sent as strings; Double.toString turns 1500
                // into "1500.0".
                activity.orderReceiptPresenter.requestAyaPay(
                    activity.orderId, activity.orderNo, number, "android",
                    activity.totalAmountInKyat.toString(), amount.toString()
                )
            }
        }
    }
}
