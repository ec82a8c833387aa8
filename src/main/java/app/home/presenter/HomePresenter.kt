/*
 * Fetches home-screen content through ServiceApi and passes each response to a HomeContentView.
 * Each public method starts one request on the io scheduler, receives the result on the Android
 * main thread, and adds its Disposable to one shared CompositeDisposable, so clear() cancels every
 * pending request. Because view is nullable, results are dropped once it is null. Errors become
 * showMessage calls: an HttpException passes its status code, an IOException passes 0, and showTab
 * hands errors to HomeErrorIgnoringConsumer.instance instead.
 */
package app.home.presenter

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.HomeContentView
import app.callback.MainHomeView
import java.io.IOException

class HomePresenter internal constructor(private val context: Context, private var view: HomeContentView?) : MainHomeView {
    /**
     * Both managers are built lazily with the same arguments on first use; getBrivaTroBrands,
     * getBrandCollections and getJustForYou go through this one, the paged and banner calls
     * through productDataManager.
     */
    private val dataManager by lazy { ServiceApi(context, false) }
    private val productDataManager by lazy { ServiceApi(context, false) }
    private val disposables = CompositeDisposable()

    override fun bindHomeContent(homeView: HomeContentView?) {
    }

    override fun clear() {
        // clear() disposes every added subscription but keeps the container usable, so requests
        // started afterwards are still tracked.
        disposables.clear()
    }

    @SuppressLint("CheckResult")
    override fun showLoading() {
        // The brand response from getBrivaTroBrands is shown through showFlashDeals.
        disposables.add(dataManager.apiService.getBrivaTroBrands().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            view?.showFlashDeals(response)
        }, { t ->
            if(t is HttpException){
                view?.showMessage("Network Disconnected"   ,t.code())
            }
            if(t is IOException){
                // An IOException has no code to pass, so 0 goes in its place.
                view?.showMessage("Network Disconnected",0)
            }
            // This check catches every other Throwable; if its message is null, toString() is
            // shown instead, still with code 0.
            if(t !is HttpException && t !is IOException){
                view?.showMessage(t.message ?: t.toString(),0)
            }
        }))
    }

    @SuppressLint("CheckResult")
    override fun hideLoading() {
        disposables.add(dataManager.apiService.getBrandCollections().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            view?.showBrandProducts(response)
        }, { t ->
            if(t is HttpException){
                view?.showMessage("Network Disconnected"   ,t.code())
            }
            if(t is IOException){
                view?.showMessage("Network Disconnected",0)
            }
            if(t !is HttpException && t !is IOException){
                view?.showMessage(t.message ?: t.toString(),0)
            }
        }))
    }

    @SuppressLint("CheckResult")
    override fun showTab(tabNumber: Int) {
        // tabNumber is sent to the API as the page number, and each response replaces nothing here
        // but is passed straight to showAllBrands.
        disposables.add(productDataManager.apiService.getBrandsPaged(tabNumber).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            view?.showAllBrands(response)
        }, HomeErrorIgnoringConsumer.instance))
    }

    @SuppressLint("CheckResult")
    override fun showHome() {
        disposables.add(dataManager.apiService.getJustForYou().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            view?.showJustForYou(response)
        }, { t ->
            if(t is HttpException){
                view?.showMessage("Network Disconnected"   ,t.code())
            }
            if(t is IOException){
                view?.showMessage("Network Disconnected",0)
            }
            if(t !is HttpException && t !is IOException){
                view?.showMessage(t.message ?: t.toString(),0)
            }
        }))
    }

    @SuppressLint("CheckResult")
    override fun clearHome() {
        disposables.add(productDataManager.apiService.getHomeBanners().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            view?.showBanners(response)
        }, { t ->
            if(t is HttpException){
                view?.showMessage("Network Disconnected"   ,t.code())
            }
            if(t is IOException){
                view?.showMessage("Network Disconnected",0)
            }
            if(t !is HttpException && t !is IOException){
                view?.showMessage(t.message ?: t.toString(),0)
            }
        }))
    }

    @SuppressLint("CheckResult")
    override fun showBadge(page: Int) {
        // Failures on later pages are treated as the end of the list rather than as errors, except
        // for status 400.
        disposables.add(productDataManager.apiService.getHomeProducts(page).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            view?.showProductList(response)
        }, { t ->
            if(t is HttpException){
                // code esceute when error code is 400
              if(t.code()==400){
                    // A 400 always shows its message with its code, whatever the page.
                    view?.showMessage(t.message()   ,t.code())
                }
                else {
                    // For example, a 500 on page 3 calls showEmpty, while a 500 on page 1 shows
                    // "Network Disconnected" with code 500.
                    if(page>1) {
                        view?.showEmpty()
                    }
                    else
                    {
                        view?.showMessage("Network Disconnected"   ,t.code())
                    }
                }
            }
            // An IOException follows the same page split as a non-400 HttpException, using 0 as
            // the code on page 1.
            if(t is IOException){
                if(page>1) {
                    view?.showEmpty()
                }
                else
                {
                    view?.showMessage("Network Disconnected"   ,0)
                }
            }
        }))
    }

}
