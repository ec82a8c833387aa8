package app.shoppage.listener

import com.gardemex.app.view.shoppage.ShopPageActivity

/**
 * Used as a no-argument callback; each call reloads the shop via refreshShop.
 */
class ShopPageRefreshAction(private val activity: ShopPageActivity) : () -> Unit {

    override fun invoke() {
        activity.refreshShop()
    }
}
