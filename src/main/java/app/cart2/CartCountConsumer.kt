/*
 * An Rx consumer that ignores the cart model it receives and sets the stored "cartCount"
 * preference to 0 through the presenter's prefs.
 */
package app.cart2

import com.gardemex.app.model.cart.AllStoreCartModel
import io.reactivex.functions.Consumer

class CartCountConsumer(private val cartStore: CheckoutPresenterImpl) : Consumer<AllStoreCartModel> {

    override fun accept(t: AllStoreCartModel) {
        cartStore.getPrefs().putIntPref("cartCount", 0)
    }

}
