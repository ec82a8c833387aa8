/*
 * Casts each result to AllShopPageAllProductModel, writes one debug log line, then passes the
 * model to showProducts on the presenter's view.
 */
package app.shop.presenter2

import io.reactivex.functions.Consumer
import timber.log.Timber
import com.gardemex.app.model.shop.AllShopPageAllProductModel

class ShopProductConsumer<T  : Any> internal constructor(private val presenter: ShopPresenter) : Consumer<T> {
    override fun accept(response: T) {
        response as AllShopPageAllProductModel
        Timber.tag("fuck :: ").d("itishere");
        presenter.view.showProducts(response)
    }
}
