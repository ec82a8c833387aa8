/*
 * Builds a shop's landing screen as one vertical stack: every banner, section header, slider and
 * grid is created in code and appended to llShopPage in the order the responses arrive. Loading is
 * a chain: onCreate requests the banners, showBanners starts the sections request, and
 * showSections starts the first all-products page and the campaign grid request, whose results
 * come back through showProducts and showCampaigns. Paging of the all-products list keeps its
 * state in currentPage, loadingMore, lastPage and the single productAdapter, which
 * loadShopProducts, showProducts and onLoadMoreFailed read and update. Taps on banners, headers
 * and grid cells are routed by a lowercased link type to campaign, product, bundle or product list
 * screens. Product taps also record the id in a comma separated recentProducts session value.
 */
package com.gardemex.app.view.shoppage

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.material.snackbar.Snackbar
import com.gardemex.app.R
import com.gardemex.app.model.BannerModel
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.campaign.AllCampaignGridListModel
import com.gardemex.app.model.campaign.CampaignGridListModel
import com.gardemex.app.model.campaign.CampaignGridModel
import com.gardemex.app.model.shop.AllShopBannerModel
import com.gardemex.app.model.shop.AllShopPageAllProductModel
import com.gardemex.app.model.shop.AllShopPageAllSectionModel
import com.gardemex.app.model.shop.ShopPageProductModel
import com.gardemex.app.utlis.ui.ShopPageBanner
import com.gardemex.app.view.bundleproductdetail.BundleProductDetailActivity
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.favourite.FavouriteActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.productlist.ProductListActivity

import app.campaign.grid.CampaignRectangleAdapter
import app.campaign.grid.CampaignSquareAdapter
import app.adapter.shoppage.CampaignProductAdapter
import app.adapter.shoppage.ShopBannerAdapter
import app.adapter.shoppage.ShopPageProductAdapter
import app.callback.ShopListener
import app.callback.MarkerListener
import app.shop.presenter2.FavoriteSetConsumer
import app.shop.presenter2.FavoriteSetErrorConsumer
import app.shop.presenter2.FavoriteUnsetConsumer
import app.shop.presenter2.FavoriteSaveErrorConsumer
import app.shop.presenter2.ShopCampaignGridConsumer
import app.shop.presenter2.ShopGridErrorConsumer
import app.shop.presenter2.ShopPresenter
import app.shop.presenter2.ShopProductConsumer
import app.shop.presenter2.RetryErrorConsumer
import app.shop.presenter2.ShopSectionConsumer
import app.shop.presenter2.ShopSectionErrorConsumer
import app.ui.dialog.BoldTypefaceSpan
import app.ui.dialog.IoMainObservableTransformer
import com.gardemex.app.base.BaseActivity
import app.shoppage.listener.ShopPageRetryClickListener
import app.shoppage.listener.ShopPageScrollListener
import app.util.Translator
import kotlinx.android.synthetic.main.activity_shop_page.*
import com.bumptech.glide.Glide
import io.reactivex.android.schedulers.AndroidSchedulers
import app.util.toUnicode
import app.util.toZawgyi
import com.flyco.banner.anim.select.ZoomInEnter
import com.flyco.banner.anim.unselect.NoAnimExist

/**
 * Render callbacks only add views to llShopPage, and no code in this class removes any, so each
 * call appends its content below what is already there.
 */
class ShopPageActivity : BaseActivity(), ShopListener {
    /**
     * Full product list view, built once in onCreate and attached to llShopPage only when the
     * first product page arrives. A view can have only one parent, so adding it again on a later
     * page would throw.
     */
    private lateinit var rvAllProduct: RecyclerView
    /**
     * Shop key read from the launching intent in onCreate and passed to every shop request in this
     * class; it must be set before presenter.loadBanner runs.
     */
    var shopName: String = ""
    /**
     * Page number sent by loadShopProducts; showProducts treats page 1 as the moment to add the
     * list header and rvAllProduct, and only appends rows for any other value.
     */
    var currentPage: Int = 1
    /**
     * Reset to false by showProducts whenever a non-empty page arrives.
     */
    var loadingMore: Boolean = false
    /**
     * Becomes true in showProducts once the response meta reports no next page; nothing in this
     * class sets it back to false.
     */
    var lastPage: Boolean = false
    /**
     * Created on first access, with the application and this activity passed as the listener
     * argument.
     */
    internal val presenter by lazy {
        ShopPresenter(application, this)
    }
    /**
     * One adapter holds every page of the all-products list; pages are appended, and the trailing
     * item added by addLoadingItem is managed through hasLoadingItem, showEndOfList and showRetry.
     */
    val productAdapter: CampaignProductAdapter by lazy {
        CampaignProductAdapter(this)
    }

