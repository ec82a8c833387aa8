/*
 * Drives a shop-section screen through ShopSectionView: two calls change whether a product is
 * saved on the server, and two load paged data. Each call subscribes a nested success consumer and
 * error consumer to a ServiceApi request scheduled by SchedulerProvider.ioToMain. After a save or
 * unsave succeeds, the consumer writes the item's state into AppPrefs before updating the view;
 * the error path reports the unchanged state instead. The paging error handlers keep the request
 * offset and use it to choose between a refresh state for later pages and a full error for the
 * first.
 */
package app.shop.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.ProductListView
import app.callback.ShopSectionView
import app.ui.dialog.AppPrefs
import app.ui.dialog.SchedulerProvider
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.gardemex.app.model.FavoriteSaveDeleteModel
import com.gardemex.app.model.shop.newshop.AllShopPageCollectionLayoutModel
import com.gardemex.app.model.shop.newshop.ShopPageSectionProductModel
import io.reactivex.functions.Consumer
import java.io.IOException

class FavoritePresenter constructor(context: Context, view: ShopSectionView) :
        ProductListView {

    private var context: Context
        private set
    private var view: ShopSectionView
        private set

    /**
     * get data from API
     */
    private val repository: ServiceApi by lazy {
        ServiceApi(context, false)
    }
    /**
     * AppPrefs is built only when a save or unsave first succeeds; the nested consumers read it
     * through presenter.preferenceHelperLazy.value.
     */
    private val preferenceHelperLazy: Lazy<AppPrefs>

    init {
        this.context = context
        this.view = view
        preferenceHelperLazy = lazy { AppPrefs(context) }
    }
    @SuppressLint("CheckResult")
    override fun showPage(itemId: Int) {
        // Unsaving: success marks the id deleted and passes false to setSectionLoading, failure
        // passes true, so the flag matches the saved state that results.
        repository.apiService.unsaveProduct(itemId)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(object : FavoriteAddConsumer<Any>(this, itemId) {

        }, object : FavoriteAddErrorHandler() {
            override fun accept(t: Throwable) {
                // The remove failed, so the product is still saved.
                view.setSectionLoading("hello", true)
            }
        })

    }

    @SuppressLint("CheckResult")
    override fun showCount(itemId: Int) {
        // Saving mirrors showPage: success marks the id saved and passes true, failure passes
        // false.
        repository.apiService.saveProduct(itemId)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(object : FavoriteRemoveConsumer<Any>(this, itemId) {

        }, object : FavoriteRemoveErrorHandler() {
            override fun accept(t: Throwable) {
                // The save failed, so the product is still not saved.
                view.setSectionLoading("hello", false)
            }
        })

    }
    @SuppressLint("CheckResult")
    override fun showFilterResult(filter: String, limit: Int, offset: Int) {
        // The offset goes to the error handler, where it decides whether a failure is shown as a
        // first-load error or as a refresh state.
        repository.apiService.getShopSectionProducts(filter, limit, offset)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(object : SectionLoadedConsumer(this, offset) {

        }, object : FavoriteSectionErrorHandler(offset, this) {

        })
    }


    @SuppressLint("CheckResult")
    override fun updateRange(limit: Int, offset: Int) {

        // Loads the collection layout for view.showLayout, with the same offset-based error
        // handling as showFilterResult but the opposite refresh flag.
        repository.apiService.getCollectionLayout(limit, offset)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(object : FavoriteLoadedConsumer(this, offset) {

        }, object : FavoriteErrorHandler(offset, this) {

        })
    }

    open class FavoriteAddConsumer<T>(presenter: FavoritePresenter, id: Int) : Consumer<T> {
        private val presenter: FavoritePresenter
        private val itemId: Int

        init {
            this.presenter = presenter
            this.itemId = id
        }

        override fun accept(t: T) {

            // The unchecked cast throws ClassCastException for another response type before the
            // prefs write, and RxJava then passes that exception to the error consumer.
            val res = t as FavoriteSaveDeleteModel
            // Prefs are keyed by the id's decimal text, so item 42 is stored under "42".
            presenter.preferenceHelperLazy.value.markProductDeleted(itemId.toString())

             presenter.view.setSectionLoading("hello", false)
        }
    }

    /**
     * Open with an empty accept, so showPage can pass an anonymous subclass that overrides it.
     */
    open class FavoriteAddErrorHandler : Consumer<Throwable> {

        override fun accept(t: Throwable) {

        }
    }

    /**
     * [io.reactivex.functions.Consumer] accepts the favorite save response.
     *
     */
    open class FavoriteRemoveConsumer<T>(presenter: FavoritePresenter, id: Int) : Consumer<T> {
        private val presenter: FavoritePresenter
        private val itemId: Int

        init {
            this.presenter = presenter
            this.itemId = id
        }

        /**
         * Success path of showCount: the prefs record is updated before the view flag, in the same
         * order as FavoriteAddConsumer.
         */
        override fun accept(t: T) {
            val res = t as FavoriteSaveDeleteModel
            presenter.preferenceHelperLazy.value.markProductSaved(itemId.toString())
            presenter.view.setSectionLoading("hello", true)


        }
    }

    open class FavoriteRemoveErrorHandler : Consumer<Throwable> {

        override fun accept(t: Throwable) {

        }
    }

    /**
     * [io.reactivex.functions.Consumer] accepts the fetched collection data
     *
     */
    open class FavoriteLoadedConsumer(presenter: FavoritePresenter, offset: Int) : Consumer<AllShopPageCollectionLayoutModel> {

        private val presenter: FavoritePresenter = presenter


        override fun accept(t: AllShopPageCollectionLayoutModel) {
            presenter.view.showLayout(t)


        }
    }


    /**
     *
     * [io.reactivex.functions.Consumer] accepts any errors encountered
     * in the chain of method calls leading up to this point
     *
     */
    open class FavoriteErrorHandler(offset: Int, presenter: FavoritePresenter) : Consumer<Throwable> {
        private val presenter: FavoritePresenter = presenter

        private var page: Int = 1

        init {
            // page holds the offset passed in at subscription; the initial 1 is replaced at once.
            this.page = offset
        }

        /**
         * HTTP 400 shows the server message with code 400. HTTP 500 at offset 20 calls
         * setRefreshing(true), while at offset 0 it shows "Network Disconnected" with 500. An
         * IOException at offset 0 shows that text with code 0, and other throwables change
         * nothing.
         */
        override fun accept(t: Throwable) {
            if (t is HttpException) {


                val codes = t.code()



                if (codes == 400) {
                    presenter.view.showSectionError(t.message(), t.code())
                } else {
                    if (page > 1) {
                        presenter.view.setRefreshing(true)
                    } else {

                        presenter.view.showSectionError("Network Disconnected", t.code())

                    }
                }
            }
            if (t is IOException) {


                if (page > 1) {
                    presenter.view.setRefreshing(true)
                } else {

                    presenter.view.showSectionError("Network Disconnected", 0)

                }
            }

        }
    }


    /**
     * [io.reactivex.functions.Consumer] accepts the fetched collection data
     *
     */
    open class SectionLoadedConsumer(presenter: FavoritePresenter, offset: Int) : Consumer<ShopPageSectionProductModel> {

        private val presenter: FavoritePresenter = presenter


        override fun accept(t: ShopPageSectionProductModel) {
            presenter.view.showSectionProducts(t)


        }
    }


    /**
     *
     * [io.reactivex.functions.Consumer] accepts any errors encountered
     * in the chain of method calls leading up to this point
     *
     */
    open class FavoriteSectionErrorHandler(offset: Int, presenter: FavoritePresenter) : Consumer<Throwable> {
        private val presenter: FavoritePresenter = presenter

        private var page: Int = 1

        init {
            this.page = offset
        }

        /**
         * Same branching as FavoriteErrorHandler, except that later pages call
         * setRefreshing(false) rather than true.
         */
        override fun accept(t: Throwable) {
            if (t is HttpException) {


                val codes = t.code()



                if (codes == 400) {
                    presenter.view.showSectionError(t.message(), t.code())
                } else {
                    if (page > 1) {
                        presenter.view.setRefreshing(false)
                    } else {

                        presenter.view.showSectionError("Network Disconnected", t.code())

                    }
                }
            }
            if (t is IOException) {


                if (page > 1) {
                    presenter.view.setRefreshing(false)
                } else {

                    presenter.view.showSectionError("Network Disconnected", 0)

                }
            }

        }
    }
}
