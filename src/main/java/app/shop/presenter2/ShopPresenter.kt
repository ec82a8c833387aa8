/*
 * Loads shop banners for the given lat string through apiClient, composed with
 * IoMainObservableTransformer, and passes them to the ShopListener view. A failure is logged under
 * its own tag, and then view.onFinish() is called. The consumers in this package call back into
 * this presenter's view.
 */
package app.shop.presenter2

import timber.log.Timber
import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.MarkerListener
import app.callback.ShopListener
import app.ui.dialog.IoMainObservableTransformer
import com.gardemex.app.model.shop.AllShopBannerModel

/**
 * apiClient is built on first use, so constructing the presenter makes no ServiceApi.
 */
internal class ShopPresenter(val context: Context, val view: ShopListener) : MarkerListener {
    val apiClient by lazy { ServiceApi(context, false) }

    @SuppressLint("CheckResult")
    fun loadBanner(lat: String) {
        apiClient.apiService.getShopBanners(lat).compose(
                IoMainObservableTransformer<AllShopBannerModel, AllShopBannerModel>()).subscribe({
            view.showBanners(it)
        }, {
            Timber.tag("shoppagebanner :: ").e(it)
            view.onFinish();
        })
    }
}
