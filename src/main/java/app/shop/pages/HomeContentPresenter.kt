package app.shop.pages

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.RefreshView
import app.callback.SolreVioView
import com.gardemex.app.model.solrevio.AllSolreVioBannerModel
import com.gardemex.app.model.solrevio.AllSolreVioCategoryModel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException

/**
 * Starting a refresh loads categories and finishing it loads banners. Both report failures to the
 * view as list errors.
 */
class HomeContentPresenter(private val context: Context, private val view: SolreVioView) : RefreshView {

    private val service by lazy { ServiceApi(context, true) }


    @SuppressLint("CheckResult")
    override fun onRefreshStarted() {
        service.api.fetchCategories()
            .subscribeOn(t.b.s.a.a_4)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(model: AllSolreVioCategoryModel) {
                    view.showCategories(model)
                },
                fun(error: Throwable?) {
                    // Status 500 is passed through, and every other status of this type becomes 0.
                    // An error that is neither this type nor IOException is not reported to the
                    // view.
                    if (error is d.n.a.a.a.c) {
                        when (error.c) {
                            500 -> view.showListError("Server Error", 500)
                            else -> view.showListError("Server Error",0)
                        }
                    }

                    if (error is IOException) {
                        view.showListError("Network Disconnected", 0)
                    }
                })

    }


    @SuppressLint("CheckResult")
    override fun onRefreshFinished() {
        service.api.fetchBanners()
            .subscribeOn(t.b.s.a.a_4)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                fun(model: AllSolreVioBannerModel) {
                    view.showBanners(model)
                },
                fun(error: Throwable) {
                    // A banner failure is logged before it is mapped. Here 504 is passed through
                    // as well as 500.
                    j1.a.a.a("SlideError :: ").a(error.toString())
                    if (error is d.n.a.a.a.c) {
                        when (error.c) {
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
