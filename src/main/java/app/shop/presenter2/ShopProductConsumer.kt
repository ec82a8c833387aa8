package app.shop.presenter2

import com.gardemex.app.model.shop.AllShopPageAllProductModel

class ShopProductConsumer<T  : Any> internal constructor(private val presenter: ShopPresenter) : t.b.p.b<T> {
    override fun a(response: T) {
        // Any type other than AllShopPageAllProductModel throws ClassCastException at the cast.
        response as AllShopPageAllProductModel
        j1.a.a.a("fuck :: ").a("itishere");
        presenter.view.showProducts(response)
    }
}
