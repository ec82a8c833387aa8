/*
 * Builds a Retrofit client for ShopApi from a base URL supplied by a native method, with lenient
 * Moshi parsing and RxJava2 call adapters. It follows the same pattern as the agent provider:
 * loading the native library in init, a lazily built session passed to TrackAuthInterceptor,
 * logging and the cache shared through ProvideApi. Its connect, write and read timeouts are 30
 * seconds each.
 */
package com.gardemex.app.api

import android.content.Context
import app.api.TrackAuthInterceptor
import app.api.TrackSessionFactory
import app.api.service.ShopApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.logging.HttpLoggingInterceptor
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ProvideTrackApi {

    init {
        // Loads the native library that supplies the API key and the base URL.
        System.loadLibrary("native-lib")
    }

    fun createTrackService(context: Context): ShopApi {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // This is the same Cache instance the other providers use, because all of them get it from
        // ProvideApi's synchronized accessor.
        val cache = ProvideApi.httpCache(context)
        // The session factory builds the AppPrefs only when the lazy value is first read.
        val sessionFactory = lazy(TrackSessionFactory(context))
        val retrofit = Retrofit.Builder()
            .baseUrl(goGoBaseUrlFromJNI())
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(
                OkHttpClient.Builder().apply {
                    try {
                        // Logging is added first, so it sees each request before
                        // TrackAuthInterceptor handles it. Unlike the agent interceptor, this one
                        // is not given the context.
                        addInterceptor(HttpLoggingInterceptor()).addInterceptor(TrackAuthInterceptor(this@ProvideTrackApi, sessionFactory, null)).cache(cache)
                        connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                        // NO_PROXY sends requests straight to the server, bypassing any proxy set
                        // in the system settings.
                        proxy(Proxy.NO_PROXY)
                    } catch (e: Exception) {
                    }
                }.build()
            )
            .build()

        return retrofit.create(ShopApi::class.java)
    }

    /**
     * This is public so that code holding this instance, such as the track interceptor it is
     * passed to, can read the key.
     */
    external fun goGoApiKeyFromJNI(): String
    private external fun goGoBaseUrlFromJNI(): String
}
