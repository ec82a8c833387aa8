/*
 * Runs the search screen's network calls. Each ProfileActionView override builds a request on
 * ServiceApi.apiService, moves it through SchedulerProvider.ioToMain, and subscribes a nested
 * success and error Consumer pair. Each success consumer calls one SearchListener method: brands
 * go to showBrands, suggestions to showSuggestions, product matches to showSearchFilter and brand
 * matches to showSearchResult. Each keyword call replaces only its own Disposable field, so a new
 * auto-complete keyword leaves a pending product or brand search running.
 */
package app.search.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.ProfileActionView
import app.callback.SearchListener
import app.data.search.BrandSearchResult
import app.data.search.ProductSearchResult
import app.ui.dialog.SchedulerProvider
import com.gardemex.app.model.search.AllSearchProductBrandModel
import com.gardemex.app.model.search.AutoCompleteModel
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * Each method starts its own request and hands the result to the view. A newer keyword cancels
 * the earlier auto-complete, product and brand requests.
 */
class SearchPresenter constructor(context: Context, view: SearchListener) :
        ProfileActionView {



    /**
     * Lazy wrapper that just returns the constructor argument; it is first read when repository is
     * built.
     */
    private val context: Context by lazy {
        context
    }

    /**
     * Private, yet the nested consumer classes read it through their presenter reference, which
     * Kotlin allows for members of the enclosing class.
     */
    private val view: SearchListener by lazy {
        view
    }

    /**
     * get data from API
     */
    private val repository: ServiceApi by lazy {
        // Created on first use, so constructing the presenter creates no ServiceApi.
        ServiceApi(context, false)
    }

    /**
     * Latest auto-complete subscription, or null before the first keyword; showProfileError
     * disposes and replaces it on each call.
     */
    private var autoCompleteDisposable: Disposable? = null
    private var productResultDisposable: Disposable? = null
    private var brandResultDisposable: Disposable? = null

    /**
     * Apart from the keyword requests, the Disposable from subscribe is not kept, which is why the
     * CheckResult lint is suppressed on the loaders here.
     */
    @SuppressLint("CheckResult")
    override fun showProfileForm() {

        // Loads the brand list for showBrands; the subscription isn't stored, so it can't be
        // cancelled from here.
        repository.apiService.getSearchBrands()
                .compose(SchedulerProvider.ioToMain())
                .subscribe(object : ProfileLoadedConsumer(this) {}, ProfileErrorHandler())

    }

    @SuppressLint("CheckResult")
    override fun showProfileError(keyword: String) {
        Timber.tag("AUTO_KEYWORDS :: ").d(keyword)
        // Disposing first stops the older request's result from reaching the view: if "ro" is
        // still loading when "ros" arrives, only the "ros" suggestions are shown.
        autoCompleteDisposable?.dispose()
        autoCompleteDisposable = repository.apiService.getAutoComplete(keyword, "en")
                .compose(SchedulerProvider.ioToMain())
                .subscribe(object : AutoCompleteProfile(this) {}, AutoCompleteErrorHandler())

    }

    @SuppressLint("CheckResult")
    override fun showProfileMessage(keyword: String) {

        // Same replace-then-subscribe step for product matches, which end up in
        // view.showSearchFilter.
        productResultDisposable?.dispose()
        productResultDisposable = repository.apiService.searchSampleProducts(keyword, "en")
                .compose(SchedulerProvider.ioToMain())
                .subscribe(object : SearchResultConsumer(this) {}, SearchResultErrorHandler())

    }


    @SuppressLint("CheckResult")
    override fun showProfileWarning(filter: String) {
        // Brand matches for the filter text replace any pending brand search and go to
        // view.showSearchResult.
        brandResultDisposable?.dispose()
        brandResultDisposable = repository.apiService.searchBrands(filter, "en")
                .compose(SchedulerProvider.ioToMain())
                .subscribe(object : ProductDetailLoadedConsumer(this) {}, ProductDetailErrorHandler())

    }

    /**
     * [io.reactivex.functions.Consumer] interface that
     * accepts the fetched search brand data.
     *
     */
    open class ProfileLoadedConsumer(presenter: SearchPresenter) :
            Consumer<AllSearchProductBrandModel> {

        private val presenter: SearchPresenter by lazy {
            presenter
        }

        override fun accept(t: AllSearchProductBrandModel) {
            presenter.view.showBrands(t)
        }
    }

    /**
     *  [io.reactivex.functions.Consumer] interface that
     * accepts the fetched search result data.
     *
     */
    open class SearchResultConsumer(presenter: SearchPresenter) : Consumer<ProductSearchResult> {

        private val presenter: SearchPresenter by lazy {
            presenter
        }

        override fun accept(t: ProductSearchResult) {
            presenter.view.showSearchFilter(t)

        }
    }

    /**
     * Success consumer for the showProfileWarning subscription.
     */
    open class ProductDetailLoadedConsumer(presenter: SearchPresenter) : Consumer<BrandSearchResult> {
        private val presenter: SearchPresenter by lazy {
            presenter
        }

        override fun accept(t: BrandSearchResult) {
            presenter.view.showSearchResult(t)

        }

    }

    /**
     *
     * [io.reactivex.functions.Consumer] accepts any errors encountered
     * in the chain of method calls leading up to this point
     *
     */
    class ProfileErrorHandler : Consumer<Throwable> {
        /**
         * Supplying an error consumer, even one that ignores the Throwable, keeps RxJava from
         * raising OnErrorNotImplementedException; a failed request leaves the view as it was.
         */
        override fun accept(t: Throwable) {
        }
    }

    class AutoCompleteErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }

    class SearchResultErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }

    class ProductDetailErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }

    }

    open class AutoCompleteProfile(presenter: SearchPresenter) :
            Consumer<AutoCompleteModel> {
        private val presenter: SearchPresenter by lazy { presenter }

        override fun accept(t: AutoCompleteModel) {

            // If autoCompleteWords is null, !! throws here; RxJava then disposes the subscription
            // and hands the exception to AutoCompleteErrorHandler, so no suggestions are shown.
            presenter.view.showSuggestions(t.autoCompleteWords!!)
        }
    }
}
