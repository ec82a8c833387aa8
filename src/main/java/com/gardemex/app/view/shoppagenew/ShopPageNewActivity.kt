/*
 * Shows one shop page: a header with cover, logo and banner carousel, a horizontal strip of
 * sections, and below it either a three-column product grid or a vertical collection list, each
 * loaded page by page. Loading runs as a chain. onCreate requests the header, showShopHeader
 * stores its sections and requests the collections, and showShopCollection puts the collections in
 * front of the sections and asks the presenter for the first page of the first entry. Network
 * results are passed to ShopPagePresenter through consumer objects. Page data is applied in
 * showShopProduct or showShopLayout, which share pageNumber, hasNextPage and isRequesting with
 * loadProducts. Banner, grid and view-all taps log an analytics event and open a screen chosen by
 * a lowercased type string.
 */
package com.gardemex.app.view.shoppagenew

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.gardemex.app.base.BaseActivity
import app.shop.page.NoOpProductClickHandler
import app.shop.page.ShopScrollListener
import app.callback.CouponMarker
import app.callback.ShopPageView
import app.campaign.grid2.CampaignGridAdapter
import app.campaign.grid2.ProductAdapter
import app.campaign.grid2.ShopSectionAdapter
import app.shop.presenter.CollectionErrorHandler
import app.shop.presenter.CollectionLoadedConsumer
import app.shop.presenter.ShopFavoriteAddConsumer
import app.shop.presenter.FavoriteAddErrorHandler
import app.shop.presenter.ShopFavoriteRemoveConsumer
import app.shop.presenter.FavoriteRemoveErrorHandler
import app.shop.presenter.HeaderErrorHandler
import app.shop.presenter.HeaderLoadedConsumer
import app.shop.presenter.ShopPagePresenter
import app.ui.dialog.BoldTypefaceSpan
import app.ui.dialog.IoMainObservableTransformer
import app.image.buildController
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.gardemex.app.R
import com.gardemex.app.model.BannerModel
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.campaign.CampaignGridListModel
import com.gardemex.app.model.campaign.CampaignGridNewModel
import com.gardemex.app.model.shop.newshop.AllShopPageCollectionLayoutModel
import com.gardemex.app.model.shop.newshop.AllShopPageCollectionModel
import com.gardemex.app.model.shop.newshop.AllShopPageHeaderSectionModel
import com.gardemex.app.model.shop.newshop.NewShopSectionModel
import com.gardemex.app.model.shop.newshop.ShopPageSectionProductModel
import com.gardemex.app.utlis.ui.ShopPageBanner
import com.gardemex.app.view.bundleproductdetail.BundleProductDetailActivity
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.favourite.FavouriteActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.productlist.ProductListActivity
import me.myatminsoe.mdetect.MMTextView
import unnamed.IgnoreNumberLambda
import unnamed.ShopPageScrollListener
import java.util.Locale
import app.util.Translator
import com.bumptech.glide.Glide
import com.flyco.banner.anim.select.ZoomInEnter
import com.flyco.banner.anim.unselect.NoAnimExist
import com.flyco.banner.widget.Banner.base.BaseBanner

/**
 * Hosts the shop page and acts as its ShopPageView, so the presenter built in viewModel can push
 * header, section, collection, error and loading results back into this activity.
 */
