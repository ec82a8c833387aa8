/*
 * Sends the campaign screen's requests through ServiceApi, moves each result to the main thread
 * with SchedulerProvider.ioToMain() and hands it to CampaignView. The two favourite calls write
 * the product id to AppPrefs before showing the server's message. The banner, product-page and
 * grid calls pass their models straight to the view. Product-page and grid failures are sorted by
 * exception type and page number, while save, unsave and banner failures go to consumers that do
 * nothing. No subscription is stored, so nothing here cancels a request once it has started.
 */
package app.campaign.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.AddressPickerView
import app.callback.CampaignView
import app.ui.dialog.AppPrefs
import app.ui.dialog.SchedulerProvider
import com.gardemex.app.model.FavoriteSaveDeleteModel
import com.gardemex.app.model.campaign.AllCampaignBannerListModel
import com.gardemex.app.model.campaign.AllCampaignGridListModel
import com.gardemex.app.model.campaign.AllCampaignProductListModel
import java.io.IOException
import timber.log.Timber
import io.reactivex.functions.Consumer
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

class CampaignPresenter(private val context: Context, private val view: CampaignView) :
    AddressPickerView {

    /**
     * Built on first use by any request method, and the same ServiceApi then serves all five
     * calls.
     */
    val apiService by lazy { ServiceApi(context, true) }
    private val preferenceHelper by lazy { AppPrefs(context) }

    @SuppressLint("CheckResult")
    override fun showPickerStep(productId: Int) {
        // On success the id is marked deleted in AppPrefs before the view is updated. On failure
        // neither the preferences nor the view change.
        apiService.apiService.unsaveProduct(productId)
            .compose(SchedulerProvider.ioToMain())
            .subscribe({ removeFavouriteResponse: FavoriteSaveDeleteModel ->
                preferenceHelper.markProductDeleted(productId.toString())
                // A null response or message throws here after the preference is already written.
                // RxJava hands that to FavouriteErrorIgnorer, so the failure stays silent.
                view.setCampaignLoading(removeFavouriteResponse.response!!.message!!, true)
            }, FavouriteErrorIgnorer)
    }

    @SuppressLint("CheckResult")
    override fun showPickerCount(productId: Int) {
        // Same flow as the unsave call, but it marks the id saved. Its failures go to
        // CampaignDeleteErrorIgnorer, which also does nothing.
        apiService.apiService.saveProduct(productId)
            .compose(SchedulerProvider.ioToMain())
            .subscribe({ favoriteResponse: FavoriteSaveDeleteModel ->
                preferenceHelper.markProductSaved(productId.toString())
                view.setCampaignLoading(favoriteResponse.response!!.message!!, true)
            }, CampaignDeleteErrorIgnorer)
    }

    ///--------------------Campaign Banner-----------------//
    @SuppressLint("CheckResult")
    override fun showPickerError(campId: String) {
        // A null banner list throws at the !! and, like a failed request, ends in
        // BannerErrorIgnorer, which leaves the banners unchanged.
        apiService.apiService.getCampaignBanners(campId)
            .compose(SchedulerProvider.ioToMain())
            .subscribe({ bannerList: AllCampaignBannerListModel? ->
                view.showCampaignBanners(bannerList!!)
            }, BannerErrorIgnorer)
    }

    ///-------------------Campaign Product List------------------
    @SuppressLint("CheckResult")
    override fun showPickerMessage(campId: String, page: Int) {
        apiService
            .apiService.getCampaignProducts(campId, page)
            .compose(SchedulerProvider.ioToMain())
            .subscribe({ productListModel: AllCampaignProductListModel ->
                view.showCampaignGrid(null, productListModel)
            }, {
                // A failed first page hides the campaign; later pages show the empty state
                if (it is HttpException) {
                    // This branch and the IOException branch below both stop the refresh indicator
                    // on the first page.
                    if (page == 1) {
                        view.setCampaignRefreshing(false)
                        view.hideCampaign()
                    } else {
                        // On later pages only a 504 or 429 reaches the view. For example, a 500 on
                        // page 2 changes nothing and leaves refreshing as it was.
                        if (it.code() == 504 || it.code() == 429) view.showCampaignEmpty()
                    }
                }

                if (it is IOException) {
                    // The HTTP branch tests page == 1 but this one tests page > 1. So an IO
                    // failure on page 0 hides the campaign, while an HTTP failure on page 0 is
                    // handled as a later page.
                    if (page > 1) view.showCampaignEmpty()
                    else {
                        view.setCampaignRefreshing(false)
                        view.hideCampaign()
                    }
                }
            })
    }


    //-------------------Campaign result------------------
    @SuppressLint("CheckResult")
    override fun showPickerResult(categoryId: String, page: Int) {
        apiService.apiService.getCampaignGridLayout(categoryId, page)
            .compose(SchedulerProvider.ioToMain())
            .subscribe({ resultModel: AllCampaignGridListModel ->
                Timber.tag("SHITSUCCESS :: ").d(resultModel.response!!.code.toString())
                // Reached only if response is non-null. The log line above throws otherwise, which
                // sends the call into the error lambda below.
                view.showCampaignGrid(resultModel, null)
            }, {
                // The throwable's message may be null and is logged as it is.
                Timber.tag("SHIT ERROR :: ").d(it.message)
                if (it is HttpException) {
                    if (page == 1) {
                        view.setCampaignRefreshing(false)
                        view.hideCampaign()
                    } else {
                        if (it.code() == 504 || it.code() == 429) view.showCampaignEmpty()
                    }
                }

                if (it is IOException) {
                    if (page > 1) view.showCampaignEmpty()
                    else {
                        view.setCampaignRefreshing(false)
                        view.hideCampaign()
                    }
                }
            })
    }

    private object FavouriteErrorIgnorer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
        }
    }

    private object CampaignDeleteErrorIgnorer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
        }
    }

    private object BannerErrorIgnorer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {
        }
    }

}
