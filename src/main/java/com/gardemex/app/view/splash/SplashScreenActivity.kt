/*
 * Shows a full-screen splash, then routes the user after one second. On create it logs an
 * analytics event and loads the background drawable through Fresco. If the encoded image is
 * already in Fresco's main disk cache, the request is limited to that cache. The logo fades in,
 * and the handler posts navigateRunnable with a 1000 ms delay. That runnable opens
 * ChooseLanguageActivity while the "first view" flag is true, otherwise HomePageActivity, then
 * finishes. onDestroy cancels the pending runnable, clears the Fresco and Glide memory caches and
 * calls releaseResources.
 */
package com.gardemex.app.view.splash

import app.util.forceGc
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.gardemex.app.base.BaseActivity
import com.gardemex.app.R
import com.gardemex.app.view.homepage.HomePageActivity
import kotlinx.android.synthetic.main.activity_splash_screen.*
import java.lang.ref.WeakReference

class SplashScreenActivity : BaseActivity() {

    lateinit var fadeAnimation: Animation

    /**
     * Handler() with no Looper argument binds to the looper of the thread that builds the
     * activity, so the delayed navigation runs there.
     */
    val handler = SplashHandler(this)
    val navigateRunnable = object : Runnable {
        override fun run() {
            // ChooseLanguageActivity sets "first view" to false on submit, so only launches before
            // that submit reach the language screen.
            if (userSession.getBooleanPrefDefaultTrue("first view")) {
                val intent = Intent(this@SplashScreenActivity, ChooseLanguageActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                val intent = Intent(this@SplashScreenActivity, HomePageActivity::class.java)
                startActivity(intent)
                finish()
            }
        }
    }

    /**
     * handleMessage does nothing; the handler is used only to post and cancel navigateRunnable,
     * and it holds the activity only through a WeakReference.
     */
    class SplashHandler(activity: SplashScreenActivity) : Handler() {
        private val ref = WeakReference(activity)
        override fun handleMessage(msg: Message) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        val logger = Bundle()
        logger.putString("app_version", "7.2.8")
        logger.putString("rgo_user_id", userSession["user"])
        appEventsLogger.logEvent("Splash Screen Activity", logger)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The "res" scheme with the drawable's numeric resource id as its path is how Fresco
        // addresses a local resource image.
        val uri = Uri.Builder()
                .scheme("res")
                .path(R.drawable.splashbackground.toString())
                .build()

        var imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri)
        val isInCache = when (uri) {
            null -> false
            else -> {
                // The key comes from a request built from the same uri, so hasKey tells whether
                // the encoded image is already in the main file cache.
                val cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(uri)!!, this)
                ImagePipelineFactory.getInstance().mainFileCache.hasKey(cacheKey)
            }
        }
        // A cached image is read from disk only; otherwise FULL_FETCH lets Fresco load it from the
        // resource. Disabling the memory cache keeps the decoded bitmap out of memory after the
        // splash.
        val requestLevel =
                if (isInCache) ImageRequest.RequestLevel.DISK_CACHE
                else ImageRequest.RequestLevel.FULL_FETCH
        imageRequestBuilder = imageRequestBuilder
                .setLowestPermittedRequestLevel(requestLevel)
                .disableMemoryCache()
        val imageRequest = imageRequestBuilder.build()
        // Passing the old controller lets Fresco reuse it instead of building a new one for the
        // view.
        sdvSplashBackground.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(sdvSplashBackground.controller)
                .setImageRequest(imageRequest)
                .build()

        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        splashLogo.startAnimation(fadeAnimation)

        handler.postDelayed(navigateRunnable, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the callback stops a destroyed splash, for example one left with Back during
        // the delay, from still starting the next screen.
        handler.removeCallbacks(navigateRunnable)
        // Any exception from clearing either cache is caught and ignored, so releaseResources
        // still runs.
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (e: Exception) {

        }
        releaseResources()
    }
}

// Name this screen calls, served by the helper that carries it.
private fun releaseResources() = forceGc()
