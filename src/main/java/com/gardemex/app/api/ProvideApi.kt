/*
 * Builds the InstalmentApi Retrofit service and the OkHttp client it uses. The client adds
 * language, key, device, user, token and push headers to every request, logs traffic and stores
 * responses in one cache shared by every provider. When cacheEnabled is set and the device is
 * online at build time, a network interceptor also rewrites Cache-Control so responses can be
 * served from the cache. The companion loads the native library that supplies the key and URLs and
 * holds the shared Cache.
 */
package com.gardemex.app.api

import android.content.Context
import app.api.service.InstalmentApi
import app.ui.dialog.AppPrefs
import app.ui.dialog.NetworkChecker
import com.onesignal.OneSignal
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber
import java.io.IOException
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ProvideApi(val cacheEnabled: Boolean) {

    fun createLoanService(context: Context): InstalmentApi {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

        val retrofit = Retrofit.Builder()
            .baseUrl(productionApiBaseUrlFromJNI())
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(createHttpClient(context))
            .build()

        return retrofit.create(InstalmentApi::class.java)
    }

    fun createHttpClient(context: Context): OkHttpClient {
        val cache = httpCache(context)
        // Being lazy, AppPrefs is built on the first request, not when the client is built; later
        // requests reuse the same instance.
        val appPrefs = lazy { AppPrefs(context) }
        val listener = NetworkChecker()
        val cacheControlInterceptor = CacheControlInterceptor(listener, context)
        // The OneSignal IDs are read only once, when the client is built, and the interceptor
        // captures them, so later changes reach the headers only after a new client is built.
        var onesignalUserId = ""
        var pushToken = ""
        try {
            onesignalUserId = OneSignal.getPermissionSubscriptionState().subscriptionStatus.userId
            pushToken = OneSignal.getPermissionSubscriptionState().subscriptionStatus.pushToken
        } catch (e: Exception) {
            // The headers are sent empty when the subscription state is unavailable.
        }
        val okhttpClient = OkHttpClient.Builder()
        try {
            okhttpClient.addInterceptor(HttpLoggingInterceptor()).addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    val builder = request.newBuilder()
                    // The language is read from preferences on every request, so a change applies
                    // from the next call; the given default is used when no value is stored.
                    val lang = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
                    // addHeader appends rather than replaces, so a header the request already
                    // carries is sent twice. Passing the original method and body keeps the rest
                    // of the request as it was.
                    builder.addHeader("x-language", lang)
                        .addHeader("x-api-secret-key", apiKeyFromJNI())
                        .addHeader("x-device-id", appPrefs.value.getStringOrEmpty("device"))
                        .addHeader("x-app-version", "7.2.8")
                        .addHeader("x-user-id", appPrefs.value.getStringOrEmpty("user"))
                        .addHeader("x-api-token", appPrefs.value.getStringOrEmpty("api_token"))
                        .addHeader("x-device_info", appPrefs.value.getStringOrEmpty("device_info"))
                        .addHeader("x-one-signal-id", onesignalUserId)
                        .addHeader("x-push-token", pushToken)
                        .method(request.method(), request.body())
                    return chain.proceed(builder.build())
                }
            }).cache(cache)
            okhttpClient.connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
            okhttpClient.proxy(Proxy.NO_PROXY)
            // Connectivity is checked only here, at build time: a client built offline never gets
            // the cache-rewriting interceptor. As a network interceptor it runs only on responses
            // fetched from the server, before they are cached.
            if (listener.isConnected(context) && cacheEnabled) {
                okhttpClient.addNetworkInterceptor(cacheControlInterceptor)
            }
        } catch (e: Exception) {
        }
        return okhttpClient.build()
    }

    private class CacheControlInterceptor constructor(
        private val networkChecker: NetworkChecker,
        private val context: Context
    ) : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // The request proceeds first, so the header being inspected is the one the server
            // sent.
            var response = chain.proceed(chain.request())
            val cacheControl = response.header("Cache-Control")
            Timber.tag("CACHE_CONTROL :: ").d(cacheControl)
            // While online, every other branch sets "public, max-age=1800", so responses stay fresh
            // for 1800 s = 30 minutes whatever the server sent. A response marked no-store, and any
            // response when offline, passes through unchanged.
            return if (networkChecker.isConnected(context)) {
                // The no-store check comes first, so "no-store, no-cache" is kept unchanged, while
                // "no-cache" alone becomes "public, max-age=1800".
                when {
                    cacheControl == null -> response.newBuilder().header("Cache-Control", "public, max-age=1800").build()
                    cacheControl.contains("no-store") -> response
                    cacheControl.contains("no-cache")
                        || cacheControl.contains("must-revalidate")
                        || cacheControl.contains("max-age=0, public")
                        || cacheControl.contains("max-age=1800, public") -> {
                        response.newBuilder().header("Cache-Control", "public, max-age=1800").build()
                    }
                    else -> response.newBuilder().header("Cache-Control", "public, max-age=1800").build()
                }
            } else response
        }
    }

    private external fun apiKeyFromJNI(): String
    private external fun productionApiBaseUrlFromJNI(): String
    private external fun stagingApiBaseUrlFromJNI(): String


    companion object {
        // Loads the native library that supplies the API key and the base URLs.
        init {
            System.loadLibrary("native-lib")
        }

        // Every client shares this one cache, because OkHttp allows one Cache per directory.
        private var sharedCache: Cache? = null

        @Synchronized
        fun httpCache(context: Context): Cache =
            sharedCache ?: Cache(context.cacheDir, 5 * 1024L * 1024L).also { sharedCache = it }
    }
}
