package app.home.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.HomeContentView
import app.callback.MainHomeView
import java.io.IOException

class HomePresenter internal constructor(private val context: Context, private var view: HomeContentView?) : MainHomeView {
    private val dataManager by lazy { ServiceApi(context, false) }
    /**
     * A second ServiceApi with the same arguments, also built only on first use.
     */
    private val productDataManager by lazy { ServiceApi(context, false) }
    private val disposables = t.b.n.a()

    override fun bindHomeContent(homeView: HomeContentView) {
    }

    @SuppressLint("CheckResult")
    override fun showLoading() {
        // Fetches flash-deal brands for showFlashDeals. Because view is nullable, each callback
        // does nothing once view is null.
        disposables.c(dataManager.apiService.getBrivaTroBrands().g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e({ response ->
            view?.showFlashDeals(response)
        }, { t ->
            if(t is d.n.a.a.a.c){
                view?.showMessage("Network Disconnected"   ,t.c)
            }
            if(t is IOException){
                // An IOException has no c to pass, so 0 goes in its place.
                view?.showMessage("Network Disconnected",0)
            }
        }))
    }

    @SuppressLint("CheckResult")
    override fun hideLoading() {
        disposables.c(dataManager.apiService.getBrandProducts().g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e({ response ->
            view?.showBrandProducts(response)
        }, { t ->
            if(t is d.n.a.a.a.c){
                view?.showMessage("Network Disconnected"   ,t.c)
            }
            if(t is IOException){
                view?.showMessage("Network Disconnected",0)
            }
        }))
    }

    @SuppressLint("CheckResult")
    override fun showTab(tabNumber: Int) {
        // Brand-list failures go to HomeErrorIgnoringConsumer, so the view shows no message.
        disposables.c(productDataManager.apiService.getBrands(tabNumber).g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e({ response ->
            view?.showAllBrands(response)
        }, HomeErrorIgnoringConsumer.instance))
    }

    @SuppressLint("CheckResult")
    override fun showHome() {
        disposables.c(dataManager.apiService.getJustForYou().g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e({ response ->
            view?.showJustForYou(response)
        }, { t ->
            if(t is d.n.a.a.a.c){
                view?.showMessage("Network Disconnected"   ,t.c)
            }
            if(t is IOException){
                view?.showMessage("Network Disconnected",0)
            }
        }))
    }

    @SuppressLint("CheckResult")
    override fun clearHome() {
        disposables.c(productDataManager.apiService.getSliders().g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e({ response ->
            view?.showBanners(response)
        }, { t ->
            if(t is d.n.a.a.a.c){
                view?.showMessage("Network Disconnected"   ,t.c)
            }
            if(t is IOException){
                view?.showMessage("Network Disconnected",0)
            }
        }))
    }

    @SuppressLint("CheckResult")
    override fun showBadge(page: Int) {
        // Errors depend on page: page 1 shows "Network Disconnected", later pages call showEmpty.
        // With IOException, page 1 passes 0 and page 3 calls showEmpty.
        disposables.c(productDataManager.apiService.getProducts(page).g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e({ response ->
            view?.showProductList(response)
        }, { t ->
            if(t is d.n.a.a.a.c){
                // code esceute when error code is 400
              if(t.c==400){
                    // A 400 always shows e's text with c, whatever the page.
                    view?.showMessage(t.e   ,t.c)
                }
                else {
                    if(page>1) {
                        view?.showEmpty()
                    }
                    else
                    {
                        view?.showMessage("Network Disconnected"   ,t.c)
                    }
                }
            }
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