class ShopPageNewActivity : BaseActivity(), ShopPageView, CampaignGridAdapter.PaginationListener,
    CampaignGridAdapter.GridActionListener {
    /**
     * Single page counter shared by whichever section is currently loading, products or
     * collections. A value of 1 makes the show methods clear the adapter before adding items; each
     * response that reports a next page increments it, so the next loadProducts call asks for the
     * following page.
     */
    var pageNumber = 1
    /**
     * Replaced in onCreate by the "shopName" extra before any request is made, and then sent with
     * every section request.
     */
    private var shopId = "16"
    /**
     * Filled from the "shopPageName" extra and used only in the analytics event logged from
     * onCreate.
     */
    private var shopPageName = ""
    /**
     * Mirrors meta.hasNextPage of the most recent product or collection page; set to false when a
     * collection response carries no meta.
     */
    var hasNextPage = false
    /**
     * Cleared at the end of showShopProduct and showShopLayout once a page has been applied to its
     * adapter.
     */
    var isRequesting = false
    /**
     * Created on first use with this activity as its view; the same presenter receives header,
     * collection and favourite results and serves loadSection and loadCollection.
     */
    private val viewModel by lazy { ShopPagePresenter(application, this) }
    /**
     * Cancels the header request; invoked in onDestroy.
     */
    private var cancelHeaderRequest: (() -> Unit)? = null
    /**
     * Cancels the collections request; invoked in onDestroy.
     */
    private var cancelCollectionsRequest: (() -> Unit)? = null
    /**
     * Id of the product section that loadProducts requests when isCollection is false.
     */
    var sectionId = 0
    /**
     * Position passed as the last argument of loadSection and loadCollection; reset to 0 when the
     * first section is fetched.
     */
    var sectionPosition = 0
    /**
     * Id of the collection section that loadProducts requests when isCollection is true.
     */
    var collectionSectionId = 0
    /**
     * Number of collection entries put in front of the header sections; showShopProduct subtracts
     * it from the section index before using it as a key.
     */
    var sectionOffset = 0
    /**
     * Adapter for the horizontal section strip; it gets the full sectionModels list once, in
     * showShopCollection.
     */
    private val sectionAdapter by lazy { ShopSectionAdapter(this) }
    /**
     * Adapter for the product grid; it is built on first access, which happens in onCreate when
     * the grid is set up.
     */
    val productAdapter by lazy {
        ProductAdapter(
            this,
            this,
            NoOpProductClickHandler,
            IgnoreNumberLambda.NO_OP_ZERO,
            IgnoreNumberLambda.NO_OP_ONE
        )
    }
    /**
     * Adapter for the collection list; the activity passes itself three times and also implements
     * CampaignGridAdapter's PaginationListener and GridActionListener.
     */
    val collectionAdapter by lazy { CampaignGridAdapter(this, this, this) }

    // Products loaded so far, per section
    val productsBySection = HashMap<Int, MutableList<ProductModel>>()

    // Collections loaded so far, per section
    val collectionsBySection = HashMap<Int, MutableList<CampaignGridListModel>>()

    // Section position -> next page number to load
    val nextPageBySection = android.util.SparseIntArray()
    /**
     * Per section, true after a page that reported another page, false once the last page was
     * reached or a collection response had no meta.
     */
    val hasMoreBySection = android.util.SparseBooleanArray()

    /**
     * Ordered entries of the section strip: the header's sections are added first, then
     * showShopCollection inserts each collection at index 0, so collections end up in front in
     * reverse order.
     */
    val sectionModels = ArrayList<NewShopSectionModel>()
    /**
     * Sets up the three lists, the scroll listener and the scroll-to-top button, and starts the
     * header request that drives the rest of the loading chain.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_page_new)
        // Both extras are required: a missing "shopName" or "shopPageName" makes the !! throw and
        // the screen fails to open.
        shopId = intent.getStringExtra("shopName")!!
        shopPageName = intent.getStringExtra("shopPageName")!!
        // Request the shop page header
        val headerSubscription = viewModel.repository.apiService.getShopHeader(shopId)
            .compose(IoMainObservableTransformer<AllShopPageHeaderSectionModel, AllShopPageHeaderSectionModel>())
            .subscribe(HeaderLoadedConsumer(viewModel), HeaderErrorHandler())
        // The subscription is wrapped in a lambda so onDestroy can dispose it without knowing its
        // type; disposing stops the header consumer from receiving a result after the screen is
        // gone.
        cancelHeaderRequest = { headerSubscription.dispose() }

        findViewById<ImageView>(R.id.ivBackButton).setOnClickListener(
            ShopPageScrollListener(
                0,
                this
            )
        )

        // Sections scroll sideways as a single row of tabs.
        findViewById<RecyclerView>(R.id.rvShopPageSection).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = sectionAdapter
        }

        findViewById<RecyclerView>(R.id.rvShopPageProduct).apply {
            // Products are laid out in three staggered vertical columns, so cells of different
            // heights pack without gaps.
            layoutManager = StaggeredGridLayoutManager(
                3,
                StaggeredGridLayoutManager.VERTICAL
            )
            // With nested scrolling off, the grid does not scroll by itself and the enclosing
            // NestedScrollView scrolls the whole page.
            setNestedScrollingEnabled(false)
            adapter = productAdapter
        }

        findViewById<RecyclerView>(R.id.rvShopPageCollection).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setNestedScrollingEnabled(false)
            adapter = collectionAdapter
        }

        // The listener is registered on the view tree observer, so it is called on scroll changes
        // anywhere in this view tree, not only on the outer scroll view.
        val nsvShopPageNew = findViewById<NestedScrollView>(R.id.nsvShopPageNew)
        nsvShopPageNew.viewTreeObserver.addOnScrollChangedListener(ShopScrollListener(this))

        findViewById<FloatingActionButton>(R.id.fabShopScrollToTop).setOnClickListener(
            ShopPageScrollListener(
                1,
                this
            )
        )
        // Log the shop page view
        val bundle = Bundle()
        // Shop page view event: user id from the session plus the shop page name and id taken from
        // the intent extras.
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getString("user"))
        bundle.putString("shop_page_name", shopPageName)
        bundle.putString("shop_page_id", shopId)
        appEventsLogger.logEvent("Shop Page Activity", bundle)
    }

    /**
     * Both pending requests are disposed before super.onDestroy, so neither consumer passes a
     * result to the presenter after the activity is destroyed; the fields are nulled so a second
     * call does nothing.
     */
    override fun onDestroy() {
        cancelHeaderRequest?.invoke()
        cancelHeaderRequest = null
        cancelCollectionsRequest?.invoke()
        cancelCollectionsRequest = null
        super.onDestroy()
        clearImageCaches()
    }

    /**
     * Refreshes the user session each time the screen returns to the foreground, so the user id in
     * later analytics events is read from current session data.
     */
    override fun onResume() {
        super.onResume()
        userSession.refresh()
    }

    /**
     * Applies the header and starts the next step of the chain. The header's sections must be in
     * sectionModels before the collections arrive, because showShopCollection inserts collections
     * in front of them and then reads index 0. shopPageHeaderData, its section list, slug and
     * banner list must all be non-null, or a !! throws.
     */
    override fun showShopHeader(model: AllShopPageHeaderSectionModel) {
        clearImageCaches()
        findViewById<TextView>(R.id.tvShopPageName).text = model.shopPageHeaderData!!.nameEn
        // Header sections are appended here, so they follow any collection entries that
        // showShopCollection later inserts at index 0.
        sectionModels.addAll(model.shopPageHeaderData!!.section!!)
        // Request the collections of this shop page
        val collectionsSubscription = viewModel.repository.apiService.getShopCollections(model.shopPageHeaderData!!.slug!!)
            .compose(IoMainObservableTransformer<AllShopPageCollectionModel, AllShopPageCollectionModel>())
            .subscribe(CollectionLoadedConsumer(viewModel), CollectionErrorHandler())
        // Replaces any earlier cancel action; only the latest collections request is disposed in
        // onDestroy.
        cancelCollectionsRequest = { collectionsSubscription.dispose() }

        // A cover image and the plain header view are shown as alternatives: with a cover URL the
        // image is loaded and the header view hidden; without one the cover is hidden and the
        // header view shown.
        val cover = model.shopPageHeaderData!!.coverUrl
        if (cover != null) {
            val sdvShopPageCover = findViewById<SimpleDraweeView>(R.id.sdvShopPageCover)
            // The current controller is passed along so the drawee view can reuse it instead of
            // building a new one.
            sdvShopPageCover.controller = buildController(
                cover,
                this,
                300,
                200,
                sdvShopPageCover.controller
            )

            findViewById<View>(R.id.viewHeaderSection).visibility =
                View.GONE
            findViewById<SimpleDraweeView>(R.id.sdvShopPageCover).visibility =
                View.VISIBLE
        } else {
            findViewById<SimpleDraweeView>(R.id.sdvShopPageCover).visibility =
                View.GONE
            findViewById<View>(R.id.viewHeaderSection).visibility =
                View.VISIBLE
        }

        // The logo is loaded only when an icon URL is present; otherwise the view keeps whatever
        // it showed before.
        if (model.shopPageHeaderData!!.iconUrl != null) {
            val sdvShopPageLogo = findViewById<SimpleDraweeView>(R.id.sdvShopPageLogo)
            sdvShopPageLogo.controller = buildController(
                model.shopPageHeaderData!!.iconUrl!!,
                this,
                0,
                0,
                sdvShopPageLogo.controller
            )
        }
        // The official store badge is loaded from a drawable resource with the memory cache turned
        // off, so this image is not kept in Fresco's memory cache.
        val request = ImageRequestBuilder
            .newBuilderWithResourceId(R.drawable.official_store)
            .setProgressiveRenderingEnabled(true)
            .disableMemoryCache()
            .build()
        // setOldController hands the existing controller to the builder so Fresco can reuse it.
        findViewById<SimpleDraweeView>(R.id.sdvOfficialStore).apply {
            val controller = Fresco.newDraweeControllerBuilder()
                .setOldController(this.controller)
                .setImageRequest(request)
                .build()
            setController(controller)
        }

        // The carousel is shown only for two or more banners. With exactly one banner or none, the
        // banner view is hidden. A null banner list throws at the !!.
        if (model.shopPageHeaderData!!.banner!!.size > 1) {
            // Each banner is converted to a BannerModel that carries only its image URL, keeping
            // the banners' order so carousel positions match banner indexes.
            val imageModels1 = ArrayList<BannerModel>()
            for (i in model.shopPageHeaderData!!.banner!!) {
                imageModels1.add(BannerModel(i.imageUrl!!, null))
            }
            val banner = findViewById<ShopPageBanner>(R.id.sibShopPageNew)
            banner.setIndicatorWidth(10.0f)
            banner.setIndicatorHeight(4.0f)
            banner.setIndicatorGap(2.0f)
            banner.setSelectAnimClass(ZoomInEnter::class.java)
            banner.setUnselectAnimClass(NoAnimExist::class.java)
            banner.setSource(imageModels1)
            // The carousel starts auto-scrolling as soon as its source is set.
            banner.startScroll()

            // A tap reads the banner at the tapped position from the same header model, so click
            // positions must line up with the order used to build imageModels1.
            findViewById<ShopPageBanner>(R.id.sibShopPageNew).setOnItemClickL(object : BaseBanner.OnItemClickL {
                override fun onItemClick(position: Int) {
                    // Dispatches on the banner's lowercased link type. Each branch logs a "Shop
                    // Page Banner Click Event" with the related id and then opens the matching
                    // screen; types it does not know fall through to the list-screen branch below.
                    when (model.shopPageHeaderData!!.banner!![position].linkType!!.lowercase(Locale.getDefault())) {
                        "product" -> {
                            // The product is recorded as recently viewed before its detail screen
                            // opens.
                            userSession.addRecentProduct(model.shopPageHeaderData!!.banner!![position].relatedId!!)

                            val bundle = Bundle()
                            bundle.putString("app_version", "7.2.8")
                            bundle.putString("rgo_user_id", userSession.getString("user"))
                            bundle.putString(
                                "product_id",
                                model.shopPageHeaderData!!.banner!![position].relatedId
                            )
                            bundle.putString("product_name", "")
                            appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                            // Only the product id is known from a banner, so the other detail
                            // extras are sent as empty strings.
                            val intent = Intent(
                                this@ShopPageNewActivity,
                                ProductDetailActivity::class.java
                            )
                            intent.putExtra(
                                "productId",
                                model.shopPageHeaderData!!.banner!![position].relatedId
                            )
                            intent.putExtra("productName", "")
                            intent.putExtra("productSku", "")
                            intent.putExtra("description", "")
                            intent.putExtra("regularPrice", "")
                            intent.putExtra("previewImage", "")
                            startActivity(intent)
                        }

                        "campaign" -> {
                            val bundle = Bundle()
                            bundle.putString("app_version", "7.2.8")
                            bundle.putString("rgo_user_id", userSession.getString("user"))
                            bundle.putString(
                                "campaign_id",
                                model.shopPageHeaderData!!.banner!![position].relatedId
                            )
                            bundle.putString("campaign_name", "")
                            appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                            val intent =
                                Intent(this@ShopPageNewActivity, CampaignActivity::class.java)
                            intent.putExtra(
                                "campaignName",
                                model.shopPageHeaderData!!.banner!![position].relatedId
                            )
                            startActivity(intent)
                        }

                        "shop_page" -> {
                            val bundle = Bundle()
                            bundle.putString("app_version", "7.2.8")
                            bundle.putString("rgo_user_id", userSession.getString("user"))
                            bundle.putString(
                                "shop_page_id",
                                model.shopPageHeaderData!!.banner!![position].relatedId
                            )
                            bundle.putString("shop_page_name", "")
                            appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                            // Opens another instance of this same activity for the linked shop
                            // page; its id goes into "shopName" because onCreate reads the shop id
                            // from that extra.
                            val intent =
                                Intent(this@ShopPageNewActivity, ShopPageNewActivity::class.java)
                            intent.putExtra(
                                "shopName",
                                model.shopPageHeaderData!!.banner!![position].relatedId.toString()
                            )
                            intent.putExtra("shopPageName", "")
                            startActivity(intent)
                        }

                        "bundle_product" -> {
                            val bundle = Bundle()
                            bundle.putString("app_version", "7.2.8")
                            bundle.putString("rgo_user_id", userSession.getString("user"))
                            bundle.putString(
                                "bundle_id",
                                model.shopPageHeaderData!!.banner!![position].relatedId
                            )
                            bundle.putString("bundle_name", "")
                            appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                            val intent = Intent(
                                this@ShopPageNewActivity,
                                BundleProductDetailActivity::class.java
                            )
                            // The bundle id is sent as an Int, so a relatedId that is null or not
                            // a number throws here and the screen does not open.
                            intent.putExtra(
                                "bundleId",
                                model.shopPageHeaderData!!.banner!![position].relatedId!!.toInt()
                            )
                            intent.putExtra(
                                "bundleName",
                                model.shopPageHeaderData!!.banner!![position].relatedId
                            )
                            intent.putExtra(
                                "bundleUrl",
                                model.shopPageHeaderData!!.banner!![position].imageUrl
                            )
                            startActivity(intent)
                        }

                        else -> {
                            // Every remaining link type opens ProductListActivity. The intent and
                            // the analytics bundle are prepared once, and the inner when adds the
                            // id extra and event fields for the specific type.
                            val intent = Intent(
                                this@ShopPageNewActivity,
                                ProductListActivity::class.java
                            )
                            val bundle = Bundle()
                            bundle.putString("app_version", "7.2.8")
                            bundle.putString("rgo_user_id", userSession.getString("user"))
                            // Re-reads and lowercases the same link type to choose between
                            // category, type, shop, brand and tag.
                            when (model.shopPageHeaderData!!.banner!![position].linkType!!.lowercase(Locale.getDefault())) {
                                "category" -> {
                                    bundle.putString(
                                        "category_id",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    bundle.putString("category_name", "")
                                    appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                                    intent.putExtra(
                                        "categoryId",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    intent.putExtra(
                                        "categoryName",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    startActivity(intent)
                                }

                                "type" -> {
                                    bundle.putString(
                                        "promotion_id",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    bundle.putString("promotion_name", "")
                                    appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                                    intent.putExtra(
                                        "typeId",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    intent.putExtra(
                                        "categoryName",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    startActivity(intent)
                                }

                                "shop" -> {
                                    bundle.putString(
                                        "shop_id",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    bundle.putString("shop_name", "")
                                    appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                                    intent.putExtra(
                                        "shopId",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    intent.putExtra(
                                        "categoryName",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    startActivity(intent)
                                }

                                "brand" -> {
                                    bundle.putString(
                                        "brand_id",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    bundle.putString("brand_name", "")
                                    appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                                    intent.putExtra(
                                        "brandId",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    intent.putExtra(
                                        "categoryName",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    startActivity(intent)
                                }

                                "tag" -> {
                                    bundle.putString(
                                        "tag_id",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    bundle.putString("tag_name", "")
                                    appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                                    intent.putExtra(
                                        "tagId",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    intent.putExtra(
                                        "categoryName",
                                        model.shopPageHeaderData!!.banner!![position].relatedId
                                    )
                                    startActivity(intent)
                                }

                                else -> {
                                    // An unknown link type shows the update-required dialog, whose
                                    // action opens the store listing. The dialog is skipped while
                                    // the activity is finishing.
                                    if (!isFinishing)
                                        callbacks.showUpdateRequiredDialog(this@ShopPageNewActivity) {
                                            openStoreListing()
                                        }
                                }
                            }
                        }
                    }
                }
            }
            )
        } else {
            // With fewer than two banners the carousel takes no space on the page.
            findViewById<ShopPageBanner>(R.id.sibShopPageNew).visibility = View.GONE
        }
    }

    /**
     * Applies one page of products for a product section. A first page swaps the visible list to
     * the product grid and replaces its contents; later pages are appended after the loading
     * placeholder is removed. Then the paging state is advanced from meta.hasNextPage, which must
     * be non-null.
     */
    @Suppress("DEPRECATION")
    override fun showShopProduct(
        shopPageSectionProductModel: ShopPageSectionProductModel,
        section: Int
    ) {
        // Memory caches are cleared before new images are bound, here and in every other show
        // method.
        clearImageCaches()
        // Remove loading spinner if present
        if (productAdapter.loadingAdded) {
            // The loading placeholder is always the last item, so it is removed by index before
            // new products are appended behind it.
            productAdapter.loadingAdded = false
            val lastIndex = productAdapter.products.size - 1
            productAdapter.products.removeAt(lastIndex)
            productAdapter.notifyItemRemoved(lastIndex)
        }

        // Page 1 shows the grid, hides the spinner and the collection list, and clears old items,
        // so a product section replaces whatever was on screen before.
        if (pageNumber == 1) {
            findViewById<ProgressBar>(R.id.pbProductLoading).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvShopPageProduct).visibility = View.VISIBLE
            // ensure collection recycler is hidden when product section active
            findViewById<RecyclerView>(R.id.rvShopPageCollection).visibility = View.GONE
            productAdapter.clearProducts()
            productAdapter.updateProducts(shopPageSectionProductModel.sectionProductList!!)
        } else {
            productAdapter.updateProducts(shopPageSectionProductModel.sectionProductList!!)
        }

        // persist accumulated products per section
        if (productsBySection[section - sectionOffset] == null) {
            // Items are kept under the key section minus sectionOffset; for example, with two
            // collections in front (sectionOffset 2), section 3 is stored under key 1.
            productsBySection[section - sectionOffset] = ArrayList()
            productsBySection[section - sectionOffset]!!.addAll(shopPageSectionProductModel.sectionProductList!!)
        } else {
            productsBySection[section - sectionOffset]!!.addAll(shopPageSectionProductModel.sectionProductList!!)
        }

        // With another page, pageNumber moves forward and is recorded for this section, so the
        // next loadProducts call requests the following page.
        val hasNext = shopPageSectionProductModel.meta!!.hasNextPage!!
        if (hasNext) {
            // Example: page 1 arrives with hasNextPage true, pageNumber becomes 2 and the
            // section's next page is stored as 2.
            pageNumber++
            nextPageBySection.put(section, pageNumber)
            hasMoreBySection.put(section, true)
        } else {
            // no more pages; explicitly mark as no more
            hasMoreBySection.put(section, false)
            // The end-of-list footer is added in a posted Runnable, so the adapter change happens
            // in a later main-thread message, after the updates made in this call.
            findViewById<RecyclerView>(R.id.rvShopPageProduct).post(object : Runnable {
                override fun run() {
                    productAdapter.addLoadingItem()
                    productAdapter.setEndOfList(true)
                }
            })
        }
        // Recorded after the branch so hasNextPage always matches the page that was just applied.
        hasNextPage = shopPageSectionProductModel.meta!!.hasNextPage!!
        isRequesting = false
    }

    /**
     * Completes the loading chain after the header. Each collection becomes a section entry
     * inserted at index 0, so collections [A, B] appear in the strip as B, A, then the header
     * sections. The strip is then filled and page pageNumber of the first entry is requested.
     * sectionModels must not be empty here, since index 0 is read.
     */
    override fun showShopCollection(allShopPageCollectionModel: AllShopPageCollectionModel) {
        clearImageCaches()
        // The spinner stays visible until the first page of the chosen section is applied in
        // showShopProduct or showShopLayout.
        findViewById<ProgressBar>(R.id.pbProductLoading).visibility = View.VISIBLE
        if (allShopPageCollectionModel.collectionList.isNotEmpty()) {
            for (collection in allShopPageCollectionModel.collectionList) {
                sectionModels.add(
                    0,
                    NewShopSectionModel(
                        collection.id,
                        collection.nameEn,
                        collection.nameMm,
                        "",
                        true
                    )
                )
            }
            // sectionOffset is set only when there is at least one collection; otherwise it stays
            // 0 and product section keys are used unchanged.
            sectionOffset = allShopPageCollectionModel.collectionList.size
        }

        // The strip's adapter receives the full list once, after the insertions, and is redrawn
        // with a full data-set refresh.
        sectionAdapter.sections.addAll(sectionModels)
        sectionAdapter.notifyDataSetChanged()

        // Fetch first section
        sectionPosition = 0
        // The first entry decides which list starts visible: a collection goes through
        // loadCollection with its id, anything else through loadSection with the shop id. The
        // entry's id must be non-null.
        if (sectionModels[0].isCollection) {
            collectionSectionId = sectionModels[0].id!!
            viewModel.loadCollection(sectionModels[0].id!!, pageNumber, 0)
        } else {
            sectionId = sectionModels[0].id!!
            viewModel.loadSection(shopId, sectionModels[0].id!!, pageNumber, 0)
        }
    }

    /**
     * Applies one page of collections. It mirrors showShopProduct but uses the collection list and
     * adapter, stores pages under the raw section index with no sectionOffset, and treats a
     * missing meta as the last page.
     */
    @Suppress("DEPRECATION")
    override fun showShopLayout(brandCollectionModel: AllShopPageCollectionLayoutModel, section: Int) {
        clearImageCaches()

        // Any loading footer is removed first, so the new page is appended after the existing
        // items and not after the footer.
        if (collectionAdapter.isFooterShowing)
            collectionAdapter.removeLoader()

        // Page 1 shows the collection list, hides the spinner and the product grid, and clears
        // earlier items.
        if (pageNumber == 1) {
            findViewById<ProgressBar>(R.id.pbProductLoading).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvShopPageCollection).visibility = View.VISIBLE
            // ensure product recycler is hidden when collection section active
            findViewById<RecyclerView>(R.id.rvShopPageProduct).visibility = View.GONE
            collectionAdapter.clearItems()
            collectionAdapter.setItems(brandCollectionModel.collectionList)
        } else {
            collectionAdapter.setItems(brandCollectionModel.collectionList)
        }

        // persist accumulated collections per section
        if (collectionsBySection[section] == null) {
            collectionsBySection[section] = ArrayList()
            collectionsBySection[section]!!.addAll(brandCollectionModel.collectionList)
        } else {
            collectionsBySection[section]!!.addAll(brandCollectionModel.collectionList)
        }

        if (brandCollectionModel.meta != null) {
            // hasNextPage must be non-null whenever meta is present, or the !! throws.
            if (brandCollectionModel.meta!!.hasNextPage!!) {
                pageNumber++
                nextPageBySection.put(section, pageNumber)
                hasMoreBySection.put(section, true)
            } else {
                // no more pages; explicitly mark as no more
                hasMoreBySection.put(section, false)
                // The end footer is posted for the same reason as in showShopProduct: the adapter
                // is changed in a later main-thread message.
                findViewById<RecyclerView>(R.id.rvShopPageCollection).post(object : Runnable {
                    override fun run() {
                        collectionAdapter.addLoader()
                        collectionAdapter.showEndOfList()
                    }
                })
            }
            hasNextPage = brandCollectionModel.meta!!.hasNextPage!!
        } else {
            // A response without meta is treated like a last page: no more pages are recorded for
            // the section and the end footer is shown.
            hasMoreBySection.put(section, false)
            findViewById<RecyclerView>(R.id.rvShopPageCollection).post(object : Runnable {
                override fun run() {
                    collectionAdapter.addLoader()
                    collectionAdapter.showEndOfList()
                }
            })
            hasNextPage = false
        }
        // Cleared on every path once the page has been applied.
        isRequesting = false
    }

    /**
     * Clears the in-memory image caches and requests a garbage collection.
     */
    fun clearImageCaches() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
            System.gc()
            Runtime.getRuntime().gc()
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the error layout and its message view on top of the page; the lists and their data
     * stay as they were.
     */
    override fun showShopError(error: String) {
        findViewById<RelativeLayout>(R.id.llErrorLayout).visibility = View.VISIBLE
        findViewById<MMTextView>(R.id.tvErrorMessage).visibility = View.VISIBLE
    }

    /**
     * Marks the active list as failed: the collection adapter goes into its error state, or the
     * product adapter shows its reload control, depending on which kind of section was loading.
     */
    override fun setShopRefreshing(isCollection: Boolean) {
        if (isCollection)
            collectionAdapter.setErrorState(true)
        else
            productAdapter.setReloadVisible(true)
    }

    /**
     * Handles "view all" on a collection. ProductListActivity always gets the collection name as
     * "categoryName", plus one id extra named after the lowercased type, and each known type logs
     * an event that includes the layout type. An unknown type logs nothing and opens nothing.
     */
    override fun onViewAllClick(
        collectionName: String,
        collectionId: String,
        collectionType: String,
        layoutType: String
    ) {
        val intent = Intent(this, ProductListActivity::class.java)
        intent.putExtra("categoryName", collectionName)
        when (collectionType.lowercase(Locale.getDefault())) {
            "category" -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("category_id", collectionId)
                bundle.putString("category_name", collectionName)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Collection View All Event", bundle)
                intent.putExtra("categoryId", collectionId)
                startActivity(intent)
            }

            "tag" -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("tag_id", collectionId)
                bundle.putString("tag_name", collectionName)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Collection View All Event", bundle)
                intent.putExtra("tagId", collectionId)
                startActivity(intent)
            }

            "shop" -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("shop_id", collectionId)
                bundle.putString("shop_name", collectionName)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Collection View All Event", bundle)
                intent.putExtra("shopId", collectionId)
                startActivity(intent)
            }

            "brand" -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("brand_id", collectionId)
                bundle.putString("brand_name", collectionName)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Collection View All Event", bundle)
                intent.putExtra("brandId", collectionId)
                startActivity(intent)
            }

            "type" -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("promotion_id", collectionId)
                bundle.putString("promotion_name", collectionName)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Collection View All Event", bundle)
                intent.putExtra("typeId", collectionId)
                startActivity(intent)
            }

            else -> {

            }
        }
    }

    /**
     * A request for more items goes straight to loadProducts with the same collection flag.
     */
    override fun onLoadMore(isCollection: Boolean) {
        loadProducts(isCollection)
    }

    /**
     * Opens the target of a tapped grid item based on its lowercased gridType, logging a "Shop
     * Page Grid Click Event" with the layout type first. shop_page, product and campaign open
     * their own screens; category, tag, shop, brand and type open ProductListActivity with the
     * matching id extra; any other value shows the update-required dialog. gridType must be
     * non-null.
     */
    fun openGridItem(itemModel: CampaignGridNewModel, layoutType: String) {
        val intent = Intent(this, ProductListActivity::class.java)
        intent.putExtra("categoryName", itemModel.name)
        when (itemModel.gridType!!.lowercase(Locale.getDefault())) {
            "shop_page" -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("shop_page_id", itemModel.relatedId)
                bundle.putString("shop_page_name", itemModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                // Opens this same activity for the linked shop page, with the id in "shopName",
                // where onCreate reads the shop id.
                val intent = Intent(this, ShopPageNewActivity::class.java)
                intent.putExtra("shopName", itemModel.relatedId.toString())
                intent.putExtra("shopPageName", itemModel.name)
                startActivity(intent)
            }

            "category" -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("category_id", itemModel.relatedId)
                bundle.putString("category_name", itemModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                intent.putExtra("categoryId", itemModel.relatedId.toString())
                startActivity(intent)
            }

            "tag" -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("tag_id", itemModel.relatedId)
                bundle.putString("tag_name", itemModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                intent.putExtra("tagId", itemModel.relatedId.toString())
                startActivity(intent)
            }

            "shop" -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("shop_id", itemModel.relatedId)
                bundle.putString("shop_name", itemModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                intent.putExtra("shopId", itemModel.relatedId.toString())
                startActivity(intent)
            }

            "brand" -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("brand_id", itemModel.relatedId)
                bundle.putString("brand_name", itemModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                intent.putExtra("brandId", itemModel.relatedId.toString())
                startActivity(intent)
            }

            "product" -> {
                // The product is recorded as recently viewed before its detail screen opens, as in
                // the banner product branch.
                userSession.addRecentProduct(itemModel.relatedId.toString())

                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("product_id", itemModel.relatedId)
                bundle.putString("product_name", itemModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                val intent = Intent(this, ProductDetailActivity::class.java)
                intent.putExtra("productId", itemModel.relatedId.toString())
                intent.putExtra("productId", itemModel.relatedId.toString())
                intent.putExtra("productName", itemModel.name)
                intent.putExtra("productSku", "")
                intent.putExtra("description", "")
                intent.putExtra("regularPrice", "")
                intent.putExtra("previewImage", "")
                startActivity(intent)
            }

            "campaign" -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("campaign_id", itemModel.relatedId)
                bundle.putString("campaign_name", itemModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                val intent = Intent(this, CampaignActivity::class.java)
                intent.putExtra("campaignName", itemModel.relatedId.toString())
                startActivity(intent)
            }

            "type" -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getString("user"))
                bundle.putString("promotion_id", itemModel.relatedId)
                bundle.putString("promotion_name", itemModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                intent.putExtra("typeId", itemModel.relatedId.toString())
                startActivity(intent)
            }

            else -> {
                if (!isFinishing)
                    callbacks.showUpdateRequiredDialog(this) {
                        openStoreListing()
                    }
            }
        }
    }

    /**
     * Requests page pageNumber of the current section, using the collection id or the product
     * section id, with sectionPosition as the position. Because pageNumber was incremented only
     * when the last response reported a next page, this fetches the page after the last one
     * applied.
     */
    @Suppress("DEPRECATION")
    fun loadProducts(isCollection: Boolean) {
        if (isCollection) {
            viewModel.loadCollection(collectionSectionId, pageNumber, sectionPosition)
        } else {
            viewModel.loadSection(shopId, sectionId, pageNumber, sectionPosition)
        }
    }

    /**
     * Removes a product from the favourites when the device is online, logging the tap first; the
     * presenter receives the outcome through the consumer or the error handler. Offline, it only
     * shows the no-internet dialog, skipped while the activity is finishing. The connectivity
     * check must return non-null or the !! throws.
     */
    @Suppress("DEPRECATION")
    fun deleteProduct(productId: Int) {
        val isConnected = tracker.isConnected(this)!!
        if (isConnected) {
            val bundle = Bundle()
            bundle.putString("app_version", "7.2.8")
            bundle.putString("rgo_user_id", userSession.getString("user"))
            bundle.putString("product_id", productId.toString())
            appEventsLogger.logEvent("Shop Page Product Delete Click Event", bundle)

            // Remove the product from the favourites and report the result to the presenter
            viewModel.repository.apiService.unsaveProduct(productId)
                .compose(IoMainObservableTransformer.instance)
                .subscribe(ShopFavoriteRemoveConsumer(viewModel, productId), FavoriteRemoveErrorHandler.INSTANCE)
        } else {
            if (!isFinishing)
                callbacks.showInfoDialog(this, getString(R.string.lbl_no_internet))
        }
    }

    /**
     * Confirms a save or removal with a long snackbar. The message is chosen by the save flag, and
     * the action text opens the favourites screen after logging an event. Both texts go through
     * Translator; when it reports Unicode mode, the action text is bolded with the Unicode
     * typeface and the message text uses that typeface too.
     */
    override fun setShopLoading(id: String, save: Boolean) {
        val text = if (save) {
            Translator.translate(resources.getString(R.string.message_save_product))
        } else {
            Translator.translate(resources.getString(R.string.message_delete_product))
        }

        val message = Translator.translate(getString(R.string.save_delete_action))

        val endFrag = SpannableStringBuilder(message)

        if (Translator.isUnicode()) {
            // The span covers the whole action text, from 0 to its length.
            endFrag.setSpan(
                BoldTypefaceSpan("", unicodeTypeface), 0, endFrag.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        val snackBar = Snackbar.make(
            findViewById<View>(R.id.clShopPageNew),
            text,
            Snackbar.LENGTH_LONG
        )
            .setAction(endFrag,
                View.OnClickListener {
                    val bundle = Bundle()
                    bundle.putString("app_version", "7.2.8")
                    bundle.putString("rgo_user_id", userSession.getString("user"))
                    appEventsLogger.logEvent("Shop Page Favourite Click Event", bundle)
                    val intent = Intent(this, FavouriteActivity::class.java)
                    startActivity(intent)
                }
            )

        snackBar.setActionTextColor(Color.YELLOW)

        snackBar.view.setBackgroundColor(
            ContextCompat.getColor(
                applicationContext,
                R.color.transparent_black_dark
            )
        )

        // The message view is looked up by the Material snackbar's own text id so its color and
        // typeface can be changed; the cast assumes that view is a TextView.
        val snackBarText =
            snackBar.view.findViewById<View>(
                R.id.snackbar_text
            ) as TextView
        snackBarText.setTextColor(Color.WHITE)

        if (Translator.isUnicode()) {
            snackBarText.setTypeface(unicodeTypeface)
        }

        snackBar.show()

    }

    /**
     * Adds a product to the favourites when online, logging the tap first, with the same flow as
     * deleteProduct: the outcome goes to the presenter through the add consumer or error handler,
     * and offline only the no-internet dialog is shown.
     */
    @Suppress("DEPRECATION")
    fun saveProduct(productId: Int) {
        val isConnected = tracker.isConnected(this)!!
        if (isConnected) {
            val bundle = Bundle()
            bundle.putString("app_version", "7.2.8")
            bundle.putString("rgo_user_id", userSession.getString("user"))
            bundle.putString("product_id", productId.toString())
            appEventsLogger.logEvent("Shop Page Product Save Click Event", bundle)

            // Add the product to the favourites and report the result to the presenter
            viewModel.repository.apiService.saveProduct(productId)
                .compose(IoMainObservableTransformer.instance)
                .subscribe(ShopFavoriteAddConsumer(viewModel, productId), FavoriteAddErrorHandler.INSTANCE)
        } else {
            if (!isFinishing)
                callbacks.showInfoDialog(this, getString(R.string.lbl_no_internet))
        }
    }

    fun setPresenter(presenter: CouponMarker) {
    }

}
