/*
 * Shows a screen with a header banner and a tabbed pager of categories, filled in by the presenter
 * through the SolreVioView callbacks showCategories, showBanners and showListError. onCreate
 * builds the layout, styles the toolbar, triggers a presenter refresh and binds the shared pager
 * adapter. showCategories refills that same adapter and links the tabs to the pager. showBanners
 * chooses between a single static image and an auto-scrolling carousel. Every banner tap goes
 * through handleSolreVioBannerIntent, which picks a target screen from the banner type and usually
 * logs an analytics event first.
 */
package com.gardemex.app.view.solrevio

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
import com.gardemex.app.R
import com.gardemex.app.model.BannerModel
import com.gardemex.app.model.home.SliderBanner
import com.gardemex.app.model.solrevio.AllSolreVioBannerModel
import com.gardemex.app.model.solrevio.AllSolreVioCategoryModel
import com.gardemex.app.view.bundleproductdetail.BundleProductDetailActivity
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.luckydraw.LuckyWheelActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.productlist.ProductListActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity
import app.util.Translator
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_shop_page_list.*
import com.gardemex.app.base.BaseActivity
import app.solrevio.SolreVioPagerAdapter
import app.solrevio.SolreVioRefreshAction
import app.callback.RefreshView
import app.callback.SolreVioView
import app.shop.pages.HomeContentPresenter
import app.image.buildController
import com.flyco.banner.anim.select.ZoomInEnter
import com.flyco.banner.anim.unselect.NoAnimExist

class SolreVioActivity : BaseActivity(), SolreVioView {

    /**
     * Created on first access, which is the refresh calls in onCreate, and given this activity as
     * its view; it is typed as RefreshView, so only that interface's methods are reachable here.
     */
    val presenter: RefreshView by lazy {
        HomeContentPresenter(application, this)
    }

    /**
     * Nothing in this class assigns it; it must be set from outside before the floating button is
     * tapped.
     */
    lateinit var scrollToTopListener: ScrollToTopCallback

    /**
     * Receiver for taps on the floating scroll-to-top button.
     */
    interface ScrollToTopCallback {
        fun onScrollToTop()
    }

    /**
     * Held as a Lazy rather than a delegated property, so initItems and showCategories both get
     * the same adapter instance through value.
     */
    private val adapterLazy = lazy {
        SolreVioPagerAdapter(this)
    }

    /**
     * Replaces the adapter's categories wholesale and then links the tab layout to the pager;
     * categoryList and every category name must be non-null, or the !! operators throw.
     */
    override fun showCategories(allSolreVioCategoryModel: AllSolreVioCategoryModel) {
        val adapter = adapterLazy.value
        val categoryList = allSolreVioCategoryModel.categoryList!!
        adapter.categories.clear()
        adapter.categories.addAll(categoryList)
        // The adapter is notified before attach, so the mediator builds its tabs from the new item
        // count.
        adapter.notifyDataSetChanged()

        val item = categoryList
        TabLayoutMediator(
            tlSolreVio,
            vpSolreVio,
            TabConfigurationStrategy { tab, position ->
                val textView = TextView(this)
                textView.text = item[position].name!!.trim()
                textView.setTextColor(Color.parseColor("#000000"))
                textView.typeface = sintonyTypeface
                textView.textSize = 12f
                textView.gravity = Gravity.CENTER
                textView.setBackgroundResource(R.drawable.tab_background)
                tab.customView = textView
            }
        ).attach()
    }

