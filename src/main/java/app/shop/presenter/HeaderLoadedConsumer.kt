/*
 * Hands a loaded AllShopPageHeaderSectionModel to the ShopPagePresenter's view through
 * showShopHeader, reading the presenter's internal view property.
 */
package app.shop.presenter

import com.gardemex.app.model.shop.newshop.AllShopPageHeaderSectionModel
import io.reactivex.functions.Consumer

open class HeaderLoadedConsumer(presenter: ShopPagePresenter): Consumer<AllShopPageHeaderSectionModel> {

    private val presenter: ShopPagePresenter = presenter

    override fun accept(t: AllShopPageHeaderSectionModel) {


        presenter.view.showShopHeader(t)
    }
}
