/*
 * Builds and runs the shop home screen. onCreateView binds every view, fills the category, brand
 * and promo lists with placeholder entries, applies fonts and colours from preferences, wires up
 * the adapters and listeners, and finally posts a presenter refresh. The presenter then calls back
 * into the show* methods with each section's response. Every successful call clears the image
 * memory caches, hides the error layout and pushes its data into that section's adapter. Brand
 * paging state (page, hasNextPage, brandLoading) and product paging state (loading, lastPage,
 * productPage, nextPageUrl) live in fields shared between these callbacks and the scroll and
 * adapter listeners. onPause and onResume stop and restart the flash-deal countdown, the banner
 * auto-scroll and the Lottie animations. onCreateView must run before any callback, because all
 * views and adapters are lateinit fields.
 */
package app.home

import com.bumptech.glide.Glide
import com.flyco.banner.anim.select.ZoomInEnter
import com.flyco.banner.anim.unselect.NoAnimExist
import com.flyco.banner.widget.Banner.base.BaseBanner
import app.util.Translator
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.facebook.appevents.AppEventsLogger
import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.BannerModel
import com.gardemex.app.model.MainBrandProductModel
import com.gardemex.app.model.Response.BrivaTroBrandResponse
import com.gardemex.app.model.Response.HomeBannerResponse
import com.gardemex.app.model.Response.HomeBrandProductResponse
import com.gardemex.app.model.Response.HomeProductListResponse
import com.gardemex.app.model.Response.JustForYouResponse
import com.gardemex.app.model.SubCategoryModel
import com.gardemex.app.model.home.AllBrandModel
import com.gardemex.app.model.home.BannerPromo
import com.gardemex.app.model.home.Brand
import com.gardemex.app.model.home.HomeProductList
import com.gardemex.app.model.home.HomeProductModel
import com.gardemex.app.model.home.SliderBanner
import com.gardemex.app.view.bundleproductdetail.BundleProductDetailActivity
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.homepage.HomePageActivity
import com.gardemex.app.view.luckydraw.LuckyWheelActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.productlist.ProductListActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity
import app.adapter.BannerPromoAdapter
import app.adapter.BrandAdapter
import app.adapter.BrandCollectionAdapter
import app.adapter.CategoryAdapter
import app.adapter.HomePageAdapter
import app.adapter.JustForYouAdapter
import app.adapter.ProductAdapter
import app.home.grid.HomeSectionAdapter
import app.callback.MainHomeView
import app.callback.HomeContentView
import app.home.presenter.HomePresenter
import app.ui.dialog.AppDialogs
import app.ui.dialog.AppPrefs
import app.ui.dialog.SpacingItemDecoration
import app.ui.diff.HomeProductDiffCallback
import app.ui.diff.HomeProductListDiffCallback
import app.ui.diff.MainBrandProductDiffCallback
import java.util.Locale

/**
 * Serves as the view the presenter reports to, and as the listener handed to its own
 * HomePageAdapter (this at 496) and to the lazily created HomeSectionAdapter.
 */
class HomeFragment : Fragment(), HomeContentView, HomePageAdapter.HomePageListener, HomeSectionAdapter.PaginationListener {
    companion object {}

    private lateinit var recyclerCategory: RecyclerView
    lateinit var recyclerBrandPromo: RecyclerView
    private lateinit var recyclerSlidePromo: androidx.recyclerview.widget.RecyclerView
    private lateinit var recyclerBrand: androidx.recyclerview.widget.RecyclerView
    private lateinit var recyclerBrivaTro: androidx.recyclerview.widget.RecyclerView
    private lateinit var recyclerJustForYou: androidx.recyclerview.widget.RecyclerView
    private lateinit var recyclerBrandProduct: androidx.recyclerview.widget.RecyclerView
    private lateinit var recyclerProductList: RecyclerView
    private lateinit var rvCategoryCollection: androidx.recyclerview.widget.RecyclerView
    private lateinit var layoutPromotionViewAll: android.view.ViewGroup
    private lateinit var sliderBanner: com.gardemex.app.utlis.ui.SimpleImageBanner
    private lateinit var viewAll: android.widget.TextView
    private lateinit var tvFlashViewAll: android.widget.TextView

    private lateinit var tvPromotion: android.widget.TextView
    private lateinit var tvBrivaTro: android.widget.TextView
    lateinit var time: android.widget.TextView
    private lateinit var tvBrandArea: android.widget.TextView
    private lateinit var tvJustForYou: android.widget.TextView
    private lateinit var tvBrandProduct: android.widget.TextView
    private lateinit var tvOfficialStoresViewAll: android.widget.TextView
    lateinit var llErrorLayout: android.widget.RelativeLayout
    lateinit var tvErrorMessage: android.widget.TextView
    private lateinit var layoutBrand: android.view.ViewGroup
    private lateinit var layoutCategory: android.view.ViewGroup
    private lateinit var layoutPromotion: android.view.ViewGroup
    lateinit var layoutBrivaTro: android.view.ViewGroup
    private lateinit var layoutJustForYou: android.view.ViewGroup
    private lateinit var layoutBrandProduct: android.view.ViewGroup
    lateinit var pullToRefresh: androidx.swiperefreshlayout.widget.SwipeRefreshLayout
    lateinit var mScrollView: androidx.core.widget.NestedScrollView
    lateinit var scrollToTop: com.google.android.material.floatingactionbutton.FloatingActionButton
    private lateinit var clock: com.airbnb.lottie.LottieAnimationView
    private lateinit var coupon: com.airbnb.lottie.LottieAnimationView
    private lateinit var click: com.airbnb.lottie.LottieAnimationView
    /**
     * Created in onCreateView; setPresenter can later replace it with any object that implements
     * MainHomeView.
     */
    lateinit var homePresenter: MainHomeView
    lateinit var categoryListAdapter: CategoryAdapter
    lateinit var bannerPromoListAdapter: BannerPromoAdapter
    /**
     * Loaded from assets in onCreateView and applied only when Translator.isUnicode() is true;
     * unicodeBoldTypeface below follows the same rule for section titles.
     */
    private lateinit var unicodeTypeface: android.graphics.Typeface
    private lateinit var promoSlideListAdapter: app.adapter.PromoSlideAdapter
    private lateinit var unicodeBoldTypeface: android.graphics.Typeface
    lateinit var brandListAdapter: BrandAdapter
    /**
     * Kept as a field so its spanSizeLookup can be set after the brand adapter is attached.
     */
    lateinit var brandGridLayoutManager: androidx.recyclerview.widget.GridLayoutManager
    lateinit var homeMainProductListAdapter: HomePageAdapter
    lateinit var brivaTroAdapter: ProductAdapter
    private lateinit var brandProductAdapter: BrandCollectionAdapter
    private lateinit var justForYouAdapter: JustForYouAdapter
    private lateinit var homeCategoryCollectionAdapter: app.adapter.CategoryCollectionAdapter
    /**
     * Chosen once in onCreateView from the parity of promoSlideList at that moment.
     */
    private lateinit var gridLayoutManager: androidx.recyclerview.widget.GridLayoutManager

