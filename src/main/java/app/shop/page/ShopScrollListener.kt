/*
 * Watches the shop page's NestedScrollView and starts loading the next page near the bottom. It
 * sets the activity's isRequesting flag, posts a loading row to the collection or product list,
 * and calls loadProducts 200 ms later.
 */
package app.shop.page

import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.ViewIds
import com.gardemex.app.view.shoppagenew.ShopPageNewActivity

class ShopScrollListener(val activity: ShopPageNewActivity) :
    ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        val view: View = activity.findViewById<NestedScrollView>(ViewIds.nsvShopPageNew)
            .getChildAt(activity.findViewById<NestedScrollView>(ViewIds.nsvShopPageNew).childCount - 1) as View

        // Pixels between the visible bottom and the last child's bottom. For example, bottom 5000,
        // height 1800 and scrollY 2500 give 700, which triggers a load.
        val diff = view.bottom - (activity.findViewById<NestedScrollView>(ViewIds.nsvShopPageNew).height + activity.findViewById<NestedScrollView>(
            ViewIds.nsvShopPageNew
        ).scrollY)

        // Request the next page once the end of the content is within 1000px
        if (diff <= 1000) {
            if (activity.hasNextPage && !activity.isRequesting) {
                // Set before posting, so later scroll events skip the load until the flag is
                // cleared, and this listener never clears it.
                activity.isRequesting = true

                // Chooses the list by collectionFlag, while the delayed load passes isCollection
                // from the same section. sectionPosition must be a valid index into sectionModels.
                if (activity.sectionModels[activity.sectionPosition].collectionFlag) {
                    activity.findViewById<RecyclerView>(ViewIds.rvShopPageCollection)
                        .post(ShopScrollTask(0, this))
                } else {
                    activity.findViewById<RecyclerView>(ViewIds.rvShopPageProduct)
                        .post(ShopScrollTask(1, this))
                }
                Handler().postDelayed(ShopScrollTask(2, this), 200)
            }
        }
    }

    /**
     * kind selects the action: 0 adds a collection loader, 1 adds a product loading item, and 2
     * loads products. Any other value does nothing.
     */
    class ShopScrollTask(val kind: Int, val listener: ShopScrollListener) : Runnable {
        override fun run() {
            when (kind) {
                0 -> listener.activity.collectionAdapter.addLoader()
                1 -> listener.activity.productAdapter.addLoadingItem()
                2 -> listener.activity.loadProducts(listener.activity.sectionModels[listener.activity.sectionPosition].isCollection)
            }
        }
    }
}
