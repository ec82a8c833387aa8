package app.favorite

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.InstalmentStepView
import app.callback.VersionListener
import app.ui.dialog.AppPrefs
import com.gardemex.app.model.FavoriteSaveDeleteModel

/**
 * Schedulers, service and prefs come from the caller, so threading is chosen outside this class.
 */
class FavoritePresenter(context: Context,
                        private val view: VersionListener,
                        private val subscribeScheduler: t.b.h,
                        private val observeScheduler: t.b.h,
                        private val api: ServiceApi,
                        private val prefs: AppPrefs) :  InstalmentStepView {


    // Cart count errors are ignored
    private object NoOpErrorConsumer : t.b.p.b<Throwable> {
        override fun a(throwable: Throwable?) {

        }
    }

    /**
     * Prefs are marked deleted only after the server succeeds; the view then gets false as the
     * saved flag.
     */
    override fun showStep(id: Int) {

        api.apiService.deleteFavorite(id).g(subscribeScheduler).d(observeScheduler).a(object : t.b.j<FavoriteSaveDeleteModel> {
            override fun a(d: t.b.n.b?) {

            }

            override fun onSuccess(response: FavoriteSaveDeleteModel) {

                // The prefs key is the id as text, e.g. 42 gives "42".
                prefs.markProductDeleted(id.toString() + "")
                view.onStatus("Error", false)


            }

            override fun d(e: Throwable?) {
                view.onStatus("DeleteError", false)

            }

        })

    }

    /**
     * Mirrors showStep: marks the product saved and passes true as the saved flag.
     */
    override fun showProgress(id: Int) {

        api.apiService.saveFavorite(id).g(subscribeScheduler).d(observeScheduler).a(object : t.b.j<FavoriteSaveDeleteModel> {
            override fun a(d: t.b.n.b?) {

            }

            override fun onSuccess(response: FavoriteSaveDeleteModel) {

                prefs.markProductSaved(id.toString() + "")

                view.onStatus("Error", true)

            }

            override fun d(e: Throwable?) {

                view.onStatus("SaveError", true)

            }

        })


    }

    /**
     * Failures are only logged; the view gets no callback.
     */
    @SuppressLint("CheckResult")
    override fun hideStep(productId: Int) {
        api.apiService.fetchMessage(productId)
                .g(subscribeScheduler)
                .d(observeScheduler).e({ response ->

                    view.showMessage(response)

                })
                { throwable ->

                     j1.a.a.a("HOMEERROR :: ").a(throwable.message)

                }
    }

    @SuppressLint("CheckResult")
    override fun showSuccess() {
        // The count is stored only when the response code is 200; any other code or an error keeps
        // the old count and skips onFinished.
        api.apiService.cartProducts().g(subscribeScheduler).d(observeScheduler).e({ response ->
            if (response.response.code == 200) {

                // Stores the list size, e.g. three cart products give cartCount 3.
                prefs.putIntPref("cartCount", response.cartProductList.size)
                view.onFinished()


            }

        }, NoOpErrorConsumer)
    }


    @SuppressLint("CheckResult")
    override fun showFailure() {

        // On failure the view gets no callback.
        api.apiService.versionCheck().g(subscribeScheduler).d(observeScheduler).e({ response ->
            j1.a.a.a("SHIT :: ").a(response.toString())
            view.showVersion(response)

        }, VersionErrorConsumer)
    }

    // Version check errors are ignored
    private object VersionErrorConsumer : t.b.p.b<Throwable> {
        override fun a(throwable: Throwable?) {

        }
    }
}
