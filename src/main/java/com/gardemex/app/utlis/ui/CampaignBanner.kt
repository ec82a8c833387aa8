/*
 * Builds each page of an indicator banner from BannerModel items. Every call inflates the campaign
 * item layout, empties the in-memory caches of both Fresco and Glide, then points the page's
 * drawee at the item's imageUrl through buildController.
 */
package com.gardemex.app.utlis.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.BannerModel
import com.bumptech.glide.Glide
import com.flyco.banner.widget.Banner.base.BaseIndicatorBanner
import app.image.buildController

class CampaignBanner @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defaultStyle: Int = 0) : BaseIndicatorBanner<BannerModel, CampaignBanner>(context, attr, defaultStyle) {

    override fun onCreateItemView(pos: Int): View {
        val v = View.inflate(context, R.layout.item_campaign_banner, null).apply {
            // The !! makes a layout that lacks sdvCampaignBanner fail at once with a
            // NullPointerException.
            val simpleDraweeView = findViewById<SimpleDraweeView>(R.id.sdvCampaignBanner)!!
            val model=mDatas[pos]
            Fresco.getImagePipeline().clearMemoryCaches()
            try {
                Glide.get(getContext()).clearMemory()
            } catch (e: Exception) { }
            simpleDraweeView.controller = buildController(model.imageUrl, context,330,270,simpleDraweeView.controller)
        }
        return v

    }

}
