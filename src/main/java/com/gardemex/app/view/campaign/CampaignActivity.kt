/*
 * Shows one campaign screen: a banner header above a three-column list that first pages through
 * the campaign's collections and then through its products, with most taps logged to analytics
 * before another screen opens. The activity creates CampaignPresenter in onCreate and hands it
 * this activity. It asks for pages through loadGridPage and loadProductPage, and overridden view
 * callbacks such as showCampaignGrid and showCampaignBanners update the screen. Paging state lives
 * in public fields that showCampaignGrid rewrites after each response: the shared page counter,
 * the next-page and retry flags, and isLoading. A CampaignRefreshListener is posted to run 300 ms
 * after onCreate, and small private extensions at the end rename model fields and wrap garbage
 * collection and Timber logging.
 */
package com.gardemex.app.view.campaign

import app.util.forceGc
import timber.log.Timber as Logger
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.FacebookSdk
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.gardemex.app.R
import com.gardemex.app.model.BannerModel
import com.gardemex.app.model.campaign.AllCampaignBannerListModel
import com.gardemex.app.model.campaign.AllCampaignGridListModel
import com.gardemex.app.model.campaign.AllCampaignProductListModel
import com.gardemex.app.model.campaign.CampaignBannerModel
import com.gardemex.app.model.campaign.CampaignGridNewModel
import com.gardemex.app.model.campaign.CampaignProductListModel1
import com.gardemex.app.model.campaign.CampaignNewGridModel
import com.gardemex.app.utlis.ui.CampaignBanner
import com.gardemex.app.view.favourite.FavouriteActivity
import com.gardemex.app.view.luckydraw.LuckyWheelActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.productlist.ProductListActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity

import com.bumptech.glide.Glide as ImageCache
import com.flyco.banner.anim.select.ZoomInEnter
import com.flyco.banner.anim.unselect.NoAnimExist
import app.campaign.grid.CampaignGridAdapter
import app.callback.AddressPickerView
import app.callback.CampaignView
import app.campaign.presenter.CampaignPresenter
import com.gardemex.app.base.BaseActivity
import app.campaign.CampaignRetryFunction
import app.campaign.CampaignScrollListener
import app.campaign.CampaignScrollTopClickListener
import app.campaign.CampaignSpanSizeLookup
import app.ui.dialog.BoldTypefaceSpan
import app.image.buildController
import app.util.Translator
import unnamed.CampaignRefreshListener

class CampaignActivity : BaseActivity(), CampaignView, CampaignGridAdapter.GridClickListener {

    /**
     * Set in onCreate to a new CampaignPresenter and replaceable through setPresenter. Being
     * lateinit, any read before onCreate throws UninitializedPropertyAccessException, so
     * loadGridPage, loadProductPage, saveProduct and removeProduct all need onCreate to have run
     * first.
     */
    lateinit var campaignPresenter: AddressPickerView
    /**
     * Getter form, so each logEvent call reads the base class's appEventsLogger at that moment
     * instead of capturing a value when the activity is constructed.
     */
    private val analytics get() = appEventsLogger
    private val appPrefs get() = userSession
    /**
     * Stays null until showCampaignBanners stores a response, and the share menu item does nothing
     * while it is null.
     */
    private var campaignBannerList: AllCampaignBannerListModel? = null
    /**
     * loadGridPage sets this to true when it fires a request. showCampaignGrid sets it to true
     * when the grid ends or returns 400, and to false when the product list ends.
     */
    var gridRetry: Boolean = false
    /**
     * These flags are public, so the scroll listener and span lookup, which receive this activity
     * in onCreate, are able to read them.
     */
    var hasGridNextPage: Boolean = false
    var hasProductNextPage: Boolean = false
    /**
     * Cleared in showCampaignGrid after a 200 grid response or after any product response; this
     * class itself never sets it to true.
     */
    var isLoading: Boolean = false
    /**
     * Filled from the launch extra or the link's query parameter and left empty if both fail. It
     * is used for page requests, analytics and the share link.
     */
    var campaignName: String = ""
    /**
     * loadProductPage sets this to true, and showCampaignGrid sets it to false when the grid
     * reports its last page or a 400.
     */
    var productRetry: Boolean = true
    /**
     * One counter serves both lists. It grows by one after each response that reports another page
     * and drops back to 1 when the grid ends, so product requests start fresh. Example: grid pages
     * 1 and 2 load, page 2 says no next page, and the first product request asks for page 1.
     */
    var page = 1
    /**
     * lazy defers construction until first access. The activity is both the adapter's context and
     * its GridClickListener.
     */
    val campaignAdapter by lazy { CampaignGridAdapter(this, this) }
    /**
     * Three spans per row; the CampaignSpanSizeLookup set in onCreate decides how many spans each
     * item takes.
     */
    val gridLayoutManager by lazy { GridLayoutManager(this, 3) }


