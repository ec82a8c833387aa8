/*
 * Casts each result to AllShopPageAllSectionModel and hands it to showSections on the presenter's
 * view.
 */
package app.shop.presenter2

import io.reactivex.functions.Consumer
import com.gardemex.app.model.shop.AllShopPageAllSectionModel

class ShopSectionConsumer<T  : Any> internal constructor(private val presenter: ShopPresenter) : Consumer<T> {
    override fun accept(response: T) {
        response as AllShopPageAllSectionModel
        presenter.view.showSections(response)
    }
}
