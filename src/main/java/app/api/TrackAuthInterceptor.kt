/*
 * OkHttp interceptor that adds the key from ProvideTrackApi, the stored device id and the app
 * version to every request, then proceeds with the copy.
 */
package app.api

import app.ui.dialog.AppPrefs
import com.gardemex.app.api.ProvideTrackApi
import kotlin.reflect.KProperty
import okhttp3.Interceptor
import okhttp3.Response

class TrackAuthInterceptor(
    private val trackApi: ProvideTrackApi,
    private val sessionLazy: Lazy<AppPrefs>,
    property: KProperty<*>?
) : Interceptor {
    private val property: KProperty<*>? = null
    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()

        // The AppPrefs behind sessionLazy is created on the first request, not when the
        // interceptor is built.
        val request = original.newBuilder()
            .addHeader("x-api-key", trackApi.goGoApiKeyFromJNI())
            .addHeader("x-device-id", sessionLazy.value.getStringOrEmpty("device"))
            .addHeader("x-app-version", "7.2.8")
            .method(original.method(), original.body())
            .build()

        return chain.proceed(request)
    }
}
