/*
 * Builds a Retrofit service for ApiMarker against a fixed Google base URL. It uses lenient Moshi
 * JSON conversion, RxJava2 call adapters and an OkHttp client with logging, a shared cache,
 * 60-second timeouts and no proxy. The native library is loaded first through NativeLib.
 */
package app.api

import android.content.Context
import app.api.service.ApiMarker
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.logging.HttpLoggingInterceptor
import java.net.Proxy
import java.util.concurrent.TimeUnit
import com.gardemex.app.api.ProvideApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class GoogleApiProvider(context: Context) {

    private val nativeLazy: Lazy<NativeLib> = lazy { NativeLib() }
    private val native: NativeLib by nativeLazy

    /**
     * Property initializers and init blocks run in declaration order, so touching native here
     * forces the library load before apiService below is built.
     */
    init {
        // Loads the native library before the service is created
        native
    }

    private val apiService =
        Retrofit.Builder().baseUrl("https://www.google.com/").addConverterFactory(
            MoshiConverterFactory.create(
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory()).build()
            ).asLenient()
        )
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(
                run {
                    // 5 * 1024 * 1024 = 5,242,880 bytes of HTTP response cache in the app cache
                    // directory, shared with the other clients.
                    val cache = ProvideApi.httpCache(context)
                    val client = OkHttpClient.Builder()
                    // If any builder call throws, the exception is dropped and the client is built
                    // with whatever settings were applied before it.
                    try {
                        client
                            .addInterceptor(HttpLoggingInterceptor())
                            .cache(cache)
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .proxy(Proxy.NO_PROXY)
                    } catch (e: Exception) {
                    }
                    client.build()
                }
            )
            .build()
            .create(ApiMarker::class.java)
}