    /**
     * Appends one response's rows: collections from any come first, then products from rrr, and
     * then the paging state is updated. Either argument may be null and is then skipped.
     */
    override fun showCampaignGrid(any: AllCampaignGridListModel?, rrr: AllCampaignProductListModel?) {
        findViewById<ProgressBar>(R.id.pbCampaignLoading).visibility = View.GONE

        val relatedItems = arrayListOf<CampaignNewGridModel>()

        // The loading footer is the last item, and it is removed before appending so that new rows
        // follow the real content. Example: 13 items including the footer means index 12 is
        // removed, and then 10 new rows are inserted at 12 to 21.
        if (campaignAdapter.isLoadingAdded) {
            campaignAdapter.isLoadingAdded = false
            campaignAdapter.items.apply {
                val position = size - 1
                removeAt(position)
                campaignAdapter.notifyItemRemoved(position)
            }
        }
        if (any != null) {
            // Each collection becomes a row with only the first model slot filled.
            if (!any.campaignData!!.collections.isNullOrEmpty()) {
                any.campaignData!!.collections!!.forEach {
                    val model = CampaignNewGridModel(it, null, null)
                    relatedItems.add(model)
                }
            }
        }
        if (rrr != null) {

            // Only the first entry of campaignProducts feeds rows, and each product fills the
            // second model slot.
            if (!rrr.campaignData!!.campaignProducts!![0].productList!!.isEmpty()) {
                rrr.campaignData!!.campaignProducts!![0].productList!!.forEach {
                    val model = CampaignNewGridModel(null, it, null)
                    relatedItems.add(model)
                }
            }
        }
        // start is read after the footer removal, so the insert notice covers exactly the appended
        // rows; with nothing to add it reports a count of 0.
        val start = campaignAdapter.items.size
        campaignAdapter.items.addAll(relatedItems)
        campaignAdapter.notifyItemRangeInserted(start, relatedItems.size)
        if (any != null) {
            // With a 200 and another page, page advances. On the last grid page the switch to
            // products happens: page goes back to 1, hasProductNextPage becomes true, productRetry
            // becomes false and gridRetry true. Example: grid page 3 says no next page, so page =
            // 1 and hasGridNextPage = false.
            if (any.response!!.code == 200) {
                if (any.meta!!.hasNextPage!!) {
                    page++
                } else {
                    hasProductNextPage = true
                    page = 1
                    productRetry = false
                    gridRetry = true
                }
                hasGridNextPage = any.meta!!.hasNextPage!!
                isLoading = false
            } else if (any.response!!.code == 400) {
                hasProductNextPage = true
                page = 1
                productRetry = false
                gridRetry = true
                loadGridPage()
            }
        }
        if (rrr != null) {
            if (rrr.meta!!.hasNextPage!!) {
                page++
            } else {
                gridRetry = false
                findViewById<RecyclerView>(R.id.rvCampaignGrid).post {
                    campaignAdapter.addLoadingItem()
                    campaignAdapter.showEndOfList = true
                    campaignAdapter.notifyItemChanged(campaignAdapter.items.size - 1)
                }
            }
            // Replaces the true set when the grid ended with this response's own next-page flag.
            hasProductNextPage = rrr.meta!!.hasNextPage!!
            isLoading = false
        }
    }

