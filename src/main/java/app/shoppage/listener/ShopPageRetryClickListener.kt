/*
 * Retries a failed shop page load: it shows the progress bar and hides the error layout before
 * calling loadShopProducts, so the spinner replaces the error view as loading starts.
 */
package app.shoppage.listener

import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.ViewIds
import com.gardemex.app.view.shoppage.ShopPageActivity

class ShopPageRetryClickListener(private val activity: ShopPageActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        activity.findViewById<ProgressBar>(ViewIds.pbShopPage).visibility = View.VISIBLE
        activity.findViewById<RelativeLayout>(ViewIds.llErrorLayout).visibility = View.GONE
        activity.loadShopProducts()
    }
}
