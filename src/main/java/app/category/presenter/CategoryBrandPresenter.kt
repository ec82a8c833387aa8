/*
 * Loads the brands of one category on an io thread and delivers them to CategoryView on the main
 * thread. Each subscription is kept in a CompositeDisposable so that clear() can cancel loads that
 * are still running. Failures are ignored.
 */
package app.category.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.CategoryView
import app.callback.SmsMarker
import com.gardemex.app.model.Response.CategoryBrandResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer

class CategoryBrandPresenter(
    private val context: Context,
    val view: CategoryView
) : SmsMarker {

    val apiService: ServiceApi = ServiceApi(context, true)
    private val disposables = CompositeDisposable()

    @SuppressLint("CheckResult")
    fun loadCategoryBrands(categoryId: String) {
        // Each call adds another subscription, so overlapping loads can all deliver unless clear()
        // runs first.
        disposables.add(apiService.apiService.getCategoryBrands(categoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: CategoryBrandResponse ->
                view.showCategoryBrands(response)
            }, CategoryBrandErrorIgnorer))
    }

    /**
     * Disposes the held subscriptions but, unlike dispose(), leaves the container usable for later
     * loads.
     */
    fun clear() {
        disposables.clear()
    }

    private object CategoryBrandErrorIgnorer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {

        }
    }
}
