package app.shop.presenter2

import com.gardemex.app.model.FavoriteSaveDeleteModel

class FavoriteSetConsumer<T  : Any> internal constructor(private val presenter: ShopPresenter) : t.b.p.b<T> {
    override fun a(response: T) {
        response as FavoriteSaveDeleteModel
        // Throws NullPointerException when response or its message is null; the flag is true.
        presenter.view.onStatus(response.response!!.message!!,true)
    }
}
