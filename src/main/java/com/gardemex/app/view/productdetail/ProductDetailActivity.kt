/*
 * Shows the detail screen for one product. onCreate chooses a product from the launching Intent (a
 * parcelled ProductModel, loose string extras, or a VIEW deep link) and fills the header with what
 * it already knows. It then asks the ProductPresenter for the detail, related, similar,
 * brand-related and recent data. The presenter answers through the ProductDetailMVPView overrides,
 * which fill the price and discount, image banner, description, specification, tier prices and
 * four horizontal product rows, and keep the loaded model in allProductDetail. onResume and the
 * share menu read that stored model, so they do nothing product-specific until showDetailSummary
 * has stored it. Most user actions are logged through appEventsLogger with a fixed app version and
 * the session user id.
 */
package com.gardemex.app.view.productdetail

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.airbnb.lottie.LottieAnimationView
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.facebook.FacebookSdk
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.gardemex.app.R
import com.gardemex.app.model.AllBrandRelatedModel
import com.gardemex.app.model.AllProductDetailModel1
import com.gardemex.app.model.AllRecentProductModel1
import com.gardemex.app.model.AllRelatedProductModel
import com.gardemex.app.model.AllSimilarProductModel
import com.gardemex.app.model.ProductDetailBannerModel
import com.gardemex.app.model.ProductModel
import com.gardemex.app.utlis.ui.ProductDetailBanner
import com.flyco.banner.anim.select.ZoomInEnter
import com.flyco.banner.anim.unselect.NoAnimExist
import com.gardemex.app.view.cart.CartActivity
import com.gardemex.app.view.favourite.FavouriteActivity
import com.gardemex.app.view.productlist.ProductListActivity
import app.ViewIds
import app.adapter.ProductRelatedAdapter
import com.gardemex.app.base.BaseActivity
import app.productdetail.zoom.PhotoZoomListener
import app.callback.ProductDetailListView as ProductDetailMVPView
import app.callback.ProgressStepView as ProgressStepContract
import app.cart.presenter.ProductPresenter
import app.ui.dialog.BoldTypefaceSpan
import app.ui.dialog.CurrencyLabel
import app.image.buildController
import app.join.joinDetailCategories
import app.join.joinTags
import app.util.toUnicode
import app.util.toZawgyi
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt
import unnamed.ProductDetailClickListener
import app.util.Translator
import timber.log.Timber
import com.bumptech.glide.Glide
import io.reactivex.Observable

/**
 * Implements the MVP view contract. The presenter built in onCreate calls back into the show* and
 * set* overrides. The view-all, save, cart and dial actions come in through
 * ProductDetailClickListener instances, the contact-line spans and the options menu.
 */
class ProductDetailActivity : BaseActivity(), ProductDetailMVPView {

    /**
     * Assigned in onCreate before the first requestProductDetail call. Any load issued before that
     * assignment would throw UninitializedPropertyAccessException, because the property is
     * lateinit.
     */
    lateinit var productDetailPresenter: ProgressStepContract

    /**
     * Four row adapters, each created in onCreate with its own type tag and filled by its matching
     * show* callback through addProducts. Those callbacks touch the lateinit adapters, so they
     * must run after onCreate has assigned them.
     */
    private lateinit var relatedProductListAdapter: ProductRelatedAdapter
    private lateinit var similarProductListAdapter: ProductRelatedAdapter
    private lateinit var recentProductListAdapter: ProductRelatedAdapter
    private lateinit var brandRelatedProductListAdapter: ProductRelatedAdapter

