/*
 * Builds each page of an indicator banner from ProductDetailBannerModel items. Each call inflates
 * the product-detail item layout, clears the memory caches of both image libraries and loads the
 * item's imageUrl into the drawee through buildController.
 */
package com.gardemex.app.utlis.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductDetailBannerModel
import com.bumptech.glide.Glide
import com.flyco.banner.widget.Banner.base.BaseIndicatorBanner
import app.image.buildController

class ProductDetailBanner @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defaultStyle: Int = 0) : BaseIndicatorBanner<ProductDetailBannerModel, ProductDetailBanner>(context, attr, defaultStyle) {

    override fun onCreateItemView(pos: Int): View {
        val v = View.inflate(context, R.layout.item_product_detail_banner, null).apply {
            val simpleDraweeView = findViewById<SimpleDraweeView>(R.id.sdvShopDetailBanner)
            // Both clears share one try, so if Fresco's clear throws, Glide's clear is skipped and
            // loading still goes ahead.
            try {
                Fresco.getImagePipeline().clearMemoryCaches()
                Glide.get(getContext()).clearMemory()
            } catch (e: Exception) { }
            // A null imageUrl throws here because of the !!.
            simpleDraweeView.controller = buildController(mDatas[pos].imageUrl!!, context,500,300, simpleDraweeView.controller)
        }
        return v

    }

}
