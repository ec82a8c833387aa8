/*
 * Shows a paged product grid with a banner, a sort-option list and filter buttons, and fetches
 * pages through a presenter using the current page, minPrice, maxPrice and sortBy. The presenter
 * answers through the ProductListFilterView callbacks: showFilteredProducts, setFilterLoading,
 * showFilterError and showFilterEmpty. The adapter's last row can be a loading footer, which is
 * removed when a page arrives and added back afterwards. A countdown runnable starts one second
 * after creation and is removed from the same handler in onDestroy.
 */
package com.gardemex.app.view.brivatro

import timber.log.Timber
import app.util.Translator as AppUtils
import app.util.forceGc

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.gardemex.app.R
import com.gardemex.app.model.AllProductListModel1
import com.gardemex.app.model.ProductFilterModel

import com.gardemex.app.base.BaseActivity
import app.callback.ActionListener
import app.callback.ProductListFilterView
import app.adapter.ProductFilterAdapter
import app.brivatro.ui.BrivaTroAdapter
import app.promotion2.PromotionPresenter
import app.ui.brivatro.BrivaTroCountdownTask
import app.ui.brivatro.BrivaTroKeyboardLayoutListener
import app.ui.brivatro.BrivaTroLoadMoreScrollListener
import app.ui.brivatro.BrivaTroRetryClickListener
import unnamed.BrivaTroClickListener

import kotlinx.android.synthetic.main.activity_flash_deal.*

class BrivaTroActivity : BaseActivity(), ProductListFilterView {

    var pastVisibleItems: Int = 0

    val handler = Handler()

    // Set in onCreate before it is posted; onDestroy passes this same instance to removeCallbacks,
    // so both must refer to one object.
    private lateinit var runnable: Runnable

    var shouldReload = false

    val brivaTroAdapter by lazy { BrivaTroAdapter(this) }
    // Returns the same lazily created adapter instance, not a new one.
    val productAdapter get() = brivaTroAdapter

