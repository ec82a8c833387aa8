/*
 * Builds a Retrofit client for TopUpApi whose base URL comes from a native method, with lenient
 * Moshi JSON parsing and RxJava2 call adapters. The native library is loaded in init, so it is
 * ready before createAgentService calls agentBaseUrl. The OkHttp client logs, passes each request
 * through AgentAuthInterceptor with a lazily built session, writes to the cache shared through
 * ProvideApi, and waits up to 60 seconds per phase.
 */
package com.gardemex.app.api

import android.content.Context
import app.api.AgentAuthInterceptor
import app.api.AgentSessionFactory
import app.api.service.TopUpApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.logging.HttpLoggingInterceptor
import java.net.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ProvideAgentApi {

    init {
        // Loads the native library that supplies the API key and the base URL.
        System.loadLibrary("native-lib")
    }

    fun createAgentService(context: Context): TopUpApi {
        // Taking the Cache from ProvideApi's companion gives this client the same instance as the
        // other providers, not a second cache over the same directory.
        val cache = ProvideApi.httpCache(context)

        // The AppPrefs is not built here; the session factory builds it the first time the lazy
        // value is read.
        val sessionFactory = lazy(AgentSessionFactory(context))

        val retrofit = Retrofit.Builder()
            .baseUrl(agentBaseUrl())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()).asLenient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(
                OkHttpClient.Builder().apply {
                    try {
                        // Application interceptors run in the order they are added, so the logging
                        // interceptor sees each request before AgentAuthInterceptor handles it.
                        addInterceptor(HttpLoggingInterceptor()).addInterceptor(AgentAuthInterceptor(this@ProvideAgentApi, sessionFactory, null, context)).cache(cache)
                        connectTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS)
                        // NO_PROXY makes connections go direct, ignoring any proxy set in the
                        // system settings.
                        proxy(Proxy.NO_PROXY)
                    } catch (e: Exception) {
                    }
                }.build()
            )
            .build()

        return retrofit.create(TopUpApi::class.java)
    }

    /**
     * Unlike agentBaseUrl this is public, so code that holds this instance, such as the auth
     * interceptor it is passed to, can call it.
     */
    external fun apiKeyFromJNI(): String
    private external fun agentBaseUrl(): String
}
