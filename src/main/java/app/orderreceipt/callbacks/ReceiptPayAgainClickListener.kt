package app.orderreceipt.callbacks

import android.view.View
import com.gardemex.app.view.orderreceipt.OrderReceiptActivity

/**
 * Retries the payment with the method matching the activity's payment method;
 * any other method falls back to onePayPayAgain().
 */
class ReceiptPayAgainClickListener(
    private val activity: OrderReceiptActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Keys must match exactly. Any value not listed, including a misspelled key, is retried
        // through onePayPayAgain().
        when (activity.paymentMethod) {
            "kbz_pay" -> activity.payAgain()
            "union_pay" -> activity.unionPayAgain()
            "aya_pay" -> activity.ayaPayAgain()
            "mytel_pay" -> activity.myTelPayAgain()
            "saisai_pay" -> activity.saiSaiPayAgain()
            "cb" -> activity.cbMasterPayAgain()
            "citizen" -> activity.citizenPayAgain()
            "mab_pay" -> activity.mabPayAgain()
            "mpt_money" -> activity.mptMoneyPayAgain()
            else -> activity.onePayPayAgain()
        }
    }
}