    /**
     * Assigned only by showSimilarProducts. onViewAllClicked reads it for the similar row, and
     * that read throws if the callback has not yet delivered a result.
     */
    private lateinit var allSimilarData: AllSimilarProductModel
    /**
     * Nullable because brand results may not have arrived. onViewAllClicked dereferences it with
     * !!, so the brand view-all tap needs showBrandRelated to have run first.
     */
    private var allBrandRelatedData: AllBrandRelatedModel? = null
    /**
     * Badge TextView inside the cart menu's action view. It stays null until onCreateOptionsMenu,
     * which is why onResume checks it before refreshing the badge.
     */
    private var cartCountView: TextView? = null
    /**
     * Assigned by showRelatedProducts and read by onViewAllClicked for the related row. It is
     * lateinit, so that read fails until the related result has been stored.
     */
    private lateinit var allRelatedData: AllRelatedProductModel
    /**
     * Full server model, stored by showDetailSummary only when the response code is 200. While it
     * is null, the share menu item does nothing and onResume skips the saved-state refresh.
     */
    var allProductDetail: AllProductDetailModel1? = null
    /**
     * Default SKU, replaced only on the string-extras launch route. There it is overwritten by the
     * "productSku" extra, even when that extra is absent and the value becomes null.
     */
    var productSku: String? = "CY8T-1904YD"
    /**
     * This field and the two below are filled only from string extras. They reach bindProductInfo
     * only when no parcelled product was supplied.
     */
    private var productName: String? = ""
    private var regularPrice: String? = ""
    private var description: String? = ""
    /**
     * Parcelled product from the "productData" extra. When present it takes priority over every
     * other launch route and fills the header before the network answer arrives.
     */
    private var productData: ProductModel? = null
    /**
     * Set only on the deep-link route. The other routes pass their ids straight to
     * requestProductDetail without storing them.
     */
    private var productId: Int = 0
    /**
     * Numbers shown in the contact line from onCreate until showDetailSummary replaces them with a
     * non-empty contactPhNo list from the product.
     */
    private var contactNumbers: List<String> = listOf("09-00-00000-01", "09-00-00000-02")
    /**
     * Set to -1 at the end of showDetailSummary. Nothing else in this class reads or writes it.
     */
    var childPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_product_detail)
        // The toolbar must be installed as the support action bar before supportActionBar is read
        // below. Otherwise that property is null and the !! throws.
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))

        val actionBar = supportActionBar
        actionBar!!.title = ""
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)

        // Initialises the Facebook SDK with this context before the screen-open event is logged.
        // The event carries the app version and the stored user id, or the empty-or-default value
        // that getStringOrEmpty gives.
        FacebookSdk.sdkInitialize(this)
        val prodDetailBundle = Bundle()
        prodDetailBundle.putString("app_version", "7.2.8")
        prodDetailBundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        appEventsLogger.logEvent("Product Detail Activity", prodDetailBundle)

        // Created before any requestProductDetail call below, because every load goes through this
        // presenter. The presenter receives this activity as its view, so its results come back
        // through the overrides in this class.
        productDetailPresenter = ProductPresenter(application, this)

        // Launch routes are checked in a fixed order: a parcelled product first, then a
        // "productId" string extra, then a VIEW intent. If none matches, no request is made and
        // the header keeps the field defaults.
        if (intent.hasExtra("productData")) {
            productData = intent.getParcelableExtra("productData")
            // Both the parcelled model and its id are asserted non-null, so a parcel whose id is
            // missing throws here before any request is sent.
            requestProductDetail(productData!!.id!!)
        } else if (intent.hasExtra("productId")) {
            // The id arrives as a string and is parsed with toInt. A missing or non-numeric value
            // throws here, and this branch does not catch it, unlike the deep-link branch.
            val extraProductId = intent.getStringExtra("productId")!!.toInt()
            productName = intent.getStringExtra("productName")
            regularPrice = intent.getStringExtra("regularPrice")
            description = intent.getStringExtra("description")
            productSku = intent.getStringExtra("productSku")
            requestProductDetail(extraProductId)
        } else if (intent.action == Intent.ACTION_VIEW) {
            try {
                val appLinkData = intent.data
                productId = appLinkData!!.getQueryParameter("Id")!!.toInt()
                requestProductDetail(productId)


                findViewById<TextView>(ViewIds.tvProductDetailTitle)!!.text =
                    intent.data!!.getQueryParameter("Name")
                findViewById<TextView>(ViewIds.tvProductDetailPrice)!!.text =
                    intent.data!!.getQueryParameter("Price")
                setToolbarTitle(intent.data!!.getQueryParameter("Name"))


            } catch (e: Exception) {
                // Any failure on the deep-link route, such as a missing or non-numeric Id, is only
                // logged. The screen then stays without a request.
                Timber.tag("Error :: ").d(e.toString() + " detail")
            }
        }

        releaseMemory()

        // The same view-all arrow becomes the right-hand compound drawable on each of the three
        // view-all labels. Below Lollipop the vector resource goes through VectorDrawableCompat,
        // because the framework's getDrawable on those versions cannot inflate vector XML.
        findViewById<TextView>(ViewIds.tvSimilarViewAll)!!.setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) resources.getDrawable(
                R.drawable.ic_view_all,
                theme
            ) else VectorDrawableCompat.create(resources, R.drawable.ic_view_all, theme),
            null
        )
        findViewById<TextView>(ViewIds.tvRelatedViewAll)!!.setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) resources.getDrawable(
                R.drawable.ic_view_all,
                theme
            ) else VectorDrawableCompat.create(resources, R.drawable.ic_view_all, theme),
            null
        )
        findViewById<TextView>(ViewIds.tvBrandRelatedViewAll)!!
            .setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) resources.getDrawable(
                    R.drawable.ic_view_all,
                    theme
                ) else VectorDrawableCompat.create(resources, R.drawable.ic_view_all, theme),
                null
            )


        // In Unicode mode the fixed labels, buttons, section titles, description and both
        // collapsing-toolbar title states switch to the shared unicodeTypeface. Outside Unicode
        // mode the fonts from the layout are kept.
        if (Translator.isUnicode()) {
            findViewById<TextView>(ViewIds.title_customer_service)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.title_delivery_service)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.title_product_detail)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.btnAddToCart)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.btnBuyNow)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.tvContact)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.tvDeliveryService)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.tvSimilarViewAll)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.tvRelatedViewAll)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.tvBrandRelatedViewAll)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.tvRelatedTitle)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.tvSimilarTitle)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.tvBrandRelatedTitle)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.tvProductDetailTitle)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.tvProductDetailDescription)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.titleDeliveryServiceStatus)!!.typeface = unicodeTypeface
            findViewById<TextView>(ViewIds.tvProductDetailRecentProductTitle)!!.typeface =
                unicodeTypeface
            findViewById<CollapsingToolbarLayout>(ViewIds.ctlProductDetail)!!.setExpandedTitleTypeface(unicodeTypeface)
            findViewById<CollapsingToolbarLayout>(ViewIds.ctlProductDetail)!!.setCollapsedTitleTypeface(unicodeTypeface)

            findViewById<TextView>(ViewIds.tvProductDetailTierPrice)!!.typeface = unicodeTypeface
        }

        // A TextView runs a marquee only while it is selected. Marking these two titles selected
        // lets long names scroll wherever their layout uses marquee ellipsizing.
        findViewById<TextView>(ViewIds.tvSimilarTitle)!!.isSelected = true
        findViewById<TextView>(ViewIds.tvBrandRelatedTitle)!!.isSelected = true


        // Parcelled route: the header is filled at once from the model the previous screen passed
        // in. showDetailSummary later overwrites these fields with server data.
        if (productData != null) {
            // A null or empty SKU becomes an empty string, so the SKU view is cleared rather than
            // left with stale text.
            val productDataSku =
                if (productData!!.sku == null || productData!!.sku!!.isEmpty()
                ) "" else productData!!.sku
            val productDataName = productData!!.name

            val productDataPrice = if (productData!!.regularPrice == null)
                StringBuilder().append(
                    if (productData!!.price!!
                            .isNotEmpty()
                    ) NumberFormat.getNumberInstance(Locale.US).format(productData!!.price!!.toDouble())
                    else ""
                )
                    .append(" ")
                    .append(
                        CurrencyLabel.toDisplayCurrency(
                            if (productData!!.currency != null && !productData!!.currency!!.isEmpty()
                            ) productData!!.currency!!
                            else ""
                        )
                    ).toString() else
                StringBuilder().append(
                    if (productData!!.regularPrice!!
                            .isNotEmpty()
                    ) NumberFormat.getNumberInstance(Locale.US).format(productData!!.regularPrice!!.toDouble())
                    else ""
                )
                    .append(" ")
                    .append(
                        CurrencyLabel.toDisplayCurrency(
                            if (productData!!.currency != null && !productData!!.currency!!.isEmpty()
                            ) productData!!.currency!!
                            else ""
                        )
                    ).toString()
            bindProductInfo(productDataSku, productDataName, productDataPrice, productData!!.description)
            // The image is loaded only when the parcel carries a URL. Otherwise the drawee keeps
            // whatever the layout gave it until a preview extra or the server detail supplies one.
            if (productData!!.imageUrl != null) {

                findViewById<SimpleDraweeView>(ViewIds.sdvProduct)!!.controller = buildController(
                    productData!!.imageUrl!!,
                    this,
                    0, 0,
                    findViewById<SimpleDraweeView>(ViewIds.sdvProduct)!!.controller
                )

            }

        } else {
            // Extras route: the price is US-grouped without any currency text, so "15000" is shown
            // as "15,000". A null or empty regularPrice is passed as "", which satisfies the
            // non-null requirement in bindProductInfo.
            bindProductInfo(
                productSku,
                productName,
                if (regularPrice != null && !regularPrice!!.isEmpty()
                ) NumberFormat.getNumberInstance(Locale.US).format(regularPrice!!.toDouble()) else "",
                description
            )
        }

        // A "previewImage" extra is applied after the parcelled image. It therefore replaces that
        // image until the server detail arrives.
        if (intent.hasExtra("previewImage")) {
            val previewImage = intent.getStringExtra("previewImage")

            findViewById<SimpleDraweeView>(ViewIds.sdvProduct)!!.controller = buildController(
                previewImage!!,
                this,
                0, 0,
                findViewById<SimpleDraweeView>(ViewIds.sdvProduct)!!.controller
            )

        }

        // The expanded title is drawn transparent and the collapsed title black. As a result, the
        // product name in the toolbar appears only once the header has collapsed.
        findViewById<CollapsingToolbarLayout>(ViewIds.ctlProductDetail)!!.setExpandedTitleColor(
            ContextCompat.getColor(
                this,
                android.R.color.transparent
            )
        )
        findViewById<CollapsingToolbarLayout>(ViewIds.ctlProductDetail)!!.setCollapsedTitleTextColor(
            ContextCompat.getColor(
                this,
                R.color.black
            )
        )


        // Each row gets its own adapter and a horizontal, non-reversed LinearLayoutManager. The
        // string tag given to ProductRelatedAdapter is the only thing that differs between the
        // four adapters.
        relatedProductListAdapter =
            ProductRelatedAdapter(
                this@ProductDetailActivity,
                "related"
            )
        findViewById<RecyclerView>(ViewIds.rvProductDetailRelatedProducts).apply {
            layoutManager = LinearLayoutManager(
                this@ProductDetailActivity,
                RecyclerView.HORIZONTAL,
                false
            )
            adapter = relatedProductListAdapter
        }

        similarProductListAdapter =
            ProductRelatedAdapter(
                this@ProductDetailActivity,
                "similar"
            )
        findViewById<RecyclerView>(ViewIds.rvProductDetailSimilarProducts).apply {
            layoutManager = LinearLayoutManager(
                this@ProductDetailActivity,
                RecyclerView.HORIZONTAL,
                false
            )
            adapter = similarProductListAdapter
        }

        recentProductListAdapter =
            ProductRelatedAdapter(
                this@ProductDetailActivity,
                "recent"
            )
        findViewById<RecyclerView>(ViewIds.rvProductDetailRecentProduct).apply {
            layoutManager = LinearLayoutManager(
                this@ProductDetailActivity,
                RecyclerView.HORIZONTAL,
                false
            )
            adapter = recentProductListAdapter
        }

        brandRelatedProductListAdapter =
            ProductRelatedAdapter(
                this@ProductDetailActivity,
                "brandrelated"
            )
        findViewById<RecyclerView>(ViewIds.rvBrandRelatedProducts).apply {
            layoutManager = LinearLayoutManager(
                this@ProductDetailActivity,
                RecyclerView.HORIZONTAL,
                false
            )
            adapter = brandRelatedProductListAdapter
        }


        // Each tappable view gets a ProductDetailClickListener holding this activity and its own
        // integer code, from 0 to 8 across the views below. The action each code triggers is
        // decided inside that listener.
        findViewById<FloatingActionButton>(ViewIds.fabProductDetailSave)!!.setOnClickListener(
            ProductDetailClickListener(4, this)
        )
        findViewById<LottieAnimationView>(ViewIds.lottiePlayVideo)!!.setOnClickListener(
            ProductDetailClickListener(5, this)
        )
        findViewById<ImageButton>(ViewIds.ibGotoMessenger)!!.setOnClickListener(
            ProductDetailClickListener(6, this)
        )
        findViewById<TextView>(ViewIds.tvSimilarViewAll)!!.setOnClickListener(
            ProductDetailClickListener(7, this)
        )
        findViewById<TextView>(ViewIds.tvRelatedViewAll)!!.setOnClickListener(
            ProductDetailClickListener(8, this)
        )
        findViewById<TextView>(ViewIds.tvBrandRelatedViewAll)!!.setOnClickListener(
            ProductDetailClickListener(0, this)
        )
        findViewById<TextView>(ViewIds.btnAddToCart)!!.setOnClickListener(
            ProductDetailClickListener(1, this)
        )
        findViewById<TextView>(ViewIds.btnBuyNow)!!.setOnClickListener(
            ProductDetailClickListener(2, this)
        )

        // Fills the contact line from the default numbers. showDetailSummary calls this again when
        // the product supplies its own non-empty list.
        showContactNumbers(contactNumbers)

        findViewById<SimpleDraweeView>(ViewIds.sdvProduct)!!.setOnClickListener(
            ProductDetailClickListener(3, this)
        )

    }

    override fun onDestroy() {

        // Clears the in-memory image caches first. Then only the Lottie animations whose views are
        // visible are paused, and only after that is super.onDestroy called.
        releaseMemory()
        val lottieView =
            findViewById<LottieAnimationView>(ViewIds.lottieDiscount)
        if (lottieView!!.visibility == View.VISIBLE) {
            findViewById<LottieAnimationView>(ViewIds.lottieDiscount)!!.pauseAnimation()
        }
        val lottieVideo =
            findViewById<LottieAnimationView>(ViewIds.lottiePlayVideo)
        if (lottieVideo!!.visibility == View.VISIBLE) {
            findViewById<LottieAnimationView>(ViewIds.lottiePlayVideo)!!.pauseAnimation()
        }

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The badge view exists only after onCreateOptionsMenu. On the first resume, before the
        // menu is created, the badge is left for onCreateOptionsMenu to fill.
        if (cartCountView != null) {
            updateCartBadge()
        }

        val lottieView =
            findViewById<LottieAnimationView>(ViewIds.lottieDiscount)
        // Resumes the discount and video animations only when their views are visible. Those views
        // become visible only after showDetailSummary finds a discount or a video.
        if (lottieView!!.visibility == View.VISIBLE) {
            findViewById<LottieAnimationView>(ViewIds.lottieDiscount)!!.resumeAnimation()
        }
        val lottieVideo =
            findViewById<LottieAnimationView>(ViewIds.lottiePlayVideo)
        if (lottieVideo!!.visibility == View.VISIBLE) {
            findViewById<LottieAnimationView>(ViewIds.lottiePlayVideo)!!.resumeAnimation()
        }

        // Expired entries are removed from the session before the saved and deleted checks below
        // read it.
        userSession.removeExpiredProducts()

        // The saved check runs before the deleted check, so a product listed in both ends up as
        // "unsave". The icon then follows the resolved flag, and a null isSaved throws on !!.
        if (allProductDetail != null) {
            //Save Product Detect
            if (userSession.isProductSaved(allProductDetail!!.productData!!.id.toString())) {
                allProductDetail!!.productData!!.isSaved = "saved"
            }

            if (userSession.isProductDeleted(allProductDetail!!.productData!!.id.toString())) {
                allProductDetail!!.productData!!.isSaved = "unsave"
            }
            updateSaveIcon(allProductDetail!!.productData!!.isSaved!!)
        }

        // Banner auto-scroll restarts only when thumbnails exist. This is the same condition under
        // which showDetailSummary shows the banner and onPause stops it.
        if (!allProductDetail?.productData?.thumbImages.isNullOrEmpty()) {
            findViewById<ProductDetailBanner>(ViewIds.productDetailBanner)!!.goOnScroll()
        }


    }

    /**
     * The cart item uses a custom action view. Its badge TextView is kept in cartCountView, and a
     * tap anywhere on the action view opens the cart. menu and actionView are asserted non-null,
     * so the menu resource must give menu_cart an action view.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_product_detail, menu)

        val menuItem = menu!!.findItem(R.id.menu_cart)

        val actionView = menuItem.actionView

        cartCountView = actionView!!.findViewById(R.id.tvMenuCartCount)

        val menuCartView = actionView.findViewById<ImageView>(R.id.ivMenuCart)

        updateCartBadge()

        actionView.setOnClickListener {
            goToCart()
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Public entry point that simply opens the cart. It goes through the same event logging as a
     * tap on the menu badge.
     */
    fun checkUserAddress() = goToCart()

    /**
     * Logs a cart-click event with the app version and user id, then starts CartActivity without
     * extras.
     */
    private fun goToCart() {
        val goCartBundle = Bundle()
        goCartBundle.putString("app_version", "7.2.8")
        goCartBundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        appEventsLogger.logEvent("Product Detail Cart Click Event", goCartBundle)

        startActivity(Intent(this@ProductDetailActivity, CartActivity::class.java))
    }

    /**
     * Share runs only once a product is loaded and the tracker reports a connection; otherwise the
     * tap does nothing. The shared text is a product page address built by appending the SKU to a
     * fixed base, and the same string is logged with the event. Every branch falls through to
     * super's return value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.share_product -> {
                if (allProductDetail != null) {
                    val isOnline = tracker.isConnected(applicationContext)
                    if (isOnline) {
                        val shareProductBundle = Bundle()
                        shareProductBundle.putString("app_version", "7.2.8")
                        shareProductBundle.putString(
                            "rgo_user_id",
                            userSession.getStringOrEmpty("user")
                        )
                        shareProductBundle.putString(
                            "product_share_link",
                            "https://www.shop.example/product/" + allProductDetail!!.productData!!.sku
                        )
                        appEventsLogger.logEvent(
                            "Product Detail Share Click Event",
                            shareProductBundle
                        )

                        // Plain-text ACTION_SEND wrapped in a chooser, so the user picks the
                        // target app on every share instead of a remembered default.
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.putExtra(Intent.EXTRA_SUBJECT, "ShopApp")
                        intent.putExtra(
                            Intent.EXTRA_TEXT,
                            "https://www.shop.example/product/" + allProductDetail!!.productData!!.sku
                        )
                        intent.type = "text/plain"
                        startActivity(
                            Intent.createChooser(
                                intent,
                                "Choose one to share"
                            )
                        )
                    }
                }
            }
            R.id.menu_cart -> {
                Toast.makeText(
                    this@ProductDetailActivity, "SELECTED",
                    Toast.LENGTH_LONG
                ).show()
            }
            // supportFinishAfterTransition closes the screen through the exit shared-element
            // transition when one is set, and otherwise behaves like finish().
            android.R.id.home -> super.supportFinishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Mirrors onResume: banner scrolling stops under the same thumbnail condition, and the
     * in-memory image caches are cleared while the screen is in the background.
     */
    override fun onPause() {
        super.onPause()
        if (!allProductDetail?.productData?.thumbImages.isNullOrEmpty()) {

            findViewById<ProductDetailBanner>(ViewIds.productDetailBanner).pauseScroll()
        }
        releaseMemory()
    }

    /**
     * Sends five separate presenter requests. Each result is handled by its own show* callback,
     * and only the recent-products request ignores the id. onViewAllClicked is the one place that
     * needs the related, similar or brand data already stored.
     */
    fun requestProductDetail(productId: Int) {

        productDetailPresenter.loadProductDetail(productId)

        productDetailPresenter.loadRelatedProducts(productId)

        productDetailPresenter.loadSimilarProducts(productId)

        productDetailPresenter.loadBrandRelatedProducts(productId)

        productDetailPresenter.loadRecentProducts()

    }

    /**
     * Joins the numbers with " , " into one spannable. Each number gets a ClickableSpan that
     * passes that number to dialPhone; addressPosition captures the loop index so each span dials
     * its own entry. For example, two numbers A and B give the text "A , B". An empty list shows
     * and stores an empty string.
     */
    fun showContactNumbers(numbers: List<String>) {
        val spannableStringBuilder = SpannableStringBuilder()
        for (i in numbers.indices) {
            if (i == numbers.size - 1) {
                val start = i * numbers[i].length
                val addressPosition = i
                spannableStringBuilder.append(numbers[i])

                // The last number gets no separator after it, and its span runs to the end of the
                // text.
                spannableStringBuilder.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            dialPhone(numbers[addressPosition]) // make call
                        }
                    },
                    start,
                    spannableStringBuilder.length, 0
                )


            } else {

                val start: Int = if (i == 0) {
                    0
                } else {
                    i * numbers[i].length
                }

                val addressPosition = i
                spannableStringBuilder.append(numbers[i])
                spannableStringBuilder.append(" , ")
                spannableStringBuilder.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            dialPhone(numbers[addressPosition])
                        }
                    },
                    start,
                    spannableStringBuilder.length, 0
                )

            }
        }
        // Only the plain joined text, without spans, is kept in the session under "contactNo".
        userSession.putStringPref("contactNo", spannableStringBuilder.toString())

        // LinkMovementMethod is what makes the TextView pass taps on to the ClickableSpans.
        // Without it the numbers would show but not react.
        findViewById<TextView>(ViewIds.tvProductDetailContact)!!.movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(ViewIds.tvProductDetailContact)!!.setText(
            spannableStringBuilder,
            TextView.BufferType.SPANNABLE
        )
    }

    /**
     * Logs a call event that includes the number, then opens the dialer prefilled through
     * ACTION_DIAL, which needs no call permission. A failure to start the dialer, such as there
     * being no dialer app, is caught and printed. A null number produces "tel:null".
     */
    fun dialPhone(phoneNumber: String?) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$phoneNumber")

        try {
            //Call Phone
            val bundle = Bundle()
            bundle.putString("app_version", "7.2.8")
            bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
            bundle.putString("phone_number", phoneNumber)
            appEventsLogger.logEvent("Product Detail Call Phone Click Event", bundle)

            startActivity(
                Intent(
                    Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Asks the runtime for a garbage collection, then clears the Fresco and Glide in-memory image
     * caches. Disk caches are left alone. Any exception is swallowed. Because this runs from
     * onCreate, onPause, onDestroy and most presenter callbacks, visible images may have to be
     * decoded again afterwards.
     */
    fun releaseMemory() {
        try {
            System.gc()
            Runtime.getRuntime().gc()
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this@ProductDetailActivity).clearMemory()
        } catch (e: Exception) {
        }
    }

    /**
     * The suppression covers the Disposables that the subscribe calls return and that are dropped.
     * Observable.just receives an already parsed Spanned and no scheduler is set, so each
     * subscriber runs synchronously on the calling thread and the text is in place before this
     * method returns.
     */
    @SuppressLint("CheckResult")
    fun bindProductInfo(sku: String?, name: String?, price: String?, description: String?) {

        val tvProductDetailTitle = findViewById<TextView>(ViewIds.tvProductDetailTitle)
        // The language defaults to "mm" and the unicode flag to false when nothing is stored.
        // Conversion rule: flag on with any language other than "mm" uses toUnicode; flag off with
        // "mm" uses toZawgyi; the other two cases leave the text unchanged. For example, flag off
        // with language "en" shows the name as given.
        val languageCode: String = getSharedPreferences("rgo47", MODE_PRIVATE)
            .getString("language", "mm")!!
        val isUnicode = getSharedPreferences("rgo47", MODE_PRIVATE)
            .getBoolean("unicode", false)

        val modifiedValue = if (name == null || name.isEmpty()
        ) ""
        else {
            if (isUnicode) {
                if (languageCode != "mm") name.toUnicode() else name
            } else {
                if (languageCode == "mm") name.toZawgyi() else name
            }
        }

        tvProductDetailTitle.text = modifiedValue

        findViewById<TextView>(ViewIds.tvProductDetailSku).text =
            if (sku == null || sku.isEmpty()
            ) "" else sku
        // price must be non-null, because the !! throws otherwise. Both callers in onCreate pass a
        // non-null string.
        findViewById<TextView>(ViewIds.tvProductDetailPrice)!!.text = price!!
        // setToolbarTitle applies the same conversion and writes the title TextView again, so its
        // value replaces the one set above.
        setToolbarTitle(name)
        // A null description leaves the view's visibility untouched. An empty description makes
        // the view visible with empty text.
        if (description != null) {
            findViewById<TextView>(ViewIds.tvProductDetailDescription).visibility =
                View.VISIBLE

            val showDescription: String = (if (description.isEmpty()) "" else
                if (isUnicode) (if (languageCode != "mm")
                    description.toUnicode() else description)
                else (if (languageCode == "mm") description.toZawgyi() else description))

            // From API 24 the two-argument fromHtml with compact mode is used; older versions fall
            // back to the single-argument form. The text is set as SPANNABLE so the parsed styling
            // spans stay attached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Observable.just(Html.fromHtml(showDescription, Html.FROM_HTML_MODE_COMPACT))
                    .subscribe({ txt ->
                        findViewById<TextView>(ViewIds.tvProductDetailDescription)!!
                            .setText(txt, TextView.BufferType.SPANNABLE)
                    }
                    ) { obj -> obj.printStackTrace() }
            } else {
                Observable.just(Html.fromHtml(showDescription))
                    .subscribe({ txt ->
                        findViewById<TextView>(ViewIds.tvProductDetailDescription)!!.setText(
                            txt,
                            TextView.BufferType.SPANNABLE
                        )
                    }
                    ) { obj -> obj.printStackTrace() }
            }
        }
    }

    /**
     * Renders the server description and specification. A description that is null or only
     * whitespace hides the description view. Any other description goes through the language
     * conversion and HTML rendering used in bindProductInfo, but is set without the SPANNABLE
     * buffer type.
     */
    @SuppressLint("CheckResult")
    fun bindDescription(description: String?, detail: String?) {


        if (description == null || description.trim().isEmpty()
        ) findViewById<TextView>(ViewIds.tvProductDetailDescription)!!.visibility =
            View.GONE
        else {

            val languageCode: String = getSharedPreferences("rgo47", MODE_PRIVATE)
                .getString("language", "mm")!!
            val isUnicode = getSharedPreferences("rgo47", MODE_PRIVATE)
                .getBoolean("unicode", false)

            val showDescription: String = (if (description.isEmpty()) "" else if (isUnicode) (if (languageCode != "mm") 
                description
            .toUnicode() else description) else (if (languageCode == "mm") 
                description
            .toZawgyi() else description))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Observable.just(
                    Html.fromHtml(
                        showDescription,
                        Html.FROM_HTML_MODE_COMPACT
                    )
                )
                    .subscribe(
                        { txt -> findViewById<TextView>(ViewIds.tvProductDetailDescription).setText(txt) }
                    ) { obj -> obj.printStackTrace() }

            } else {
                Observable.just(Html.fromHtml(showDescription))
                    .subscribe(
                        { txt -> findViewById<TextView>(ViewIds.tvProductDetailDescription).setText(txt) }
                    ) { obj -> obj.printStackTrace() }

            }
        }
        // A null or empty specification leaves the card untouched. Any other specification shows
        // the card. Text containing "table" in any letter case goes to the WebView; everything
        // else goes to a plain TextView.
        if (detail != null) {
            if (detail.isEmpty()) return
            findViewById<CardView>(ViewIds.cvProductDetail).visibility = View.VISIBLE

            if (detail.lowercase(Locale.getDefault()).contains("table")) {
                // The WebView is set to the default cache mode with the app's cache directory as
                // its cache path, and it draws on a hardware layer.
                val webSettings = findViewById<WebView>(ViewIds.wvProductDetail).settings
                webSettings.setAppCacheEnabled(true)
                webSettings.cacheMode = WebSettings.LOAD_DEFAULT
                webSettings.setAppCachePath(this@ProductDetailActivity.cacheDir.path)
                findViewById<WebView>(ViewIds.wvProductDetail).setLayerType(
                    View.LAYER_TYPE_HARDWARE, null
                )

                val languageCode: String = getSharedPreferences("rgo47", MODE_PRIVATE)
                    .getString("language", "mm")!!
                val isUnicode = getSharedPreferences("rgo47", MODE_PRIVATE)
                    .getBoolean("unicode", false)

                // Same language conversion rule as bindProductInfo, applied to the specification
                // before it is wrapped in the HTML page.
                val returnString: String =
                    (if (detail.isEmpty()) "" else if (isUnicode) (if (languageCode != "mm") 
                        detail
                    .toUnicode() else detail) else (if (languageCode == "mm") 
                        detail
                    .toZawgyi() else detail))

                // Font family and size follow the same condition that switches the native views to
                // unicodeTypeface: padauk_regular at 13px, otherwise zawgyi_one at 12px.
                val returnStringData = if (Translator.isUnicode()) {
                    "<html>" +
                            "<head><style>@font-face { font-family: padauk_regular; src: url('fonts/padauk_regular.ttf'); } body,div,p,tr,td,span,h1,h2,h3,h4,h5,h6,b,i,small { font-family: padauk_regular; font-size: 13px;}" +
                            "table{border-collapse: collapse; width: 100%;} td,  th {border: 1px solid #ddd; padding: 8px; } tr:nth-child(even){background-color: #f2f2f2;}tr:hover {background-color: #ddd;}" +
                            "th {padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white;}</style></head>" +
                            "<body style='font-family: padauk_regular'>" +
                            returnString +
                            "</body></html>"
                } else {
                    "<html>" +
                            "<head><style>@font-face { font-family: zawgyi_one; src: url('fonts/zawgyi_one.ttf'); } body,div,p,tr,td,span,h1,h2,h3,h4,h5,h6,b,i,small { font-family: zawgyi_one; font-size: 12px;}" +
                            "table{border-collapse: collapse; width: 100%;} td,  th {border: 1px solid #ddd; padding: 8px; } tr:nth-child(even){background-color: #f2f2f2;}tr:hover {background-color: #ddd;}" +
                            "th {padding-top: 12px;padding-bottom: 12px;text-align: left;background-color: #4CAF50;color: white;}</style></head>" +
                            "<body>" +
                            returnString +
                            "</body></html>"
                }
                findViewById<WebView>(ViewIds.wvProductDetail).visibility = View.VISIBLE
                // The asset base URL makes the relative font URLs in the style block resolve
                // inside the app's assets folder. Without it, the @font-face rules would find no
                // file.
                findViewById<WebView>(ViewIds.wvProductDetail).loadDataWithBaseURL("file:///android_asset/", returnStringData, "text/html", "utf-8", null)

            } else {
                // Non-table specification: rendered as HTML into tvProductDetail. In Unicode mode
                // it gets unicodeTypeface after the text is set.
                findViewById<TextView>(ViewIds.tvProductDetail).visibility = View.VISIBLE

                val languageCode: String = getSharedPreferences("rgo47", MODE_PRIVATE)
                    .getString("language", "mm")!!
                val isUnicode = getSharedPreferences("rgo47", MODE_PRIVATE)
                    .getBoolean("unicode", false)

                val returnString: String =
                    (if (detail.isEmpty()) "" else if (isUnicode) (if (languageCode != "mm") 
                        detail
                    .toUnicode() else detail) else (if (languageCode == "mm") 
                        detail
                    .toZawgyi() else detail))

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Observable.just(
                        Html.fromHtml(
                            returnString,
                            Html.FROM_HTML_MODE_COMPACT
                        )
                    )
                        .subscribe({ txt -> findViewById<TextView>(ViewIds.tvProductDetail).setText(txt) }
                        ) { obj -> obj.printStackTrace() }
                } else {
                    Observable.just(Html.fromHtml(returnString))
                        .subscribe({ txt -> findViewById<TextView>(ViewIds.tvProductDetail).setText(txt) }
                        ) { obj -> obj.printStackTrace() }
                }

                // Typeface
                if (Translator.isUnicode()) {
                    findViewById<TextView>(ViewIds.tvProductDetail).typeface = unicodeTypeface
                }

            }
        }
    }

    /**
     * Only the exact string "saved" shows the filled icon. "unsave" or any other value shows the
     * unsaved icon.
     */
    fun updateSaveIcon(isFlag: String) {
        if (isFlag == "saved") {
            findViewById<FloatingActionButton>(ViewIds.fabProductDetailSave)
                .setImageResource(R.drawable.ic_favorite_save)
        } else {
            findViewById<FloatingActionButton>(ViewIds.fabProductDetailSave)
                .setImageResource(R.drawable.ic_favorite_unsave)
        }
    }

    /**
     * Reads "cartCount" from the session. A positive count is shown as text; zero or a negative
     * count hides the badge. cartCountView must already be set by onCreateOptionsMenu, or the !!
     * throws.
     */
    fun updateCartBadge() {
        val userCartCount = userSession.getIntPref("cartCount")
        if (userCartCount > 0) {
            cartCountView!!.visibility = View.VISIBLE
            cartCountView!!.text = userCartCount.toString()
        } else {
            cartCountView!!.visibility = View.GONE
        }
    }

    /**
     * Opens ProductListActivity for the row whose label was tapped, matching viewId against R.id
     * values. The brand row passes brandId and brandName. The related and similar rows pass
     * typeName as both categoryId and categoryName. An id that matches no branch still starts the
     * list, with no extras.
     */
    fun onViewAllClicked(viewId: Int) {
        val intent =
            Intent(applicationContext, ProductListActivity::class.java)
        when (viewId) {
            R.id.tvBrandRelatedViewAll -> {
                val brandRelatedViewAllBundle = Bundle()
                brandRelatedViewAllBundle.putString("app_version", "7.2.8")
                brandRelatedViewAllBundle.putString(
                    "rgo_user_id",
                    userSession.getStringOrEmpty("user")
                )
                // brandId is converted to text. If brandRelatedData or its nested data is null,
                // the !! throws before anything is logged or started.
                brandRelatedViewAllBundle.putString(
                    "related_brand_id",
                    allBrandRelatedData!!.brandRelatedData!!.brandId.toString()
                )
                appEventsLogger.logEvent(
                    "Related Brand View All Click Event",
                    brandRelatedViewAllBundle
                )

                intent.putExtra(
                    "brandId",
                    allBrandRelatedData!!.brandRelatedData!!.brandId.toString()
                )
                intent.putExtra(
                    "categoryName",
                    allBrandRelatedData!!.brandRelatedData!!.brandName
                )

            }
            R.id.tvRelatedViewAll -> {
                val relatedViewAllBundle = Bundle()
                relatedViewAllBundle.putString("app_version", "7.2.8")
                relatedViewAllBundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
                relatedViewAllBundle.putString(
                    "related_product_id",
                    allRelatedData.relatedData!!.typeName
                )
                appEventsLogger.logEvent(
                    "Related Product View All Click Event",
                    relatedViewAllBundle
                )
                intent.putExtra(
                    "categoryId",
                    allRelatedData.relatedData!!.typeName
                )
                intent.putExtra(
                    "categoryName",
                    allRelatedData.relatedData!!.typeName
                )

            }
            R.id.tvSimilarViewAll -> {
                val similarViewAllBundle = Bundle()
                similarViewAllBundle.putString("app_version", "7.2.8")
                similarViewAllBundle.putString(
                    "rgo_user_id",
                    userSession.getStringOrEmpty("user")
                )
                similarViewAllBundle.putString(
                    "similar_product_id",
                    allSimilarData.similarProductData!!.typeName
                )
                appEventsLogger.logEvent(
                    "Similar Product View All Click Event",
                    similarViewAllBundle
                )

                intent.putExtra(
                    "categoryId",
                    allSimilarData.similarProductData!!.typeName
                )
                intent.putExtra(
                    "categoryName",
                    allSimilarData.similarProductData!!.typeName
                )

            }
        }
        startActivity(intent)
    }

    /**
     * Shows a snackbar after a save or delete. isFlag true picks the saved message and false picks
     * the deleted one. The action label is translated and, in Unicode mode, given a
     * BoldTypefaceSpan with unicodeTypeface across its whole length.
     */
    override fun setDetailLoading(status: String, isFlag: Boolean) {


        val message: String
        message = if (isFlag) Translator.translate(getString(R.string.message_save_product)) else Translator.translate(
            getString(R.string.message_delete_product)
        )
        val action = Translator.translate(getString(R.string.save_delete_action))
        val spannableStringAction = SpannableStringBuilder(action)
        if (Translator.isUnicode()) {
            spannableStringAction.setSpan(
                BoldTypefaceSpan(
                    "", unicodeTypeface),
                0,
                spannableStringAction.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        // Anchored on the cl_product_detail layout for LENGTH_LONG. Its action logs a
        // favourite-click event and opens FavouriteActivity.
        val cartSnackbar = Snackbar.make(
            findViewById(R.id.cl_product_detail),
            message,
            Snackbar.LENGTH_LONG
        )
        cartSnackbar.setAction(spannableStringAction) {

            val goFavBundle = Bundle()
            goFavBundle.putString("app_version", "7.2.8")
            goFavBundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
            appEventsLogger.logEvent("Product Detail Favourite Click Event", goFavBundle)

            val favouriteIntent =
                Intent(this, FavouriteActivity::class.java)
            startActivity(favouriteIntent)
        }
        // Styling: yellow action text, a dark translucent background, and white message text found
        // through the snackbar_text id. In Unicode mode the message also uses unicodeTypeface.
        cartSnackbar.setActionTextColor(Color.YELLOW)
        cartSnackbar.view.setBackgroundColor(
            ContextCompat.getColor(
                this, R.color.transparent_black_dark
            )
        )
        val cartTextView =
            cartSnackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
        cartTextView.setTextColor(Color.WHITE)
        if (Translator.isUnicode()) {
            cartTextView.setTypeface(unicodeTypeface)
        }
        cartSnackbar.show()
    }

    /**
     * Maps presenter error codes to dialogs, and unknown codes are ignored. The isFinishing check
     * keeps dialogs off a window that is being torn down. Only "no_product" closes the screen,
     * once the user confirms.
     */
    override fun showDetailError(code: String) {
        when (code) {
            "no_product" -> {

                if (!this.isFinishing) {
                    callbacks.showConfirmWithCallbackDialog(
                        this@ProductDetailActivity,
                        this@ProductDetailActivity.getString(R.string.error_product)
                    ) { finish() }
                }

            }
            "no_internet" -> {

                if (!this.isFinishing) {
                    callbacks.showInfoDialog(
                        this@ProductDetailActivity,
                        getString(R.string.lbl_no_internet)
                    )
                }

            }
            "server_error" -> {
                if (!this.isFinishing) {
                    callbacks.showInfoDialog(
                        this@ProductDetailActivity,
                        getString(R.string.lbl_server_error)
                    )
                }

            }
        }
    }

    /**
     * Stores the model even when its list is empty, so the related view-all can read typeName
     * later. relatedData must be non-null. The row is shown only for a non-empty list; nothing in
     * this class hides it again.
     */
    override fun showRelatedProducts(similarData: AllRelatedProductModel) {

        allRelatedData = similarData

        releaseMemory()

        if (allRelatedData.relatedData!!.relatedProducts != null && !allRelatedData.relatedData!!.relatedProducts!!
                .isEmpty()
        ) {
            relatedProductListAdapter.addProducts(similarData.relatedData!!.relatedProducts)
            findViewById<RelativeLayout>(ViewIds.rlRelatedProducts)!!.visibility = View.VISIBLE

            findViewById<RecyclerView>(ViewIds.rvProductDetailRelatedProducts).visibility =
                View.VISIBLE
        }

    }

    /**
     * Same pattern as the related row: store first, then add and reveal only a non-empty list.
     * similarProductData must be non-null.
     */
    override fun showSimilarProducts(similarData: AllSimilarProductModel) {

        allSimilarData = similarData

        releaseMemory()

        if (allSimilarData.similarProductData!!.similarProductList != null && !allSimilarData.similarProductData!!.similarProductList!!
                .isEmpty()
        ) {
            similarProductListAdapter.addProducts(similarData.similarProductData!!.similarProductList)
            findViewById<RelativeLayout>(ViewIds.rlYouMayAlsoLike)!!.visibility =
                View.VISIBLE

            findViewById<RecyclerView>(ViewIds.rvProductDetailSimilarProducts).visibility =
                View.VISIBLE
        }

    }

    /**
     * recentProductList must be non-null, or the !! throws. The result is not stored, since no
     * view-all action covers recent products.
     */
    override fun showRecentProducts(recentProducts: AllRecentProductModel1) {

        releaseMemory()

        if (recentProducts.recentProductList!!.isNotEmpty()) {
            recentProductListAdapter.addProducts(recentProducts.recentProductList)
            findViewById<RecyclerView>(ViewIds.rvProductDetailRecentProduct).visibility =
                View.VISIBLE
            findViewById<TextView>(ViewIds.tvProductDetailRecentProductTitle).visibility =
                View.VISIBLE
        }

    }

    /**
     * Only logs a content-view analytics event and does not touch the UI. It acts only on response
     * code 200; other codes are handled by showDetailSummary's dialog.
     */
    override fun showDetailProduct(model: AllProductDetailModel1) {
        if (model.response!!.code == 200) {
            var contentCategory = ""
            var contentCategorySlug = ""
            var tagSlug = ""
            var tagId = ""
            val product = model.productData!!

            // Collect category and tag names with their slugs for the view event
            if (!product.categories.isNullOrEmpty()) {
                // The lambda overwrites the locals on each call. After joinDetailCategories
                // returns, they therefore hold the last name and slug it handed over, and the same
                // holds for the tag pair below.
                joinDetailCategories(product.categories!!) { name, slug ->
                    contentCategory = name
                    contentCategorySlug = slug
                }
            }
            if (!product.tags.isNullOrEmpty()) {
                joinTags(product.tags!!) { id, slug ->
                    tagId = id
                    tagSlug = slug
                }
            }

            // The currency is lowercased before matching: "ks", "mmk" and "mpt_point" map to
            // "MMK", "usd" maps to "USD", and anything else maps to an empty string. A null
            // currency throws on !!.
            val currencyCode = when (product.currency!!.lowercase(Locale.getDefault())) {
                "ks" -> "MMK"
                "mmk" -> "MMK"
                "usd" -> "USD"
                "mpt_point" -> "MMK"
                else -> ""
            }

            val contentViewBundle = Bundle()
            contentViewBundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
            contentViewBundle.putString("app_version", "7.2.8")
            contentViewBundle.putString("content_name", product.name)
            contentViewBundle.putString("content_sku", product.sku)
            contentViewBundle.putString("content_category", contentCategory)
            contentViewBundle.putString("content_category_slug", contentCategorySlug)
            contentViewBundle.putString("content_type", product.type)
            contentViewBundle.putString("currency", currencyCode)
            // The id is wrapped in brackets as text, so id 42 is sent as "[42]".
            contentViewBundle.putString("content_ids", "[" + product.id + "]")
            contentViewBundle.putString("brand_id", product.brandId.toString())
            contentViewBundle.putString("brand_name", product.brandName)
            contentViewBundle.putString("tag_id", tagId)
            contentViewBundle.putString("tag_slug", tagSlug)
            contentViewBundle.putString("shop_id", product.shopId)
            contentViewBundle.putString("supplier_id", product.supplierId)
            contentViewBundle.putString("value", product.regularPrice)
            contentViewBundle.putString("app_version", "7.2.8")
            contentViewBundle.putString("fb_content_id", product.id.toString())
            contentViewBundle.putString("fb_content_type", product.type)
            contentViewBundle.putString("fb_currency", currencyCode)
            // The event value is regularPrice parsed as a Double, so "15000" logs 15000.0. A null
            // or non-numeric price throws before the event is sent.
            appEventsLogger.logEvent(
                "fb_mobile_content_view",
                product.regularPrice!!.toDouble(),
                contentViewBundle
            )
        }
    }

    /**
     * Main UI fill from the detail model. Code 200 fills the screen; any other code shows a dialog
     * that finishes the activity. Later steps here read allProductDetail, which is assigned
     * partway through.
     */
    override fun showDetailSummary(product: AllProductDetailModel1) {

        if (product!!.response!!.code == 200) {

            if (product.productData!!.type != null && product.productData!!.type!!.isNotEmpty()) {
                // The type is compared case-insensitively here. Any type other than "group", and
                // any product whose type is null or empty, keeps the add-to-cart icon still.
                if (product.productData!!.type!!.lowercase(Locale.getDefault()) != "group") {
                    // Each attention animation lasts 1000 ms and repeats 10 times. The buy-now
                    // shake below runs for every product.
                    YoYo.with(Techniques.Tada)
                        .duration(1000)
                        .repeat(10)
                        .playOn(findViewById<ImageView>(ViewIds.ivAddToCart))
                }
            }

            // isSaved must be non-null, or the !! throws. The save button bounces only for
            // products the server marks "unsave", in any letter case.
            if (product.productData!!.isSaved!!.lowercase(Locale.getDefault()) == "unsave") {
                YoYo.with(Techniques.Bounce)
                    .duration(1000)
                    .repeat(10)
                    .playOn(findViewById<FloatingActionButton>(ViewIds.fabProductDetailSave))
            }
            YoYo.with(Techniques.Tada)
                .duration(1000)
                .repeat(10)
                .playOn(findViewById<ImageView>(ViewIds.ivBuyNow))


            releaseMemory()

            // Sets the SKU, title and price backgrounds to white once real data is in.
            findViewById<TextView>(ViewIds.tvProductDetailSku)!!.setBackgroundResource(R.color.white)
            findViewById<TextView>(ViewIds.tvProductDetailTitle)!!.setBackgroundResource(R.color.white)
            findViewById<TextView>(ViewIds.tvProductDetailPrice)!!.setBackgroundResource(R.color.white)

            // Stored here, before the saved-state checks further down. Those checks write through
            // allProductDetail!!, so they would throw if this assignment came after them.
            allProductDetail = product

            // Product numbers replace the default contact line only when the list is non-empty.
            // Otherwise the defaults set in onCreate stay.
            if (product.productData!!.contactPhNo != null && !product.productData!!.contactPhNo!!
                    .isEmpty()
            ) {
                showContactNumbers(product.productData!!.contactPhNo!!)
            }


            // Only "in_stock" (green) and "out_of_stock" (red) show the status line. Any other
            // value, including null, leaves it as it was.
            if (!product.productData!!.stockStatus.isNullOrEmpty() &&
                product.productData!!.stockStatus == "in_stock"
            ) {
                findViewById<TextView>(ViewIds.tvProductDetailStockStatus).visibility =
                    View.VISIBLE
                findViewById<TextView>(ViewIds.tvProductDetailStockStatus).setTextColor(
                    ContextCompat.getColor(
                        this@ProductDetailActivity,
                        R.color.green_500
                    )
                )
                findViewById<TextView>(ViewIds.tvProductDetailStockStatus).text =
                    "Stock Status - In Stock"
            } else if (!product.productData!!.stockStatus.isNullOrEmpty() &&
                product.productData!!.stockStatus == "out_of_stock"
            ) {
                findViewById<TextView>(ViewIds.tvProductDetailStockStatus).visibility =
                    View.VISIBLE
                findViewById<TextView>(ViewIds.tvProductDetailStockStatus).setTextColor(
                    ContextCompat.getColor(
                        this@ProductDetailActivity,
                        R.color.red
                    )
                )
                findViewById<TextView>(ViewIds.tvProductDetailStockStatus).text =
                    "Stock Status - Out of Stock"

            }


            val productTitle = product.productData!!.name
            // regularPrice must be non-null, or the !! throws. A non-numeric value throws later
            // when it is formatted or used in the percentage.
            val productPrice =
                product.productData!!.regularPrice!!
            // discountPrice may have decimals; text that is no number, such as "", counts as no
            // discount, and a null value throws on !!. Any value above zero switches on the
            // discount layout below.
            val productDiscount =
                product.productData!!.discountPrice!!.toDoubleOrNull() ?: 0.0
            // currency must be non-null, or the !! throws. CurrencyLabel turns it into the label
            // shown after prices.
            val productCurrency = CurrencyLabel.toDisplayCurrency(
                product.productData!!.currency!!
            )
            val productSKU = if (product.productData!!.sku == null || product.productData!!.sku!!
                    .isEmpty()
            ) "" else product.productData!!.sku
            // A null or empty promotion URL falls back to the feature image, as in the banner below.
            val productImage =
                product.productData!!.imgPromotionUrl?.ifEmpty { null } ?: product.productData!!.imgFeatureUrl!!


            findViewById<TextView>(ViewIds.tvProductDetailTitle)!!.text =
                if (productTitle == null || productTitle.isEmpty()
                ) "" else productTitle

            findViewById<TextView>(ViewIds.tvProductDetailSku)!!.text =
                if (productSKU!!.isEmpty()) "" else productSKU

            // Fills the product_price string resource with the US-grouped regular price and the
            // currency label; for example, "20000" becomes "20,000".
            findViewById<TextView>(ViewIds.tvProductDetailPrice)!!.text = String.format(
                getString(R.string.product_price),
                if (productPrice.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US)
                    .format(productPrice.toDouble()) else "",
                productCurrency
            )
            if (productDiscount > 0) {
                findViewById<LottieAnimationView>(ViewIds.lottieDiscount)!!.visibility = View.VISIBLE
                findViewById<LottieAnimationView>(ViewIds.lottieDiscount)!!.playAnimation()

                findViewById<TextView>(ViewIds.tvProductDetailDiscount)!!.visibility =
                    View.VISIBLE
                findViewById<TextView>(ViewIds.tvProductDetailDiscountPrice)!!.visibility =
                    View.VISIBLE
                // Shows the percentage saved, rounded. For example, a regular price of 20000 and a
                // discount price of 15000 give 15000*100/20000 = 75, and 100 - 75 = 25. A discount
                // of 18500 gives 7.5, which roundToInt turns into 8.
                findViewById<TextView>(ViewIds.tvProductDetailDiscount)!!.text = String.format(
                    getString(R.string.product_discount_percent),
                    (100 - productDiscount.toString().toDouble() * 100 / productPrice.toDouble())
                        .roundToInt().toString()
                )


                // The regular price is struck through and shrunk to 11 sp, since
                // setTextSize(float) uses SP units. The discount price is formatted from the
                // Double's text, so 15000.0 is shown as "15,000".
                findViewById<TextView>(ViewIds.tvProductDetailPrice)!!.paintFlags =
                    findViewById<TextView>(ViewIds.tvProductDetailPrice)!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                findViewById<TextView>(ViewIds.tvProductDetailPrice)!!.textSize = 11f
                val discountText = productDiscount.toString()
                findViewById<TextView>(ViewIds.tvProductDetailDiscountPrice)!!.text = String.format(
                    getString(R.string.product_price),
                    if (discountText.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US)
                        .format(discountText.toDouble()) else "",
                    productCurrency
                )

            } else {
                // No discount: the discount views are hidden, the animation is paused, and the
                // regular price goes back to 15 sp.
                findViewById<LottieAnimationView>(ViewIds.lottieDiscount)!!.visibility = View.GONE
                findViewById<LottieAnimationView>(ViewIds.lottieDiscount)!!.pauseAnimation()

                findViewById<TextView>(ViewIds.tvProductDetailDiscount)!!.visibility = View.GONE
                findViewById<TextView>(ViewIds.tvProductDetailDiscountPrice)!!.visibility =
                    View.GONE

                findViewById<TextView>(ViewIds.tvProductDetailPrice)!!.paintFlags =
                    findViewById<TextView>(ViewIds.tvProductDetailPrice)!!.paintFlags or Paint.LINEAR_TEXT_FLAG
                findViewById<TextView>(ViewIds.tvProductDetailPrice)!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, 15f
                )

            }


            // thumbImages must be non-null, or the !! throws. When it has entries, the banner
            // replaces the single image. The promotion image, or the feature image when the
            // promotion URL is null or empty, comes first, then each thumbnail; two thumbnails
            // give three slides.
            if (!product.productData!!.thumbImages!!.isEmpty()) {


                findViewById<SimpleDraweeView>(ViewIds.sdvProduct)!!.visibility = View.GONE
                findViewById<ProductDetailBanner>(ViewIds.productDetailBanner).visibility =
                    View.VISIBLE

                val bannerList = ArrayList<ProductDetailBannerModel>()
                if (product.productData!!.imgPromotionUrl != null && !product.productData!!.imgPromotionUrl!!
                        .isEmpty()
                ) {
                    bannerList.add(ProductDetailBannerModel(product.productData!!.imgPromotionUrl))
                } else {
                    bannerList.add(ProductDetailBannerModel(product.productData!!.imgFeatureUrl))
                }

                product.productData!!.thumbImages!!.forEach {
                    bannerList.add(ProductDetailBannerModel(it))

                }

                // Sets the indicator size and gap and a zoom-in animation for the selected slide,
                // then loads the slides and starts auto-scrolling. Taps on a slide go to
                // PhotoZoomListener.
                findViewById<ProductDetailBanner>(ViewIds.productDetailBanner).apply {
                    setIndicatorWidth(10f)
                    setIndicatorGap(4f)
                    setIndicatorHeight(2f)
                    setSelectAnimClass(ZoomInEnter::class.java)
                    setUnselectAnimClass(NoAnimExist::class.java)
                    setSource(bannerList)
                    startScroll()
                }
                findViewById<ProductDetailBanner>(ViewIds.productDetailBanner).setOnItemClickL(
                    PhotoZoomListener(this@ProductDetailActivity)
                )
            } else {
                // No thumbnails: the banner is hidden and the single drawee shows productImage.
                findViewById<SimpleDraweeView>(ViewIds.sdvProduct)!!.visibility = View.VISIBLE
                findViewById<ProductDetailBanner>(ViewIds.productDetailBanner).visibility = View.GONE
                findViewById<SimpleDraweeView>(ViewIds.sdvProduct)!!.controller = buildController(
                    productImage, this,
                    500, 300,
                    findViewById<SimpleDraweeView>(ViewIds.sdvProduct)!!.controller
                )
            }
            childPosition = -1
            // The toolbar title goes through the language conversion. bindDescription then renders
            // the description and the specification.
            setToolbarTitle(product.productData!!.name)
            bindDescription(
                product.productData!!.description,
                product.productData!!.specification
            )


            //Save Product Detect
            if (userSession.isProductSaved(product.productData!!.id.toString())) {
                // The session's records override the server's isSaved. The deleted check runs
                // last, so it wins when a product appears in both.
                allProductDetail!!.productData!!.isSaved = "saved"
            }

            if (userSession.isProductDeleted(product.productData!!.id.toString())) {
                allProductDetail!!.productData!!.isSaved = "unsave"
            }

            updateSaveIcon(product.productData!!.isSaved!!)

            // Only the exact value "1" reveals the free-delivery label. Other values leave it as
            // the layout set it.
            if (product.productData!!.freeDeliveryStatus != null) {
                if (product.productData!!.freeDeliveryStatus == "1") {
                    findViewById<TextView>(ViewIds.titleDeliveryServiceStatus).visibility =
                        View.VISIBLE
                }
            }


            // A non-empty YouTube id shows and plays the video animation. onResume and onDestroy
            // then resume or pause it while it stays visible.
            if (!product.productData!!.youtubeData?.youtubeId.isNullOrEmpty()) {
                findViewById<LottieAnimationView>(ViewIds.lottiePlayVideo).visibility =
                    View.VISIBLE
                findViewById<LottieAnimationView>(ViewIds.lottiePlayVideo).playAnimation()
            }


            // Only the exact, case-sensitive type "group" disables add-to-cart and greys it out.
            if (product.productData!!.type == "group") {
                findViewById<TextView>(ViewIds.btnAddToCart)!!.isEnabled = false

                findViewById<TextView>(ViewIds.btnAddToCart)!!.setBackgroundColor(
                    ContextCompat.getColor(
                        this@ProductDetailActivity,
                        R.color.grey_300
                    )
                )
            }


            // Any non-null status shows the tier view. Its text is filled only for status 0 or 1
            // with a non-empty tier list.
            if (product.productData?.tierCalculateStatus != null) {
                findViewById<TextView>(ViewIds.tvProductDetailTierPrice).visibility = View.VISIBLE

                val tierCurrency = CurrencyLabel.toDisplayCurrency(
                    product.productData!!.currency!!
                )
                if (product.productData?.tierCalculateStatus == 0 || product.productData?.tierCalculateStatus == 1) {
                    if (product.productData!!.tierPriceProducts!!.isNotEmpty()) {
                        var tierText = ""

                        // Each tier becomes one tier_price_type line with its price, currency,
                        // quantity and unit, followed by a newline. A null qty throws on !!.
                        for (i: Int in product.productData!!.tierPriceProducts!!.indices) {
                            tierText = tierText + String.format(
                                getString(R.string.tier_price_type),
                                product.productData!!.tierPriceProducts!![i].price,
                                tierCurrency,
                                product.productData!!.tierPriceProducts!![i].qty!!,
                                product.productData!!.productUnit
                            ) + "\n"
                        }


                        if (tierText.isNotEmpty()) {
                            // The regular price at quantity 1 is added as the final line, with no
                            // newline. Two tiers therefore give three lines with the base price
                            // last, and the whole text goes through Translator.translate.
                            val startPrice = tierText + String.format(
                                getString(R.string.tier_price_type),
                                product.productData!!.regularPrice,
                                tierCurrency,
                                1,
                                product.productData!!.productUnit
                            )


                            findViewById<TextView>(ViewIds.tvProductDetailTierPrice).text =
                                Translator.translate(startPrice)
                        }

                    }
                }
            }
        } else {

            // Any non-200 response shows the product error dialog. Confirming it finishes the
            // activity.
            if (!this.isFinishing) {
                callbacks.showConfirmWithCallbackDialog(
                    this@ProductDetailActivity,
                    this@ProductDetailActivity.getString(R.string.error_product)
                ) { finish() }
            }

        }
    }

    /**
     * Shows the brand section even when its list is empty. brandRelatedData and brandName must be
     * non-null, or the !! throws. The name goes through the same language conversion as other
     * text, and the model is stored before its products are added.
     */
    override fun showBrandRelated(productBrandData: AllBrandRelatedModel) {
        findViewById<RecyclerView>(ViewIds.rvBrandRelatedProducts)!!.visibility = View.VISIBLE
        findViewById<RelativeLayout>(ViewIds.rlBrandRelatedProducts)!!.visibility = View.VISIBLE
        releaseMemory()
        val brandName = productBrandData.brandRelatedData!!.brandName!!
        val languageCode: String = getSharedPreferences("rgo47", MODE_PRIVATE)
            .getString("language", "mm")!!
        val modifiedValue = if (brandName.isEmpty()
        ) ""
        else {
            val isUnicode: Boolean = getSharedPreferences("rgo47", MODE_PRIVATE)
                .getBoolean("unicode", false)
            if (isUnicode) {
                if (languageCode != "mm") 
                    brandName
                .toUnicode() else brandName
            } else {
                if (languageCode == "mm") 
                    brandName
                .toZawgyi() else brandName
            }
        }
        findViewById<TextView>(ViewIds.tvBrandRelatedTitle)!!.text = modifiedValue

        allBrandRelatedData = productBrandData

        brandRelatedProductListAdapter.addProducts(productBrandData.brandRelatedData!!.relatedBrandProducts)
    }

    /**
     * In Unicode mode, sets unicodeTypeface on both collapsing-toolbar title states. It then
     * writes the converted title to both the title TextView and the collapsing toolbar; a null or
     * empty title clears both.
     */
    @SuppressLint("CheckResult")
    fun setToolbarTitle(title: String?) {
        if (Translator.isUnicode()) {
            findViewById<CollapsingToolbarLayout>(ViewIds.ctlProductDetail)!!.setCollapsedTitleTypeface(
                unicodeTypeface
            )
            findViewById<CollapsingToolbarLayout>(ViewIds.ctlProductDetail)!!.setExpandedTitleTypeface(
                unicodeTypeface
            )
        }
        if (title == null || title.isEmpty()) {
            findViewById<TextView>(ViewIds.tvProductDetailTitle).text = ""
            findViewById<CollapsingToolbarLayout>(ViewIds.ctlProductDetail)!!.title = ""

        } else {
            // Same conversion rule as bindProductInfo. This method reads the preferences again on
            // each call instead of taking the values as parameters.
            val modifiedValue: String = (if (title.isEmpty()) "" else
                (if (getSharedPreferences("rgo47", MODE_PRIVATE)
                        .getBoolean("unicode", false)
                ) {
                    if (getSharedPreferences("rgo47", MODE_PRIVATE)
                            .getString("language", "mm") != "mm"
                    ) title.toUnicode() else title
                } else {
                    if (getSharedPreferences("rgo47", MODE_PRIVATE)
                            .getString("language", "mm") == "mm"
                    ) title.toZawgyi() else title
                }))
            findViewById<TextView>(ViewIds.tvProductDetailTitle).text = modifiedValue
            findViewById<CollapsingToolbarLayout>(ViewIds.ctlProductDetail)!!.title = modifiedValue

        }
    }

    /**
     * Only casts the argument and does not store it; the presenter field is set in onCreate. A
     * value of any other type, or null, makes the cast throw.
     */
    override fun setPresenter(presenter: Any?) {
        presenter as ProgressStepContract
    }
}