    /**
     * Cleared by showProductList when a page arrives.
     */
    var loading = false
    /**
     * Set to true by showProductList when the response meta reports no next page.
     */
    var lastPage = false
    /**
     * Passed unchanged to the presenter by loadMore.
     */
    var productPage = 0
    /**
     * Holds meta.hasNextPage from the last product-list response and decides how the list footer
     * is finished.
     */
    var nextPageUrl = true
    /**
     * Replaced in showBanners only when a response carries more banners than this list holds, so a
     * response with fewer banners never shrinks it. The slider click handler indexes into it, and
     * onResume resumes scrolling only when it is non-empty.
     */
    private var sliderList: List<SliderBanner> = ArrayList()
    /**
     * Starts with five placeholder entries whose id is null; showBanners treats a null first id as
     * "not loaded yet".
     */
    var categoryList: ArrayList<SubCategoryModel> = ArrayList()
    /**
     * Starts with two placeholders whose imageUrl is null.
     */
    var bannerPromoList: MutableList<BannerPromo> = ArrayList()
    private var promoSlideList: List<BannerPromo> = ArrayList()
    /**
     * Holds the placeholders at first, then the list from the most recent brand page.
     */
    private var brandList: MutableList<Brand> = ArrayList()
    private var brivaTroList: List<HomeProductModel> = ArrayList()
    private var brandProductList: List<MainBrandProductModel> = ArrayList()
    private var justForYouList: List<HomeProductModel> = ArrayList()
    /**
     * Reassigned from each product-list response, and that page's banner rows are appended to it
     * before it is merged into the adapter.
     */
    private var homeProductList: MutableList<HomeProductList> = ArrayList()
    private var promoBannerList: List<BannerPromo> = ArrayList()
    /**
     * Flipped by the category "view all" click listener set up in showBanners.
     */
    private var viewingAllCategories = false
    /**
     * Reset to false by showAllBrands only when a non-empty brand page arrives.
     */
    var brandLoading = false
    /**
     * Brand page number; starts at 1 and grows only when a brand response reports another page.
     */
    var page = 1
    var hasNextPage = false
    /**
     * The first access to these lazy values calls requireContext() or requireActivity(), which
     * throws if the fragment is not attached, so they must first be read while it is attached.
     */
    private val prefsLazy = lazy { AppPrefs(requireContext()) }
    val appEventsLogger = lazy { AppEventsLogger.newLogger(requireContext()) }
    private val dialogUtils = lazy { AppDialogs() }
    private val categoryAdapter = lazy { HomeSectionAdapter(requireActivity(), this) }
    /**
     * The no-argument Handler binds to the Looper of the creating thread (the main thread for a
     * fragment). It carries the countdown runnable so onPause can remove it.
     */
    val handler = Handler()
    /**
     * Opens the store listing for this package via an http URL first. If that startActivity throws
     * (for example when no app handles the intent), it retries with the market: scheme. It is used
     * by the update-required dialog in the banner click handler.
     */
    private fun goToPlayStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().packageName)))
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
        }
    }

    /**
     * The !! throws a NullPointerException for a null response. Any code other than 200 leaves the
     * section untouched and shows no error.
     */
    override fun showBrandProducts(response: HomeBrandProductResponse?) {
        if (response!!.response.code != null && response.response.code == 200) {
            clearImageCache()
            layoutBrandProduct.visibility = View.VISIBLE
            llErrorLayout.visibility = View.GONE
            tvBrandProduct.text = Translator.translate(response.data.brandCollectionTitle!!)
            brandProductList = response.data.brandCollections!!
            val brandProduct = brandProductAdapter

            if (brandProductList.isNotEmpty()) {
                // Deferred to the RecyclerView's message queue, so the adapter changes run later
                // on the main thread rather than inside this callback.
                recyclerBrandProduct.post {
                    val result = response.data.brandCollections!!

                    // Remove the current items one by one before applying the new list
                    while (brandProduct.itemCount > 0) {
                        val data = brandProduct.brands[0]
                        val position = brandProduct.brands.indexOf(data)

                        if (position > -1) {
                            brandProduct.brands.removeAt(position)
                            brandProduct.notifyItemRemoved(position)
                        }
                    }

                    // The diff is computed before brands is cleared and refilled, because the
                    // callback reads the old list. The refill happens before dispatch so that the
                    // adapter's contents already match the notifications.
                    val diffResults =
                        DiffUtil.calculateDiff(MainBrandProductDiffCallback(brandProduct.brands, result))
                    brandProduct.brands.clear()
                    brandProduct.brands.addAll(result)
                    diffResults.dispatchUpdatesTo(AdapterListUpdateCallback(brandProduct))
                }

            } else {
                // An empty collection list hides the section but leaves the adapter's old items in
                // place.
                layoutBrandProduct.visibility = View.GONE
            }

        }
    }

    /**
     * The same null and 200 checks apply. When attached, the host is cast to HomePageActivity,
     * which throws if the fragment sits in another activity.
     */
    override fun showFlashDeals(response: BrivaTroBrandResponse?) {
        if (response!!.response.code != null && response.response.code == 200) {
            clearImageCache()
            if (activity != null) {
                (activity as HomePageActivity).showHomeMessageDialogDelayed()
            }
            llErrorLayout.visibility = View.GONE
            brivaTroList = response.data.flash_deal_products
            val brivaTro = brivaTroAdapter

            if (brivaTroList.isNotEmpty()) {
                // The new countdown runnable replaces pendingRunnable, which onPause removes from
                // the handler; its first run is one second later.
                pendingRunnable = CountdownTicker(this)
                handler.postDelayed(pendingRunnable!!, 1000)
                layoutBrivaTro.visibility = View.VISIBLE
                clock.playAnimation()
                val result = response.data.flash_deal_products
                // The copy is taken before addAll. Without it both diff lists would be the same
                // object and no change would be dispatched. Each call appends the response's
                // products to those already held; it does not replace them.
                val previous = ArrayList(brivaTro.products)
                brivaTro.products.addAll(result)
                val diffResults =
                    DiffUtil.calculateDiff(HomeProductDiffCallback(previous, brivaTro.products))
                diffResults.dispatchUpdatesTo(AdapterListUpdateCallback(brivaTro))

            }
        }
    }

    /**
     * Brand pagination entry point. A trailing "more" row is removed first so the new page lands
     * directly after the real brands.
     */
    override fun showAllBrands(model: AllBrandModel) {
        layoutBrand.visibility = View.VISIBLE
        llErrorLayout.visibility = View.GONE
        val brand = brandListAdapter
        if (brand.hasMore) {
            brand.hasMore = false
            // Example: 7 items with the last being the footer gives posItem 6, which is removed
            // and notified.
            val posItem: Int = brand.brands.size - 1
            brand.brands.removeAt(posItem)
            brand.notifyItemRemoved(posItem)
        }
        if (model.brandData.brandList != null && model.brandData.brandList.isNotEmpty()) {
            // The cast throws ClassCastException if the model holds a List that is not an
            // ArrayList.
            brandList = model.brandData.brandList as ArrayList<Brand>
            // Receives the page number before it is incremented, so the first response is loaded
            // as page 1.
            brandListAdapter.loadBrands(brandList, page)

            when {
                // The !! throws if meta lacks the flag. Example: page 1 with hasNextPage true
                // loads page 1 and leaves page at 2. With false, both page and hasNextPage keep
                // their values.
                model.meta.hasNextPage!! -> {
                    page++
                    hasNextPage = model.meta.hasNextPage
                }
            }
            brandLoading = false
        } else {
            // An empty or null brand list hides the section and leaves brandLoading as it was.
            layoutBrand.visibility = View.GONE
        }
    }

    /**
     * The most recently scheduled countdown runnable, or null before any was posted.
     */
    private var pendingRunnable: Runnable? = null
    /**
     * Asks the VM to collect garbage, then empties the Fresco and Glide memory caches. Any
     * exception, such as requireActivity() failing once the fragment is detached, is swallowed so
     * the calling show* method carries on.
     */
    private fun clearImageCache() {
        Runtime.getRuntime().gc()
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(requireActivity()).clearMemory()
        } catch (e: Exception) {

        }
    }

    override fun showEmpty() {
        // Only flags the main product list adapter; the other sections are left as they are.
        homeMainProductListAdapter.setError(true)
    }

    /**
     * The error layout stays visible until a later successful show* call hides it again.
     */
    override fun showMessage(message: String, code: Int) {
        llErrorLayout.visibility = View.VISIBLE
        tvErrorMessage.visibility = View.VISIBLE
        // 500 maps to the server-error text and 503 or 504 to service-unavailable. Every other
        // code, for example 404 or 502, falls through to the no-internet text.
        if (code == 500) {
            tvErrorMessage.text = Translator.translate(getString(R.string.lbl_server_error))
        } else if (code == 503 || code == 504) {
            tvErrorMessage.text =
                Translator.translate(getString(R.string.lbl_service_not_available))
        } else {
            tvErrorMessage.text = Translator.translate(getString(R.string.lbl_no_internet))
        }
    }

    override fun loadMore() {
        // The next product page arrives through showProductList.
        homePresenter.showBadge(productPage)
    }

    /**
     * A null response, subJustForYou or title throws through the !! operators before any view is
     * touched.
     */
    override fun showJustForYou(response: JustForYouResponse?) {
        if (response!!.response.code != null && response.response.code == 200) {
            clearImageCache()
            layoutJustForYou.visibility = View.VISIBLE
            llErrorLayout.visibility = View.GONE

            tvJustForYou.text = Translator.translate(response.subJustForYou!!.justForYouTitle!!)
            justForYouList = response.subJustForYou.justForYou!!
            val justForYou = justForYouAdapter

            if (justForYouList.isNotEmpty()) {
                // Posted to the RecyclerView's queue like the brand products, so the removal and
                // insertion run later on the main thread.
                recyclerJustForYou.post {
                    val result = response.subJustForYou.justForYou

                    // Remove the current items one by one before adding the new list
                    while (justForYou.itemCount > 0) {
                        val data = justForYou.products[0]
                        val position = justForYou.products.indexOf(data)
                        if (position > -1) {
                            justForYou.products.removeAt(position)
                            justForYou.notifyItemRemoved(position)
                        }
                    }

                    var position = justForYou.products.size
                    justForYou.products.addAll(result)

                    if (result.size > 15) {
                        justForYou.notifyItemRangeInserted(position, 15)
                    } else {
                        justForYou.notifyItemRangeInserted(position, result.size)
                    }

                }

            } else {
                // An empty list hides the section; the adapter keeps its previous products.
                layoutJustForYou.visibility = View.GONE
            }

            // Starts the coupon and click animations 500 ms later on a new main-thread Handler,
            // whether or not the list was empty. onPause pauses them.
            Handler().postDelayed({
                coupon.playAnimation()
                click.playAnimation()
            }, 500)
        }
    }

    /**
     * Order matters: views are found first, then the presenter, fonts, texts and colours, then
     * placeholders and adapters, then listeners. The presenter refresh is posted last, 200 ms
     * later. The list fields belong to the fragment instance, so when the view is recreated they
     * keep their data and the placeholders are not added again.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        recyclerCategory = view.findViewById(R.id.recycler_category)
        recyclerBrandPromo = view.findViewById(R.id.recycler_banner_promo)
        recyclerSlidePromo = view.findViewById(R.id.recycler_slide_promo)
        recyclerBrand = view.findViewById(R.id.recycler_brand)
        recyclerBrivaTro = view.findViewById(R.id.recycler_flash_deal)
        recyclerJustForYou = view.findViewById(R.id.recycler_just_for_you)
        recyclerBrandProduct = view.findViewById(R.id.recyclerBrandProduct)
        recyclerProductList = view.findViewById(R.id.recycler_product_list)
        rvCategoryCollection = view.findViewById(R.id.rvCategoryCollection)
        llErrorLayout = view.findViewById(R.id.llErrorLayout)
        tvErrorMessage = view.findViewById(R.id.tvErrorMessage)
        mScrollView = view.findViewById(R.id.mScrollView)
        layoutBrand = view.findViewById(R.id.layout_brand)
        layoutCategory = view.findViewById(R.id.layout_category)
        layoutPromotion = view.findViewById(R.id.layout_promotion)
        layoutBrivaTro = view.findViewById(R.id.layout_flash_deal)
        layoutJustForYou = view.findViewById(R.id.layout_just_for_you)
        layoutBrandProduct = view.findViewById(R.id.layout_brand_product)
        layoutPromotionViewAll = view.findViewById(R.id.layout_promotion_view_all)
        sliderBanner = view.findViewById(R.id.slider_banner)
        viewAll = view.findViewById(R.id.category_view_all)
        time = view.findViewById(R.id.time)
        tvFlashViewAll = view.findViewById(R.id.flash_view_all)
        tvPromotion = view.findViewById(R.id.tv_promotion)
        tvBrivaTro = view.findViewById(R.id.tv_flash_deal)
        tvBrandArea = view.findViewById(R.id.tvBrandArea)

        tvJustForYou = view.findViewById(R.id.tv_just_for_you)
        tvBrandProduct = view.findViewById(R.id.tv_brand_product)
        tvOfficialStoresViewAll = view.findViewById(R.id.tv_official_stores_view_all)
        pullToRefresh = view.findViewById(R.id.pullToRefresh)
        scrollToTop = view.findViewById(R.id.scrollToTop)
        clock = view.findViewById(R.id.clock)
        coupon = view.findViewById(R.id.coupon)
        click = view.findViewById(R.id.click)
        // Built with the Application and this fragment as its view; setPresenter may later swap
        // it.
        homePresenter = HomePresenter(requireActivity().application, this)

        // createFromAsset throws a RuntimeException if the font file is missing from assets.
        unicodeTypeface = Typeface.createFromAsset(requireContext().assets, "fonts/padauk_regular.ttf")
        unicodeBoldTypeface = Typeface.createFromAsset(requireContext().assets, "fonts/padauk_bold.ttf")

        tvPromotion.text = Translator.translate(getString(R.string.lbl_promotion_area))
        tvBrivaTro.text = Translator.translate(getString(R.string.lbl_flash_deal))
        tvBrandArea.text = Translator.translate(getString(R.string.lbl_brand_area))
        tvBrandProduct.text = Translator.translate(getString(R.string.lbl_brand_product_list))
        // Below API 21 the vector icon must be inflated through VectorDrawableCompat, because
        // Resources.getDrawable(id, theme) only exists from API 21.
        tvFlashViewAll.setCompoundDrawablesWithIntrinsicBounds(null, null, if (Build.VERSION.SDK_INT < 21) {
            VectorDrawableCompat.create(resources, R.drawable.ic_view_all, requireContext().theme)
        } else {
            resources.getDrawable(R.drawable.ic_view_all, requireContext().theme)
        }, null)

        tvOfficialStoresViewAll.setCompoundDrawablesWithIntrinsicBounds(null, null, if (Build.VERSION.SDK_INT < 21) {
            VectorDrawableCompat.create(resources, R.drawable.ic_view_all, requireContext().theme)
        } else {
            resources.getDrawable(R.drawable.ic_view_all, requireContext().theme)
        }, null)

        if (Translator.isUnicode()) {
            viewAll.typeface = unicodeTypeface
            tvFlashViewAll.typeface = unicodeTypeface
            tvPromotion.typeface = unicodeBoldTypeface
            tvBrivaTro.typeface = unicodeBoldTypeface
            tvBrandArea.typeface = unicodeBoldTypeface

            tvJustForYou.typeface = unicodeBoldTypeface
            tvBrandProduct.typeface = unicodeBoldTypeface
            tvErrorMessage.typeface = unicodeTypeface
            tvOfficialStoresViewAll.typeface = unicodeTypeface
        }

        // Each stored colour is applied only when its preference is non-empty. Color.parseColor
        // throws IllegalArgumentException for strings that are not #RRGGBB, #AARRGGBB or a known
        // colour name.
        if (prefs.getStringOrEmpty("justForYouTextColor").isNotEmpty()) {
            tvJustForYou.setTextColor(Color.parseColor(prefs.getStringPref("justForYouTextColor", "#FFFFFF")))
        }

        if (prefs.getStringOrEmpty("justForYouBackgroundColor").isNotEmpty()) {
            // The layout's background must be a GradientDrawable or the cast throws. It becomes a
            // top-to-bottom linear gradient (type 0 is LINEAR_GRADIENT) from the stored colour to
            // white.
            val drawable = layoutJustForYou.background as GradientDrawable
            drawable.colors = intArrayOf(Color.parseColor(prefs.getStringPref("justForYouBackgroundColor", "#747F7F")), Color.WHITE)
            drawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            drawable.gradientType = 0
            drawable.setGradientCenter(10f, 10f)
        }

        if (prefs.getStringOrEmpty("brivaTroBackgroundColor").isNotEmpty()) {
            // The flash-deal background is a solid fill, so it needs the same GradientDrawable
            // background.
            val drawable = layoutBrivaTro.background as GradientDrawable
            drawable.setColor(Color.parseColor(prefs.getStringPref("brivaTroBackgroundColor", "#0D47A1")))
        }

        if (prefs.getStringOrEmpty("brivaTroTextColor").isNotEmpty()) {
            // The countdown text takes the same colour as the flash-deal title.
            tvBrivaTro.setTextColor(Color.parseColor(prefs.getStringPref("brivaTroTextColor", "#FFFFFF")))
            time.setTextColor(Color.parseColor(prefs.getStringPref("brivaTroTextColor", "#FFFFFF")))
        }

        // Empty placeholder items shown until the real data is loaded
        if (categoryList.isEmpty()) {
            // 0..4 is inclusive, giving five placeholders, one per column of the 5-span category
            // grid at 438.
            for (i in 0..4) {
                categoryList.add(SubCategoryModel(null, null, null, null, null, null, null))
            }
        }

        // Like categories, placeholder brands are added only while the list is empty. With two
        // horizontal rows, six fill three columns.
        if (brandList.isEmpty()) {
            for (i in 0..5) {
                brandList.add(Brand(null, null, null, null))
            }
        }

        if (bannerPromoList.isEmpty()) {
            // Two placeholders with a null imageUrl, which showBanners checks at 788 to tell them
            // from real promos.
            for (i in 0..1) {
                bannerPromoList.add(BannerPromo(null, null, null, null, null))
            }
        }
        categoryListAdapter = CategoryAdapter(requireContext())
        // Nested scrolling is turned off on every list here because they sit inside mScrollView,
        // so the outer NestedScrollView handles the scrolling.
        recyclerCategory.isNestedScrollingEnabled = false
        recyclerCategory.layoutManager = GridLayoutManager(activity, 5)
        recyclerCategory.adapter = categoryListAdapter
        categoryListAdapter.setItems(categoryList)

        bannerPromoListAdapter = BannerPromoAdapter(requireActivity())
        recyclerBrandPromo.isNestedScrollingEnabled = false
        recyclerBrandPromo.addItemDecoration(SpacingItemDecoration(4))
        recyclerBrandPromo.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerBrandPromo.adapter = bannerPromoListAdapter
        bannerPromoListAdapter.setBanners(bannerPromoList)

        promoSlideListAdapter = app.adapter.PromoSlideAdapter(requireActivity())
        recyclerSlidePromo.isNestedScrollingEnabled = false
        recyclerSlidePromo.addItemDecoration(SpacingItemDecoration(4))

        // Example: three side promos take the odd branch and get EvenOddSpanSizeLookup; zero or
        // two take the plain 2-span grid. On first creation the list is empty, so the plain grid
        // is used. showBanners replaces the list at 795 without revisiting this choice.
        gridLayoutManager = if (promoSlideList.size % 2 == 0) {
            androidx.recyclerview.widget.GridLayoutManager(requireActivity(), 2)
        } else {
            androidx.recyclerview.widget.GridLayoutManager(requireActivity(), 2).apply {
                spanSizeLookup = EvenOddSpanSizeLookup()
            }
        }
        recyclerSlidePromo.layoutManager = gridLayoutManager
        recyclerSlidePromo.adapter = promoSlideListAdapter
        promoSlideListAdapter.replacePromos(promoSlideList)
        brandListAdapter = BrandAdapter(requireActivity())
        recyclerBrand.isNestedScrollingEnabled = false
        recyclerBrand.addItemDecoration(SpacingItemDecoration(8))
        // A horizontal grid with two rows, so brands fill column by column.
        brandGridLayoutManager = GridLayoutManager(activity, 2, androidx.recyclerview.widget.GridLayoutManager.HORIZONTAL, false)
        recyclerBrand.layoutManager = brandGridLayoutManager
        recyclerBrand.adapter = brandListAdapter
        // The placeholders are loaded as page 0; showAllBrands passes the real page number.
        brandListAdapter.loadBrands(brandList, 0)

        // Set after the adapter is attached; the lookup receives this fragment.
        brandGridLayoutManager.spanSizeLookup = BrandSpanSizeLookup(this)
        brivaTroAdapter = ProductAdapter(requireActivity())
        recyclerBrivaTro.isNestedScrollingEnabled = false
        // One horizontal row, so the flash deals scroll sideways as a single strip.
        recyclerBrivaTro.layoutManager = GridLayoutManager(activity, 1, androidx.recyclerview.widget.GridLayoutManager.HORIZONTAL, false)
        recyclerBrivaTro.adapter = brivaTroAdapter
        brandProductAdapter = BrandCollectionAdapter(requireActivity())
        recyclerBrandProduct.isNestedScrollingEnabled = false
        // Brand collections use two columns and Just For You (485) uses three, both vertical.
        recyclerBrandProduct.layoutManager = GridLayoutManager(activity, 2, androidx.recyclerview.widget.GridLayoutManager.VERTICAL, false)

        recyclerBrandProduct.addItemDecoration(SpacingItemDecoration(8))
        recyclerBrandProduct.adapter = brandProductAdapter

        justForYouAdapter = JustForYouAdapter(requireActivity())
        recyclerJustForYou.isNestedScrollingEnabled = false
        recyclerJustForYou.layoutManager = GridLayoutManager(activity, 3, androidx.recyclerview.widget.GridLayoutManager.VERTICAL, false)

        recyclerJustForYou.adapter = justForYouAdapter
        homeCategoryCollectionAdapter = app.adapter.CategoryCollectionAdapter(requireActivity())
        // Category collection banners fill two horizontal rows.
        rvCategoryCollection.layoutManager =
            GridLayoutManager(activity, 2, androidx.recyclerview.widget.GridLayoutManager.HORIZONTAL, false)

        rvCategoryCollection.adapter = homeCategoryCollectionAdapter

        val linearLayoutManager = LinearLayoutManager(requireActivity(), androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        recyclerProductList.isNestedScrollingEnabled = false
        // The adapter receives this fragment as its HomePageListener.
        homeMainProductListAdapter = HomePageAdapter(requireActivity(), this)
        recyclerProductList.layoutManager = linearLayoutManager
        recyclerProductList.adapter = homeMainProductListAdapter

        pullToRefresh.setOnRefreshListener(HomeRefreshListener(this))
        // Without scaling, the refresh spinner starts 100 px from the top and settles at 150 px.
        pullToRefresh.setProgressViewOffset(false, 100, 150)
        pullToRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.colorAccent),
        ContextCompat.getColor(requireContext(), R.color.colorCoin), ContextCompat.getColor(requireContext(), R.color.colorPoint),
        ContextCompat.getColor(requireContext(), R.color.colorKyat))

        tvFlashViewAll.setOnClickListener(BrivaTroViewAllListener(this))
        layoutPromotionViewAll.setOnClickListener(PromotionViewAllListener(this))
        layoutPromotionViewAll.setOnLongClickListener(BounceLongClickListener(this))
        mScrollView.viewTreeObserver.addOnScrollChangedListener(ScrollChangedListener(this))
        scrollToTop.setOnClickListener(ScrollToTopListener(this))
        // Posted 200 ms after setup, on a separate main-thread Handler, once every adapter above
        // exists.
        Handler().postDelayed(PresenterRefreshRunnable(this), 200)
        tvOfficialStoresViewAll.setOnClickListener(ShopPageClickListener(this))
        recyclerBrand.addOnScrollListener(BrandScrollListener(this))
        return view
    }

    override fun onDestroy() {
        // Frees the image memory caches before the fragment is torn down.
        clearImageCache()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Clears the presenter before the view goes away; the lateinit view fields keep pointing
        // at the old views until onCreateView runs again.
        homePresenter.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Removing the pending countdown keeps it from running while the fragment is paused;
        // onResume posts a fresh one.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable!!)
        }
        // The presenter's bound home content is set to null while paused.
        homePresenter.bindHomeContent(null)
        coupon.pauseAnimation()
        click.pauseAnimation()
        sliderBanner.pauseScroll()
    }

    override fun onResume() {
        super.onResume()
        // The slider and both Lottie animations resume only when banners have loaded. The first
        // onResume after creation usually finds sliderList empty.
        if (sliderList.isNotEmpty()) {
            sliderBanner.goOnScroll()
            coupon.resumeAnimation()
            click.resumeAnimation()
        }
        // The countdown restarts only when the flash-deal adapter has items, first running one
        // second later.
        if (brivaTroAdapter.itemCount > 0) {
            pendingRunnable = CountdownTicker(this)
            handler.postDelayed(pendingRunnable!!, 1000)
        }
    }

    /**
     * Merges one product page into the main list: drop the loading footer, append products and
     * banner rows, then add a footer that is either a loader or an end marker.
     */
    override fun showProductList(productListResponse: HomeProductListResponse?) {
        if (productListResponse!!.response.code != null && productListResponse.response.code == 200) {
            clearImageCache()
            recyclerProductList.visibility = View.VISIBLE
            llErrorLayout.visibility = View.GONE

            val list = homeMainProductListAdapter

            if (list.showLoading) {
                list.showLoading = false

                // The footer is assumed to be the last item; it is removed only if that slot is
                // non-null.
                val posItem: Int = list.items.size - 1
                if (list.items[posItem] != null) {
                    list.items.removeAt(posItem)
                    list.notifyItemRemoved(posItem)
                }
            }

            if (loading) {
                loading = false
            }
            // product_list and banner_between_product throw if missing. The banners are appended
            // to the response's own list object.
            homeProductList = productListResponse.data.product_list!!
            promoBannerList = productListResponse.data.banner_between_product!!

            if (promoBannerList.isNotEmpty()) {
                for (i in promoBannerList.indices) {
                    // Each in-between banner becomes a row with 0 as the first argument, the
                    // literal "banner" as the third and a null last argument. Example: 10 products
                    // plus 2 banners append 12 rows, with the banners after that page's products.
                    homeProductList.add(
                        HomeProductList(0,
                                promoBannerList[i].name,"banner",
                                promoBannerList[i].type,
                                promoBannerList[i].typeName,
                                promoBannerList[i].imageUrl,
                                null))
                }
            }

            this.nextPageUrl = productListResponse.meta.hasNextPage!!
            if (homeProductList.isNotEmpty()) {
                // The snapshot is taken before addAll; otherwise both diff lists would be the same
                // object and no change would be dispatched.
                val previous = ArrayList(list.items)
                list.items.addAll(homeProductList)
                val diffResults =
                    DiffUtil.calculateDiff(HomeProductListDiffCallback(previous, list.items))
                diffResults.dispatchUpdatesTo(AdapterListUpdateCallback(list))
                // Both branches add a footer row. On the last page the adapter is also marked
                // reachedEnd, and an insertion is notified at the final index. Example: 20 items
                // after the footer is added gives a notification at 19.
                if (nextPageUrl) {
                    homeMainProductListAdapter.addLoadingItem()
                } else {
                    lastPage = true
                    homeMainProductListAdapter.addLoadingItem()
                    homeMainProductListAdapter.reachedEnd = true
                    homeMainProductListAdapter.notifyItemInserted(homeMainProductListAdapter.items.size - 1)
                }
            }
        }
    }

    /**
     * This throws ClassCastException unless the presenter implements MainHomeView.
     */
    override fun setPresenter(presenter: Any) {
        this.homePresenter = presenter as MainHomeView
    }

    override fun showBanners(response: HomeBannerResponse?) {
        // Drives the top half of the screen: slider, categories, promo rows, side promos and
        // category collections. It then hands control back to the presenter after a delay.
        if (response!!.response.code != null && response.response.code == 200) {
            clearImageCache()
            llErrorLayout.visibility = View.GONE
            layoutCategory.visibility = View.VISIBLE

            // The promotion area is only ever shown here. An empty banner_promos leaves its
            // visibility as it was, and 812 may hide it.
            when {
                response.data.banner_promos.isNotEmpty() -> {
                    layoutPromotion.visibility = View.VISIBLE
                }
            }
            when {
                // Example: holding 3 banners and receiving 3 skips this block entirely, click
                // listener included; receiving 5 replaces the list. Because the list starts empty,
                // the first non-empty response always applies. The cast throws if banners is not
                // an ArrayList.
                response.data.banners.size > sliderList.size -> {
                    sliderList = response.data.banners as ArrayList<SliderBanner>
                    val bannerModels = ArrayList<BannerModel>()
                    for (s: SliderBanner in sliderList) {
                        // A banner with a null imageUrl throws here.
                        bannerModels.add(BannerModel(s.imageUrl!!, s.youtubeId))
                    }

                    // The indicator is configured and auto-scroll started only when there is at
                    // least one banner; the click listener is set either way.
                    if (sliderList.size > 0) {
                        sliderBanner.setIndicatorWidth(10f)
                        sliderBanner.setIndicatorHeight(4f)
                        sliderBanner.setIndicatorGap(2f)
                        sliderBanner.setSelectAnimClass(ZoomInEnter::class.java)
                        sliderBanner.setUnselectAnimClass(NoAnimExist::class.java)
                        sliderBanner.setSource(bannerModels)
                        sliderBanner.startScroll()
                    }
                    // i indexes sliderList as it stands at click time. The analytics Bundle always
                    // carries a fixed app_version string and the stored user id.
                    sliderBanner.setOnItemClickL(object : BaseBanner.OnItemClickL {
                        override fun onItemClick(i: Int) {
                            val bundler = Bundle()
                            bundler.putString("app_version", "7.2.8")

                                bundler.putString("rgo_user_id", prefs.getStringOrEmpty("user"))

                            // bannerType must be non-null. It is lowercased with the default
                            // locale before matching, and a type not listed falls through to the
                            // update-required dialog.
                            when (sliderList[i].bannerType!!.lowercase(Locale.getDefault())) {
                                "link" -> {
                                    // A "link" banner opens bannerTypeName as a URI without
                                    // logging analytics. startActivity throws
                                    // ActivityNotFoundException if no app can handle it.
                                    val intent = Intent(Intent.ACTION_VIEW)
                                    intent.data = Uri.parse(sliderList[i].bannerTypeName)
                                    startActivity(intent)
                                }
                                "shop_page" -> {
                                    bundler.putString("shop_page_id",sliderList[i].bannerableId!!)
                                    bundler.putString("shop_page_name",sliderList[i].name)
                                    appEventsLogger.value.logEvent("Home Banner Click Event",bundler)
                                    val shopPageIntent = Intent(getActivity(), ShopPageNewVersionActivity::class.java)
                                    shopPageIntent.putExtra("shopName", sliderList[i].bannerableId)
                                    shopPageIntent.putExtra("shopPageName", sliderList[i].name)
                                    startActivity(shopPageIntent)
                                }
                                "lucky_draw" -> {
                                    // lucky_draw, campaign and tag banners take their target from
                                    // bannerTypeName; the other types use bannerableId.
                                    bundler.putString("lucky_draw_id",sliderList[i].bannerTypeName)
                                    bundler.putString("lucky_draw_name",sliderList[i].name)
                                    appEventsLogger.value.logEvent("Home Banner Click Event",bundler)
                                    val luckyDrawActivity =
                                        Intent(getActivity(), LuckyWheelActivity::class.java)
                                    luckyDrawActivity.putExtra("luckyDrawId", sliderList[i].bannerTypeName)
                                    startActivity(luckyDrawActivity)
                                }
                                "campaign" -> {
                                    bundler.putString("campaign_id",sliderList[i].bannerTypeName)
                                    bundler.putString("campaign_name",sliderList[i].name)
                                    appEventsLogger.value.logEvent("Home Banner Click Event",bundler)
                                    val campaignActivity = Intent(getActivity(), CampaignActivity::class.java)
                                    campaignActivity.putExtra("campaignName", sliderList[i].bannerTypeName)
                                    startActivity(campaignActivity)
                                }
                                "product" -> {
                                    // A product banner is recorded as a recent product before the
                                    // event is logged and the detail screen opens with blank
                                    // preview, SKU, description and price extras.
                                    prefs.addRecentProduct(sliderList[i].bannerableId!!)

                                    bundler.putString("product_id",sliderList[i].bannerableId!!)
                                    bundler.putString("product_name",sliderList[i].name)
                                    appEventsLogger.value.logEvent("Home Banner Click Event",bundler)
                                    val productActivity = Intent(getActivity(), ProductDetailActivity::class.java)
                                    productActivity.putExtra("productId", sliderList[i].bannerableId)
                                    productActivity.putExtra("previewImage","")
                                    productActivity.putExtra("productName", sliderList[i].name)
                                    productActivity.putExtra("productSku","")
                                    productActivity.putExtra("description","")
                                    productActivity.putExtra("regularPrice","")
                                    startActivity(productActivity)
                                }
                                "bundle" -> {
                                    bundler.putString("bundle_id",sliderList[i].bannerableId!!)
                                    bundler.putString("bundle_name",sliderList[i].name)
                                    appEventsLogger.value.logEvent("Home Banner Click Event",bundler)
                                    val bundleActivity = Intent(getActivity(), BundleProductDetailActivity::class.java)
                                    // The bundle id is sent as an Int; a non-numeric bannerableId
                                    // throws NumberFormatException.
                                    bundleActivity.putExtra("bundleId", Integer.parseInt(sliderList[i].bannerableId!!))
                                    bundleActivity.putExtra("bundleName", sliderList[i].name)
                                    bundleActivity.putExtra("bundleUrl", sliderList[i].imageUrl)
                                    startActivity(bundleActivity)
                                }
                                "category" -> {
                                    bundler.putString("category_id",sliderList[i].bannerableId)
                                    bundler.putString("category_name",sliderList[i].name)
                                    appEventsLogger.value.logEvent("Home Banner Click Event",bundler)
                                    val categoryActivity = Intent(getActivity(), ProductListActivity::class.java)
                                    categoryActivity.putExtra("categoryName", sliderList[i].name)
                                    categoryActivity.putExtra("categoryId", sliderList[i].bannerableId)
                                    startActivity(categoryActivity)
                                }
                                "brand" -> {
                                    bundler.putString("brand_id",sliderList[i].bannerableId)
                                    bundler.putString("brand_name",sliderList[i].name)
                                    appEventsLogger.value.logEvent("Home Banner Click Event",bundler)
                                    val productListIntent = Intent(getActivity(), ProductListActivity::class.java)
                                    productListIntent.putExtra("brandId", sliderList[i].bannerableId)
                                    productListIntent.putExtra("categoryName", sliderList[i].name)
                                    startActivity(productListIntent)
                                }
                                "tag" -> {
                                    bundler.putString("tag_id",sliderList[i].bannerableId)
                                    bundler.putString("tag_name",sliderList[i].name)
                                    appEventsLogger.value.logEvent("Home Banner Click Event",bundler)
                                    val productListIntent = Intent(getActivity(), ProductListActivity::class.java)
                                    productListIntent.putExtra("categoryName", sliderList[i].name)
                                    productListIntent.putExtra("tagId", sliderList[i].bannerTypeName)
                                    startActivity(productListIntent)
                                }
                                "shop" -> {
                                    bundler.putString("shop_id",sliderList[i].bannerableId)
                                    bundler.putString("shop_name",sliderList[i].name)
                                    appEventsLogger.value.logEvent("Home Banner Click Event",bundler)
                                    val productListIntent = Intent(getActivity(), ProductListActivity::class.java)
                                    productListIntent.putExtra("shopId", sliderList[i].bannerableId)
                                    productListIntent.putExtra("categoryName", sliderList[i].name)
                                    startActivity(productListIntent)
                                }
                                else -> {
                                    // For an unknown type the dialog is skipped while the activity
                                    // is finishing; its action opens the store through
                                    // goToPlayStore.
                                    if (!requireActivity().isFinishing) {
                                        dialogUtils.value.showUpdateRequiredDialog(requireActivity()) { goToPlayStore() }
                                    }
                                }
                            }
                        }
                    })
                }
            }

            // An empty list, or a first entry with a null id (the placeholders from onCreateView),
            // counts as not loaded. The list is cleared, and HomeDataUpdateRunnable with 0 runs
            // 150 ms later. The view-all listener is installed only on this path.
            if (categoryList.isEmpty() || categoryList[0].id == null) {
                categoryList.clear()
                Handler().postDelayed(
                    HomeDataUpdateRunnable(0, this,response),
                    150)
                viewAll.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Each click flips between expanded and collapsed: it logs a View Less or
                        // View More event, calls setLoading with the new state and swaps the label
                        // between show_more and show_less.
                        if (viewingAllCategories) {
                            val bundler = Bundle()
                            bundler.putString("app_version", "7.2.8")

                                bundler.putString("rgo_user_id", prefs.getStringOrEmpty("user"))

                            appEventsLogger.value.logEvent("Home Category View Less Click Event",bundler)
                            categoryListAdapter.setLoading(false)
                            viewAll.text = Translator.translate(getString(R.string.show_more))
                            viewingAllCategories = false
                        } else {
                            val bundler = Bundle()
                            bundler.putString("app_version", "7.2.8")

                                bundler.putString("rgo_user_id", prefs.getStringOrEmpty("user"))

                            appEventsLogger.value.logEvent("Home Category View More Click Event",bundler)
                            categoryListAdapter.setLoading(true)
                            viewAll.text = Translator.translate(getString(R.string.show_less))
                            viewingAllCategories = true
                        }
                    }
                })
            }

            // bannerPromoList starts with two placeholders. The update is scheduled when the
            // response carries more promos than are held, or any promos while only placeholders
            // are held.
            if (response.data.banner_promos.size > bannerPromoList.size ||
                (response.data.banner_promos.isNotEmpty() && bannerPromoList.all { it.imageUrl == null })) {
                // The promo update is posted with 1 after 300 ms, after the category update at 150
                // ms.
                Handler().postDelayed(
                    HomeDataUpdateRunnable(1, this,response),
                    300)
            }

            if(response.data.banner_side_promos.isNotEmpty()){
                // Side promos replace the held list. An empty response hides the row but keeps the
                // previous promoSlideList, which 812 still counts.
                promoSlideList = response.data.banner_side_promos
                promoSlideListAdapter.replacePromos(promoSlideList)
                recyclerSlidePromo.visibility = View.VISIBLE
            }else{
                recyclerSlidePromo.visibility = View.GONE
            }

            if(response.data.bannerPromotions.isNotEmpty()){
                rvCategoryCollection.visibility = View.VISIBLE
                // The collection banners are replaced wholesale, followed by a full rebind.
                homeCategoryCollectionAdapter.banners.clear()
                homeCategoryCollectionAdapter.banners.addAll(response.data.bannerPromotions)
                homeCategoryCollectionAdapter.notifyDataSetChanged()

            }else{
                rvCategoryCollection.visibility = View.GONE
            }

            // bannerPromoList starts with two placeholders and this method never removes them, so
            // the area is hidden here only if that list was already empty.
            if (bannerPromoList.isEmpty() && promoSlideList.isEmpty()) {
                layoutPromotion.visibility = View.GONE
            }
            
            // 1500 ms later, after the 150 ms and 300 ms updates have been posted, the presenter
            // shows home, hides loading and selects tab 1.
            Handler().postDelayed({
                homePresenter.showHome()
                homePresenter.hideLoading()
                homePresenter.showTab(1)
            },1500)

        }
    }

    /**
     * The first read builds AppPrefs from requireContext(); every later read returns that same
     * instance.
     */
    val prefs: AppPrefs get() = prefsLazy.value
}
