/*
 * Removes saved products and loads the saved list through ServiceApi, subscribing on an io thread
 * and observing on the main thread before updating FavouriteView. A successful removal marks the
 * id deleted in AppPrefs and then shows the server message. A failed removal is printed and shown
 * as an error. A list failure hides the list on 403 and otherwise shows an error text.
 */
package app.favourite.presenter

import io.reactivex.functions.Consumer
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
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
        apiService.apiService.unsaveProduct(productId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ removeFavouriteResponse: FavoriteSaveDeleteModel ->
                preferenceHelper.markProductDeleted(productId.toString())
                // A null response or message throws after the preference is written and lands in
                // the error lambda below.
                view.showFavouriteMessage(removeFavouriteResponse.response!!.message!!)
            }, { throwable: Throwable ->
                FavouriteErrorLogger.accept(throwable)
                // The fixed text stands in when the throwable carries no message.
                view.showFavouriteError(throwable.message ?: "Network Disconnected")
            })
    }

    @SuppressLint("CheckResult")
    override fun showQuantityError(message: String) {
        // The message argument is not used, so every call reloads the full saved list.
        apiService.apiService.getSavedProducts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ favouritesListModel: AllFavouriteModel1 ->
                if (favouritesListModel.favouriteData!!.isEmpty()) {
                    // Reached only when favouriteData is non-null. A null list throws at the !!
                    // above and ends in the error lambda's last branch.
                    view.showFavouriteEmpty()
                } else {
                    view.showFavourites(favouritesListModel)
                }
            }, {
                if (it is HttpException) {
                    // A 403 hides the list, while any other status, for example a 500, shows
                    // "Network Disconnected".
                    if (it.code() == 403) {
                        view.hideFavourites()
                    } else view.showFavouriteError("Network Disconnected")
                }

                // IO failures get the fixed text. The else-if skips HttpException so HTTP failures
                // are not reported twice, and anything else shows its own message.
                if (it is IOException) {
                    view.showFavouriteError("Network Disconnected")
                } else if (it !is HttpException) {
                    view.showFavouriteError(it.message ?: "Network Disconnected")
                }
            })
    }

    private object FavouriteErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
            // A null throwable would throw here rather than print.
            throwable!!.printStackTrace()
        }
    }

}
