/*
 * Shows one shop page: a collapsing header with cover, logo and banner above a tabbed pager of
 * sections, and sends taps on banners and grid items to other screens. onCreate reads the shop id
 * and page name from the intent, binds the pager adapter and calls the presenter with the shop id.
 * The ShopHeaderView overrides below fill the header, show an error, or build the tabs.
 * showHeaderSection stores the header's sections in the shared sections list. showHeaderCollection
 * puts collections in front of them, pushes the whole list into the adapter and attaches the tabs.
 * Banner and grid taps log an analytics event and pick a target screen from a lower-cased type
 * string; unknown types show an update-required dialog.
 */
package com.gardemex.app.view.shoppagenew

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayoutMediator
import com.gardemex.app.R
import com.gardemex.app.model.BannerModel
import com.gardemex.app.model.campaign.CampaignGridNewModel
import com.gardemex.app.model.shop.BannerImageModel
import com.gardemex.app.model.shop.newshop.AllShopPageCollectionModel
import com.gardemex.app.model.shop.newshop.AllShopPageHeaderSectionModel
import com.gardemex.app.model.shop.newshop.NewShopSectionModel
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.favourite.FavouriteActivity
import com.gardemex.app.view.luckydraw.LuckyWheelActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.productlist.ProductListActivity
import com.gardemex.app.base.BaseActivity
import app.shop.page.ShopPagePresenter
import app.shop.page.ShopSectionPagerAdapter
import app.shop.page.ShopVersionDismissListener
import app.shop.page.ShopVersionRetryAction
import app.callback.CounterView
import app.callback.SearchView2
import app.callback.ShopHeaderView
import app.ui.dialog.BoldTypefaceSpan
import app.image.buildController
import app.util.Translator
import kotlinx.android.synthetic.main.activity_shop_page_new_version.*
import com.bumptech.glide.Glide
import timber.log.Timber
import com.flyco.banner.anim.select.ZoomInEnter
import com.flyco.banner.anim.unselect.NoAnimExist

class ShopPageNewVersionActivity : BaseActivity(), ShopHeaderView {

    /**
     * Public and nullable: a FAB tap calls resetCounter on whatever is assigned here, and does
     * nothing while it is still null.
     */
    var fabClickListener : CounterView? = null

    /**
     * The lambda reads shopId only when the adapter is first built, which happens at the pager
     * binding in onCreate after shopId is read from the intent. If the adapter were touched
     * earlier, it would be built with the field's default id.
     */
    private val adapterLazy = lazy { ShopSectionPagerAdapter(this,shopId) }
    /**
     * Built on first access from the application context rather than the activity. It also
     * receives this activity as its second argument.
     */
    private val presenterLazy = lazy { ShopPagePresenter(applicationContext, this) }
    var shopId = "16"
    private var shopPageName = ""
    /**
     * Shared between showHeaderSection, which appends the header's sections, and
     * showHeaderCollection, which prepends collections and copies the list into the adapter. The
     * tab titles are then read from this list by position.
     */
    private val sections = mutableListOf<NewShopSectionModel>()

