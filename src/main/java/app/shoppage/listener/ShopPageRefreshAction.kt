package app.shoppage.listener

import com.gardemex.app.view.shoppage.ShopPageActivity

/**
 * Used as a no-argument callback; each call opens the store listing.
 */
class ShopPageRefreshAction(private val activity: ShopPageActivity) : () -> Unit {

    override fun invoke() {
        activity.openStoreListing()
    }
}
