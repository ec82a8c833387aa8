/*
 * Shows the favourites list, its empty or hidden state, errors and messages; setPresenter takes a
 * QuantityView and does nothing unless overridden.
 */
package app.callback

import com.gardemex.app.model.AllFavouriteModel1

interface FavouriteView {
    fun showFavouriteEmpty()
    fun showFavourites(response: AllFavouriteModel1)
    fun hideFavourites()
    fun showFavouriteError(message: String)
    fun showFavouriteMessage(message: String)
    fun setPresenter(presenter: QuantityView) {}
}
