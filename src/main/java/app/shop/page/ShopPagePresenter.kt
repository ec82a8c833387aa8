/*
 * Connects the shop page view to the network: it saves and unsaves products as favorites and loads
 * a shop's header and collections. Each call starts an Rx request, applies
 * IoMainObservableTransformer through compose, and on success updates the stored preferences or
 * the ShopHeaderView. Favorite calls go through the service built with false, and shop loads go
 * through the one built with true. Both services are created lazily on first use.
 */
package app.shop.page

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.SearchView2
import app.callback.ShopHeaderView
import app.ui.dialog.AppPrefs
import app.ui.dialog.IoMainObservableTransformer
import com.gardemex.app.model.FavoriteSaveDeleteModel
import com.gardemex.app.model.shop.newshop.AllShopPageCollectionModel
import com.gardemex.app.model.shop.newshop.AllShopPageHeaderSectionModel
import io.reactivex.functions.Consumer

class ShopPagePresenter(val context: Context, val view: ShopHeaderView) :
    SearchView2 {

    private val apiService: ServiceApi by lazy { ServiceApi(context, false) }
    private val authApiService: ServiceApi by lazy { ServiceApi(context, true) }
    private val preferenceHelper: AppPrefs by lazy { AppPrefs(context) }

    /**
     * The returned Disposable is not kept, so the unused-result lint check is suppressed here and
     * on each request below.
     */
    @SuppressLint("CheckResult")
    override fun showSearchCount(productId: Int) {
        // Unsaves the product. Only a successful response marks it deleted in preferences and
        // passes false to the view.
        apiService.apiService.unsaveProduct(productId)
            .compose(IoMainObservableTransformer<FavoriteSaveDeleteModel, FavoriteSaveDeleteModel>())
            .subscribe(Consumer<FavoriteSaveDeleteModel> {
                preferenceHelper.markProductDeleted(productId.toString())
                view.setHeaderLoading("hello", false)
            }, DeleteFavoriteErrorHandler)
    }

    @SuppressLint("CheckResult")
    override fun showSearchPage(productId: Int) {
        // Mirrors the unsave path: a successful response marks the product saved and passes true
        // to the view.
        apiService.apiService.saveProduct(productId)
            .compose(IoMainObservableTransformer<FavoriteSaveDeleteModel, FavoriteSaveDeleteModel>())
            .subscribe(Consumer<FavoriteSaveDeleteModel> {
                preferenceHelper.markProductSaved(productId.toString())
                view.setHeaderLoading("hello", true)
            }, SaveFavoriteErrorHandler)
    }

    @SuppressLint("CheckResult")
    override fun showSearchResult(shopId: String) {
        // Fetches the header through the service built with true, and a successful result goes
        // straight to showHeaderSection.
        authApiService.apiService.getShopHeader(shopId)
            .compose(IoMainObservableTransformer<AllShopPageHeaderSectionModel, AllShopPageHeaderSectionModel>())
            .subscribe(Consumer { r: AllShopPageHeaderSectionModel ->
                view.showHeaderSection(r)
            }, Consumer<Throwable> {
                // An HttpException is shown as "Server Error" with its code. Any other
                // throwable is shown as a network disconnect with code 0.
                if (it is HttpException) {
                    view.showHeaderError("Server Error", it.code())
                } else {
                    view.showHeaderError("Network Disconnected", 0)
                }
            })
    }

    @SuppressLint("CheckResult")
    override fun showSearchError(shopId: String) {
        // Collections load through the same service as the header, and a successful response hands
        // the whole model to showHeaderCollection.
        authApiService.apiService.getShopCollections(shopId)
            .compose(IoMainObservableTransformer<AllShopPageCollectionModel, AllShopPageCollectionModel>())
            .subscribe(Consumer { r: AllShopPageCollectionModel -> view.showHeaderCollection(r) }, ShopLoadErrorHandler)
    }

    /**
     * Each of these three error consumers is a stateless singleton. Supplying one means a failure
     * is passed to it instead of reaching RxJava's global error handler as an undelivered error.
     */
    private object SaveFavoriteErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {}
    }

    private object DeleteFavoriteErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {}
    }

    private object ShopLoadErrorHandler : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {}
    }
}
