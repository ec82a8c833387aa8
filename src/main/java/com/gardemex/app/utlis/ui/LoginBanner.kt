/*
 * Builds each page of an indicator banner from LoginBannerModel items, showing a packaged resource
 * instead of a remote image. Each call inflates the login item layout, clears the memory caches of
 * Fresco and Glide, and gives the drawee a Fresco request built from the model's resource id.
 */
package com.gardemex.app.utlis.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.gardemex.app.R
import com.gardemex.app.model.LoginBannerModel
import com.bumptech.glide.Glide
import com.flyco.banner.widget.Banner.base.BaseIndicatorBanner

class LoginBanner @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defaultStyle: Int = 0) : BaseIndicatorBanner<LoginBannerModel, LoginBanner>(context, attr, defaultStyle) {

    override fun onCreateItemView(pos: Int): View {
        val v = View.inflate(context, R.layout.item_login_banner, null).apply {

            val simpleDraweeView = findViewById<SimpleDraweeView>(R.id.sdvLoginBanner)!!
            val model=mDatas[pos]
            Fresco.getImagePipeline().clearMemoryCaches()
            try {
                Glide.get(getContext()).clearMemory()
            } catch (e: Exception) { }
            // model.id is read as an Android resource id, not as a URL.
            val builder = ImageRequestBuilder.newBuilderWithResourceId(model.id)
            val request = builder
                .setProgressiveRenderingEnabled(true)
                .disableMemoryCache()
                .build()
            simpleDraweeView.controller = Fresco.newDraweeControllerBuilder().
            setOldController(simpleDraweeView.controller)
                .setImageRequest(request).build()


        }
        return v

    }

}
