/*
 * Builds a ShopApi Retrofit service on the application's base URL with lenient Moshi conversion,
 * RxJava2 adapters and the HTTP client from ProvideApi. It wraps the service's product, wallet,
 * cart and top-up login calls. The ProvideApi is created lazily with the isDebug flag. Because
 * apiService's initializer reads it, it is created as soon as ServiceApi is.
 */
package app.api

import android.content.Context
import app.api.service.ShopApi
import com.gardemex.app.MainApplication
import com.gardemex.app.api.ProvideApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ServiceApi(private val context: Context, isDebug: Boolean) {
    private val apiLazy: Lazy<ProvideApi> = lazy { ProvideApi(isDebug) }
    private val api: ProvideApi by apiLazy

    val apiService: ShopApi = Retrofit.Builder()
        .baseUrl((context as MainApplication).getApiBaseUrl())
        .addConverterFactory(
            MoshiConverterFactory.create(
                Moshi.Builder()
                    .add(KotlinJsonAdapterFactory()).build()
            ).asLenient()
        )
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(api.createHttpClient(context))
        .build()
        .create(ShopApi::class.java)

    // filter is accepted but not passed on to the service
    fun fetchProducts(
        sessionId: String,
        currentPage: Int,
        deviceId: String,
        appVersion: String,
        language: String,
        userId: String,
        storeId: String,
        currencyCode: String,
        storeProductId: String,
        name: String,
        filter: String,
        categories: String

    ) = apiService.getProducts(
        sessionId,
        currentPage,
        deviceId,
        appVersion,
        language,
        userId,
        storeId,
        currencyCode,
        storeProductId,
        name,
        categories
    )

    fun getWallet() = apiService.getWallet()


    /**
     * Forwards to addToCart, passing the item count, page, store product id, device id and user id
     * in that order.
     */
    fun fetchCart(
        numberOfItem: Int,
        currentPage: Int,
        storeProductId: Int,
        deviceId: String,
        userId: String
    ) = apiService.addToCart(numberOfItem, currentPage, storeProductId, deviceId, userId)

    /**
     * Issues the loginPartyPlate (topup/login) request for the given product id and price.
     */
    fun fetchProfile(
        deviceId: String,
        appVersion: String,
        userId: String,
        productId: Int,
        productPrice: String
    ) = apiService.loginPartyPlate(deviceId, appVersion, userId, productId, productPrice)
}