    /**
     * Draws the banner area and starts the next stage. The progress bar gives way to the scroll
     * content and the sections request is fired; its Disposable is dropped, which is why the
     * CheckResult lint is suppressed. Two or more slider images produce a rotating banner, exactly
     * one produces a static image, and an empty list produces nothing. Under-banner images, if
     * any, follow as a three column grid. shopBannerData and both image lists are dereferenced
     * with !!, so a null in any of them throws.
     */
    @SuppressLint("CheckResult")
    override fun showBanners(shopBannerModel: AllShopBannerModel) {
        nsvShopPage.visibility = View.VISIBLE
        pbShopPage.visibility = View.GONE
        // The sections request starts before any banner view is laid out; its result goes to
        // ShopSectionConsumer and failures go to the shared ShopSectionErrorConsumer.
        presenter.apiClient.apiService.getShopSections(shopName)
            .compose(IoMainObservableTransformer.instance)
            .subscribe(ShopSectionConsumer(presenter), ShopSectionErrorConsumer.instance)
        if (shopBannerModel.shopBannerData!!.bannerSliderImages!!.size > 1) {
            // Only in-memory caches are emptied; the disk cache survives, which is what lets
            // isImageCached still report earlier downloads.
            clearImageCaches()
            val shopBannerView =
                LayoutInflater.from(this).inflate(R.layout.layout_shop_banner, null)
            shopBannerView.run {
                val sibShop: ShopPageBanner = findViewById(R.id.sibShop)
                // One BannerModel per slider image, in the same order, so a clicked position
                // indexes straight back into bannerSliderImages; a null imageUrl throws here.
                val sliderList = ArrayList<BannerModel>()
                for (i in 0 until shopBannerModel.shopBannerData.bannerSliderImages!!.size) {
                    sliderList.add(BannerModel(shopBannerModel.shopBannerData.bannerSliderImages[i].imageUrl!!, null))
                }
                sibShop.setIndicatorWidth(10.0f)
                sibShop.setIndicatorHeight(4.0f)
                sibShop.setIndicatorGap(2.0f)
                sibShop.setSelectAnimClass(ZoomInEnter::class.java)
                sibShop.setUnselectAnimClass(NoAnimExist::class.java)
                // The source is set before startScroll so the banner already has pages when auto
                // scrolling begins.
                sibShop.setSource(sliderList)
                sibShop.startScroll()
                // this@ShopPageActivity is needed because inside run the receiver is the inflated
                // view, while llShopPage is a synthetic property of the activity layout.
                this@ShopPageActivity.llShopPage.addView(shopBannerView)

                // Routing runs in two passes. The first when handles the types that open their own
                // screen and returns; the second fills a ProductListActivity intent for list
                // types. For example linkType "Brand" lowercases to brand, passes through the
                // first when and opens the list with brandId and categoryName both set to
                // relatedId. A null linkType throws on tap.
                sibShop.setOnItemClickL { position ->
                    val banners = shopBannerModel.shopBannerData.bannerSliderImages
                    when (banners[position].linkType!!.toLowerCase()) {
                        "campaign" -> {
                            // Campaign screens are keyed by name, and the banner's relatedId is
                            // what is passed as that name.
                            val intent2 = Intent(applicationContext, CampaignActivity::class.java)
                            intent2.putExtra("campaignName", banners[position].relatedId)
                            startActivity(intent2)
                            return@setOnItemClickL
                        }
                        "product" -> {
                            // Remember the product in the comma separated recent products list
                            if (userSession.getString("recentProducts").isEmpty()) {
                                // With no stored list the new value is just the id, so no leading
                                // comma is written: an empty value plus id 42 stores "42".
                                val recentProducts = StringBuilder(
                                    userSession.getString("recentProducts")
                                ).append(
                                    banners[position].relatedId
                                ).toString()
                                userSession.putString("recentProducts", recentProducts)
                            } else {
                                val currentRecentProducts = userSession.getString("recentProducts")
                                // Membership is checked on the split tokens, so ids match whole:
                                // with "12,7" stored, id 7 leaves it unchanged, while id 1 is
                                // appended to give "12,7,1" even though 1 occurs inside 12.
                                if (!currentRecentProducts.split(",")
                                        .contains(banners[position].relatedId)
                                ) {
                                    val recentProducts = StringBuilder(
                                        "$currentRecentProducts,"
                                    ).append(
                                        banners[position].relatedId
                                    ).toString()
                                    userSession.putString("recentProducts", recentProducts)
                                }
                            }

                            // Only the id string travels to the detail screen here, unlike
                            // openProductDetail, which sends a whole ProductModel.
                            val intent2 = Intent(this@ShopPageActivity, ProductDetailActivity::class.java)
                            intent2.putExtra("productId", banners[position].relatedId)
                            startActivity(intent2)
                            return@setOnItemClickL
                        }
                        "bundle_product" -> {
                            val intent2 = Intent(applicationContext, BundleProductDetailActivity::class.java)
                            // relatedId must parse as an Int, so a null or non-numeric id throws
                            // before the screen opens. The same id string is also sent as the
                            // bundle name, and the banner image URL as bundleUrl.
                            intent2.putExtra("bundleId", banners[position].relatedId!!.toInt())
                            intent2.putExtra("bundleName", banners[position].relatedId)
                            intent2.putExtra("bundleUrl", banners[position].imageUrl)
                            startActivity(intent2)
                            return@setOnItemClickL
                        }
                    }

                    // The intent is created before the type is known but only started in a
                    // matching branch; in this path categoryName always carries relatedId, so the
                    // list title is the id itself.
                    val intent = Intent(this@ShopPageActivity, ProductListActivity::class.java)
                    when (banners[position].linkType!!.toLowerCase()) {
                        "category" -> {
                            intent.putExtra("categoryId", banners[position].relatedId)
                            intent.putExtra("categoryName", banners[position].relatedId)
                            startActivity(intent)
                        }
                        "tag" -> {
                            intent.putExtra("tagId", banners[position].relatedId)
                            intent.putExtra("categoryName", banners[position].relatedId)
                            startActivity(intent)
                        }
                        "shop" -> {
                            intent.putExtra("shopId", banners[position].relatedId)
                            intent.putExtra("categoryName", banners[position].relatedId)
                            startActivity(intent)
                        }
                        "brand" -> {
                            intent.putExtra("brandId", banners[position].relatedId)
                            intent.putExtra("categoryName", banners[position].relatedId)
                            startActivity(intent)
                        }
                        "type" -> {
                            intent.putExtra("typeId", banners[position].relatedId)
                            intent.putExtra("categoryName", banners[position].relatedId)
                            startActivity(intent)
                        }
                        else -> {
                            // Reached for any link type that neither when recognises; the dialog
                            // receives openStoreListing as its action.
                            callbacks.showUpdateRequiredDialog(this@ShopPageActivity) { openStoreListing() }
                        }
                    }
                }
            }
        } else if (shopBannerModel.shopBannerData.bannerSliderImages!!.size == 1) {
            clearImageCaches()
            val shopPageSingleBannerView =
                LayoutInflater.from(this).inflate(R.layout.layout_shop_single_banner, null)
            shopPageSingleBannerView.run {
                val shopPageBanner: SimpleDraweeView = findViewById(R.id.sdvShopSingleBanner)
                // The image is decoded at up to 800 by 400 through ResizeOptions, rendered
                // progressively and kept out of the bitmap memory cache. When isImageCached finds
                // the file on disk the lowest permitted level is DISK_CACHE, so the request is
                // served without going to the network; otherwise FULL_FETCH allows a download.
                // setOldController lets Fresco reuse the view's existing controller.
                shopPageBanner.controller =
                    Fresco.newDraweeControllerBuilder()
                        .setOldController(shopPageBanner.controller)
                        .setImageRequest(
                            ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(shopBannerModel.shopBannerData.bannerSliderImages[0].imageUrl))
                                .setResizeOptions(
                                    ResizeOptions(
                                        800,
                                        400
                                    )
                                )
                                .setProgressiveRenderingEnabled(true)
                                .setLowestPermittedRequestLevel(
                                    if (isImageCached(Uri.parse(shopBannerModel.shopBannerData.bannerSliderImages[0].imageUrl)))
                                        ImageRequest.RequestLevel.DISK_CACHE else ImageRequest.RequestLevel.FULL_FETCH
                                )
                                .disableMemoryCache()
                                .build()
                        )
                        .build()
                // Same two-pass routing as the slider click, applied to the only image in the
                // list.
                shopPageBanner.setOnClickListener {
                    val banner = shopBannerModel.shopBannerData.bannerSliderImages[0]
                    when (banner.linkType!!.toLowerCase()) {
                        "campaign" -> {
                            val intent2 = Intent(applicationContext, CampaignActivity::class.java)
                            intent2.putExtra("campaignName", banner.relatedId)
                            startActivity(intent2)
                            return@setOnClickListener
                        }
                        "product" -> {
                            if (userSession.getString("recentProducts").isEmpty()) {
                                val recentProducts = StringBuilder(
                                    userSession.getString("recentProducts")
                                ).append(
                                    banner.relatedId
                                ).toString()
                                userSession.putString("recentProducts", recentProducts)
                            } else {
                                val currentRecentProducts = userSession.getString("recentProducts")
                                if (!currentRecentProducts.split(",")
                                        .contains(banner.relatedId)
                                ) {
                                    val recentProducts = StringBuilder(
                                        "$currentRecentProducts,"
                                    ).append(
                                        banner.relatedId
                                    ).toString()
                                    userSession.putString("recentProducts", recentProducts)
                                }
                            }

                            val intent2 = Intent(this@ShopPageActivity, ProductDetailActivity::class.java)
                            intent2.putExtra("productId", banner.relatedId)
                            startActivity(intent2)
                            return@setOnClickListener
                        }
                        "bundle_product" -> {
                            val intent2 = Intent(applicationContext, BundleProductDetailActivity::class.java)
                            intent2.putExtra("bundleId", banner.relatedId!!.toInt())
                            intent2.putExtra("bundleName", banner.relatedId)
                            intent2.putExtra("bundleUrl", banner.imageUrl)
                            startActivity(intent2)
                            return@setOnClickListener
                        }
                    }

                    val intent = Intent(this@ShopPageActivity, ProductListActivity::class.java)
                    when (banner.linkType.toLowerCase()) {
                        "category" -> {
                            intent.putExtra("categoryId", banner.relatedId)
                            intent.putExtra("categoryName", banner.relatedId)
                            startActivity(intent)
                        }
                        "tag" -> {
                            intent.putExtra("tagId", banner.relatedId)
                            intent.putExtra("categoryName", banner.relatedId)
                            startActivity(intent)
                        }
                        "shop" -> {
                            intent.putExtra("shopId", banner.relatedId)
                            intent.putExtra("categoryName", banner.relatedId)
                            startActivity(intent)
                        }
                        "brand" -> {
                            intent.putExtra("brandId", banner.relatedId)
                            intent.putExtra("categoryName", banner.relatedId)
                            startActivity(intent)
                        }
                        "type" -> {
                            intent.putExtra("typeId", banner.relatedId)
                            intent.putExtra("categoryName", banner.relatedId)
                            startActivity(intent)
                        }
                        else -> {
                            callbacks.showUpdateRequiredDialog(this@ShopPageActivity) { openStoreListing() }
                        }
                    }
                }
            }
            llShopPage.addView(shopPageSingleBannerView)
        }

