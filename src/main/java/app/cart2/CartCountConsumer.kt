package app.cart2

import com.gardemex.app.model.cart.AllStoreCartModel

class CartCountConsumer(private val cartStore: CheckoutPresenterImpl) : t.b.p.b<AllStoreCartModel> {

    override fun a(t: AllStoreCartModel) {
        // Whatever model arrives, the stored cart count is reset to 0; its contents are not read.
        cartStore.getPrefs().putIntPref("cartCount", 0)
    }

}
