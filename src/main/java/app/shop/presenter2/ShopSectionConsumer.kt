package app.shop.presenter2

import com.gardemex.app.model.shop.AllShopPageAllSectionModel

class ShopSectionConsumer<T  : Any> internal constructor(private val presenter: ShopPresenter) : t.b.p.b<T> {
    override fun a(response: T) {
        response as AllShopPageAllSectionModel
        // Any type other than AllShopPageAllSectionModel throws ClassCastException at the cast.
        presenter.view.showSections(response)
    }
}
