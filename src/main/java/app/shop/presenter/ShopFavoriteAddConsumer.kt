/*
 * On success, casts the response to FavoriteSaveDeleteModel, records the item id as saved in the
 * presenter's AppPrefs, then calls setShopLoading with true; a response of another type throws at
 * the cast first.
 */
package app.shop.presenter

import com.gardemex.app.model.FavoriteSaveDeleteModel
import io.reactivex.functions.Consumer

open class ShopFavoriteAddConsumer<T>(presenter: ShopPagePresenter, id:Int): Consumer<T> {
    private val presenter: ShopPagePresenter
    private val itemId: Int

    init {
        this.presenter = presenter
        this.itemId = id
    }
    override fun accept(t: T) {

        val res = t as FavoriteSaveDeleteModel
        presenter.preferenceHelperLazy.value.markProductSaved(itemId.toString())

        presenter.view.setShopLoading("hello", true)


    }
}
