/*
 * Builds banner pages that place a foreground image over a small blurred copy of the same image
 * and can show a video badge. For each page, onCreateItemView clears the memory caches of both
 * libraries, loads imageUrl into the front drawee, then builds a Fresco request for the
 * background. That background controller is passed through an RxJava Single, so ControllerSetter
 * attaches it on the main thread and ErrorIgnorer discards any error. A Lottie view tapped by the
 * user opens YouTubePlayerActivity.
 */
package com.gardemex.app.utlis.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.facebook.cache.common.CacheKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.gardemex.app.R
import com.gardemex.app.model.BannerModel
import com.gardemex.app.view.youtubeplayer.YouTubePlayerActivity
import com.bumptech.glide.Glide
import com.flyco.banner.widget.Banner.base.BaseIndicatorBanner
import app.image.BlurPostprocessor
import app.image.buildController
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

class SimpleImageBanner @JvmOverloads constructor(context: Context, attr: AttributeSet? = null,
                                                  defaultStyle: Int = 0) : BaseIndicatorBanner<BannerModel, SimpleImageBanner>(context, attr, defaultStyle) {

    /**
     * Consumer that drops every error it receives; its private constructor leaves the shared
     * instance below as the only way to get one.
     */
    class ErrorIgnorer<T> private constructor() : Consumer<Throwable> {

        override fun accept(error: Throwable) {

        }

        companion object {

            val instance = SimpleImageBanner.ErrorIgnorer<Any?>()
        }
    }

    /**
     * Attaches each controller it receives to the wrapped drawee, on whatever thread the stream is
     * observed on.
     */
    class ControllerSetter<T>(private val view: SimpleDraweeView) : Consumer<AbstractDraweeController<*, *>> {

        override fun accept(controller: AbstractDraweeController<*, *>) {
            view.controller = controller
        }
    }


    /**
     * CheckResult is suppressed because the Disposable returned by subscribe is not kept.
     */
    @SuppressLint("CheckResult")
    override fun onCreateItemView(pos: Int): View {

        val v = View.inflate(context, R.layout.item_banner,null).apply {
            val simpleDraweeView=findViewById<SimpleDraweeView>(R.id.sdvBanner)
            val backgroundBanner=findViewById<SimpleDraweeView>(R.id.sdvBannerback)
            val product_image2 = findViewById<LottieAnimationView>(R.id.lottieBannerPlayVideo)
            val model=mDatas[pos]
            Fresco.getImagePipeline().clearMemoryCaches()
            try {
                Glide.get(getContext()).clearMemory()
            } catch (e: Exception) { }

            simpleDraweeView.controller =
                buildController(model.imageUrl, simpleDraweeView.context,350,250,  simpleDraweeView.controller)

            val builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(model.imageUrl))
            // Keep the background request on the disk cache when the image is already stored there
            val uri = Uri.parse(model.imageUrl)
            // Looks the image up by its encoded cache key in Fresco's main disk cache; a null Uri
            // counts as not cached.
            val isCached = if (uri == null) {
                false
            } else {
                val encodedCacheKey: CacheKey = DefaultCacheKeyFactory.getInstance()
                    .getEncodedCacheKey(ImageRequest.fromUri(uri)!!, context)
                ImagePipelineFactory.getInstance().mainFileCache.hasKey(encodedCacheKey)
            }
            val request = builder
                .setProgressiveRenderingEnabled(true)
                .setLowestPermittedRequestLevel(if (isCached)
                    ImageRequest.RequestLevel.DISK_CACHE
                else
                    ImageRequest.RequestLevel.FULL_FETCH)
                .setResizeOptions(
                    ResizeOptions(50, 50)
                )
                .setPostprocessor(
                    BlurPostprocessor(1,
                        5, 4))
                .build()
            // Reuses the existing controller of backgroundBanner; the casts keep the chain typed
            // as PipelineDraweeControllerBuilder.
            val builderController : PipelineDraweeControllerBuilder = (Fresco.newDraweeControllerBuilder().setImageRequest(request) as PipelineDraweeControllerBuilder).setOldController(backgroundBanner.controller) as PipelineDraweeControllerBuilder
            val controller = builderController.build()
            // The controller is already built at this point; the Single only delivers it to the
            // main thread, so backgroundBanner gets it after this method returns.
            Single.just(controller)
                .subscribeOn(t.b.s.a.a_4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SimpleImageBanner.ControllerSetter<Any?>(backgroundBanner), SimpleImageBanner.ErrorIgnorer.instance)
            // The badge is only shown and animated when youtubeId is non-empty; otherwise it keeps
            // the visibility set in the layout.
            if(!model.youtubeId.isNullOrEmpty()){
                product_image2.visibility=View.VISIBLE
                product_image2.playAnimation()
            }

            product_image2.setOnClickListener {
                // The listener is attached in every case and passes youtubeId as the "youtubeId"
                // extra.
                val intent =Intent(context, YouTubePlayerActivity::class.java)
                intent.putExtra("youtubeId", model.youtubeId)
                context.startActivity(intent)
            }

        }
        return v

    }

}
