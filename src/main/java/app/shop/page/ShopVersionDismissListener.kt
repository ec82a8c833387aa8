/*
 * Click listener that hides the activity's svShopPageNew scroll view, then asks the activity's
 * presenter for the header of the activity's shopId.
 */
package app.shop.page

import android.view.View
import androidx.core.widget.NestedScrollView
import app.ViewIds
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity

class ShopVersionDismissListener(
    val activity: ShopPageNewVersionActivity
) : View.OnClickListener {

    override fun onClick(v: View) {
        activity.findViewById<NestedScrollView>(
            ViewIds.svShopPageNew
        ).visibility = View.GONE

        activity.presenter.showSearchResult(activity.shopId)
    }
}
