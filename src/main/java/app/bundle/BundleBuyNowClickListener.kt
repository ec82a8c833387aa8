/*
 * Handles a buy-now tap on the bundle detail screen: a user with no stored api_token gets the
 * register dialog, otherwise the loaded bundle and the checked items go to BuyNowActivity.
 */
package app.bundle

import android.content.Intent
import android.view.View
import com.gardemex.app.view.bundleproductdetail.BundleProductDetailActivity
import com.gardemex.app.view.buynow.BuyNowActivity

class BundleBuyNowClickListener(private val activity: BundleProductDetailActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        // go login
        if (activity.userSession.getString("api_token").isEmpty())
            activity.callbacks.showRegisterDialog(activity)
        else {
            // If the bundle detail has not loaded yet, the tap does nothing.
            if (activity.allBundleProductDetail != null) {
                val intent = Intent(activity, BuyNowActivity::class.java)
                intent.putExtra("bundleProductDetail", activity.allBundleProductDetail)
                // checkedItems is passed as its toString() text.
                intent.putExtra("selectedPosition", activity.checkedItems.toString())
                activity.startActivity(intent)
            }
        }
    }
}
