package app.orderreceipt.callbacks

import com.gardemex.app.view.orderreceipt.OrderReceiptActivity

/**
 * Asks for a phone number, then sends the payment request with the user's stored
 * phone number and [amount].
 */
class ReceiptPhoneRunnable(
    private val activity: OrderReceiptActivity,
    private val amount: Double
) : Runnable {

    override fun run() {
        // If the activity is finishing, no dialog appears and no request is sent.
        if (!activity.isFinishing) {
            activity.callbacks.showOnePayPhoneDialog(activity) { number ->
                activity.progressDialog.show()

                // Two numbers go out: the one typed in the dialog and the one stored under
                // "phone_num".
                activity.orderReceiptPresenter.requestOnePay(
                    activity.orderId, activity.orderNo, number, "android",
                    activity.userSession.getValue("phone_num"), amount.toString()
                )
            }
        }
    }
}
