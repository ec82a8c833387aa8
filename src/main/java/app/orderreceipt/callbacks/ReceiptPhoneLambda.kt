package app.orderreceipt.callbacks

import com.gardemex.app.view.orderreceipt.OrderReceiptActivity

/**
 * Phone-dialog callback: sends the payment request with the entered number, the
 * user's stored phone number and [amount].
 */
class ReceiptPhoneLambda(
    private val activity: OrderReceiptActivity,
    private val amount: Double
) : (String) -> Unit {

    override fun invoke(number: String) {
        // No isFinishing check is made here; the progress dialog is always shown before the
        // request.
        activity.progressDialog.show()

        // Both the typed number and the number stored under "phone_num" are sent.
        activity.orderReceiptPresenter.requestOnePay(
            activity.orderId, activity.orderNo, number, "android",
            activity.userSession.getValue("phone_num"), amount.toString()
        )
    }
}
