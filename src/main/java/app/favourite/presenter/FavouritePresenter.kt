package app.favourite.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.FavouriteView
import app.callback.QuantityView
import app.ui.dialog.AppPrefs
import com.gardemex.app.model.AllFavouriteModel1
import com.gardemex.app.model.FavoriteSaveDeleteModel
import java.io.IOException

class FavouritePresenter(private val context: Context, private val view: FavouriteView) :
    QuantityView {

    private val apiService = ServiceApi(context, false)
    private val preferenceHelper = AppPrefs(context)

    @SuppressLint("CheckResult")
    override fun showQuantity(productId: Int) {
        apiService.apiService.deleteFavourite(productId)
            .g(t.b.s.a.a_4)
            .d(t.b.m.a.a.a())
            .e({ removeFavouriteResponse: FavoriteSaveDeleteModel ->
                preferenceHelper.markProductDeleted(productId.toString())
                // A response without a message throws here, after the product is already marked
                // deleted.
                view.showFavouriteMessage(removeFavouriteResponse.response!!.message!!)
            }, FavouriteErrorLogger)
    }

    @SuppressLint("CheckResult")
    override fun showQuantityError(message: String) {
        apiService.apiService.getFavourites()
            .g(t.b.s.a.a_4)
            .d(t.b.m.a.a.a())
            .e({ favouritesListModel: AllFavouriteModel1 ->
                if (favouritesListModel.favouriteData!!.isEmpty()) {
                    view.showFavouriteEmpty()
                } else {
                    view.showFavourites(favouritesListModel)
                }
            }, {
                if (it is d.n.a.a.a.c) {
                    // Code 403 hides the list; every other code is reported as disconnected.
                    if (it.c == 403) {
                        view.hideFavourites()
                    } else view.showFavouriteError("Network Disconnected")
                }

                // A network failure gets the same message as a non-403 code.
                if (it is IOException) {
                    view.showFavouriteError("Network Disconnected")
                }
            })
    }

    private object FavouriteErrorLogger : t.b.p.b<Throwable> {
        override fun a(throwable: Throwable?) {
            // A null throwable throws here instead of printing.
            throwable!!.printStackTrace()
        }
    }

}
