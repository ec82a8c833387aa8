package app.orderreceipt.callbacks

import com.gardemex.app.view.orderreceipt.OrderReceiptActivity

/**
 * Shows the progress dialog and sends the payment request for [amount] without
 * asking for further input.
 */
class ReceiptAutoPayRunnable(
    private val activity: OrderReceiptActivity,
    private val amount: Double
) : Runnable {

    override fun run() {
        // Only the dialog depends on isFinishing.
        if (!activity.isFinishing) {
            activity.progressDialog.show()
        }

        // The request is sent even when the activity is finishing, unlike the dialog-based
        // Runnables.
        activity.orderReceiptPresenter.requestCitizenPay(
            activity.orderId, amount.toString(),
            activity.userSession.getValue("rgo_user_id"), "android"
        )
    }
}
