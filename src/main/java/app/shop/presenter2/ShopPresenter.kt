package app.shop.presenter2

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.MarkerListener
import app.callback.ShopListener
import app.ui.dialog.IoMainObservableTransformer
import com.gardemex.app.model.shop.AllShopBannerModel

/**
 * dataManager is built on first use, so constructing the presenter makes no ServiceApi.
 */
internal class ShopPresenter(val context: Context, val view: ShopListener) : MarkerListener {
    private val dataManager  by lazy { ServiceApi(context, false) }

    @SuppressLint("CheckResult")
    fun loadBanner(lat: String) {
        dataManager.apiService.getShopBanner(lat).b(
                IoMainObservableTransformer.create<AllShopBannerModel>()).e({
            view.showBanners(it)
        }, {
            j1.a.a.a("shoppagebanner :: ").b(it)
            // Only failure calls onFinish; success passes the banners to showBanners and nothing
            // else.
            view.onFinish();
        })
    }
}
