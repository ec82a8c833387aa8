/*
 * Casts each success result to FavoriteSaveDeleteModel and reports its response message with false
 * to the presenter's view.
 */
package app.shop.presenter2

import io.reactivex.functions.Consumer
import com.gardemex.app.model.FavoriteSaveDeleteModel

class FavoriteUnsetConsumer<T  : Any> internal constructor(private val presenter: ShopPresenter) : Consumer<T> {
    override fun accept(response: T) {
        response as FavoriteSaveDeleteModel
        // Both !! operators throw NullPointerException when the response or its message is null.
        presenter.view.onStatus(response.response!!.message!!,false)
    }
}