    /**
     * Delegated to presenterLazy and typed as SearchView2, so only SearchView2 members can be
     * called here; the first use in onCreate creates the presenter.
     */
    val presenter: SearchView2 by presenterLazy

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_page_new_version)

        // With an empty title and both title colors set to zero alpha, the collapsing toolbar
        // shows no title at any scroll position; the shop name goes into tvShopPageName instead.
        ctlShopPageNew.title = ""

        ctlShopPageNew.setExpandedTitleTextColor(ColorStateList.valueOf(Color.parseColor("#00000000")))
        ctlShopPageNew.setCollapsedTitleTextColor(ColorStateList.valueOf(Color.parseColor("#00000000")))
        ibBackButton.setOnClickListener { finish() }

        fabShopPage.setOnClickListener { fabClickListener?.resetCounter() }

        // Both extras are required: the !! throws NullPointerException if the starting intent
        // lacks "shopName" or "shopPageName". Screens opened from this class set both.
        shopId = intent.getStringExtra("shopName")!!

        shopPageName = intent.getStringExtra("shopPageName")!!

        if(Translator.isUnicode()) {
            btnErrorAction.typeface = unicodeTypeface
            tvErrorMessage.typeface = unicodeTypeface
        }

        // Below API 21 the vector icon is inflated through VectorDrawableCompat.
        // Resources.getDrawable(int, Theme) and native vector drawables exist only from API 21
        // onward.
        btnErrorAction.setCompoundDrawablesWithIntrinsicBounds(if (Build.VERSION.SDK_INT < 21) {
            VectorDrawableCompat.create(resources, R.drawable.ic_refresh, theme)
        } else {
            resources.getDrawable(R.drawable.ic_refresh, theme)
        }, null, null, null)

        // First access to adapterLazy, so the adapter is created here with the shopId just read.
        vpShopPageNew.adapter = adapterLazy.value

        presenter.showSearchResult(shopId)

        btnErrorAction.setOnClickListener(ShopVersionDismissListener(this))

        // The event bundle carries the user id (empty when the session has no "user" value)
        // together with this page's name and id.
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        bundle.putString("shop_page_name", shopPageName)
        bundle.putString("shop_page_id", shopId)
        appEventsLogger.logEvent("Shop Page Activity", bundle)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (e: Exception) {
            // Cache clearing is best-effort.
        }
    }

    override fun onPause() {
        super.onPause()
        // Banner auto-scroll is paused on every pause, even when the banner was never filled.
        shopPageNewBanner.pauseScroll()
    }

    override fun onResume() {
        super.onResume()
        // Scrolling resumes only when the banner view has child views. With one banner or none,
        // showHeaderSection never fills it, so nothing is restarted.
        if (shopPageNewBanner.childCount > 0) {
            Timber.tag("HASITERATOR :: ").d("TRUE")
            shopPageNewBanner.goOnScroll()
        }
    }

    fun setPresenter(presenter: SearchView2) {
        // The presenter is created lazily by this activity.
    }

    /**
     * isFavorite chooses the text: true shows the translated save message, false the delete
     * message. The action always opens the favourites screen.
     */
    override fun setHeaderLoading(productId: String, isFavorite: Boolean) {
        val message: String
        if (isFavorite) {
            message = Translator.translate(resources.getString(R.string.message_save_product))
        } else {
            message = Translator.translate(resources.getString(R.string.message_delete_product))
        }
        val actionText = Translator.translate(getString(R.string.save_delete_action))
        val spannableText = SpannableStringBuilder(actionText)
        // In Unicode mode the whole action label gets the bold Unicode typeface span;
        // SPAN_EXCLUSIVE_INCLUSIVE lets text added at the end inherit it.
        if (Translator.isUnicode()) {
            spannableText.setSpan(BoldTypefaceSpan("", unicodeTypeface),
                    0, spannableText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        val snackbar = Snackbar.make(findViewById<View>(R.id.clShopPageNewVersion), message, Snackbar.LENGTH_LONG)
        snackbar.setAction(spannableText, object : View.OnClickListener {
            override fun onClick(view: View) {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
                appEventsLogger.logEvent("Shop Page Favourite Click Event", bundle)
                val favIntent = Intent(this@ShopPageNewVersionActivity, FavouriteActivity::class.java)
                startActivity(favIntent)
            }
        })
        snackbar.setActionTextColor(Color.YELLOW)
        snackbar.view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.transparent_black_dark))
        // The snackbar's own message TextView is looked up so its color and, in Unicode mode, its
        // typeface match the rest of the screen.
        val textView = snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.WHITE)
        if (Translator.isUnicode()) {
            textView.typeface = unicodeTypeface
        }
        snackbar.show()
    }

    override fun showHeaderError(message: String, httpCode: Int) {

        // The pager is hidden and the scroll container with the error layout and retry button is
        // shown; showHeaderSection reverses the first two.
        vpShopPageNew.visibility = View.GONE
        svShopPageNew.visibility = View.VISIBLE
        llErrorLayout.visibility = View.VISIBLE
        btnErrorAction.visibility = View.VISIBLE

        // Only 500 and 503/504 have their own labels. Any other code falls to the no-internet
        // text, for example 404 or 502.
        if (httpCode == 500) {
            tvErrorMessage.text = Translator.translate(getString(R.string.lbl_server_error))

        } else if (httpCode == 503 || httpCode == 504) {
            tvErrorMessage.text = Translator.translate(getString(R.string.lbl_service_not_available))

        } else {
            tvErrorMessage.text = Translator.translate(getString(R.string.lbl_no_internet))
        }
    }

    override fun showHeaderSection(header: AllShopPageHeaderSectionModel) {

        svShopPageNew.visibility = View.GONE
        vpShopPageNew.visibility = View.VISIBLE

        // shopPageHeaderData and its section list must be non-null, or the !! throws. The shown
        // name is always nameEn, whatever the translation mode.
        tvShopPageName.text = header.shopPageHeaderData!!.nameEn
        sections.addAll(header.shopPageHeaderData.section!!)

        // The header slug is passed to the presenter and must be non-null.
        presenter.showSearchError(header.shopPageHeaderData.slug!!)

        // A null cover URL hides the cover view. For the logo, a null URL leaves its visibility as
        // the layout set it.
        if (header.shopPageHeaderData.coverUrl != null) {
            // Passing the current controller lets the drawee reuse it instead of building a new
            // one from scratch.
            sdvShopPageCover.controller = buildController(header.shopPageHeaderData.coverUrl,
                    this, 250, 150,
                    sdvShopPageCover.controller)
            sdvShopPageCover.visibility = View.VISIBLE
        } else {
            sdvShopPageCover.visibility = View.GONE
        }

        if (header.shopPageHeaderData.iconUrl != null) {
            sdvShopPageLogo.visibility = View.VISIBLE
            sdvShopPageLogo.controller = buildController(header.shopPageHeaderData.iconUrl,
                    this, 110, 110,
                    sdvShopPageLogo.controller)
        }

        // The official-store badge comes from a bundled drawable with the memory cache disabled,
        // so it is not kept in Fresco's memory cache.
        val imageRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.official_store).setProgressiveRenderingEnabled(true).disableMemoryCache().build()
        sdvOfficialStore.controller = Fresco.newDraweeControllerBuilder().setOldController(sdvOfficialStore.controller).setImageRequest(imageRequest).build()

        // Banner count picks the layout. Two or more use the auto-scrolling carousel, exactly one
        // uses the static image view, and zero hides both. The banner list itself must be
        // non-null.
        if (header.shopPageHeaderData.banner!!.size > 1) {

            val bannerList: MutableList<BannerModel> = ArrayList()

            // Each banner becomes one BannerModel in the same order, and every imageUrl must be
            // non-null. A carousel tap at position p therefore maps back to banner[p]; for
            // example, with three banners, position 2 opens the third.
            header.shopPageHeaderData.banner.forEach { element ->
                bannerList.add(BannerModel(element.imageUrl!!, null))
            }

            shopPageNewBanner
                    .setIndicatorWidth(10f)
                    .setIndicatorHeight(4f)
                    .setIndicatorGap(2f)
            shopPageNewBanner.setSelectAnimClass(ZoomInEnter::class.java)
            shopPageNewBanner.setUnselectAnimClass(NoAnimExist::class.java)
            shopPageNewBanner.setSource(bannerList)
            shopPageNewBanner.startScroll()

            shopPageNewBanner.setOnItemClickL { position ->
                handleShopPageBannerIntent(header.shopPageHeaderData.banner[position])
            }
        } else if (header.shopPageHeaderData.banner.size == 1) {
            shopPageNewBanner.visibility = View.GONE
            sdvShopPageNewBanner.visibility = View.VISIBLE
            sdvShopPageNewBanner.controller = buildController(header.shopPageHeaderData.banner[0].imageUrl!!,
                    this, 310, 250,
                    sdvShopPageNewBanner.controller)

            sdvShopPageNewBanner.setOnClickListener {
                handleShopPageBannerIntent(header.shopPageHeaderData.banner[0])
            }

        } else {
            shopPageNewBanner.visibility = View.GONE
            sdvShopPageNewBanner.visibility = View.GONE
        }
    }

    private fun handleShopPageBannerIntent(bannerModel: BannerImageModel) {

        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))

        // The link type must be non-null and is matched lower-cased, so "Product" and "product"
        // take the same branch. Product, lucky_draw and campaign are handled first. Every other
        // type goes through the inner when, which shares one ProductListActivity intent.
        when (bannerModel.linkType!!.toLowerCase()) {
            "product" -> {
                // The product id is added to the session's recent products before the detail
                // screen opens; the detail extras other than the id are empty strings.
                userSession.addRecentProduct(bannerModel.relatedId!!)
                bundle.putString("product_id", bannerModel.relatedId)
                bundle.putString("product_name", "")
                appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                val intent = Intent(this, ProductDetailActivity::class.java)
                intent.putExtra("productId", bannerModel.relatedId)
                intent.putExtra("productName", "")
                intent.putExtra("productSku", "")
                intent.putExtra("description", "")
                intent.putExtra("regularPrice", "")
                intent.putExtra("previewImage", "")
                startActivity(intent)
            }
            "lucky_draw" -> {
                bundle.putString("lucky_draw_id", bannerModel.relatedId)
                bundle.putString("lucky_draw_name", bannerModel.imageUrl)
                appEventsLogger.logEvent("Shop Page List Banner Click Event", bundle)
                val luckyDrawIntent = Intent(this, LuckyWheelActivity::class.java)
                luckyDrawIntent.putExtra("luckyDrawId", bannerModel.relatedId)
                startActivity(luckyDrawIntent)
            }
            "campaign" -> {
                bundle.putString("campaign_id", bannerModel.relatedId)
                bundle.putString("campaign_name", "")
                appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                val intent = Intent(this, CampaignActivity::class.java)
                intent.putExtra("campaignName", bannerModel.relatedId)
                startActivity(intent)
            }
            else -> {
                val intent = Intent(this, ProductListActivity::class.java)
                when (bannerModel.linkType.toLowerCase()) {
                    "shop_page" -> {
                        bundle.putString("shop_page_id", bannerModel.relatedId)
                        bundle.putString("shop_page_name", "")
                        appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                        // Opens another instance of this activity with the related id as its shop
                        // id. This sets both extras that onCreate requires.
                        val shopPageIntent = Intent(this, ShopPageNewVersionActivity::class.java)
                        shopPageIntent.putExtra("shopName", bannerModel.relatedId.toString())
                        shopPageIntent.putExtra("shopPageName", "")
                        startActivity(shopPageIntent)
                    }
                    "category" -> {
                        bundle.putString("category_id", bannerModel.relatedId)
                        bundle.putString("category_name", "")
                        appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                        intent.putExtra("categoryId", bannerModel.relatedId)
                        intent.putExtra("categoryName", bannerModel.relatedId)
                        startActivity(intent)
                    }
                    "brand" -> {
                        bundle.putString("brand_id", bannerModel.relatedId)
                        bundle.putString("brand_name", "")
                        appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                        intent.putExtra("brandId", bannerModel.relatedId)
                        intent.putExtra("categoryName", bannerModel.relatedId)
                        startActivity(intent)
                    }
                    "tag" -> {
                        bundle.putString("tag_id", bannerModel.relatedId)
                        bundle.putString("tag_name", "")
                        appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                        intent.putExtra("tagId", bannerModel.relatedId)
                        intent.putExtra("categoryName", bannerModel.relatedId)
                        startActivity(intent)
                    }
                    "link" -> {
                        // The related id is used as the URI for an ACTION_VIEW intent. No
                        // analytics event is logged on this path.
                        val linkIntent = Intent(Intent.ACTION_VIEW)
                        linkIntent.data = Uri.parse(bannerModel.relatedId)
                        startActivity(linkIntent)
                    }
                    "type" -> {
                        bundle.putString("promotion_id", bannerModel.relatedId)
                        bundle.putString("promotion_name", "")
                        appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                        intent.putExtra("typeId", bannerModel.relatedId)
                        intent.putExtra("categoryName", bannerModel.relatedId)
                        startActivity(intent)
                    }
                    "shop" -> {
                        bundle.putString("shop_id", bannerModel.relatedId)
                        bundle.putString("shop_name", "")
                        appEventsLogger.logEvent("Shop Page Banner Click Event", bundle)
                        intent.putExtra("shopId", bannerModel.relatedId)
                        intent.putExtra("categoryName", bannerModel.relatedId)
                        startActivity(intent)
                    }
                    else -> {
                        // Unknown link types show the update-required dialog, but only while the
                        // activity is not finishing.
                        if (!isFinishing) {
                            callbacks.showUpdateRequiredDialog(this, ShopVersionRetryAction(this))
                        }
                    }
                }
            }
        }
    }

    override fun showHeaderCollection(headerCollection: AllShopPageCollectionModel) {

        // Each collection is inserted at index 0, so collections end up in reverse order ahead of
        // the header sections. For example, collections [A, B] and stored sections [S1] give [B,
        // A, S1].
        if(headerCollection.collectionList.isNotEmpty()) {
            for (collection in headerCollection.collectionList) {
                sections.add(0, NewShopSectionModel(collection.id, collection.nameEn, collection.nameMm, "",true))
            }
        }
        val adapter = adapterLazy.value
        // New pages are inserted after whatever the adapter already held, and the count notified
        // is the full size of sections.
        val positionStart = adapter.sections.size
        adapter.sections.addAll(sections)
        adapter.notifyItemRangeInserted(positionStart, sections.size)
        // Tab titles are read from sections by position. This relies on adapter.sections and sections
        // holding the same entries in the same order.
        TabLayoutMediator(tlShopPageNew, vpShopPageNew) { tab, position ->
            val v = TextView(this)
            v.text = sections[position].nameEn!!.trim()
            v.setTextColor(Color.parseColor("#000000"))
            v.typeface = sintonyTypeface
            v.textSize = 12f
            v.gravity = Gravity.CENTER
            v.setBackgroundResource(R.drawable.tab_background)
            tab.customView = v
        }.attach()
    }

    fun onGridItemClick(campaignGridNewModel: CampaignGridNewModel, layoutType: String) {

        // This intent is shared by the category, brand, tag, type and shop branches. Each of them
        // always carries the grid item's name as "categoryName" plus its own id extra.
        val intent = Intent(this, ProductListActivity::class.java)
        intent.putExtra("categoryName", campaignGridNewModel.name)

        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))

        // gridType must be non-null and is matched lower-cased. Unlike the banner handler, a
        // "link" grid type falls through to the update dialog here.
        when (campaignGridNewModel.gridType!!.toLowerCase()) {
            "product" -> {
                // The related id is converted with toString before it is stored as a recent
                // product and passed as the detail id.
                userSession.addRecentProduct(campaignGridNewModel.relatedId.toString())
                bundle.putString("product_id", campaignGridNewModel.relatedId)
                bundle.putString("product_name", campaignGridNewModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                val productIntent = Intent(this, ProductDetailActivity::class.java)
                productIntent.putExtra("productId", campaignGridNewModel.relatedId.toString())
                productIntent.putExtra("productId", campaignGridNewModel.relatedId.toString())
                productIntent.putExtra("productName", campaignGridNewModel.name)
                productIntent.putExtra("productSku", "")
                productIntent.putExtra("description", "")
                productIntent.putExtra("regularPrice", "")
                productIntent.putExtra("previewImage", "")
                startActivity(productIntent)
            }
            "campaign" -> {
                bundle.putString("campaign_id", campaignGridNewModel.relatedId)
                bundle.putString("campaign_name", campaignGridNewModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                val intent1 = Intent(this, CampaignActivity::class.java)
                intent1.putExtra("campaignName", campaignGridNewModel.name)
                startActivity(intent1)
            }
            "shop_page" -> {
                bundle.putString("shop_page_id", campaignGridNewModel.relatedId)
                bundle.putString("shop_page_name", campaignGridNewModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                // Opens another shop page with this grid item's id and name as the two required
                // extras.
                val shopPageIntent = Intent(this, ShopPageNewVersionActivity::class.java)
                shopPageIntent.putExtra("shopName", campaignGridNewModel.relatedId.toString())
                shopPageIntent.putExtra("shopPageName", campaignGridNewModel.name)
                startActivity(shopPageIntent)
            }
            "category" -> {
                bundle.putString("category_id", campaignGridNewModel.relatedId)
                bundle.putString("category_name", campaignGridNewModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                intent.putExtra("categoryId", campaignGridNewModel.relatedId.toString())
                startActivity(intent)
            }
            "brand" -> {
                bundle.putString("brand_id", campaignGridNewModel.relatedId)
                bundle.putString("brand_name", campaignGridNewModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                intent.putExtra("brandId", campaignGridNewModel.relatedId.toString())
                startActivity(intent)
            }
            "tag" -> {
                bundle.putString("tag_id", campaignGridNewModel.relatedId)
                bundle.putString("tag_name", campaignGridNewModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                intent.putExtra("tagId", campaignGridNewModel.relatedId.toString())
                startActivity(intent)
            }
            "type" -> {
                bundle.putString("promotion_id", campaignGridNewModel.relatedId)
                bundle.putString("promotion_name", campaignGridNewModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                intent.putExtra("typeId", campaignGridNewModel.relatedId.toString())
                startActivity(intent)
            }
            "shop" -> {
                bundle.putString("shop_id", campaignGridNewModel.relatedId)
                bundle.putString("shop_name", campaignGridNewModel.name)
                bundle.putString("layout_type", layoutType)
                appEventsLogger.logEvent("Shop Page Grid Click Event", bundle)
                intent.putExtra("shopId", campaignGridNewModel.relatedId.toString())
                startActivity(intent)
            }
            else -> {
                // For unknown grid types the update dialog's action opens the store listing, but
                // only while the activity is not finishing.
                if (!isFinishing) {
                    callbacks.showUpdateRequiredDialog(this) { openStoreListing() }
                }
            }
        }
    }
}
