package app.orderreceipt.callbacks

import com.gardemex.app.view.orderreceipt.OrderReceiptActivity

/**
 * Asks for a phone number, then sends the payment request with [code] and the stored user id.
 */
class ReceiptCodeRunnable(
    private val activity: OrderReceiptActivity,
    private val code: Int
) : Runnable {

    override fun run() {
        // If the activity is finishing, no dialog is shown and the request is never sent.
        if (!activity.isFinishing) {
            activity.callbacks.showMyTelPayPhoneDialog(activity) { number ->
                activity.progressDialog.show()

                // [code] is sent as its decimal string, and orderId goes last, after the "android"
                // tag.
                activity.orderReceiptPresenter.requestMyTelPay(
                    number, code.toString(), activity.orderNo,
                    activity.userSession.getValue("rgo_user_id"), "android", activity.orderId
                )
            }
        }
    }
}