    /**
     * Reports a save or delete result in a long snackbar whose action logs an event and opens
     * FavouriteActivity. deleteMessage true selects message_save_product and false selects
     * message_delete_product, and both are passed through Translator.
     */
    override fun setCampaignLoading(string: String,deleteMessage: Boolean) {

        var mMessage=""
        if (deleteMessage){
            mMessage=getString(R.string.message_save_product)
            mMessage = Translator.translate(mMessage)
        }else{
            mMessage=getString(R.string.message_delete_product)
            mMessage = Translator.translate(mMessage)
        }

        var mActionMessage=getString(R.string.save_delete_action)
        mActionMessage = Translator.translate(mActionMessage)

        // In Unicode mode the whole action label gets a bold span with unicodeTypeface;
        // SPAN_EXCLUSIVE_INCLUSIVE extends the span over any text later appended at its end.
        val spannableString = SpannableStringBuilder(mActionMessage)
        if (Translator.isUnicode()) {
            val boldTypeface = unicodeTypeface
            spannableString.setSpan(
                    BoldTypefaceSpan("", boldTypeface), 0, spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        val snackbar = Snackbar.make(findViewById<View>(R.id.flCampaign), mMessage, Snackbar.LENGTH_LONG)
        snackbar.setAction(spannableString, {
            val bundle = Bundle()
            bundle.putString("app_version", "7.2.8")
            bundle.putString("rgo_user_id", appPrefs.getStringOrEmpty("user"))
            analytics.logEvent("Campaign Favourite Click Event", bundle)
            val favouriteIntent: Intent = Intent(this, FavouriteActivity::class.java)
            startActivity(favouriteIntent)
        })
        snackbar.setActionTextColor(Color.YELLOW)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_black_dark))
        // The snackbar's own message TextView is found through the Material snackbar_text id so
        // its colour and, in Unicode mode, its typeface can be set.
        val snackbarTextId = R.id.snackbar_text
        val textView = snackbar.view.findViewById<View>(snackbarTextId) as TextView
        textView.setTextColor(Color.WHITE)
        if (Translator.isUnicode()) {
            val unicodeSnackbarFont = unicodeTypeface
            textView.typeface = unicodeSnackbarFont
        }
        snackbar.show()
    }

