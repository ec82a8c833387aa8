package com.gardemex.app.utlis.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductDetailBannerModel
import d.k.a.c.a.a
import shared.app.core.utils.image.buildController

class ProductDetailBanner @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defaultStyle: Int = 0) : a<ProductDetailBannerModel, ProductDetailBanner>(context, attr, defaultStyle) {

    override fun c(pos: Int): View {
        val v = View.inflate(context, R.layout.item_product_detail_banner, null).apply {
            val simpleDraweeView = findViewById<SimpleDraweeView>(R.id.sdvShopDetailBanner)
            try {
                Fresco.getImagePipeline().clearMemoryCaches()
                d.h.a.e.c(getContext()).b()
            } catch (e: Exception) { }
            simpleDraweeView.controller = h[pos].imageUrl!!.buildController( context,500,300, simpleDraweeView.controller)
        }
        return v

    }

}
