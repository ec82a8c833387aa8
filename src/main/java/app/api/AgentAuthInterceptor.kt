/*
 * OkHttp interceptor that copies each outgoing request and adds headers to it before passing it
 * on. The headers carry the key from ProvideAgentApi, the device, token, user and device info
 * stored in AppPrefs, the app version and the saved language.
 */
package app.api

import android.content.Context
import app.ui.dialog.AppPrefs
import com.gardemex.app.api.ProvideAgentApi
import kotlin.reflect.KProperty
import okhttp3.Interceptor
import okhttp3.Response

class AgentAuthInterceptor(
    private val agentApi: ProvideAgentApi,
    private val sessionLazy: Lazy<AppPrefs>,
    property: KProperty<*>?,
    private val context: Context
) : Interceptor {
    private val property: KProperty<*>? = null
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // addHeader appends, so a header of the same name already on the request stays alongside
        // the new one; the method and body are carried over unchanged.
        val request = original.newBuilder()
            .addHeader("x-api-secret-key", agentApi.apiKeyFromJNI())
            .addHeader("x-device-id", sessionLazy.value.getStringOrEmpty("device"))
            .addHeader("x-app-version", "7.2.8")
            .addHeader(
                "x-language",
                context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
            )
            .addHeader("x-api-token", sessionLazy.value.getStringOrEmpty("api_token"))
            .addHeader("x-user-id", sessionLazy.value.getStringOrEmpty("user"))
            .addHeader("x-device_info", sessionLazy.value.getStringOrEmpty("device_info"))
            .method(original.method(), original.body())
            .build()

        return chain.proceed(request)

    }
}
