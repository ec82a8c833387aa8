/*
 * Shows a paged product list narrowed by the values this screen is opened with, plus a side drawer
 * of category, brand and sort filters and a clothing size dialog. onCreate copies the intent
 * extras into the query fields, asks the presenter for categories, size filter and brands, then
 * requests the first page. The presenter answers through the ClothingFilterView callbacks, which
 * fill the adapters and move the paging state on. That state is pageNumber, isRefreshing,
 * isRequesting and hasNextPage. The external listeners receive this activity and work on its
 * public fields. Any new query must reset the paging fields and clear the adapter before
 * loadProducts runs.
 */
package com.gardemex.app.view.productlist

import timber.log.Timber
import app.util.Translator as AppUtils
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.SparseIntArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.snackbar.Snackbar
import com.gardemex.app.R
import com.gardemex.app.model.AllCategoryModel
import com.gardemex.app.model.AllProductListModel1
import com.gardemex.app.model.ProductFilterModel
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.clothingfilter.AllClothingFilterModel
import com.gardemex.app.model.home.Brand
import com.gardemex.app.view.aloglia.AlgoliaSearchActivity
import com.gardemex.app.view.cart.CartActivity
import com.gardemex.app.view.favourite.FavouriteActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import app.adapter.ClothingFilterAdapter
import app.adapter.ProductFilterAdapter
import app.adapter.ProductListAdapter
import app.adapter2.ProductAdapter
import app.callback.ClothingFilterView
import app.callback.ProductListContract
import app.product.ProductListPresenter
import app.ui.dialog.BoldTypefaceSpan
import com.gardemex.app.base.BaseActivity
import app.productlist.listeners.FilterClickListener
import app.productlist.listeners.InfiniteScrollListener
import app.productlist.listeners.KeyboardVisibilityListener
import app.productlist.listeners.RefreshListener
import kotlinx.android.synthetic.main.activity_product_list.*
import unnamed.ProductListClickListener

/**
 * Acts as the presenter's view, and is the object the separate listener classes act on. Most
 * fields are public so those classes can read and change them.
 */
class ProductListActivity : BaseActivity(), ClothingFilterView {

    /**
     * Assigned in onCreateOptionsMenu. The two view-type menu actions use it to reveal the
     * opposite toggle item.
     */
    lateinit var menuProductList: Menu

    /**
     * Stays null until the options menu is built, which is why onResume checks it before calling
     * updateCartBadge.
     */
    var cartCountView: TextView? = null

    /**
     * Built lazily on its first use in onCreate, with this activity passed as the view that
     * receives results.
     */
    val presenter: ProductListContract by lazy { ProductListPresenter(application, this) }
    val productAdapter: ProductListAdapter by lazy { ProductListAdapter(this) }

    val suggestedAdapter: ProductAdapter by lazy { ProductAdapter(this) }
    /**
     * The three type strings given to these adapters are the same strings onFilterChanged switches
     * on.
     */
    val categoryFilterAdapter: ProductFilterAdapter by lazy { ProductFilterAdapter(this, "category") }
    val brandFilterAdapter: ProductFilterAdapter by lazy { ProductFilterAdapter(this, "brand") }
    val sortByFilterAdapter: ProductFilterAdapter by lazy { ProductFilterAdapter(this, "sortBy") }

