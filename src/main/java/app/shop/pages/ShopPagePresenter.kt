/*
 * Loads the collections of a named shop page and gives them to the SolreVioResultView as a list of
 * type models. SolreVioMapper turns the response into one SolreVioTypeModel per collection,
 * filling only the first constructor argument. view is public, which lets ShopPageErrorConsumer
 * and ShopPageSuccessConsumer report through the same view.
 */
package app.shop.pages

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.CheckoutMarker
import app.callback.SolreVioResultView
import com.gardemex.app.model.solrevio.AllSolreVioModel
import com.gardemex.app.model.solrevio.SolreVioTypeModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import retrofit2.Response

class ShopPagePresenter(private val context: Context, val view: SolreVioResultView) : CheckoutMarker {

    val service by lazy { ServiceApi(context, true) }


    @SuppressLint("CheckResult")
    fun loadShopPages(pageName: String) {
        // Because map comes after observeOn, the mapping runs on the main thread, not on the IO
        // scheduler.
        service.apiService.getStoreCollections(pageName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(SolreVioMapper)
            .subscribe(
                fun(list: MutableList<SolreVioTypeModel>?) {
                    // The mapper always returns a non-null list, so this assertion holds on the
                    // success path; an empty collection list shows an empty list.
                    view.showListTypes(list!!)
                },
                fun(error: Throwable?) {
                    // An error of type HttpException passes its code as the code. Any other error
                    // is reported as code 0.
                    if (error is HttpException) {
                        view.showPageList(null, error.code())
                    } else {
                        view.showPageList(null, 0)
                    }
                })

    }

    /**
     * response.body() and its solreVio list are asserted non-null, so a response without a body
     * throws here, and the map operator hands that exception to the error handler above.
     */
    private object SolreVioMapper :
        Function<Response<AllSolreVioModel>, MutableList<SolreVioTypeModel>> {
        override fun apply(response: Response<AllSolreVioModel>): MutableList<SolreVioTypeModel> {
            val list = mutableListOf<SolreVioTypeModel>()

            for (shopPage in response.body()!!.solreVio!!) {
                list.add(SolreVioTypeModel(shopPage, null, null))
            }
            return list
        }
    }
}