    /**
     * Opens the product list for a section's view-all link, always passing categoryName. The
     * lowercased type chooses which extra carries categoryId (categoryId, tagId, shopId, brandId
     * or typeId) and which analytics keys are logged. Any other type logs nothing and opens
     * nothing.
     */
    override fun onViewAllClicked(
        categoryName: String,
        categoryId: String,
        type: String,
        typeLayout: String
    ) {

        val categoryIntent = Intent(this, ProductListActivity::class.java)
        categoryIntent.putExtra("categoryName", categoryName)
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", appPrefs.getStringOrEmpty("user"))

        when (type.toLowerCase()) {
            "category" -> {
                bundle.putString("category_id", categoryId)
                bundle.putString("category_name", categoryName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid View All Click Event", bundle)
                categoryIntent.putExtra("categoryId", categoryId)
                startActivity(categoryIntent)
            }
            "tag" -> {
                bundle.putString("tag_id", categoryId)
                bundle.putString("tag_name", categoryName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid View All Click Event", bundle)
                categoryIntent.putExtra("tagId", categoryId)
                startActivity(categoryIntent)
            }
            "shop" -> {
                bundle.putString("shop_id", categoryId)
                bundle.putString("shop_name", categoryName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid View All Click Event", bundle)
                categoryIntent.putExtra("shopId", categoryId)
                startActivity(categoryIntent)
            }
            "brand" -> {
                bundle.putString("brand_id", categoryId)
                bundle.putString("brand_name", categoryName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid View All Click Event", bundle)
                categoryIntent.putExtra("brandId", categoryId)
                startActivity(categoryIntent)
            }
            "type" -> {
                bundle.putString("promotion_id", categoryId)
                bundle.putString("promotion_name", categoryName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid View All Click Event", bundle)
                categoryIntent.putExtra("typeId", categoryId)
                startActivity(categoryIntent)
            }
        }
    }

    /**
     * A null or an object of any other type makes this cast throw.
     */
    override fun setPresenter(presenter: Any?) {
        campaignPresenter = presenter as AddressPickerView
    }

    /**
     * The error layout appears only while the list is still empty. If rows are already shown, the
     * failure leaves them and the spinner as they are.
     */
    override fun hideCampaign() {
        if (campaignAdapter.itemCount == 0) {
            val rlErrorLayout: RelativeLayout = findViewById(R.id.llErrorLayout)
            rlErrorLayout.visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pbCampaignLoading).visibility = View.GONE
        }
    }

    /**
     * Sets the retry state and redraws only the last row.
     */
    override fun showCampaignEmpty() {
        campaignAdapter.showRetry = true
        campaignAdapter.notifyItemChanged(campaignAdapter.items.size - 1)
    }


    override fun setCampaignRefreshing(refreshing: Boolean) {
        if (refreshing) {
            findViewById<ProgressBar>(R.id.pbCampaignLoading).visibility = View.VISIBLE
        } else {
            findViewById<ProgressBar>(R.id.pbCampaignLoading).visibility = View.GONE
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_campaign)
        setSupportActionBar(findViewById<Toolbar>(R.id.campaignToolbar))
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        // Runs before the presenter is created and before the first analytics event below.
        FacebookSdk.sdkInitialize(this)
        // The presenter is set before either delayed CampaignRefreshListener is posted. Because
        // the runnable runs 300 ms later, the rest of onCreate has already attached the adapter
        // and the scroll listener by then.
        campaignPresenter = CampaignPresenter(application, this)
        // A launch with the extra passes 0 to the listener; a launch from a link passes 1.
        if (intent.hasExtra("campaignName")) {
            campaignName = intent.getStringExtra("campaignName")!!
            Handler().postDelayed(CampaignRefreshListener(0, this), 300)
        } else {
            // Opened from a link: the campaign name comes from the URI query
            try {
                // A missing data URI or query parameter throws on !!, which is logged, and
                // campaignName stays empty with no load posted. The analytics event below still
                // fires.
                campaignName = intent.data!!.getQueryParameter("campaignName")!!
                Handler().postDelayed(CampaignRefreshListener(1, this), 300)
            } catch (e: Exception) {
                Logger.tag("error:: ").log("$e error")
            }

        }
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", appPrefs.getStringOrEmpty("user"))
        bundle.putString("campaign_name", campaignName)
        analytics.logEvent("Campaign Activity", bundle)

        var mTitle = "Campaign"
        mTitle = Translator.translate(mTitle)
        val spannableString = SpannableStringBuilder(mTitle)
        if (Translator.isUnicode()) {
            val boldTypeface = unicodeTypeface
            spannableString.setSpan(
                    BoldTypefaceSpan("", boldTypeface), 0, spannableString.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // Only in Unicode mode does the connection-error message get unicodeTypeface.
            val tvErrorConnectionMessage = findViewById<TextView>(R.id.tvErrorMessage)

            tvErrorConnectionMessage.typeface = unicodeTypeface
        }

        // Both title colours are transparent, so the collapsing layout shows no title text in
        // either state; the scrim colour covers the status bar once the toolbar collapses.
        findViewById<CollapsingToolbarLayout>(R.id.ctlCampaign).setExpandedTitleColor(ContextCompat.getColor(this, android.R.color.transparent))
        findViewById<CollapsingToolbarLayout>(R.id.ctlCampaign).setCollapsedTitleTextColor(ContextCompat.getColor(this, android.R.color.transparent))
        findViewById<CollapsingToolbarLayout>(R.id.ctlCampaign).setStatusBarScrimColor(ContextCompat.getColor(this, R.color.transparentBackground))

        // The layout manager and adapter are attached before the span lookup and the scroll
        // listener, both of which receive this activity.
        findViewById<RecyclerView>(R.id.rvCampaignGrid).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rvCampaignGrid).adapter = campaignAdapter
        val campaignSpanSizeLookup = CampaignSpanSizeLookup(this)
        gridLayoutManager.spanSizeLookup = campaignSpanSizeLookup
        findViewById<RecyclerView>(R.id.rvCampaignGrid).addOnScrollListener(CampaignScrollListener(this))

        // The scroll-to-top button's listener also receives this activity.
        findViewById<FloatingActionButton>(R.id.fabCampaignScrollToTop).setOnClickListener(CampaignScrollTopClickListener(this))

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_campaign, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both image caches are cleared, and any exception is swallowed so that releaseMemory and
     * super.onDestroy still run.
     */
    override fun onDestroy() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            ImageCache.get(this).clearMemory()
        } catch (e: Exception) {

        }

        releaseMemory()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Sharing needs stored banners and a connection; otherwise the tap falls through to super
        // without effect.
        if (item.itemId == R.id.share_campaign) {
            if (campaignBannerList != null) {
                // isConnected is nullable, so the !! below throws if the tracker returns null.
                val isConnected = tracker.isConnected(applicationContext)
                if (isConnected!!) {
                    val bundle = Bundle()
                    bundle.putString("app_version", "7.2.8")
                    bundle.putString("rgo_user_id", appPrefs.getStringOrEmpty("user"))
                    // The shared text is the campaign link built by appending campaignName, so an
                    // empty name shares the bare prefix.
                    bundle.putString("campaign_share_link", "https://www.shop.example/campaign/" + campaignName)
                    analytics.logEvent("Campaign Share Click Event", bundle)
                    val sharingIntent = Intent()
                    sharingIntent.action = Intent.ACTION_SEND
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Shop")
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://www.shop.example/campaign/" + campaignName)
                    sharingIntent.type = "text/plain"
                    startActivity(sharingIntent)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // childCount > 0 holds once setSource has filled the carousel. A single-banner campaign
        // fills only the static image, so its carousel is not paused or resumed.
        if (findViewById<CampaignBanner>(R.id.campaignBanner).childCount > 0) {
            findViewById<CampaignBanner>(R.id.campaignBanner).pauseScroll()
        }
    }

    override fun onResume() {
        super.onResume()
        if (findViewById<CampaignBanner>(R.id.campaignBanner).childCount > 0) {
            findViewById<CampaignBanner>(R.id.campaignBanner).goOnScroll()
        }
        // Expired recent products are pruned on every resume, not only the first.
        appPrefs.removeExpiredProducts()
    }



    /**
     * Clears the image caches and stores the response, which also enables sharing. With more than
     * one banner it builds the scrolling carousel; otherwise the first banner goes into the static
     * image view.
     */
    override fun showCampaignBanners(listModel: AllCampaignBannerListModel) {
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            ImageCache.get(this).clearMemory()
        } catch (e: Exception) {

        }

        this.campaignBannerList = listModel
        if (listModel.campaignBannerListData!!.campaignsBannerList!!.size > 1) {
            val imageModelList = ArrayList<BannerModel>()

            for (model in listModel.campaignBannerListData!!.campaignsBannerList!!) {
                imageModelList.add(BannerModel(model.imageUrl!!, null))
            }
            val campaignBanner = findViewById<CampaignBanner>(R.id.campaignBanner)
            // The indicator is 10 by 4 with a gap of 2. The selected dot zooms in and the others
            // do not animate.
            campaignBanner.setIndicatorWidth(10f)
            campaignBanner.setIndicatorHeight(4f)
            campaignBanner.setIndicatorGap(2f)
            campaignBanner.setSelectAnimClass(ZoomInEnter::class.java)
            campaignBanner.setUnselectAnimClass(NoAnimExist::class.java)
            campaignBanner.setSource(imageModelList)
            campaignBanner.startScroll()
            // Carousel positions index the same list imageModelList was built from, so tapping
            // page 2 opens campaignsBannerList[2].
            findViewById<CampaignBanner>(R.id.campaignBanner).setOnItemClickL { position -> handleCampaignBannerIntent(listModel.campaignBannerListData!!.campaignsBannerList!![position]) }
        } else {
            val model: CampaignBannerModel = listModel.campaignBannerListData!!.campaignsBannerList!![0]
            // The requested size of 330 by 270 and the view's current controller are handed to
            // buildController.
            findViewById<SimpleDraweeView>(R.id.sdvCampaign).controller = buildController(model.imageUrl!!, this, 330, 270, findViewById<SimpleDraweeView>(R.id.sdvCampaign).controller)
            findViewById<SimpleDraweeView>(R.id.sdvCampaign).setOnClickListener { handleCampaignBannerIntent(model) }
        }

    }

    /**
     * Routes a banner tap by its lowercased campaignType. A product is also recorded as recent.
     * product, shop_page, campaign and lucky_draw open their own screens, and list types open
     * ProductListActivity with one id extra plus categoryName. link opens campaignTypeName with
     * ACTION_VIEW and logs nothing, and any other value shows the update-required dialog unless
     * the activity is finishing.
     */
    private fun handleCampaignBannerIntent(model: CampaignBannerModel) {
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", appPrefs.getStringOrEmpty("user"))

        if (model.campaignType!!.toLowerCase() == "product") {
            appPrefs.addRecentProduct(model.relatedId!!)
            bundle.putString("product_id", model.relatedId)
            bundle.putString("product_name", model.campaignTypeName)
            analytics.logEvent("Campaign Banner Click Event", bundle)
            val productDetailIntent = Intent(this, ProductDetailActivity::class.java)
            productDetailIntent.putExtra("productId", model.relatedId)
            productDetailIntent.putExtra("productName", model.campaignTypeName)
            // The detail screen gets empty strings for SKU, description, price and preview; only
            // the id and name carry data.
            productDetailIntent.putExtra("productSku", "")
            productDetailIntent.putExtra("description", "")
            productDetailIntent.putExtra("regularPrice", "")
            productDetailIntent.putExtra("previewImage", "")
            startActivity(productDetailIntent)
        } else if (model.campaignType!!.toLowerCase() == "shop_page") {
            bundle.putString("shop_page_id", model.relatedId)
            bundle.putString("shop_page_name", model.campaignTypeName)
            analytics.logEvent("Campaign Banner Click Event", bundle)
            val shopNewIntent = Intent(applicationContext, ShopPageNewVersionActivity::class.java)
            shopNewIntent.putExtra("shopName", model.relatedId)
            shopNewIntent.putExtra("shopPageName", model.campaignTypeName)
            startActivity(shopNewIntent)
        } else if (model.campaignType!!.toLowerCase() == "campaign") {
            bundle.putString("campaign_id", model.relatedId)
            bundle.putString("campaign_name", model.campaignTypeName)
            analytics.logEvent("Campaign Banner Click Event", bundle)
            // A campaign banner starts a new instance of this activity, with relatedId as its
            // campaignName.
            val campaignIntent = Intent(applicationContext, CampaignActivity::class.java)
            campaignIntent.putExtra("campaignName", model.relatedId)
            startActivity(campaignIntent)
        } else if (model.campaignType!!.toLowerCase() == "lucky_draw") {
            bundle.putString("lucky_draw_id", model.relatedId)
            bundle.putString("lucky_draw_name", model.campaignTypeName)
            analytics.logEvent("Shop Page List Banner Click Event", bundle)
            val luckyDrawIntent = Intent(this, LuckyWheelActivity::class.java)
            luckyDrawIntent.putExtra("luckyDrawId", model.campaignTypeName)
            startActivity(luckyDrawIntent)
        } else {
            val categoryIntent = Intent(this, ProductListActivity::class.java)
            when (model.campaignType!!.toLowerCase()) {
                "category" -> {
                    bundle.putString("category_id", model.relatedId)
                    bundle.putString("category_name", model.campaignTypeName)
                    analytics.logEvent("Campaign Banner Click Event", bundle)
                    categoryIntent.putExtra("categoryId", model.relatedId)
                    categoryIntent.putExtra("categoryName", model.campaignTypeName)
                    startActivity(categoryIntent)
                }
                "brand" -> {
                    bundle.putString("brand_id", model.relatedId)
                    bundle.putString("brand_name", model.campaignTypeName)
                    analytics.logEvent("Campaign Banner Click Event", bundle)
                    categoryIntent.putExtra("brandId", model.relatedId)
                    categoryIntent.putExtra("categoryName", model.campaignTypeName)
                    startActivity(categoryIntent)
                }
                "type" -> {
                    bundle.putString("promotion_id", model.relatedId)
                    bundle.putString("promotion_name", model.campaignTypeName)
                    analytics.logEvent("Campaign Banner Click Event", bundle)
                    categoryIntent.putExtra("typeId", model.relatedId)
                    categoryIntent.putExtra("categoryName", model.campaignTypeName)
                    startActivity(categoryIntent)
                }
                "tag" -> {
                    bundle.putString("tag_id", model.relatedId)
                    bundle.putString("tag_name", model.campaignTypeName)
                    analytics.logEvent("Campaign Banner Click Event", bundle)
                    categoryIntent.putExtra("tagId", model.relatedId)
                    categoryIntent.putExtra("categoryName", model.campaignTypeName)
                    startActivity(categoryIntent)
                }
                "shop" -> {
                    bundle.putString("shop_id", model.relatedId)
                    bundle.putString("shop_name", model.campaignTypeName)
                    analytics.logEvent("Campaign Banner Click Event", bundle)
                    categoryIntent.putExtra("shopId", model.relatedId)
                    categoryIntent.putExtra("categoryName", model.campaignTypeName)
                    startActivity(categoryIntent)
                }
                "link" -> {
                    val viewIntent = Intent("android.intent.action.VIEW", Uri.parse(model.campaignTypeName))
                    startActivity(viewIntent)
                }
                else -> if (!isFinishing) {
                    callbacks.showUpdateRequiredDialog(this, CampaignRetryFunction(this))
                }
            }
        }
    }

    /**
     * Requests grid page `page` of campaignName through showPickerMessage and then marks
     * gridRetry. showCampaignGrid calls this directly after a 400.
     */
    fun loadGridPage() {
        campaignPresenter.showPickerMessage(campaignName, page)
        gridRetry = true
    }

    /**
     * Routes a grid cell tap by its lowercased gridType, logging layout_type with the type's id
     * and name in every known branch. List types share one ProductListActivity intent that already
     * carries categoryName. campaign opens this activity with gridTypeName as campaignName, and
     * lucky_draw passes gridTypeName as luckyDrawId. An unknown type shows the update dialog,
     * whose action calls openStoreListing.
     */
    fun onGridItemClick(model: CampaignGridNewModel, typeLayout: String?) {
        val categoryIntent = Intent(this, ProductListActivity::class.java)
        categoryIntent.putExtra("categoryName", model.gridTypeName)
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", appPrefs.getStringOrEmpty("user"))

        when (model.gridType!!.toLowerCase()) {
            "shop" -> {
                bundle.putString("shop_id", model.relatedId)
                bundle.putString("shop_name", model.gridTypeName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid Click Event", bundle)
                categoryIntent.putExtra("shopId", model.relatedId.toString())
                startActivity(categoryIntent)
            }
            "brand" -> {
                bundle.putString("brand_id", model.relatedId)
                bundle.putString("brand_name", model.gridTypeName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid Click Event", bundle)
                categoryIntent.putExtra("brandId", model.relatedId.toString())
                startActivity(categoryIntent)
            }
            "type" -> {
                bundle.putString("promotion_id", model.relatedId)
                bundle.putString("promotion_name", model.gridTypeName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid Click Event", bundle)
                categoryIntent.putExtra("typeId", model.relatedId.toString())
                startActivity(categoryIntent)
            }
            "tag" -> {
                bundle.putString("tag_id", model.relatedId)
                bundle.putString("tag_name", model.gridTypeName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid Click Event", bundle)
                categoryIntent.putExtra("tagId", model.relatedId.toString())
                startActivity(categoryIntent)
            }
            "category" -> {
                bundle.putString("category_id", model.relatedId)
                bundle.putString("category_name", model.gridTypeName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid Click Event", bundle)
                categoryIntent.putExtra("categoryId", model.relatedId.toString())
                startActivity(categoryIntent)
            }
            "product" -> {
                // relatedId is turned into a string before it is recorded as a recent product.
                appPrefs.addRecentProduct(model.relatedId.toString())
                bundle.putString("product_id", model.relatedId)
                bundle.putString("product_name", model.gridTypeName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid Click Event", bundle)
                val productDetailIntent = Intent(this, ProductDetailActivity::class.java)
                productDetailIntent.putExtra("productId", model.relatedId.toString())
                productDetailIntent.putExtra("productId", model.relatedId.toString())
                productDetailIntent.putExtra("productName", model.gridTypeName)
                productDetailIntent.putExtra("productSku", "")
                productDetailIntent.putExtra("description", "")
                productDetailIntent.putExtra("regularPrice", "")
                productDetailIntent.putExtra("previewImage", "")
                startActivity(productDetailIntent)
            }
            "lucky_draw" -> {
                bundle.putString("lucky_draw_id", model.relatedId)
                bundle.putString("lucky_draw_name", model.gridTypeName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid Click Event", bundle)
                val luckyDrawIntent = Intent(this, LuckyWheelActivity::class.java)
                luckyDrawIntent.putExtra("luckyDrawId", model.gridTypeName)
                startActivity(luckyDrawIntent)
            }
            "campaign" -> {
                bundle.putString("campaign_id", model.relatedId)
                bundle.putString("campaign_name", model.gridTypeName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid Click Event", bundle)
                val campaignIntent = Intent(this, CampaignActivity::class.java)
                campaignIntent.putExtra("campaignName", model.gridTypeName)
                startActivity(campaignIntent)
            }
            "shop_page" -> {
                bundle.putString("shop_page_id", model.relatedId)
                bundle.putString("shop_page_name", model.gridTypeName)
                bundle.putString("layout_type", typeLayout)
                analytics.logEvent("Campaign New Grid Click Event", bundle)
                val shopNewIntent = Intent(this, ShopPageNewVersionActivity::class.java)
                shopNewIntent.putExtra("shopName", model.relatedId.toString())
                shopNewIntent.putExtra("shopPageName", model.gridTypeName)
                startActivity(shopNewIntent)
            }
            else -> if (!isFinishing) {
                callbacks.showUpdateRequiredDialog(this) { openStoreListing() }
            }
        }
    }

    /**
     * When connected, logs the save and passes the numeric product id to showPickerCount. Offline,
     * it shows the no-internet dialog unless the activity is finishing.
     */
    fun saveProduct(productId: Int) {
        val isConnected = tracker.isConnected(this)
        if (isConnected!!) {
            val bundle = Bundle()
            bundle.putString("app_version", "7.2.8")
            bundle.putString("rgo_user_id", appPrefs.getStringOrEmpty("user"))
            bundle.putString("product_id", productId.toString())
            analytics.logEvent("Campaign Product Save Click Event", bundle)
            campaignPresenter.showPickerCount(productId)
        } else if (!isFinishing) {
            callbacks.showInfoDialog(this, getString(R.string.lbl_no_internet))
        }
    }

    /**
     * Works like saveProduct, but it logs a delete event and calls showPickerStep.
     */
    fun removeProduct(productId: Int) {
        val isConnected = tracker.isConnected(this)
        if (isConnected!!) {
            val bundle = Bundle()
            bundle.putString("app_version", "7.2.8")
            bundle.putString("rgo_user_id", appPrefs.getStringOrEmpty("user"))
            bundle.putString("product_id", productId.toString())
            analytics.logEvent("Campaign Product Delete Click Event", bundle)
            campaignPresenter.showPickerStep(productId)
        } else if (!isFinishing) {
            callbacks.showInfoDialog(this, getString(R.string.lbl_no_internet))
        }
    }

    /**
     * Requests product page `page` of campaignName through showPickerResult and then marks
     * productRetry.
     */
    fun loadProductPage() {
        campaignPresenter.showPickerResult(campaignName, page)
        productRetry = true
    }

}

/** The grid click handler reads the grid type name as gridTypeName; the model keeps it in name. */
private val CampaignGridNewModel.gridTypeName get() = name
/**
 * onDestroy reaches forceGc through this wrapper, after the image caches are cleared.
 */
private fun releaseMemory() = forceGc()
/**
 * Lets showCampaignGrid read campaignProductList under the name campaignProducts.
 */
private val CampaignProductListModel1.campaignProducts get() = campaignProductList

/** The project logs through Timber; `log` is its debug line. */
private fun Logger.Tree.log(message: String) = d(message)
