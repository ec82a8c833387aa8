/*
 * Displays one bundle product. The toolbar title and header image come first from the launching
 * intent. Then the lazily built presenter is asked for data by bundle id, with this activity
 * passed in as its view. Results arrive through showBundleDetail, which stores the model, swaps in
 * the bundle's own image, fills the list adapter and resets checkedItems, or through
 * showBundleError. Both callbacks toggle the content, error and loading panels so only one stays
 * visible. Image memory caches are cleared on each detail result and on destroy.
 */
package com.gardemex.app.view.bundleproductdetail

import app.util.forceGc
import app.util.Translator as AppUtils
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.SparseIntArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.bundleproduct.adapter.BundleProductAdapter
import app.callback.BundleDetailView
import app.callback.RatingView
import app.bundle2.BundleDetailPresenter
import com.gardemex.app.base.BaseActivity
import app.bundle.BundleBuyNowClickListener
import app.ui.dialog.BoldTypefaceSpan
import app.image.buildRequest
import com.bumptech.glide.Glide as ImageCache
import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.bundleproduct.AllBundleProductDetailModel
import kotlinx.android.synthetic.main.activity_bundle_product_detail.*

class BundleProductDetailActivity : BaseActivity(), BundleDetailView {

    // Shows only the error panel with the given message, hiding the content and loading panels.
    override fun showBundleError(message: String) {
        rlBundleProductError.visibility = View.VISIBLE
        nsvBundleProduct.visibility = View.GONE
        rlBundleProductLoading.visibility = View.GONE
        tvErrorMessage.text = message
    }

    // Null until showBundleDetail runs; after that it holds the latest result.
    var allBundleProductDetail: AllBundleProductDetailModel? = null

    private var bundleId = 0
    // Built on first use in onCreate, after the layout is set, so the presenter is handed an
    // activity whose views exist.
    private val presenter: RatingView by lazy { BundleDetailPresenter(application, this) }

    private val adapter = BundleProductAdapter(this)
    // Maps each list position to 0 after a detail load.
    val checkedItems = SparseIntArray()
    private var bundleName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bundle_product_detail)

        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)

        toolbar.setTitleTextColor(Color.parseColor("#000000"))

        bundleId = intent.getIntExtra("bundleId", 0)
        // Both the bundleName and bundleUrl extras are required; a missing one throws here.
        bundleName = intent.getStringExtra("bundleName")!!

        val ssBuilder = SpannableStringBuilder(bundleName)
        // The bold span covers the whole name, from 0 to its length.
        ssBuilder.setSpan(
                BoldTypefaceSpan("", getUnicodeTypeface()),
                0, ssBuilder.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        supportActionBar!!.title = ssBuilder

        val bundleImageUrl = intent.getStringExtra("bundleUrl")!!

        val request = buildRequest(bundleImageUrl, this, 0, 0)

        sdvBundleProductDetail.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(sdvBundleProductDetail.controller)
                .setImageRequest(request)
                .build()


        if (AppUtils.isUnicode()) {
            btnBuyNow.typeface = getUnicodeTypeface()
            tvErrorMessage.typeface = getUnicodeTypeface()
        }

        presenter.showRating(bundleId)

        rvBundleProductDetail.layoutManager = LinearLayoutManager(applicationContext)
        rvBundleProductDetail.adapter = adapter
        rvBundleProductDetail.isNestedScrollingEnabled = false

        btnBuyNow.setOnClickListener(BundleBuyNowClickListener(this))
    }

    override fun onDestroy() {
        // Cache-clearing failures are ignored, so teardown always reaches releaseResources and
        // super.onDestroy.
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            ImageCache.get(this).clearMemory()
        } catch (e: Exception) {

        }

        releaseResources()
        super.onDestroy()
    }

    // Left empty; the presenter comes from the lazy property instead.
    override fun setPresenter(p: RatingView) {
    }

    override fun showBundleDetail(result: AllBundleProductDetailModel) {

        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            ImageCache.get(this).clearMemory()
        } catch (e: Exception) {

        }


        allBundleProductDetail = result

        nsvBundleProduct.visibility = View.VISIBLE
        rlBundleProductError.visibility = View.GONE
        rlBundleProductLoading.visibility = View.GONE

        // Replaces the intent's image with the one in the result; a null product or image throws
        // here.
        val bundleImageUrl = result.bundleDetailProduct!!.bundleProductImage!!

        val request = buildRequest(bundleImageUrl, this, 0, 0)

        sdvBundleProductDetail.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(sdvBundleProductDetail.controller)
                .setImageRequest(request)
                .build()

        adapter.add(result.bundleDetailProduct!!.bundleProductItemList!!)
        adapter.notifyDataSetChanged()


        // For a three-item list this puts keys 0, 1 and 2, each with value 0.
        repeat(result.bundleDetailProduct!!.bundleProductItemList!!.size) { key ->
            checkedItems.put(key, 0)
        }
    }
}

// Names this screen calls, served by the members that carry them.
private fun BaseActivity.getUnicodeTypeface() = unicodeTypeface
private fun releaseResources() = forceGc()