    // Product grid with three vertical columns; the sort list below uses its own two-column
    // manager.
    val staggeredGridLayoutManager by lazy { StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) }

    var hasNextPage: Boolean = false
    var isLoading: Boolean = false
    // Sent to the presenter on every loadProducts call; it starts at 1.
    var page = 1
    @JvmField var minPrice = ""
    @JvmField var maxPrice = ""
    @JvmField var sortBy = ""

    val filterList: MutableList<ProductFilterModel> = mutableListOf()
    private val sortByAdapter: ProductFilterAdapter by lazy { ProductFilterAdapter(this, "sortBy") }
    private val sortByLayoutManager by lazy { StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) }

    // onCreate starts the countdown and the first fetch, then wires the grid, banner, listeners
    // and sort options.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash_deal)

        supportActionBar!!.hide()

        val params = Bundle().apply {
            putString("app_version", "7.2.8")
            putString("rgo_user_id", userSession.getString("user"))
        }
        appEventsLogger.logEvent("Flash Deal Activity", params)

        runnable = BrivaTroCountdownTask(this)
        // The first run of the countdown task comes 1000 ms after onCreate.
        handler.postDelayed(runnable, 1000)

        // The first call also creates the lazy presenter.
        loadProducts()

        if (AppUtils.isUnicode()) {
            tvBrivaTroTitle.typeface = unicodeBoldTypeface
        }

        /**
         * set vertical Staggered recyclerview
         */
        rvBrivaTro.layoutManager = staggeredGridLayoutManager
        rvBrivaTro.adapter = brivaTroAdapter

        /**
         * set flash deal banner
         */
        val imageRequest = ImageRequestBuilder
                .newBuilderWithResourceId(R.drawable.bannerbest)
                .setProgressiveRenderingEnabled(true)
                .disableMemoryCache()
                .build()

        // Passing the old controller lets Fresco reuse it when a controller is already attached.
        sdvBrivaTroBanner.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(sdvBrivaTroBanner.controller)
                .setImageRequest(imageRequest)
                .build()

        /**
         * Attach Scroll Listener
         */
        rvBrivaTro.addOnScrollListener(BrivaTroLoadMoreScrollListener(this))

        /**
         * Keyboard layout listener
         */
        rlBrivaTro.viewTreeObserver.addOnGlobalLayoutListener(BrivaTroKeyboardLayoutListener(this))

        /**
         * SortBy
         */
        rvBrivaTroSortBy.layoutManager = sortByLayoutManager
        rvBrivaTroSortBy.adapter = sortByAdapter
        // Turns off nested scrolling for the sort list.
        ViewCompat.setNestedScrollingEnabled(rvBrivaTroSortBy, false)

        // Three sort options are added, each built with 0 as its first value, and then handed to
        // the sort adapter.
        filterList.apply {
            add(ProductFilterModel(0, "newest"))
            add(ProductFilterModel(0, "lowest-price"))
            add(ProductFilterModel(0, "highest-price"))
        }
        sortByAdapter.setFilters(filterList)
        /**
         * set onClickListener
         */
        fabBrivaTroFilter.setOnClickListener(BrivaTroClickListener(0, this))
        btnBrivaTroApplyFilter.setOnClickListener(BrivaTroRetryClickListener(this))
        btnBrivaTroResetFilter.setOnClickListener(BrivaTroClickListener(1, this))
    }

    override fun loadProducts() {
        presenter.onAction(page, minPrice, maxPrice, sortBy)
    }

    fun hideSoftKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // currentFocus!! throws if no view has focus when this runs.
        inputMethodManager.hideSoftInputFromWindow(currentFocus!!.windowToken, 0)
    }

    /**
     * Clear SDV cache and bitmap cache
     */
    fun clearImageCaches() {
        // Both caches are cleared inside the try, and any exception from either call is caught and
        // dropped.
        forceGc()
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (e: Exception) {

        }
    }

    override fun onDestroy() {
        super.onDestroy()

        /**
         * Clear image cache on activity destroy
         */
        clearImageCaches()

        // Stops any pending countdown post so it cannot run after the activity is destroyed.
        handler.removeCallbacks(runnable)
    }

    private val presenter: ActionListener by lazy { PromotionPresenter(application, this) }

    override fun setPresenter(model: ActionListener) {

    }

    // Handles each page: it shows the grid, hides the spinner, drops the old loading footer, adds
    // the new products, then re-adds a footer.
    override fun showFilteredProducts(response: AllProductListModel1) {
        clearImageCaches()
        if (rvBrivaTro.visibility == View.GONE) {
            rvBrivaTro.visibility = View.VISIBLE
        }
        if (pbBrivaTro.visibility == View.VISIBLE) {
            pbBrivaTro.visibility = View.GONE
        }

        // The footer is always the last row. With 21 rows it is at index 20, so removeAt(20) and
        // notifyItemRemoved(20).
        if (brivaTroAdapter.hasLoadingItem) {
            brivaTroAdapter.apply {
                hasLoadingItem = false
                val removeItem = products.size - 1
                products.removeAt(removeItem)
                notifyItemRemoved(removeItem)
                Timber.tag("remove loading :: ").d("REMOVE")
            }
        }

        // Throws if productData or productList is null; hasNextPage likewise must be non-null.
        brivaTroAdapter.updateProducts(response.productData!!.productList!!)
        if (response.metaData!!.hasNextPage!!) {
            /**
             * add loading item
             * show load more loading view
             */
            rvBrivaTro.post { brivaTroAdapter.addLoadingItem() }
        } else {
            // On the last page a footer is still added, then flagged as end of list. For example,
            // 30 products plus the footer refreshes index 30.
            rvBrivaTro.post {
                brivaTroAdapter.addLoadingItem()
                brivaTroAdapter.showEndOfList = true
                brivaTroAdapter.notifyItemChanged(brivaTroAdapter.products.size - 1)
            }
        }
        hasNextPage = response.metaData!!.hasNextPage!!
        // Clearing isLoading after a page arrives allows the next load to start.
        isLoading = false
    }

    override fun setFilterLoading(show: Boolean) {
        if (show) {
            pbBrivaTro.visibility = View.VISIBLE
        } else {
            pbBrivaTro.visibility = View.GONE
        }
    }

    override fun showFilterError(errorMessage: String) {
        /**
         * show error loading view
         */
        pbBrivaTro.visibility = View.GONE
        // The error view appears only when the list is empty; if a later page fails, the rows
        // already loaded stay visible.
        if (brivaTroAdapter.getItemCount() <= 0) {
            llErrorLayout.visibility = View.VISIBLE
        }
    }

    override fun showFilterEmpty() {
        /**
         * show empty view
         */
        brivaTroAdapter.showReloadButton = true
        // Redraws the last row so it picks up the showReloadButton flag.
        brivaTroAdapter.notifyItemChanged(brivaTroAdapter.products.size - 1)
    }
}
