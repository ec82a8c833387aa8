/*
 * Handles clicks on the buy-now screen. kind is fixed when the listener is built and picks the
 * action, and host holds the BuyNowActivity that the action works on. Each action casts host to
 * that activity, so any other host throws, and kinds outside 0 to 4 throw NullPointerException.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.gardemex.app.view.address.AddNewAddressActivity
import com.gardemex.app.view.buynow.BuyNowActivity
import me.myatminsoe.mdetect.MMButtonView

class BuyNowClickListener(@JvmField val kind: Int, @JvmField val host: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // Kinds 0 and 4 both open the payment method dialog.
            0 -> (host as BuyNowActivity).showPaymentMethodDialog()
            1 -> {
                host as BuyNowActivity
                // Showing a dialog on a finishing activity can fail, so the progress dialog is
                // skipped then, but checkout still starts.
                if (!host.isFinishing) {
                    host.progressDialog.show()
                }
                host.checkoutPresenter.checkout()
            }
            2 -> {
                host as BuyNowActivity
                val params = Bundle()
                params.putString("app_version", "7.2.8")
                params.putString("rgo_user_id", host.userSession.getString("user"))
                host.appEventsLogger.logEvent("Buy Now Change Address Click Event", params)
                // Switches from the chosen address to the address list. It then clears the
                // adapter's selection and redraws every row so that no address stays marked.
                host.findViewById<RecyclerView>(ViewIds.rvDeliveryAddress).visibility = View.VISIBLE
                host.findViewById<MMButtonView>(ViewIds.btnAddNewAddress).visibility = View.VISIBLE
                host.findViewById<MMButtonView>(ViewIds.btnChangeAddress).visibility = View.GONE
                host.findViewById<RelativeLayout>(ViewIds.rlDeliveryAddress).visibility = View.GONE
                host.addressAdapter.selectedPosition = null
                host.addressAdapter.selectedAddresses.clear()
                host.addressAdapter.notifyDataSetChanged()
            }

            3 -> {
                host as BuyNowActivity
                val params = Bundle()
                params.putString("app_version", "7.2.8")
                params.putString("rgo_user_id", host.userSession.getString("user"))
                host.appEventsLogger.logEvent("Buy Now Add New Address Click Event", params)
                // Kind 3 logs the click and then opens AddNewAddressActivity with fromBuyNow set
                // to true.
                val intent = Intent(host, AddNewAddressActivity::class.java)
                intent.putExtra("fromBuyNow", true)
                host.startActivity(intent)
            }
            4 -> (host as BuyNowActivity).showPaymentMethodDialog()
            else -> throw NullPointerException()
        }

    }
}