    /**
     * The grid and the linear manager are each created once and kept, so switching view type
     * reuses the same instance instead of building a new one.
     */
    val multipleLayoutManager: StaggeredGridLayoutManager by lazy { StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) }
    val suggestedLayoutManager: StaggeredGridLayoutManager by lazy { StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) }
    val categoryLayoutManager: StaggeredGridLayoutManager by lazy { StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) }
    val brandLayoutManager: StaggeredGridLayoutManager by lazy { StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) }
    val sortByLayoutManager: StaggeredGridLayoutManager by lazy { StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) }
    val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this) }

    /**
     * Running total of products appended by showClothingList. It is reset to 0 whenever the size
     * filter restarts the list.
     */
    var itemCount = 0
    /**
     * Reset to 0 with the paging fields, and read by the view-type switch to choose a position to
     * scroll back to.
     */
    var pastVisibleItems = 0

    /**
     * Copied from the metadata of the last page received.
     */
    var hasNextPage = false
    /**
     * Cleared at the end of showClothingList once a page has been added.
     */
    var isRequesting = false
    /**
     * When true, the next result first ends the swipe-refresh spinner, and a successful list
     * replaces the old items instead of adding to them.
     */
    var isRefreshing = false

    var isFilterReady = false

    var isCartLoaded = false
    var isCategoryLoaded = false
    var isBrandLoaded = false

    var keyboardVisible = false
    var isCategoryExpanded = false
    var isBrandExpanded = false
    var isSortExpanded = false

    /**
     * Set by showClothingCategories. updateFilterVisibility dereferences it with !! whenever
     * categoryId or searchQuery is set, so those branches need it loaded first.
     */
    var categoryModel: AllCategoryModel? = null

    var clothingFilterModel: AllClothingFilterModel? = null

    /**
     * Holds the intent values so that unchecking a drawer filter can restore them, and so the
     * search screen gets the list's starting scope.
     */
    var originalCategoryId = ""
    var originalBrandId = ""

    /**
     * pageNumber and the strings below are passed in this order to presenter.loadProducts, and an
     * empty string means the parameter is unset. pageNumber starts at 1 and grows by one after
     * each page that reports a next page.
     */
    var pageNumber = 1
    var categoryId = ""
    var brandId = ""
    var typeId = ""
    var shopId = ""
    var sortBy = ""
    var tag = ""
    var searchQuery = ""
    /**
     * Replaced by the categoryName extra. It is shown in the toolbar and in the empty-result
     * message.
     */
    private var title = "Product List"
    var minPrice = ""

    var maxPrice = ""
    var priceMin = ""
    var sizeType = ""
    var selectedSizeIds = ""

    /**
     * The three sort choices are added in onCreate with id 0. Only their names are sent, as
     * sortBy.
     */
    val sortByFilters: MutableList<ProductFilterModel> = mutableListOf()
    /**
     * Filled by updateFilterVisibility from the category model. onFilterChanged reads the id of
     * the checked entry.
     */
    val categoryFilters: MutableList<ProductFilterModel> = mutableListOf()
    /**
     * Rebuilt by showClothingBrands. onFilterChanged reads the name of the checked entry, not its
     * id.
     */
    val brandFilters: MutableList<ProductFilterModel> = mutableListOf()
    /**
     * Given to each clothing filter dialog's adapter as its checkedPositions, so selections carry
     * over from one opening of the dialog to the next.
     */
    val selectedSizes: SparseIntArray = SparseIntArray()

    lateinit var llErrorLayout: RelativeLayout
    lateinit var tvErrorMessage: TextView

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_list)

        setSupportActionBar(toolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black))

        // Logs the screen visit together with the user id stored in the session.
        var analyticsBundle = Bundle()
        analyticsBundle.putString("app_version", "7.2.8")
        analyticsBundle.putString("rgo_user_id", getUserSession().getString("user"))
        getAppEventsLogger().logEvent("Product List Activity", analyticsBundle)

        Glide.get(this).clearMemory()

        // Every extra below except categoryName clears categoryId, so categoryId survives only
        // when the screen is opened by category alone. For example, categoryId "12" with brandId
        // "5" gives categoryId "", originalCategoryId "12" and brandId "5".
        if (intent.hasExtra("categoryId")) {
            categoryId = intent.getStringExtra("categoryId")!!
            originalCategoryId = categoryId
        }
        if (intent.hasExtra("brandId")) {
            brandId = intent.getStringExtra("brandId")!!
            originalBrandId = brandId
            categoryId = ""
        }
        if (intent.hasExtra("typeId")) {
            typeId = intent.getStringExtra("typeId")!!
            categoryId = ""
            // The comparison ignores case. A typeId outside these three values checks no radio
            // button.
            when (typeId.toLowerCase()) {
                "promotion" -> rbPromotion.isChecked = true
                "today-promotion" -> rbTodayPromotion.isChecked = true
                "free-delivery" -> rbFreeDelivery.isChecked = true
            }
        }
        if (intent.hasExtra("searchQuery")) {
            searchQuery = intent.getStringExtra("searchQuery")!!
            categoryId = ""
        }
        if (intent.hasExtra("tagId")) {
            tag = intent.getStringExtra("tagId")!!
            categoryId = ""
        }
        if (intent.hasExtra("categoryName")) {
            title = intent.getStringExtra("categoryName")!!
        }
        if (intent.hasExtra("shopId")) {
            shopId = intent.getStringExtra("shopId")!!
            categoryId = ""
        }
        // The title passes through formatText. In Unicode mode a bold span covers its whole length
        // before it becomes the toolbar title.
        val menuSpannableBuilder = SpannableStringBuilder(AppUtils.formatText(title))
        if (AppUtils.isUnicode()) {
            menuSpannableBuilder.setSpan(BoldTypefaceSpan("", getUnicodeTypeface()), 0, menuSpannableBuilder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        supportActionBar!!.setTitle(menuSpannableBuilder)

        llErrorLayout = findViewById(R.id.llErrorLayout)
        tvErrorMessage = findViewById(R.id.tvErrorMessage)

        // Categories are always requested. The clothing size filter is requested only when
        // categoryId survived the extras above.
        presenter.loadCategories()
        if (categoryId.isNotEmpty()) {
            presenter.checkCategory(categoryId)
        }
        // The brand filter offers the brands of this list's category, or every brand without one.
        presenter.loadBrands(categoryId)

        // In Unicode mode these views switch to the session's Unicode typeface, as the other texts
        // on this screen do.
        if (AppUtils.isUnicode()) {
            tvErrorMessage.setTypeface(getUnicodeTypeface())
            btnSizeFilter.setTypeface(getUnicodeTypeface())
            tvNoSearchResult.setTypeface(getUnicodeTypeface())
        }

        // The product list opens in the three-column staggered grid.
        rvProductList.layoutManager = multipleLayoutManager
        rvProductList.adapter = productAdapter

        // Keeps up to 20 off-screen item views ready instead of rebinding them on every scroll.
        rvProductList.setItemViewCacheSize(20)

        rvSuggestedProduct.layoutManager = suggestedLayoutManager
        rvSuggestedProduct.adapter = suggestedAdapter
        // Nested scrolling is turned off for the suggestion and filter lists, so they scroll with
        // their parent and not on their own.
        ViewCompat.setNestedScrollingEnabled(rvSuggestedProduct, false)

        rvProductFilterCategory.layoutManager = categoryLayoutManager
        rvProductFilterCategory.adapter = categoryFilterAdapter
        ViewCompat.setNestedScrollingEnabled(rvProductFilterCategory, false)

        rvProductFilterBrand.layoutManager = brandLayoutManager
        rvProductFilterBrand.adapter = brandFilterAdapter
        ViewCompat.setNestedScrollingEnabled(rvProductFilterBrand, false)

        rvProductFilterSortBy.layoutManager = sortByLayoutManager
        rvProductFilterSortBy.adapter = sortByFilterAdapter
        ViewCompat.setNestedScrollingEnabled(rvProductFilterSortBy, false)

        sortByFilters.add(ProductFilterModel(0, "newest"))
        sortByFilters.add(ProductFilterModel(0, "lowest-price"))
        sortByFilters.add(ProductFilterModel(0, "highest-price"))

        // The brand adapter starts on the still-empty list, which showClothingBrands fills later.
        // The category adapter receives its list only in updateFilterVisibility.
        brandFilterAdapter.setFilters(brandFilters)

        sortByFilterAdapter.setFilters(sortByFilters)

        // Paging on scroll, pull-to-refresh, the apply button and keyboard detection are handled
        // by separate listener classes, each holding this activity.
        rvProductList.addOnScrollListener(InfiniteScrollListener(this@ProductListActivity))

        // All six views that share ProductListClickListener get a distinct code from 0 to 5, which
        // tells them apart inside that one listener type.
        btnSizeFilter.setOnClickListener(ProductListClickListener(0, this@ProductListActivity))
        fabProductFilter.setOnClickListener(ProductListClickListener(1, this@ProductListActivity))

        srlProductList.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.colorAccent),
                ContextCompat.getColor(this, R.color.colorCoin),
                ContextCompat.getColor(this, R.color.colorPoint),
                ContextCompat.getColor(this, R.color.colorKyat))
        srlProductList.setOnRefreshListener(RefreshListener(this@ProductListActivity))

        ivCategoryFilterMore.setOnClickListener(ProductListClickListener(2, this@ProductListActivity))

        ivBrandFilterMore.setOnClickListener(ProductListClickListener(3, this@ProductListActivity))

        ivSortByFilterMore.setOnClickListener(ProductListClickListener(4, this@ProductListActivity))

        btnApplyFilter.setOnClickListener(FilterClickListener(this@ProductListActivity))

        btnResetFilter.setOnClickListener(ProductListClickListener(5, this@ProductListActivity))

        clProductList.viewTreeObserver.addOnGlobalLayoutListener(KeyboardVisibilityListener(this@ProductListActivity))

        // categoryModel is set here only if the presenter has already answered loadCategories.
        // Otherwise showClothingCategories calls updateFilterVisibility when the data arrives.
        if (categoryModel != null) {
            updateFilterVisibility()
        }

        // Requests page 1 with the fields just taken from the extras.
        loadProducts()
    }

    /**
     * Builds the toolbar menu and connects the cart action view's badge and click handler.
     */
    public override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_product_list, menu)

        // The view-type toggles need menuProductList, and the badge needs cartCountView set before
        // updateCartBadge runs.
        menuProductList = menu!!
        val cartItem = menuProductList.findItem(R.id.menu_cart)
        val actionView = cartItem.actionView

        cartCountView = actionView.findViewById(R.id.tvMenuCartCount)
        val cartView: ImageView = actionView.findViewById(R.id.ivMenuCart)

        updateCartBadge()

        // The listener is set on the whole action view, so a tap on the badge or the icon both
        // open the cart.
        actionView.setOnClickListener {
            goToCart()
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Logs the cart tap and then opens the cart screen.
     */
    fun goToCart() {
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", getUserSession().getString("user"))
        getAppEventsLogger().logEvent("Product List Cart Click Event", bundle)

        startActivity(Intent(this, CartActivity::class.java))
    }

    /**
     * Does nothing if no view has focus, since there is then no window token to hide the keyboard
     * from.
     */
    fun hideSoftKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        currentFocus?.let {
            inputMethodManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    fun setPresenter(presenter: Any?) {
        presenter as ProductListContract?
    }

    /**
     * Stores the categories returned by loadCategories and rebuilds the drawer sections from them.
     */
    override fun showClothingCategories(clothingCategories: AllCategoryModel) {
        categoryModel = clothingCategories
        updateFilterVisibility()
    }

    /**
     * Converts each brand into a filter entry. The id is typeName parsed as an integer, or 0 when
     * it is null or not numeric ("7" gives 7, "abc" gives 0), and a null name becomes "".
     */
    override fun showClothingBrands(brands: List<Brand>) {
        brandFilters.clear()
        for (brand in brands) brandFilters.add(ProductFilterModel(brand.typeName?.toIntOrNull() ?: 0, brand.name ?: ""))
        brandFilterAdapter.setFilters(brandFilters)
        isBrandLoaded = true
    }

    /**
     * Only the first non-empty field among categoryId, searchQuery, shopId and brandId decides the
     * layout. Because the extras clear categoryId, the category branch runs only for screens
     * opened by category alone.
     */
    fun updateFilterVisibility() {
        if (categoryId.isNotEmpty()) {
            // Linear search for the current category. For example, with category ids 3, 8 and 12
            // and categoryId "8", the search stops at position 1 and the subcategories of 8 become
            // the filters.
            var position = 0
            val categories = categoryModel!!.categoryData!!
            for (categoryModel in categories) {
                if (categoryId == categoryModel.categoryId!!.toString()) {
                    break
                }
                position++
            }
            // position equals the size only when no category matched, and then the category
            // section is hidden.
            if (position == categories.size) {
                rlProductFilterCategory.visibility = View.GONE
                rvProductFilterCategory.visibility = View.GONE
                viewUnderCategory.visibility = View.GONE
            } else {
                val subCategories = categories[position].subCategories!!
                for (category in subCategories) {
                    categoryFilters.add(ProductFilterModel(category.categoryId!!, category.categoryName!!))
                }
                categoryFilterAdapter.setFilters(categoryFilters)
            }
        } else if (searchQuery.isNotEmpty()) {
            for (category in categoryModel!!.categoryData!!) {
                categoryFilters.add(ProductFilterModel(category.categoryId!!, category.categoryName!!))
            }
            categoryFilterAdapter.setFilters(categoryFilters)
            rlProductFilterBrand.visibility = View.GONE
            rvProductFilterBrand.visibility = View.GONE
            viewUnderBrand.visibility = View.GONE
        } else if (shopId.isNotEmpty()) {
            rlProductFilterBrand.visibility = View.GONE
            rvProductFilterBrand.visibility = View.GONE
            viewUnderBrand.visibility = View.GONE
            rlProductFilterCategory.visibility = View.GONE
            rvProductFilterCategory.visibility = View.GONE
            viewUnderCategory.visibility = View.GONE
        } else if (brandId.isNotEmpty()) {
            rlProductFilterBrand.visibility = View.GONE
            rvProductFilterBrand.visibility = View.GONE
            viewUnderBrand.visibility = View.GONE
            rlProductFilterCategory.visibility = View.GONE
            rvProductFilterCategory.visibility = View.GONE
            viewUnderCategory.visibility = View.GONE
        } else {
            rlProductFilterCategory.visibility = View.GONE
            rvProductFilterCategory.visibility = View.GONE
            viewUnderCategory.visibility = View.GONE
        }

        // The expand control is shown when there are more than four entries, for example five
        // subcategories. Nothing here hides it again.
        if (categoryFilters.size > 4) {
            ivCategoryFilterMore.visibility = View.VISIBLE
        }
    }

    /**
     * Handles a result that carries no page of products. Either the request failed, or there was
     * no match and suggestions are shown instead.
     */
    override fun showClothingProducts(message: String?, clothingProductList: AllProductListModel1?, code: Int) {
        if (isRefreshing) {
            isRefreshing = false
            srlProductList.isRefreshing = false
        }
        // A null result with items already on screen only shows a snackbar, so the loaded items
        // stay visible. With no items, the full error layout is shown.
        if (clothingProductList == null) {
            pbLoading.visibility = View.GONE
            if (productAdapter.itemCount > 0) {
                showSnackbar(AppUtils.formatText(getString(R.string.lbl_no_internet)))
            } else {
                llErrorLayout.visibility = View.VISIBLE
                // Codes 500 and 504 show the server error message. Any other code, for example
                // 404, shows the no-internet message.
                val errorMessage = when (code) {
                    500 -> getString(R.string.lbl_server_error)
                    504 -> getString(R.string.lbl_server_error)
                    else -> getString(R.string.lbl_no_internet)
                }
                tvErrorMessage.text = AppUtils.formatText(errorMessage)
            }
        } else {
            // Fills the empty-result text with the screen title through the format placeholder in
            // the resource.
            tvNoSearchResult.text = AppUtils.formatText(String.format(getString(R.string.empty_product_list), title))

            llSuggestedProduct.visibility = View.VISIBLE

            val productList = clothingProductList.productData!!

            // The suggestions replace whatever the suggested adapter held before.
            suggestedAdapter.products.clear()
            suggestedAdapter.products.addAll(productList.suggestedProductList!!)
            suggestedAdapter.notifyDataSetChanged()

            // The suggestion card is shown only when the list is non-empty, and nothing here hides
            // it.
            if (!productList.suggestedProductList.isNullOrEmpty()) {
                cvSuggestedProducts.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The cart count is read from the session again on every resume, so changes made on other
     * screens show up here.
     */
    public override fun onResume() {
        super.onResume()
        if (cartCountView != null) {
            updateCartBadge()
        }
    }

    /**
     * Shows the number when the session's cartCount is above 0 and hides the badge otherwise. This
     * needs cartCountView to be set, which happens in onCreateOptionsMenu.
     */
    fun updateCartBadge() {
        if (getUserSession().getInt("cartCount") > 0) {
            cartCountView!!.visibility = View.VISIBLE
            cartCountView!!.text = getUserSession().getInt("cartCount").toString()
        } else {
            cartCountView!!.visibility = View.GONE
        }
    }

    /**
     * Image memory caches are cleared every time the screen leaves the foreground.
     */
    public override fun onPause() {
        super.onPause()
        releaseMemory()
    }

    public override fun onDestroy() {
        releaseMemory()
        System.gc()
        Runtime.getRuntime().gc()
        super.onDestroy()
    }

    /**
     * Any exception is dropped. If the image pipeline call throws, the memory cache clear after it
     * does not run.
     */
    fun releaseMemory() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Builds a new size dialog on each call. It also reveals the size filter button and remembers
     * the model and the size label.
     */
    override fun showClothingFilter(clothingFilter: AllClothingFilterModel, clothingSize: String) {
        btnSizeFilter.visibility = View.VISIBLE
        clothingFilterModel = clothingFilter
        sizeType = clothingSize!!
        val dialog = Dialog(this@ProductListActivity, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_clothing_filter)

        val tvClothingFilterTitle: TextView = dialog.findViewById(R.id.tvClothingFilterTitle)
        val rvClothingFilter: RecyclerView = dialog.findViewById(R.id.rvClothingFilter)
        val btnClothingFilterSearch: Button = dialog.findViewById(R.id.btnClothingFilterSearch)

        // Joins the selected values in key order with commas. For example, entries 2→14 and 5→17
        // give "14,17".
        btnClothingFilterSearch.setOnClickListener {
            if (selectedSizes.size() > 0) {
                selectedSizeIds = ""
                for (i in 0 until selectedSizes.size()) {
                    selectedSizeIds += if (i == selectedSizes.size() - 1) {
                        selectedSizes[selectedSizes.keyAt(i)].toString()
                    } else {
                        "${selectedSizes[selectedSizes.keyAt(i)]},"
                    }
                }
                // A new size selection restarts paging from page 1 with an empty adapter before
                // requesting again.
                pageNumber = 1
                itemCount = 0
                pastVisibleItems = 0
                productAdapter.clearProducts()
                llErrorLayout.visibility = View.GONE
                setClothingRefreshing(true)
                loadProducts()
            } else if (selectedSizeIds.isNotEmpty()) {
                selectedSizeIds = ""
                pageNumber = 1
                itemCount = 0
                pastVisibleItems = 0
                productAdapter.clearProducts()
                llErrorLayout.visibility = View.GONE
                setClothingRefreshing(true)
                loadProducts()
            }
            dialog.dismiss()
        }

        if (AppUtils.isUnicode()) {
            tvClothingFilterTitle.setTypeface(getUnicodeTypeface())
            btnClothingFilterSearch.setTypeface(getUnicodeTypeface())
        }

        // The title and button text are chosen by exact match on the size label. Any other label
        // leaves the layout's defaults in place.
        when (clothingSize) {
            "Weight (lb)" -> {
                tvClothingFilterTitle.text = AppUtils.formatText(getString(R.string.women_clothing_filter_title))
                btnSizeFilter.text = AppUtils.formatText(getString(R.string.filter_with_weight))
            }
            "Belt Size" -> {
                tvClothingFilterTitle.text = AppUtils.formatText(getString(R.string.men_clothing_filter_title))
                btnSizeFilter.text = AppUtils.formatText(getString(R.string.filter_with_belt))
            }
        }

        val clothingFilterAdapter = ClothingFilterAdapter(this)
        val clothingFilters = clothingFilter!!.clothingFilterData!!

        clothingFilterAdapter.clothingFilters.clear()
        clothingFilterAdapter.checkedPositions.clear()
        clothingFilterAdapter.clothingFilters.addAll(clothingFilters.filterNotNull())
        // The adapter now works on the same SparseIntArray as selectedSizes, so whatever it
        // records there is what the search button reads.
        clothingFilterAdapter.checkedPositions = selectedSizes
        clothingFilterAdapter.notifyDataSetChanged()

        rvClothingFilter.layoutManager = GridLayoutManager(this@ProductListActivity, 2)
        rvClothingFilter.adapter = clothingFilterAdapter
        rvClothingFilter.isNestedScrollingEnabled = false

        // The dialog is shown only while the activity is not finishing, and any exception from
        // show is logged.
        try {
            if (!this@ProductListActivity.isFinishing) {
                dialog.show()
            }
        } catch (e: Exception) {
            Timber.tag("ShowError :: ").d(e.toString() + " error")
        }
    }

    /**
     * Reports a save or a delete in a snackbar, with isAdd choosing which message to show. The
     * snackbar's action logs a tap and opens the favourites screen.
     */
    override fun setClothingLoading(loadingMessage: String, isAdd: Boolean) {
        val message = if (isAdd) AppUtils.formatText(getString(R.string.message_save_product)) else AppUtils.formatText(getString(R.string.message_delete_product))

        val action = AppUtils.formatText(getString(R.string.save_delete_action))
        val actionMessageBuilder = SpannableStringBuilder(action)

        if (AppUtils.isUnicode()) {
            actionMessageBuilder.setSpan(BoldTypefaceSpan("", getUnicodeTypeface()), 0, actionMessageBuilder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val snackbar = Snackbar.make(findViewById<View>(R.id.clProductList), message, Snackbar.LENGTH_LONG)

        snackbar.setAction(actionMessageBuilder) {
            var analyticsBundle = Bundle()
            analyticsBundle.putString("app_version", "7.2.8")
            analyticsBundle.putString("rgo_user_id", getUserSession().getString("user"))
            getAppEventsLogger().logEvent("Product List Favourite Click Event", analyticsBundle)

            startActivity(Intent(this@ProductListActivity, FavouriteActivity::class.java))
        }

        snackbar.setActionTextColor(Color.YELLOW)

        val snackbarLayout = snackbar.view
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.transparent_black_dark))
        val textView = snackbarLayout.findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.WHITE)
        if (AppUtils.isUnicode()) {
            textView.setTypeface(getUnicodeTypeface())
        }
        snackbar.show()
    }

    /**
     * Marks the adapter's load as failed and redraws its last item. The list itself is left
     * unchanged.
     */
    override fun showClothingEmpty() {
        productAdapter.loadError = true
        productAdapter.notifyItemChanged(productAdapter.products.size - 1)
    }

    /**
     * Controls only the central progress bar. The swipe-refresh spinner is handled where
     * isRefreshing is checked.
     */
    override fun setClothingRefreshing(isRefreshing: Boolean) {
        if (isRefreshing) {
            pbLoading.visibility = View.VISIBLE
        } else {
            pbLoading.visibility = View.GONE
        }
    }

    /**
     * Adds one page of products to the list, updates the paging state, and marks the end of the
     * list when no next page exists.
     */
    override fun showClothingList(clothingProductList: AllProductListModel1) {
        if (pageNumber / 5 == 0) {
            releaseMemory()
        }
        rvProductList.visibility = View.VISIBLE
        setClothingRefreshing(false)

        // A loading placeholder, if one is shown, takes the last position and must be removed
        // before the new page is added.
        if (productAdapter.loadingShown) {
            productAdapter.loadingShown = false
            val position = productAdapter.products.size - 1
            productAdapter.products.removeAt(position)
            productAdapter.notifyItemRemoved(position)
        }

        // A pull-to-refresh result replaces the list instead of extending it.
        if (isRefreshing) {
            productAdapter.clearProducts()
            isRefreshing = false
            srlProductList.isRefreshing = false
            showSnackbar(AppUtils.formatText(getString(R.string.product_list_updated)))
        }

        val newProducts = clothingProductList!!.productData!!.productList
        // The insert starts at the old size. For example, 20 items plus 10 new ones notify the
        // range 20 to 29.
        val startPosition = productAdapter.products.size
        productAdapter.products.addAll(newProducts!!)
        productAdapter.notifyItemRangeInserted(startPosition, newProducts.size)

        itemCount += clothingProductList.productData!!.productList!!.size

        // pageNumber only advances when a next page exists. Otherwise the end-of-list state is set
        // in a posted task, so it runs after the insert above is handled.
        if (clothingProductList.metaData!!.hasNextPage!!) {
            pageNumber += 1
        } else {
            rvProductList.post {
                productAdapter.hideLoading()
                productAdapter.endOfList = true
                productAdapter.notifyItemChanged(productAdapter.products.size - 1)
            }
        }

        hasNextPage = clothingProductList.metaData!!.hasNextPage!!
        // Cleared only on this success path.
        isRequesting = false
    }

    /**
     * Logs the tap and opens the detail screen, passing the product fields as extras. The product
     * id must not be null for the intent.
     */
    fun onProductClick(product: ProductModel) {
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", getUserSession().getString("user"))
        bundle.putString("product_id", product.id.toString())
        bundle.putString("product_name", product.name)
        getAppEventsLogger().logEvent("Product List Product Click Event", bundle)

        val intent = Intent(this@ProductListActivity, ProductDetailActivity::class.java)
        intent.putExtra("productId", product.id!!.toString())
        intent.putExtra("productName", product.name)
        intent.putExtra("productSku", product.sku)
        intent.putExtra("description", product.description)
        intent.putExtra("regularPrice", product.regularPrice)
        intent.putExtra("previewImage", product.imageUrl)

        startActivity(intent)
    }

    /**
     * Logs the tap and asks the presenter to save the product.
     */
    fun onSaveClick(productId: Int) {
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", getUserSession().getString("user"))
        bundle.putString("product_id", productId.toString())
        getAppEventsLogger().logEvent("Product List Product Save Click Event", bundle)

        presenter.saveProduct(productId)
    }

    /**
     * Logs the tap and asks the presenter to delete the product.
     */
    fun onDeleteClick(productId: Int) {
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", getUserSession().getString("user"))
        bundle.putString("product_id", productId.toString())
        getAppEventsLogger().logEvent("Product List Product Delete Click Event", bundle)

        presenter.deleteProduct(productId)
    }

    /**
     * Only updates the query fields. No request is made until loadProducts runs.
     */
    fun onFilterChanged(position: Int, type: String, isChecked: Boolean) {
        when (type) {
            "category" -> {
                // Unchecking a category restores the category the screen was opened with. For
                // example, with originalCategoryId "" it goes back to no category.
                categoryId = if (isChecked) categoryFilters[position].id.toString() else originalCategoryId
            }
            "brand" -> {
                // The brand filter sends the brand's name as brandId, and unchecking restores
                // originalBrandId.
                brandId = if (isChecked) brandFilters[position].name else originalBrandId
            }
            "sortBy" -> {
                sortBy = if (isChecked) sortByFilters[position].name else ""
            }
        }
    }

    /**
     * Shared snackbar style: dark background, white text, and the Unicode typeface when enabled.
     */
    fun showSnackbar(message: String) {
        val snackbar = Snackbar.make(findViewById<View>(R.id.clProductList), message, Snackbar.LENGTH_LONG)
        val snackbarLayout = snackbar.view
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(this@ProductListActivity, R.color.transparent_black_dark))
        val textView = snackbarLayout.findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.WHITE)
        if (AppUtils.isUnicode()) {
            textView.setTypeface(getUnicodeTypeface())
        }
        snackbar.show()
    }

    /**
     * Repeats the request with the current fields, including the current page number.
     */
    fun retryLoading() = loadProducts()

    /**
     * The order of the arguments must match the presenter's loadProducts signature.
     */
    fun loadProducts() {
        presenter.loadProducts(categoryId, brandId, shopId, pageNumber, typeId, tag, sortBy, searchQuery, minPrice, maxPrice, priceMin, selectedSizeIds)
    }

    /**
     * When the filter drawer is open, Back closes it instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (dlProductList.isDrawerOpen(GravityCompat.END)) {
            dlProductList.closeDrawer(GravityCompat.END)
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search_product -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", getUserSession().getString("user"))
                getAppEventsLogger().logEvent("Product List Algolia Click Event", bundle)

                val intent = Intent(this@ProductListActivity, AlgoliaSearchActivity::class.java)
                // The search screen receives the intent's original category and brand and the tag,
                // not the filters chosen in the drawer.
                intent.putExtra("brandId", originalBrandId)
                intent.putExtra("categoryId", originalCategoryId)
                intent.putExtra("tagId", tag)
                startActivity(intent)
            }
            R.id.view_type_multiple -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", getUserSession().getString("user"))
                getAppEventsLogger().logEvent("Product Multiple Item View Click Event", bundle)

                // Each toggle hides itself and reveals the other one, so only one view-type action
                // is visible at a time.
                item.isVisible = false
                menuProductList.findItem(R.id.view_type_single).isVisible = true

                rvProductList.layoutManager = multipleLayoutManager
                // Changing the adapter's spanCount and then calling notifyDataSetChanged rebinds
                // every item for the new layout.
                productAdapter.spanCount = 1
                productAdapter.notifyDataSetChanged()
                // Scrolls back to a point five items before pastVisibleItems. The single-item
                // branch below uses four.
                rvProductList.scrollToPosition(pastVisibleItems - 5)
            }
            R.id.view_type_single -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", getUserSession().getString("user"))
                getAppEventsLogger().logEvent("Product Single Item View Click Event", bundle)

                item.isVisible = false
                menuProductList.findItem(R.id.view_type_multiple).isVisible = true

                rvProductList.layoutManager = linearLayoutManager
                productAdapter.spanCount = 2
                productAdapter.notifyDataSetChanged()
                rvProductList.scrollToPosition(pastVisibleItems - 4)
            }
        }
        return super.onOptionsItemSelected(item)
    }
}

// Names this screen calls, served by the members that carry them.
private fun AppUtils.formatText(text: String?) = translate(text)
/**
 * Each call reads the BaseActivity property again, so session values such as cartCount are never
 * cached on this screen.
 */
private fun BaseActivity.getUserSession() = userSession
private fun BaseActivity.getAppEventsLogger() = appEventsLogger
private fun BaseActivity.getUnicodeTypeface() = unicodeTypeface