        // An empty list adds no grid, while a null list throws.
        if (shopBannerModel.shopBannerData.underBannerImages!!.isNotEmpty()) {
            clearImageCaches()
            val shopBannerGridAdapter = ShopBannerAdapter(this)
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // LayoutParams margins are in pixels, so this is 8 px, not 8 dp.
            layoutParams.topMargin = 8
            val bannerRecyclerView = RecyclerView(this, null)
            bannerRecyclerView.layoutParams = layoutParams
            // With nested scrolling off, vertical scrolling is left to the enclosing page rather
            // than handled by this grid.
            bannerRecyclerView.isNestedScrollingEnabled = false
            bannerRecyclerView.layoutManager =
                GridLayoutManager(applicationContext, 3, RecyclerView.VERTICAL, false)
            bannerRecyclerView.adapter = shopBannerGridAdapter
            shopBannerGridAdapter.banners.clear()
            // The adapter's list is filled directly, and notifyDataSetChanged makes the grid bind
            // the new entries.
            shopBannerGridAdapter.banners.addAll(shopBannerModel.shopBannerData.underBannerImages)
            shopBannerGridAdapter.notifyDataSetChanged()
            llShopPage.addView(bannerRecyclerView)
        }
    }

    /**
     * Renders the sections response in three runs, in this order: regular sections that have
     * products, each as a header plus a horizontal slider; then one banner per
     * imageBetweenPromotions entry; then the new sections, built like the first run. Before
     * drawing, it requests the first product page and the campaign grid layout, whose results
     * arrive later through their consumers. A section with an empty product list is skipped
     * completely, header included.
     */
    @SuppressLint("CheckResult")
    override fun showSections(sectionModel: AllShopPageAllSectionModel) {
        loadShopProducts()
        presenter.apiClient.apiService.getShopGridLayout(shopName)
            .compose(IoMainObservableTransformer.instance)
            .subscribe(ShopCampaignGridConsumer(presenter), ShopGridErrorConsumer.instance)
        // Both the outer data and the inner list use !!, so a response lacking either throws
        // before any section is drawn, though both requests above have already been started.
        for (i in 0 until sectionModel.shopPageAllSectionsData!!.shopPageAllSectionsData!!.size) {
            val sectionProducts = sectionModel.shopPageAllSectionsData.shopPageAllSectionsData!![i].sectionProducts!!
            if (!sectionProducts.isEmpty()) {
                clearImageCaches()
                val section = sectionModel.shopPageAllSectionsData.shopPageAllSectionsData!![i]
                val productView =
                    LayoutInflater.from(this).inflate(R.layout.layout_campaign_header, null)
                productView.run {
                    val tvShopSectionTitle = findViewById<TextView>(R.id.tvCampaignHeaderTitle)
                    val tvShopViewAll = findViewById<TextView>(R.id.tvCampaignViewAll)
                    val cvCampaignViewAll = findViewById<CardView>(R.id.cvCampaignViewAll)
                    // Selecting the title lets a marquee ellipsize set in the layout scroll; an
                    // unselected TextView does not marquee.
                    tvShopSectionTitle.isSelected = true
                    // Both header texts switch to unicodeTypeface when the translator reports
                    // unicode mode; otherwise the layout's typeface stays.
                    if (Translator.isUnicode()) {
                        tvShopViewAll.typeface = unicodeTypeface
                        tvShopSectionTitle.typeface = unicodeTypeface
                    }
                    tvShopSectionTitle.text = localizeText(section.sectionName)
                    // View all reacts only to tag, shop, category and brand; for any other
                    // linkType the tap does nothing, and a null linkType throws on tap.
                    cvCampaignViewAll.setOnClickListener {
                        val intent =
                            Intent(this@ShopPageActivity, ProductListActivity::class.java)
                        // Here the list title is the section name, whereas banner links pass
                        // relatedId as the title.
                        intent.putExtra("categoryName", section.sectionName)
                        when (section.linkType!!.toLowerCase()) {
                            "tag" -> {
                                intent.putExtra("tagId", section.relatedId)
                                startActivity(intent)
                            }
                            "shop" -> {
                                intent.putExtra("shopId", section.relatedId)
                                startActivity(intent)
                            }
                            "category" -> {
                                intent.putExtra("categoryId", section.relatedId)
                                startActivity(intent)
                            }
                            "brand" -> {
                                intent.putExtra("brandId", section.relatedId)
                                startActivity(intent)
                            }
                        }
                    }
                }
                llShopPage.addView(productView)

                val productSliderAdapter = ShopPageProductAdapter(this)
                val productRecyclerView =
                    RecyclerView(ContextThemeWrapper(this, R.style.ScrollbarRecyclerView), null)
                productRecyclerView.isHorizontalScrollBarEnabled = true
                // scrollBarSize is given in pixels.
                productRecyclerView.scrollBarSize = 2
                productRecyclerView.layoutManager = LinearLayoutManager(
                    applicationContext, LinearLayoutManager.HORIZONTAL, false
                )
                productRecyclerView.adapter = productSliderAdapter
                // A null or empty section name is replaced by a fixed label before it reaches the
                // adapter.
                productSliderAdapter.updateProducts(
                    section.sectionProducts!!,
                    if (section.sectionName.isNullOrEmpty()) "Shop Page Product Section" else section.sectionName
                )
                llShopPage.addView(productRecyclerView)
            }
        }
        // Each promotion image becomes its own tappable banner, placed after all regular sections
        // and before the new sections; a null list throws.
        if (!sectionModel.shopPageAllSectionsData.imageBetweenPromotions!!.isEmpty()) {
            for (i in 0 until sectionModel.shopPageAllSectionsData.imageBetweenPromotions.size) {
                clearImageCaches()
                val productView =
                    LayoutInflater.from(this).inflate(R.layout.item_campaign_banner, null)
                productView.run {
                    val sdvBanner = findViewById<SimpleDraweeView>(R.id.sdvCampaignBanner)
                    // Same Fresco request settings as the single shop banner: 800 by 400 resize,
                    // progressive rendering, no memory cache, and disk-only loading when the file
                    // is already cached.
                    sdvBanner.controller =
                        Fresco.newDraweeControllerBuilder()
                            .setOldController(sdvBanner.controller)
                            .setImageRequest(
                                ImageRequestBuilder
                                    .newBuilderWithSource(Uri.parse(sectionModel.shopPageAllSectionsData.imageBetweenPromotions[i].imageUrl))
                                    .setResizeOptions(
                                        ResizeOptions(
                                            800,
                                            400
                                        )
                                    )
                                    .setProgressiveRenderingEnabled(true)
                                    .setLowestPermittedRequestLevel(
                                        if (isImageCached(Uri.parse(sectionModel.shopPageAllSectionsData.imageBetweenPromotions[i].imageUrl)))
                                            ImageRequest.RequestLevel.DISK_CACHE else ImageRequest.RequestLevel.FULL_FETCH
                                    )
                                    .disableMemoryCache()
                                    .build()
                            )
                            .build()
                    // The lambda captures i, so each banner looks up its own entry when tapped;
                    // routing follows the same two-pass rules as the shop banners.
                    sdvBanner.setOnClickListener {
                        val banner = sectionModel.shopPageAllSectionsData.imageBetweenPromotions[i]
                        when (banner.linkType!!.toLowerCase()) {
                            "campaign" -> {
                                val intent2 =
                                    Intent(applicationContext, CampaignActivity::class.java)
                                intent2.putExtra("campaignName", banner.relatedId)
                                startActivity(intent2)
                                return@setOnClickListener
                            }
                            "product" -> {
                                if (userSession.getString("recentProducts").isEmpty()) {
                                    val recentProducts = StringBuilder(
                                        userSession.getString("recentProducts")
                                    ).append(
                                        banner.relatedId
                                    ).toString()
                                    userSession.putString("recentProducts", recentProducts)
                                } else {
                                    val currentRecentProducts =
                                        userSession.getString("recentProducts")
                                    if (!currentRecentProducts.split(",")
                                            .contains(banner.relatedId)
                                    ) {
                                        val recentProducts = StringBuilder(
                                            "$currentRecentProducts,"
                                        ).append(
                                            banner.relatedId
                                        ).toString()
                                        userSession.putString("recentProducts", recentProducts)
                                    }
                                }

                                val intent2 = Intent(
                                    this@ShopPageActivity,
                                    ProductDetailActivity::class.java
                                )
                                intent2.putExtra("productId", banner.relatedId)
                                startActivity(intent2)
                                return@setOnClickListener
                            }
                            "bundle_product" -> {
                                val intent2 = Intent(
                                    applicationContext,
                                    BundleProductDetailActivity::class.java
                                )
                                intent2.putExtra("bundleId", banner.relatedId!!.toInt())
                                intent2.putExtra("bundleName", banner.relatedId)
                                intent2.putExtra("bundleUrl", banner.imageUrl)
                                startActivity(intent2)
                                return@setOnClickListener
                            }
                        }

                        val intent = Intent(this@ShopPageActivity, ProductListActivity::class.java)
                        when (banner.linkType.toLowerCase()) {
                            "category" -> {
                                intent.putExtra("categoryId", banner.relatedId)
                                intent.putExtra("categoryName", banner.relatedId)
                                startActivity(intent)
                            }
                            "tag" -> {
                                intent.putExtra("tagId", banner.relatedId)
                                intent.putExtra("categoryName", banner.relatedId)
                                startActivity(intent)
                            }
                            "shop" -> {
                                intent.putExtra("shopId", banner.relatedId)
                                intent.putExtra("categoryName", banner.relatedId)
                                startActivity(intent)
                            }
                            "brand" -> {
                                intent.putExtra("brandId", banner.relatedId)
                                intent.putExtra("categoryName", banner.relatedId)
                                startActivity(intent)
                            }
                            "type" -> {
                                intent.putExtra("typeId", banner.relatedId)
                                intent.putExtra("categoryName", banner.relatedId)
                                startActivity(intent)
                            }
                            else -> {
                                callbacks.showUpdateRequiredDialog(this@ShopPageActivity) { openStoreListing() }
                            }
                        }
                    }
                }
                llShopPage.addView(productView)
            }
        }

        // Second section run, built like the first except that its slider is created without the
        // scrollbar theme and uses a different fallback label.
        for (i in 0 until sectionModel.shopPageAllSectionsData.shopPageNewSectionsData!!.size) {
            val sectionProducts = sectionModel.shopPageAllSectionsData.shopPageNewSectionsData[i].sectionProducts!!
            if (!sectionProducts.isEmpty()) {
                clearImageCaches()
                val section = sectionModel.shopPageAllSectionsData.shopPageNewSectionsData[i]
                val productView =
                    LayoutInflater.from(this).inflate(R.layout.layout_campaign_header, null)
                productView.run {
                    val tvShopSectionTitle = findViewById<TextView>(R.id.tvCampaignHeaderTitle)
                    val tvShopViewAll = findViewById<TextView>(R.id.tvCampaignViewAll)
                    val cvCampaignViewAll = findViewById<CardView>(R.id.cvCampaignViewAll)
                    tvShopSectionTitle.isSelected = true
                    if (Translator.isUnicode()) {
                        tvShopViewAll.typeface = unicodeTypeface
                        tvShopSectionTitle.typeface = unicodeTypeface
                    }
                    tvShopSectionTitle.text = localizeText(section.sectionName)
                    cvCampaignViewAll.setOnClickListener {
                        val intent =
                            Intent(this@ShopPageActivity, ProductListActivity::class.java)
                        intent.putExtra("categoryName", section.sectionName)
                        when (section.linkType!!.toLowerCase()) {
                            "tag" -> {
                                intent.putExtra("tagId", section.relatedId)
                                startActivity(intent)
                            }
                            "shop" -> {
                                intent.putExtra("shopId", section.relatedId)
                                startActivity(intent)
                            }
                            "category" -> {
                                intent.putExtra("categoryId", section.relatedId)
                                startActivity(intent)
                            }
                            "brand" -> {
                                intent.putExtra("brandId", section.relatedId)
                                startActivity(intent)
                            }
                        }
                    }
                }
                llShopPage.addView(productView)

                val productSliderAdapter = ShopPageProductAdapter(this)
                val productRecyclerView = RecyclerView(this, null)
                productRecyclerView.isHorizontalScrollBarEnabled = true
                productRecyclerView.scrollBarSize = 2
                productRecyclerView.layoutManager = LinearLayoutManager(
                    applicationContext, LinearLayoutManager.HORIZONTAL, false
                )
                productRecyclerView.adapter = productSliderAdapter
                productSliderAdapter.updateProducts(
                    section.sectionProducts!!,
                    if (section.sectionName.isNullOrEmpty()) "Shop Page New Product Section" else section.sectionName
                )
                llShopPage.addView(productRecyclerView)
            }
        }
    }

    /**
     * Appends one page of the all-products list. An empty page changes nothing, so any trailing
     * loading item stays in place. Otherwise the loading item from the previous request is
     * removed, page 1 also adds the section header and attaches rvAllProduct, and every page
     * appends the products of the first entry in shopPageAllProductData. A new trailing item is
     * then added, and on the last page it is flagged as end of list.
     */
    override fun showProducts(productModel: AllShopPageAllProductModel) {
        if (!productModel.allShopPageAllProductData!!.shopPageAllProductData.isEmpty()) {
            clearImageCaches()
            // Both calls only ask the runtime to collect; System.gc() itself calls
            // Runtime.getRuntime().gc().
            System.gc()
            Runtime.getRuntime().gc()
            // The flag is cleared before removal so the footer is taken out at most once per page.
            // Example: 20 products plus the footer give size 21, so position 20 is removed and
            // notifyItemRemoved(20) animates it away.
            if (productAdapter.hasLoadingItem) {
                productAdapter.hasLoadingItem = false
                val loadingPosition = productAdapter.products.size - 1
                if (productAdapter.products[loadingPosition] != null) {
                    productAdapter.products.removeAt(loadingPosition)
                    productAdapter.notifyItemRemoved(loadingPosition)
                }
            }
            if (loadingMore) {
                loadingMore = false
            }
            // Only the first entry is read; any further entries in shopPageAllProductData are
            // ignored.
            val sectionId = productModel.allShopPageAllProductData.shopPageAllProductData[0]
            if (currentPage == 1) {
                val productView = LayoutInflater.from(this).inflate(R.layout.layout_campaign_header, null)
                productView.run {
                    val tvShopSectionTitle = findViewById<TextView>(R.id.tvCampaignHeaderTitle)
                    val tvShopViewAll = findViewById<TextView>(R.id.tvCampaignViewAll)
                    val cvCampaignViewAll = findViewById<CardView>(R.id.cvCampaignViewAll)
                    tvShopSectionTitle.isSelected = true
                    if (Translator.isUnicode()) {
                        tvShopViewAll.typeface = unicodeTypeface
                        tvShopSectionTitle.typeface = unicodeTypeface
                    }
                    // The name is dereferenced with !!, so a first page without a section name
                    // throws.
                    tvShopSectionTitle.text = localizeText(sectionId.sectionName!!)
                    cvCampaignViewAll.setOnClickListener {
                        val intent =
                            Intent(this@ShopPageActivity, ProductListActivity::class.java)
                        intent.putExtra("categoryName", sectionId.sectionName)
                        // Same four-type rule as the section headers: any other link type makes
                        // the tap do nothing.
                        when (sectionId.linkType!!.toLowerCase()) {
                            "tag" -> {
                                intent.putExtra("tagId", sectionId.relatedId)
                                startActivity(intent)
                            }
                            "shop" -> {
                                intent.putExtra("shopId", sectionId.relatedId)
                                startActivity(intent)
                            }
                            "category" -> {
                                intent.putExtra("categoryId", sectionId.relatedId)
                                startActivity(intent)
                            }
                            "brand" -> {
                                intent.putExtra("brandId", sectionId.relatedId)
                                startActivity(intent)
                            }
                        }
                    }
                }
                llShopPage.addView(productView)

                // Rows are appended before rvAllProduct is attached, so the list already has data
                // when it first lays out.
                productAdapter.appendProducts(sectionId.sectionProducts!!)
                llShopPage.addView(rvAllProduct)
            } else {
                productAdapter.appendProducts(sectionId.sectionProducts!!)
            }
            // Both meta and hasNextPage are dereferenced with !!; a null in either throws after
            // the rows have already been appended.
            if (productModel.meta!!.hasNextPage!!) {
                productAdapter.addLoadingItem()
            } else {
                lastPage = true
                // The trailing item is added in both cases; here showEndOfList is set afterwards
                // and notifyItemChanged rebinds the last position. Example: 30 rows plus the new
                // item give size 31, so position 30 is refreshed.
                productAdapter.addLoadingItem()
                productAdapter.showEndOfList = true
                productAdapter.notifyItemChanged(productAdapter.products.size - 1)
            }
        }
    }

    /**
     * Draws the campaign grid response. For each collection with grid cells, an optional header is
     * added, then a square or rectangle grid whose column count comes from gridLayout.
     * Independently, a collection with a non-empty productSection gets a second header and a
     * horizontal product slider, but only when that header has something to show. A collection
     * with both kinds therefore contributes two headers.
     */
    override fun showCampaigns(campaignModel: AllCampaignGridListModel) {
        clearImageCaches()
        // collections is dereferenced with !!, and an empty list draws nothing at all.
        if (!campaignModel.campaignData!!.collections!!.isEmpty()) {
            for (i in campaignModel.campaignData.collections!!.indices) {
                if (campaignModel.campaignData.collections[i].collectionGrids!!.size > 0) {
                    clearImageCaches()
                    val campaign: CampaignGridListModel = campaignModel.campaignData.collections[i]
                    // The header is added when either the link button or the title is marked show,
                    // compared case-insensitively; with both hidden no header view is created.
                    if (campaign.linkButtonStatus!!.toLowerCase() == "show"
                        || campaign.titleStatus!!.toLowerCase() == "show") {
                        val campaignTitleView = LayoutInflater.from(this).inflate(R.layout.layout_campaign_header, null)
                        campaignTitleView.run {
                            val tvCampaignHeaderTitle = findViewById<TextView>(R.id.tvCampaignHeaderTitle)
                            val tvCampaignViewAll = findViewById<TextView>(R.id.tvCampaignViewAll)
                            val cvCampaignViewAll = findViewById<CardView>(R.id.cvCampaignViewAll)
                            tvCampaignHeaderTitle.isSelected = true
                            if (Translator.isUnicode()) {
                                tvCampaignViewAll.typeface = unicodeTypeface
                                tvCampaignHeaderTitle.typeface = unicodeTypeface
                            }
                            if (campaign.linkButtonStatus.toLowerCase() == "show") {
                                // The grid header wraps linkButtonText in the
                                // campaign_shop_view_all format string, while the product slider
                                // header below shows linkButtonText as is.
                                tvCampaignViewAll.text = String.format(
                                    getString(R.string.campaign_shop_view_all),
                                    localizeText(campaign.linkButtonText)
                                )
                                // This tap always opens the product list: an unmatched campaign
                                // type still starts it, carrying only categoryName.
                                cvCampaignViewAll.setOnClickListener {
                                    val intent =
                                        Intent(this@ShopPageActivity, ProductListActivity::class.java)
                                    intent.putExtra("categoryName", campaign.name)
                                    when (campaign.type!!.toLowerCase()) {
                                        "tag" -> {
                                            intent.putExtra("tagId", campaign.typeRelatedId)
                                        }
                                        "shop" -> {
                                            intent.putExtra("shopId", campaign.typeRelatedId)
                                        }
                                        "category" -> {
                                            intent.putExtra("categoryId", campaign.typeRelatedId)
                                        }
                                        "brand" -> {
                                            intent.putExtra("brandId", campaign.typeRelatedId)
                                        }
                                    }
                                    startActivity(intent)
                                }
                            } else {
                                cvCampaignViewAll.visibility = View.GONE
                            }

                            // Title and link button are hidden independently, so a header may show
                            // just one of the two.
                            if (campaign.titleStatus!!.toLowerCase() == "show") {
                                tvCampaignHeaderTitle.text = localizeText(campaign.name)
                            } else {
                                tvCampaignHeaderTitle.visibility = View.GONE
                            }
                        }
                        llShopPage.addView(campaignTitleView)
                    }

                    // imageType is compared exactly, without lowercasing, so "Square" or any other
                    // value draws no grid, though the header above may already be on the page.
                    if (campaign.imageType == "square") {
                        clearImageCaches()
                        val squareRecyclerView = RecyclerView(this, null)
                        val squareAdapter = CampaignSquareAdapter(this)
                        // gridLayout is a string parsed as the column count; null or non-numeric
                        // values throw, and GridLayoutManager rejects a count below 1.
                        val spanCount = campaign.gridLayout!!.toInt()
                        squareRecyclerView.layoutManager =
                            GridLayoutManager(
                                this, spanCount, RecyclerView.VERTICAL, false)
                        squareRecyclerView.adapter = squareAdapter
                        squareRecyclerView.isNestedScrollingEnabled = false
                        // tempStart is the list size before the add, so the insert notice covers
                        // exactly the new cells: an empty list plus 6 cells gives
                        // notifyItemRangeInserted(0, 6).
                        val tempStart = squareAdapter.campaignGridList.size
                        squareAdapter.campaignGridList.addAll(campaign.collectionGrids!!)
                        squareAdapter.notifyItemRangeInserted(
                            tempStart,
                            squareAdapter.campaignGridList.size - tempStart
                        )
                        llShopPage.addView(squareRecyclerView)
                    } else if (campaign.imageType == "rectangle") {
                        clearImageCaches()
                        val rectangleRecyclerView = RecyclerView(this, null)
                        val rectangleAdapter = CampaignRectangleAdapter(this)
                        val spanCount = campaign.gridLayout!!.toInt()
                        rectangleRecyclerView.layoutManager =
                            GridLayoutManager(
                                this, spanCount, RecyclerView.VERTICAL, false)
                        rectangleRecyclerView.adapter = rectangleAdapter
                        rectangleRecyclerView.isNestedScrollingEnabled = false
                        rectangleAdapter.campaignGridList.addAll(campaign.collectionGrids!!)
                        rectangleAdapter.notifyDataSetChanged()
                        llShopPage.addView(rectangleRecyclerView)
                    }
                }
                // Checked for every collection, including those without grid cells; productSection
                // is dereferenced with !!, so a null throws.
                if (campaignModel.campaignData.collections[i].productSection!!.isNotEmpty()) {
                    clearImageCaches()
                    val campaign: CampaignGridListModel = campaignModel.campaignData.collections[i]
                    // The slider is only shown together with a visible header
                    if (campaign.linkButtonStatus!!.toLowerCase() == "show"
                        || campaign.titleStatus!!.toLowerCase() == "show") {
                        val campaignTitleView = LayoutInflater.from(this).inflate(R.layout.layout_campaign_header, null)
                        campaignTitleView.run {
                            val tvCampaignHeaderTitle = findViewById<TextView>(R.id.tvCampaignHeaderTitle)
                            val tvCampaignViewAll = findViewById<TextView>(R.id.tvCampaignViewAll)
                            val cvCampaignViewAll = findViewById<CardView>(R.id.cvCampaignViewAll)
                            tvCampaignHeaderTitle.isSelected = true
                            if (Translator.isUnicode()) {
                                tvCampaignViewAll.typeface = unicodeTypeface
                                tvCampaignHeaderTitle.typeface = unicodeTypeface
                            }
                            if (campaign.linkButtonStatus.toLowerCase() == "show") {
                                tvCampaignViewAll.text = localizeText(campaign.linkButtonText)
                                cvCampaignViewAll.setOnClickListener {
                                    val intent =
                                        Intent(this@ShopPageActivity, ProductListActivity::class.java)
                                    intent.putExtra("categoryName", campaign.name)
                                    when (campaign.type!!.toLowerCase()) {
                                        "tag" -> {
                                            intent.putExtra("tagId", campaign.typeRelatedId)
                                        }
                                        "shop" -> {
                                            intent.putExtra("shopId", campaign.typeRelatedId)
                                        }
                                        "category" -> {
                                            intent.putExtra("categoryId", campaign.typeRelatedId)
                                        }
                                        "brand" -> {
                                            intent.putExtra("brandId", campaign.typeRelatedId)
                                        }
                                    }
                                    startActivity(intent)
                                }
                            } else {
                                cvCampaignViewAll.visibility = View.GONE
                            }

                            if (campaign.titleStatus!!.toLowerCase() == "show") {
                                tvCampaignHeaderTitle.text = localizeText(campaign.name!!)
                            } else {
                                tvCampaignHeaderTitle.visibility = View.GONE
                            }
                        }
                        llShopPage.addView(campaignTitleView)

                        // The slider is built inside the header check, so a product section whose
                        // header is fully hidden is never drawn.
                        val productRecyclerView = RecyclerView(this, null)
                        val productSliderAdapter = ShopPageProductAdapter(this)
                        productRecyclerView.layoutManager = LinearLayoutManager(
                            this, LinearLayoutManager.HORIZONTAL, false)
                        productRecyclerView.adapter = productSliderAdapter
                        // Every campaign slider gets the same fixed label.
                        productSliderAdapter.updateProducts(
                            campaign.productSection!!,
                            "Product Section Slider"
                        )
                        llShopPage.addView(productRecyclerView)
                    }
                }
            }
        }
    }

    /**
     * Empties Fresco's memory caches and Glide's memory cache while leaving disk caches untouched.
     * Any exception is swallowed, including the one Glide raises when clearMemory runs off the
     * main thread, so rendering continues either way.
     */
    fun clearImageCaches() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (ex: Exception) {
            // Clearing the caches is best effort only
        }
    }

    /**
     * Order matters: the layout must be set before the synthetic views are touched, shopName must
     * be read before presenter.loadBanner uses it, and rvAllProduct is lateinit, so it must exist
     * before any product page arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop_page)

        // Hide the action bar
        val supportActionBar = getSupportActionBar()
        // getSupportActionBar returns null when the theme has no action bar, and the !! then
        // throws.
        supportActionBar!!.hide()

        clearImageCaches()

        // getStringExtra returns null when the extra is missing, so launching without shopName
        // throws here.
        shopName = intent.getStringExtra("shopName")!!
        rvAllProduct = RecyclerView(this, null)
        rvAllProduct.isHorizontalScrollBarEnabled = true
        // Nested scrolling is off so the page scroll view drives scrolling while this list sits
        // inside it.
        rvAllProduct.isNestedScrollingEnabled = false
        rvAllProduct.scrollBarSize = 2
        // Three staggered columns, so items of different heights pack per column instead of
        // aligning by row.
        val layoutManager = StaggeredGridLayoutManager(3, RecyclerView.VERTICAL)
        rvAllProduct.layoutManager = layoutManager
        rvAllProduct.adapter = productAdapter

        // Starts loading with the banner request; the sections, products and grid requests are
        // fired later from showBanners and showSections.
        presenter.loadBanner(shopName)
        // The listener is built with this activity and is notified through the view tree on every
        // scroll change of nsvShopPage.
        nsvShopPage.viewTreeObserver.addOnScrollChangedListener(ShopPageScrollListener(this))
        // The error button's tap is handled by ShopPageRetryClickListener, which also receives
        // this activity.
        btnErrorAction.setOnClickListener(ShopPageRetryClickListener(this))
    }

    /**
     * Memory caches are emptied and a collection is requested before the activity is torn down.
     */
    override fun onDestroy() {
        clearImageCaches()
        System.gc()
        Runtime.getRuntime().gc()
        super.onDestroy()
    }

    /**
     * The page number is copied before subscribing so RetryErrorConsumer gets the page that was
     * actually requested; the response itself goes to ShopProductConsumer.
     */
    fun loadShopProducts() {
        val page = currentPage
        presenter.apiClient.apiService.getShopAllProducts(shopName, page)
            .compose(IoMainObservableTransformer.instance)
            .subscribe(ShopProductConsumer(presenter), RetryErrorConsumer(presenter, page))
    }

    /**
     * Flags the trailing item for retry and rebinds the last position so the adapter redraws it in
     * that state.
     */
    override fun onLoadMoreFailed() {
        productAdapter.showRetry = true
        productAdapter.notifyItemChanged(productAdapter.products.size - 1)
    }

    /**
     * Replaces both the progress bar and the content with the error layout and its action button.
     */
    override fun onFinish() {
        pbShopPage.visibility = View.GONE
        nsvShopPage.visibility = View.GONE
        llErrorLayout.visibility = View.VISIBLE
        btnErrorAction.visibility = View.VISIBLE
    }

    fun setPresenter(presenter: MarkerListener) {
        // The presenter is created lazily by this activity
    }

    /**
     * ProductModel is filled positionally from the 45 constructor arguments; only id, name, price,
     * regularPrice, discountPrice, imageUrl (in two slots) and url come from the row, the rest are
     * null or empty strings. Because the whole model is passed as productData rather than a
     * productId, this path does not update recentProducts.
     */
    fun openProductDetail(model: ShopPageProductModel, adapterName: String) {
        val intent = Intent(this, ProductDetailActivity::class.java)
        val productModel = ProductModel(
            model.id, null, null, null, null, model.name, null, "", "", model.price,
            model.regularPrice, "", null, model.discountPrice, null, null, model.imageUrl, null, null, null,
            model.imageUrl, model.url, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null
        )
        intent.putExtra("productData", productModel)
        startActivity(intent)
    }

    /**
     * Shows a long snackbar after a favourite change: isSaved selects the saved or deleted
     * message, and the action, which opens FavouriteActivity, is drawn in yellow over a dark
     * background.
     */
    override fun onStatus(sts: String, isSaved: Boolean) {
        val snackbarMsg = if (isSaved) Translator.translate(resources.getString(R.string.message_save_product)) else Translator.translate(resources.getString(R.string.message_delete_product))
        val actionMessage: CharSequence = Translator.translate(getString(R.string.save_delete_action))
        val spannableString = SpannableStringBuilder(actionMessage)
        if (Translator.isUnicode())
            // In unicode mode the whole action label, from 0 to its length, gets BoldTypefaceSpan
            // with unicodeTypeface.
            spannableString.setSpan(
                BoldTypefaceSpan(
                    "", unicodeTypeface), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        val favStatusSnackbar =
            Snackbar.make(findViewById<View>(R.id.clShopPage), snackbarMsg, Snackbar.LENGTH_LONG)
                .setAction(spannableString) {
                    val intent = Intent(this, FavouriteActivity::class.java)
                    startActivity(intent)
                }
        favStatusSnackbar.setActionTextColor(Color.YELLOW)
        favStatusSnackbar.view.setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.transparent_black_dark))

        // snackbar_text is the message view inside the Material snackbar layout; its colour and
        // typeface are set on it directly.
        val textView =
            favStatusSnackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.WHITE)

        if (Translator.isUnicode())
            textView.typeface = unicodeTypeface
        favStatusSnackbar.show()
    }

    /**
     * Results are observed on the Android main thread; success goes to FavoriteSetConsumer with
     * the presenter, and failures go to FavoriteSetErrorConsumer.
     */
    fun saveProduct(productId: Int) {
        presenter.apiClient.apiService.saveProduct(productId)
            .subscribeOn(t.b.s.a.b_4)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FavoriteSetConsumer(presenter), FavoriteSetErrorConsumer.instance)
    }

    /**
     * Counterpart of saveProduct for removal, with FavoriteUnsetConsumer and
     * FavoriteSaveErrorConsumer as handlers.
     */
    fun deleteProduct(productId: Int) {
        presenter.apiClient.apiService.unsaveProduct(productId)
            .subscribeOn(t.b.s.a.b_4)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FavoriteUnsetConsumer(presenter), FavoriteSaveErrorConsumer.instance)
    }

    /**
     * Opens the target of a campaign grid cell by its lowercased gridType: product records the id
     * and opens the detail screen, bundle_product parses relatedId as the bundle id, campaign
     * opens by name, and list types open ProductListActivity. Unlike banners, titles and campaign
     * names here come from it.name rather than relatedId. A null gridType throws, and an unknown
     * one shows the update dialog.
     */
    fun openCampaignGridItem(it: CampaignGridModel) {
        if (it.gridType!!.toLowerCase() == "product") {
            // Same recentProducts update as the banner taps: the first id is stored alone, later
            // ids are appended after a comma unless already present.
            if (userSession.getString("recentProducts").isEmpty()) {
                val recentProducts = StringBuilder(
                    userSession.getString("recentProducts")
                ).append(
                    it.relatedId
                ).toString()
                userSession.putString("recentProducts", recentProducts)
            } else {
                val currentRecentProducts = userSession.getString("recentProducts")
                if (!currentRecentProducts.split(",")
                        .contains(it.relatedId)
                ) {
                    val recentProducts = StringBuilder(
                        "$currentRecentProducts,"
                    ).append(
                        it.relatedId
                    ).toString()
                    userSession.putString("recentProducts", recentProducts)
                }
            }

            val intent = Intent(this, ProductDetailActivity::class.java)
            intent.putExtra("productId", it.relatedId)
            startActivity(intent)
        } else if (it.gridType.toLowerCase() == "bundle_product") {
            val intent = Intent(applicationContext, BundleProductDetailActivity::class.java)
            // A null or non-numeric relatedId throws before the screen opens.
            intent.putExtra("bundleId", it.relatedId!!.toInt())
            intent.putExtra("bundleName", it.name)
            intent.putExtra("bundleUrl", it.imageUrl)
            startActivity(intent)
        } else if (it.gridType.toLowerCase() == "campaign") {
            val intent = Intent(applicationContext, CampaignActivity::class.java)
            intent.putExtra("campaignName", it.name)
            startActivity(intent)
        } else {
            val intent = Intent(this, ProductListActivity::class.java)
            when (it.gridType.toLowerCase()) {
                "category" -> {
                    intent.putExtra("categoryId", it.relatedId)
                    intent.putExtra("categoryName", it.name)
                    startActivity(intent)
                }
                "tag" -> {
                    intent.putExtra("tagId", it.relatedId)
                    intent.putExtra("categoryName", it.name)
                    startActivity(intent)
                }
                "shop" -> {
                    intent.putExtra("shopId", it.relatedId)
                    intent.putExtra("categoryName", it.name)
                    startActivity(intent)
                }
                "brand" -> {
                    intent.putExtra("brandId", it.relatedId)
                    intent.putExtra("categoryName", it.name)
                    startActivity(intent)
                }
                "type" -> {
                    intent.putExtra("typeId", it.relatedId)
                    intent.putExtra("categoryName", it.name)
                    startActivity(intent)
                }
                else -> {
                    callbacks.showUpdateRequiredDialog(this) { openStoreListing() }
                }
            }
        }
    }

    /**
     * Answers whether Fresco's main disk cache already holds the image for this URI. The key is
     * built by DefaultCacheKeyFactory from a plain request for the URI, so it matches entries
     * stored by requests for the same source; a null URI returns false.
     */
    fun isImageCached(imageRequestUri: Uri?): Boolean {
        if (imageRequestUri == null) {
            return false
        }
        val imageRequest = ImageRequest.fromUri(imageRequestUri)!!
        val cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(imageRequest, this)
        // hasKey consults the main file cache only.
        return ImagePipelineFactory.getInstance().mainFileCache.hasKey(cacheKey)
    }

    /**
     * Logged in means a non-empty api_token in the session.
     */
    fun isLoggedIn() : Boolean {
        return userSession.getString("api_token").isNotEmpty()
    }

    // Converts Myanmar text for display according to the saved language and font settings
    private fun localizeText(text: String?): String {
        val language = getSharedPreferences("rgo47", 0).getString("language", "mm")!!
        // Null and empty input both return an empty string, so callers can pass optional names
        // straight in.
        if (text.isNullOrEmpty()) {
            return ""
        }
        // Defaults are language "mm" and unicode false. Examples: unicode on with language "en"
        // uses toUnicode; unicode off with "mm" uses toZawgyi; unicode on with
        // "mm", or off with any other language, returns the text unchanged.
        return if (getSharedPreferences("rgo47", 0).getBoolean("unicode", false)) {
            if (language != "mm") text.toUnicode() else text
        } else if (language == "mm") {
            text.toZawgyi()
        } else {
            text
        }
    }
}
