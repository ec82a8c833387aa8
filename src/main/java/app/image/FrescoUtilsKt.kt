/*
 * Builds Fresco image requests and drawee controllers from a URL string. buildController wraps
 * buildRequest and hands over the previous controller. buildRequest turns on progressive rendering
 * and skips the memory cache. It picks the lowest permitted request level from isInDiskCache,
 * which looks up the URL's encoded cache key in the main disk cache.
 */
package app.image

import android.content.Context
import android.net.Uri
import com.facebook.cache.common.CacheKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

/*file to simplify the interation with fresco*/

fun buildController(url: String, context: Context, width: Int , height: Int, oldController : DraweeController?) : DraweeController {
    // Passing the old controller lets the builder reuse it for the same view; null is accepted.
    return Fresco.newDraweeControllerBuilder()
        .setImageRequest(buildRequest(url, context, width, height))
        .setOldController(oldController)
        .build();
}

fun buildRequest(url: String,context: Context,  width: Int , height : Int ) : ImageRequest{
    // Only a positive width adds ResizeOptions, and height is not checked, so width 200 with
    // height 0 still sets resize options. A zero or negative width builds the request without any.
    if (width > 0)
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setProgressiveRenderingEnabled(true)
            .setLowestPermittedRequestLevel(
                if (isInDiskCache(Uri.parse(url), context)) ImageRequest.RequestLevel.DISK_CACHE
                else ImageRequest.RequestLevel.FULL_FETCH
            )
            .setResizeOptions(ResizeOptions(width, height))
            .disableMemoryCache()
            .build()
    else
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setProgressiveRenderingEnabled(true)
            .setLowestPermittedRequestLevel(
                if (isInDiskCache(Uri.parse(url), context)) ImageRequest.RequestLevel.DISK_CACHE
                else ImageRequest.RequestLevel.FULL_FETCH
            )
            .disableMemoryCache()
            .build()
}

/**
 * Returns false for a null uri; the context is only passed through to the cache key factory.
 */
fun isInDiskCache(uri: Uri?, context: Context?): Boolean {
    if (uri == null) {
        return false
    }
    val cacheKey: CacheKey = DefaultCacheKeyFactory.getInstance()
        .getEncodedCacheKey(ImageRequest.fromUri(uri)!!, context)
    // Only the main file cache is checked, so an image held in any other disk cache reports false.
    return ImagePipelineFactory.getInstance().mainFileCache.hasKey(cacheKey)
}
