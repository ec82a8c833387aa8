/*
 * Loads the next page of shop products when the scroll view nears its bottom; lastPage and
 * loadingMore act as guards.
 */
package app.shoppage.listener

import android.os.Handler
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import app.ViewIds
import com.gardemex.app.view.shoppage.ShopPageActivity

class ShopPageScrollListener(private val activity: ShopPageActivity) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        val view = activity.findViewById<NestedScrollView>(ViewIds.nsvShopPage)
        // diff is the number of pixels left below the visible area; for example, a last child
        // bottom of 5000, a height of 1800 and a scrollY of 2300 give 900, which is within the
        // 1000 threshold.
        val diff = view.getChildAt(view.childCount - 1).bottom -
                (view.height + view.scrollY)
        // Load the next page once the user scrolls near the bottom
        if (diff <= 1000 && !activity.lastPage && !activity.loadingMore) {
            if (activity.productAdapter.itemCount > 0) {
                activity.clearImageCaches()
                // This is set before the 500 ms delayed load, so scroll events fired in the
                // meantime fail the loadingMore check and queue no extra page.
                activity.loadingMore = true
                activity.currentPage++
                Handler().postDelayed( {
                    activity.loadShopProducts()
                }, 500)
            }
        }
    }
}
