/*
 * Retry callback that calls the activity's openStoreListing, passing nothing and returning
 * nothing.
 */
package app.shop.page

import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity

class ShopVersionRetryAction(
    val activity: ShopPageNewVersionActivity
) : () -> Unit {
    override fun invoke() {
        activity.openStoreListing()
    }
}
