package app.shop.presenter2

import com.gardemex.app.model.FavoriteSaveDeleteModel

class FavoriteUnsetConsumer<T  : Any> internal constructor(private val presenter: ShopPresenter) : t.b.p.b<T> {
    override fun a(response: T) {
        response as FavoriteSaveDeleteModel
        // The flag is false here and true in FavoriteSetConsumer; either null throws.
        presenter.view.onStatus(response.response!!.message!!,false)
    }
}
