/*
 * Sends favorite save and remove requests and fetches messages, the cart and version info through
 * ServiceApi, then hands each result to the VersionListener view. Every call subscribes on
 * subscribeScheduler and observes on observeScheduler, so the caller chooses the threads. Save and
 * remove write to AppPrefs before calling the view, and the cart call stores the item count there.
 * Cart and version errors go to no-op consumers, message errors are only logged, and save and
 * remove failures reach the view.
 */
package app.favorite

import timber.log.Timber
import android.annotation.SuppressLint
import android.content.Context
import io.reactivex.Scheduler
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import app.api.ServiceApi
import app.callback.InstalmentStepView
import app.callback.VersionListener
import app.ui.dialog.AppPrefs
import com.gardemex.app.model.FavoriteSaveDeleteModel

class FavoritePresenter(context: Context,
                        private val view: VersionListener,
                        private val subscribeScheduler: Scheduler,
                        private val observeScheduler: Scheduler,
                        private val api: ServiceApi,
                        private val prefs: AppPrefs) :  InstalmentStepView {


    // Cart count errors are ignored
    private object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {

        }
    }

    override fun showStep(id: Int) {

        // Removes the product from favorites. The Disposable passed to onSubscribe is never
        // stored, so nothing here can cancel the request once it has started.
        api.apiService.unsaveProduct(id).subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe(object : SingleObserver<FavoriteSaveDeleteModel> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(response: FavoriteSaveDeleteModel) {

                // The removal is recorded in prefs before onStatus runs, so the view already sees
                // the updated prefs. The false flag marks the remove path, and onError below sends
                // the same flag.
                prefs.markProductDeleted(id.toString() + "")
                view.onStatus("Error", false)


            }

            override fun onError(e: Throwable) {
                view.onStatus("DeleteError", false)

            }

        })

    }

    override fun showProgress(id: Int) {

        api.apiService.saveProduct(id).subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe(object : SingleObserver<FavoriteSaveDeleteModel> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onSuccess(response: FavoriteSaveDeleteModel) {

                prefs.markProductSaved(id.toString() + "")

                // The true flag marks the save path, both here and in the SaveError failure below.
                view.onStatus("Error", true)

            }

            override fun onError(e: Throwable) {

                view.onStatus("SaveError", true)

            }

        })


    }

    @SuppressLint("CheckResult")
    override fun hideStep(productId: Int) {
        api.apiService.getMessages(productId)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler).subscribe({ response ->

                    view.showMessage(response)

                })
                { throwable ->

                     Timber.tag("HOMEERROR :: ").d(throwable.message)

                }
    }

    @SuppressLint("CheckResult")
    override fun showSuccess() {
        // Only a body whose code is 200 stores cartCount and calls onFinished. Any other code
        // leaves both untouched.
        api.apiService.getCart().subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe({ response ->
            if (response.response.code == 200) {

                prefs.putIntPref("cartCount", response.cartProductList.size)
                view.onFinished()


            }

        }, NoOpErrorConsumer)
    }


    @SuppressLint("CheckResult")
    override fun showFailure() {

        api.apiService.getVersionUpdate().subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe({ response ->
            Timber.tag("SHIT :: ").d(response.toString())
            view.showVersion(response)

        }, VersionErrorConsumer)
    }

    // Version check errors are ignored
    private object VersionErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable?) {

        }
    }
}
