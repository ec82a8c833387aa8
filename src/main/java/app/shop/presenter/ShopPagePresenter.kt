/*
 * Loads a shop page's collection layout and section products and pushes them to ShopPageView,
 * echoing back the itemId the caller gave. Both loads go through cachedRepository, a ServiceApi
 * built with true, while the public repository is built with false. view and preferenceHelperLazy
 * are internal, so the package's standalone consumers, such as ShopFavoriteAddConsumer, can reach
 * the view and AppPrefs. On failure, an offset above 1 gives the view a refresh flag; otherwise it
 * gets an error message.
 */
package app.shop.presenter

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.CouponMarker
import app.callback.ShopPageView
import app.ui.dialog.AppPrefs
import app.ui.dialog.SchedulerProvider
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.gardemex.app.model.shop.newshop.AllShopPageCollectionLayoutModel
import com.gardemex.app.model.shop.newshop.ShopPageSectionProductModel
import io.reactivex.functions.Consumer
import java.io.IOException

class ShopPagePresenter constructor(context: Context, view: ShopPageView) :
        CouponMarker {

    private var context: Context
        private set
    /**
     * Assigned only in init; the private setter lets package consumers read it but not replace it.
     */
    internal var view: ShopPageView
        private set

    /**
     * get data from API
     */
    val repository: ServiceApi by lazy {
        // Built on first access; it and cachedRepository are separate ServiceApi instances.
        ServiceApi(context, false)
    }

    /**
     * get data from API
     */
    private val cachedRepository: ServiceApi by lazy {
        ServiceApi(context, true)
    }

    /**
     * Deferred until the first .value read, so building the presenter creates no AppPrefs.
     */
    internal val preferenceHelperLazy: Lazy<AppPrefs>

    init {
        this.context = context
        this.view = view
        preferenceHelperLazy = lazy { AppPrefs(context) }
    }

    @SuppressLint("CheckResult")
    fun loadCollection(limit: Int, offset: Int, itemId: Int) {

        // itemId isn't sent to the server; LayoutLoadedConsumer keeps it and passes it to
        // showShopLayout along with the layout.
        cachedRepository.apiService.getCollectionLayout(limit, offset)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(object : LayoutLoadedConsumer(this, itemId) {

        }, object : LayoutErrorHandler(offset, this) {

        })
    }

    @SuppressLint("CheckResult")
    fun loadSection(section_id: String, limit: Int, offset: Int, itemId: Int) {


        // section_id, limit and offset form the request; itemId goes along to showShopProduct
        // through ShopProductLoadedConsumer.
        cachedRepository.apiService.getShopSectionProducts(section_id, limit, offset)
                .compose(SchedulerProvider.ioToMain())
                .subscribe(object : ShopProductLoadedConsumer(this, itemId) {

        }, object : ProductSectionErrorHandler(offset, this) {

        })

    }



    /**
     * [io.reactivex.functions.Consumer] accepts the fetched
     * data.
     *
     */
    open class LayoutLoadedConsumer(presenter: ShopPagePresenter, itemId: Int) : Consumer<AllShopPageCollectionLayoutModel> {

        private val presenter: ShopPagePresenter = presenter
        private val itemId: Int = itemId

        override fun accept(t: AllShopPageCollectionLayoutModel) {

            presenter.view.showShopLayout(t, itemId)
        }
    }

    /**
     *
     * [io.reactivex.functions.Consumer] accepts any errors encountered
     * in the chain of method calls leading up to this point
     *
     */
    open class LayoutErrorHandler(offset: Int, presenter: ShopPagePresenter) : Consumer<Throwable> {

        private val presenter: ShopPagePresenter = presenter

        private var page: Int = 1

        init {
            // Only whether this stored offset exceeds 1 affects the branching below.
            this.page = offset
        }

        /**
         * An HTTP 500 at offset 10 calls setShopRefreshing(true), and the same error at offset 0
         * shows "Network Disconnected". A 400 shows the server's message whatever the offset.
         */
        override fun accept(t: Throwable) {
            if (t is HttpException) {


                val codes = t.code()


                if (codes == 400) {
                    presenter.view.showShopError(t.message())
                } else {
                    if (page > 1) {
                        presenter.view.setShopRefreshing(true)
                    } else {

                        presenter.view.showShopError("Network Disconnected")

                    }
                }
            }
            if (t is IOException) {


                if (page > 1) {
                    presenter.view.setShopRefreshing(true)
                } else {

                    presenter.view.showShopError("Network Disconnected")

                }
            }

        }
    }

    /**
     *
     * [io.reactivex.functions.Consumer] accepts any errors encountered
     * in the chain of method calls leading up to this point
     *
     */
    open class ProductSectionErrorHandler(offset: Int, presenter: ShopPagePresenter) : Consumer<Throwable> {

        private val presenter: ShopPagePresenter = presenter

        private var page: Int = 1

        init {
            this.page = offset
        }

        /**
         * Same decisions as LayoutErrorHandler, but later pages get setShopRefreshing(false).
         */
        override fun accept(t: Throwable) {
            if (t is HttpException) {


                val codes = t.code()

                if (codes == 400) {
                    presenter.view.showShopError(t.message())
                } else {
                    if (page > 1) {
                        presenter.view.setShopRefreshing(false)
                    } else {

                        presenter.view.showShopError("Network Disconnected")

                    }
                }
            }
            if (t is IOException) {


                if (page > 1) {
                    presenter.view.setShopRefreshing(false)
                } else {

                    presenter.view.showShopError("Network Disconnected")

                }
            }

        }
    }

    open class ShopProductLoadedConsumer(presenter: ShopPagePresenter, shop_id: Int) : Consumer<ShopPageSectionProductModel> {
        private val presenter: ShopPagePresenter
        /**
         * Holds the itemId from loadSection under this name.
         */
        private val shop_id: Int

        init {
            this.presenter = presenter
            this.shop_id = shop_id
        }

        override fun accept(t: ShopPageSectionProductModel) {
            presenter.view.showShopProduct(t, shop_id)
        }

    }
}
