/*
 * Runs one follow-up step of the order receipt screen, casting host to OrderReceiptActivity only
 * when the runnable runs. Payment screens receive the order id and the amount as text. The last
 * step dismisses the progress dialog and restores the receipt view.
 */
package unnamed

import android.content.Intent
import android.view.View
import android.widget.ScrollView
import app.ViewIds
import com.gardemex.app.view.orderreceipt.CbMasterActivity
import com.gardemex.app.view.orderreceipt.MabPaymentActivity
import com.gardemex.app.view.orderreceipt.MptMoneyActivity
import com.gardemex.app.view.orderreceipt.OrderReceiptActivity
import me.myatminsoe.mdetect.MMButtonView
import me.myatminsoe.mdetect.MMTextView

/**
 * kind picks the step run for an OrderReceiptActivity: 0 requests the KBZPay payment, 1 to 3 open a
 * payment screen and 4 restores the receipt view. Other kinds throw.
 */
class OrderReceiptRedirectRunnable(@JvmField val kind: Int, @JvmField val host: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                host as OrderReceiptActivity
                host.orderReceiptPresenter.requestKbzPay(host.orderId)
            }

            1 -> {
                host as OrderReceiptActivity
                // Started without a result request, so no result comes back from this screen.
                val intent = Intent(host, MabPaymentActivity::class.java)
                intent.putExtra("order_id", host.orderId)
                // The amount is sent as the String form of totalAmountInKyat, not as a number.
                intent.putExtra("amount", host.totalAmountInKyat.toString())
                host.startActivity(intent)
            }

            2 -> {
                host as OrderReceiptActivity
                val intent = Intent(host, CbMasterActivity::class.java)
                intent.putExtra("order_id", host.orderId)
                intent.putExtra("amount", host.totalAmountInKyat.toString())
                intent.putExtra("transactionId", host.orderNo)
                // Request code 10 here and 11 for kind 3 let the activity's result handling tell
                // the two payment screens apart. Both also send orderNo as transactionId.
                host.startActivityForResult(intent, 10)
            }

            3 -> {
                host as OrderReceiptActivity
                val intent = Intent(host, MptMoneyActivity::class.java)
                intent.putExtra("order_id", host.orderId)
                intent.putExtra("amount", host.totalAmountInKyat.toString())
                intent.putExtra("transactionId", host.orderNo)
                host.startActivityForResult(intent, 11)
            }

            4 -> {
                host as OrderReceiptActivity
                // Dismisses the dialog only if it is showing, then stores true under the session
                // key "kbzpay show".
                if (host.progressDialog.isShowing) {
                    host.progressDialog.dismiss()
                }
                host.userSession.putBoolean("kbzpay show", true)
                // Brings back the receipt content and hides the failure message and the pay-again
                // button.
                host.findViewById<ScrollView>(ViewIds.main_content).visibility = View.VISIBLE
                host.findViewById<MMTextView>(ViewIds.tv_kbzpay_fail).visibility = View.GONE
                host.findViewById<MMButtonView>(ViewIds.btnPayAgain).visibility = View.GONE
            }

            else -> throw NullPointerException()
        }

    }
}
