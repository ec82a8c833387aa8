/*
 * Loads the home screen's categories and banners for a refresh and hands each to the SolreVioView.
 * onRefreshStarted fetches categories and onRefreshFinished fetches banners. The two requests are
 * independent, so either can fail while the other succeeds. Both run on the IO scheduler, deliver
 * on the main thread, and turn failures into showListError with a message and a code.
 */
package app.shop.pages

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.RefreshView
import app.callback.SolreVioView
import com.gardemex.app.model.solrevio.AllSolreVioBannerModel
import com.gardemex.app.model.solrevio.AllSolreVioCategoryModel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException

class HomeContentPresenter(private val context: Context, private val view: SolreVioView) : RefreshView {

    /**
     * Created on first use and shared by both requests.
     */
    private val service by lazy { ServiceApi(context, true) }


    @SuppressLint("CheckResult")
    override fun onRefreshStarted() {
        service.apiService.getStoreForYouCategories()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(model: AllSolreVioCategoryModel) {
                    view.showCategories(model)
                },
                fun(error: Throwable?) {
                    // A 500 passes 500 as the code, and every other HTTP status passes 0, all with
                    // the message "Server Error".
                    if (error is HttpException) {
                        when (error.code()) {
                            500 -> view.showListError("Server Error", 500)
                            else -> view.showListError("Server Error",0)
                        }
                    }

                    // A connection failure is reported with code 0, while errors that are neither
                    // HTTP nor IO reach no view call.
                    if (error is IOException) {
                        view.showListError("Network Disconnected", 0)
                    }
                })

    }


    @SuppressLint("CheckResult")
    override fun onRefreshFinished() {
        service.apiService.getStoreForYouBanners()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(model: AllSolreVioBannerModel) {
                    view.showBanners(model)
                },
                fun(error: Throwable) {
                    // Unlike category errors, banner errors are logged, and 504 keeps its own
                    // code. So a timeout gives ("Server Error", 504), while a 404 gives ("Server
                    // Error", 0).
                    Timber.tag("SlideError :: ").d(error.toString())
                    if (error is HttpException) {
                        when (error.code()) {
                            500 -> view.showListError("Server Error", 500)
                            504 -> view.showListError("Server Error", 504)
                            else -> view.showListError("Server Error", 0)
                        }
                    }

                    if (error is IOException) {
                        view.showListError("Network Disconnected", 0)
                    }
                }
            )


    }

}