    /**
     * Hides the pager and shows the scrollable error layout with its retry button, with the
     * message picked from errorCode.
     */
    override fun showListError(
        message: String,
        errorCode: Int
    ) {

        vpSolreVio.visibility = View.GONE
        nsvSolreVio.visibility = View.VISIBLE
        llErrorLayout.visibility = View.VISIBLE
        btnErrorAction.visibility = View.VISIBLE

        when (errorCode) {
            // 500 and 504 both show the server-error text; any other code, such as 404 or 0, shows
            // the no-internet text.
            500 -> {
                tvErrorMessage.text = Translator.translate(getString(R.string.lbl_server_error))
            }
            504 -> {
                tvErrorMessage.text = Translator.translate(getString(R.string.lbl_server_error))
            }
            else -> {
                tvErrorMessage.text = Translator.translate(getString(R.string.lbl_no_internet))
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view reference, such as toolbarSolreVio, is
        // touched.
        setContentView(R.layout.activity_shop_page_list)
        setSupportActionBar(toolbarSolreVio)
        // supportActionBar is non-null here because setSupportActionBar was called on the line
        // before.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Hide the collapsing toolbar title in both states
        ctlSolreVio.setExpandedTitleTextColor(
            ColorStateList.valueOf(Color.parseColor("#00000000"))
        )
        ctlSolreVio.setCollapsedTitleTextColor(
            ColorStateList.valueOf(Color.parseColor("#00000000"))
        )
        // Only the error message and retry button switch to the Unicode typeface.
        if (Translator.isUnicode()) {
            tvErrorMessage.typeface = unicodeTypeface
            btnErrorAction.typeface = unicodeTypeface
        }
        // This first access creates the presenter; finished is called before started.
        presenter.onRefreshFinished()
        presenter.onRefreshStarted()
        initItems()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the carousel while the screen is in the background; onResume resumes it.
        bannerSolreVio.pauseScroll()
    }

    override fun onResume() {
        super.onResume()
        // The banner is started only once it has child views, that is, after a multi-banner
        // startScroll(). It is stopped unconditionally in onPause.
        if (bannerSolreVio.childCount > 0) {
            bannerSolreVio.goOnScroll()
        }
    }

    /**
     * Called last in onCreate, once the views exist, so the click listeners and adapter are in
     * place before the user can interact.
     */
    private fun initItems() {
        // scrollToTopListener is lateinit, so a click before it is assigned throws.
        fabSolreVio.setOnClickListener {
            scrollToTopListener.onScrollToTop()
        }
        btnErrorAction.setOnClickListener{
            // Skips the dialog while the activity is finishing, since showing a dialog on a
            // finishing activity can fail with a window error.
            if (!isFinishing) {
                callbacks.showUpdateRequiredDialog(
                    this,
                    SolreVioRefreshAction(this)
                )
            }
        }
        // The pager gets the shared adapter here, and showCategories later fills that same
        // instance.
        vpSolreVio.adapter = adapterLazy.value
    }

    fun setPresenter(presenter: RefreshView) {

    }

    /**
     * Makes the pager visible in every case, including an empty list. An empty list leaves both
     * banner views untouched, one banner uses the static image view, and two or more use the
     * carousel.
     */
    override fun showBanners(allSolreVioBannerList: AllSolreVioBannerModel) {
        vpSolreVio.visibility = View.VISIBLE
        val banners = allSolreVioBannerList.data!!.banners!!
        if (banners.isNotEmpty()) {
            val bannerList = allSolreVioBannerList.data!!.banners!!

            val bannerModelList = ArrayList<BannerModel>()
            for (banner in bannerList) {
                // imageUrl must be non-null, while youtubeId is passed on as it is.
                bannerModelList.add(BannerModel(banner.imageUrl!!, banner.youtubeId))
            }

            // For example, three banners hide the static image and start a three-page carousel
            // with indicators.
            if (bannerList.size > 1) {

                sdvSolreVioBanner.visibility = View.GONE

                bannerSolreVio.apply {
                    setIndicatorWidth(10F)
                    setIndicatorHeight(4F)
                    setIndicatorGap(2F)
                    setSelectAnimClass(ZoomInEnter::class.java)
                    setUnselectAnimClass(NoAnimExist::class.java)
                    setSource(bannerModelList)
                    startScroll()
                }

                // position is an index into bannerList, which holds the same banners in the same
                // order as the carousel source.
                bannerSolreVio.setOnItemClickL { position: Int ->
                    handleSolreVioBannerIntent(bannerList[position])
                }

            } else {
                bannerSolreVio.visibility = View.GONE

                val singleBanner = bannerList[0]
                // Loads the only banner's image, passing the view's current controller as the last
                // argument.
                sdvSolreVioBanner.controller = buildController(
                    singleBanner.imageUrl!!,
                    this,
                    330,
                    270,
                    sdvSolreVioBanner.controller
                )

                sdvSolreVioBanner.setOnClickListener {
                    handleSolreVioBannerIntent(singleBanner)
                }
            }
        }
    }

    /**
     * Starts an analytics bundle with the user id, then branches on the lower-cased banner type.
     * Most branches add the id and name, log the same event name, and start the matching screen.
     * Product, bundle, shop page, tag, shop, category and brand read their id from bannerableId,
     * while lucky draw, campaign and link read it from bannerTypeName.
     */
    private fun handleSolreVioBannerIntent(homePageBanner: SliderBanner) {
        var bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        val intent: Intent
        // bannerType must be non-null; lower-casing makes the match case-insensitive, so "BRAND"
        // reaches the brand branch.
        when (homePageBanner.bannerType!!.toLowerCase()) {
            "product" -> {
                // The product is recorded as recently viewed before its detail screen opens.
                userSession.addRecentProduct(homePageBanner.bannerableId!!)
                bundle.putString("product_id", homePageBanner.bannerableId)
                bundle.putString("product_name", homePageBanner.name)
                appEventsLogger.logEvent("Shop Page List Banner Click Event", bundle)
                intent = Intent(this, ProductDetailActivity::class.java)
                intent.putExtra("productId", homePageBanner.bannerableId)
                // The preview fields are passed as empty strings; only the id and name carry data.
                intent.putExtra("previewImage", "")
                intent.putExtra("productName", homePageBanner.name)
                intent.putExtra("productSku", "")
                intent.putExtra("description", "")
                intent.putExtra("regularPrice", "")
                startActivity(intent)

            }
            "bundle" -> {
                bundle.putString("bundle_id", homePageBanner.bannerableId!!)
                bundle.putString("bundle_name", homePageBanner.name)
                appEventsLogger.logEvent("Shop Page List Banner Click Event", bundle)
                intent = Intent(this, BundleProductDetailActivity::class.java)
                // bannerableId is parsed to an Int, so a non-numeric id throws
                // NumberFormatException.
                intent.putExtra("bundleId", homePageBanner.bannerableId!!.toInt())
                intent.putExtra("bundleName", homePageBanner.name)
                intent.putExtra("bundleUrl", homePageBanner.imageUrl)
                startActivity(intent)

            }
            "shop_page" -> {
                bundle.putString("shop_page_id", homePageBanner.bannerableId!!)
                bundle.putString("shop_page_name", homePageBanner.name)
                appEventsLogger.logEvent("Shop Page List Banner Click Event", bundle)
                intent = Intent(this, ShopPageNewVersionActivity::class.java)
                intent.putExtra("shopName", homePageBanner.bannerableId)
                intent.putExtra("shopPageName", homePageBanner.name)
                startActivity(intent)
            }
            "lucky_draw" -> {
                // The lucky draw id comes from bannerTypeName, not bannerableId.
                bundle.putString("lucky_draw_id", homePageBanner.bannerTypeName)
                bundle.putString("lucky_draw_name", homePageBanner.name)
                appEventsLogger.logEvent("Shop Page List Banner Click Event", bundle)
                intent = Intent(this, LuckyWheelActivity::class.java)
                intent.putExtra(
                    "luckyDrawId",
                    homePageBanner.bannerTypeName
                )
                startActivity(intent)

            }
            "campaign" -> {
                bundle.putString("campaign_id", homePageBanner.bannerTypeName)
                bundle.putString("campaign_name", homePageBanner.name)
                appEventsLogger.logEvent("Shop Page List Banner Click Event", bundle)
                intent = Intent(this, CampaignActivity::class.java)
                intent.putExtra(
                    "campaignName",
                    homePageBanner.bannerTypeName
                )
                startActivity(intent)

            }
            else -> {
                // Every remaining type shares this product-list intent with the banner name as the
                // title, and the inner branch adds the filter extra; for link and unknown types
                // the intent is built but never started.
                intent = Intent(this, ProductListActivity::class.java)
                intent.putExtra("categoryName", homePageBanner.name)
                when (homePageBanner.bannerType!!.toLowerCase()) {
                    "tag" -> {
                        bundle.putString("tag_id", homePageBanner.bannerableId)
                        bundle.putString("tag_name", homePageBanner.name)
                        appEventsLogger.logEvent("Shop Page List Banner Click Event", bundle)
                        // The analytics bundle records bannerableId, but the screen receives
                        // bannerTypeName as the tag id.
                        intent.putExtra("tagId", homePageBanner.bannerTypeName)
                        startActivity(intent)
                    }

                    "link" -> {
                        bundle.putString("link", homePageBanner.bannerTypeName)
                        // Opens bannerTypeName as a URI in whichever app handles it; startActivity
                        // throws ActivityNotFoundException if no app does.
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(homePageBanner.bannerTypeName)
                        startActivity(i)
                    }
                    "shop" -> {
                        bundle.putString("shop_id", homePageBanner.bannerableId)
                        bundle.putString("shop_name", homePageBanner.name)
                        appEventsLogger.logEvent("Shop Page List Banner Click Event", bundle)

                        // The shop filter reuses bannerableId for both the analytics record and
                        // the extra.
                        intent.putExtra("shopId", homePageBanner.bannerableId)
                        startActivity(intent)

                    }
                    "category" -> {
                        bundle.putString("category_id", homePageBanner.bannerableId)
                        bundle.putString("category_name", homePageBanner.name)
                        appEventsLogger.logEvent("Shop Page List Banner Click Event", bundle)
                        intent.putExtra("categoryId", homePageBanner.bannerableId)
                        startActivity(intent)

                    }
                    "brand" -> {
                        bundle.putString("brand_id", homePageBanner.bannerableId)
                        bundle.putString("brand_name", homePageBanner.name)
                        appEventsLogger.logEvent("Shop Page List Banner Click Event", bundle)
                        intent.putExtra("brandId", homePageBanner.bannerableId)
                        startActivity(intent)

                    }
                    else -> {
                        // Unknown banner type: reload the list instead
                        if (!isFinishing) {
                            callbacks.showUpdateRequiredDialog(
                                this,
                                SolreVioRefreshAction(this)
                            )
                        }
                    }
                }
            }
        }
    }

}
