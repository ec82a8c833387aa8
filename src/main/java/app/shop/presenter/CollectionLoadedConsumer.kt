/*
 * Passes a loaded AllShopPageCollectionModel to the ShopPagePresenter's view through
 * showShopCollection, using the presenter's internal view property.
 */
package app.shop.presenter

import com.gardemex.app.model.shop.newshop.AllShopPageCollectionModel
import io.reactivex.functions.Consumer

/**
 * [io.reactivex.functions.Consumer] accepts the fetched
 * data.
 *
 */
open class CollectionLoadedConsumer(presenter: ShopPagePresenter): Consumer<AllShopPageCollectionModel> {

    private val presenter: ShopPagePresenter = presenter

    override fun accept(t: AllShopPageCollectionModel) {

        presenter.view.showShopCollection(t)
    }
}
