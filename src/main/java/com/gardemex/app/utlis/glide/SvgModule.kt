/*
 * Sets Glide up to fetch remote images over OkHttp and to decode SVG data. A TLS client is built
 * from the platform's default trust store and installed as the loader for GlideUrl requests. An
 * SVG decoder and a transcoder to PictureDrawable are added so SVG streams can be drawn. The
 * client must be built before any registration runs, because a failure while building it aborts
 * the whole method.
 */
package com.gardemex.app.utlis.glide

import timber.log.Timber

import android.content.Context
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import java.io.InputStream
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import app.glide.integration.OkHttpUrlLoader
import app.glide.integration.SvgDecoder
import app.glide.integration.SvgDrawableTranscoder
import app.glide.integration.TrustAllHostnameVerifier
import app.glide.integration.TrustAllTrustManager

open class SvgModule : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registery: Registry) {
        var client: OkHttpClient? = null
        try {

            // Client used for remote SVG loads, with the platform's default trust manager and hostname verifier
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // Passing a null KeyStore makes the factory use the system's default trusted
            // certificates.
            trustManagerFactory.init(null as KeyStore?)
            val trustAllCerts: Array<TrustManager> = trustManagerFactory.trustManagers

            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())

            val sslSocketFactory = sslContext.socketFactory
            val builder = OkHttpClient.Builder()
            // Takes the first trust manager the factory returned and casts it, so OkHttp is given
            // the same X509TrustManager that backs the socket factory.
            builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
            builder.hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
            Timber.tag("gg :: ").d("it is here")
            client = builder.build()
        } catch (e: Exception) {
            Timber.tag("unsafeclient ::").d(e.toString())
            // Rethrowing means that client is never null once this block ends, which is what the
            // client!! below relies on.
            throw RuntimeException(e)
        }

        registery.register(SVG::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
        registery.replace( GlideUrl::class.java,  InputStream::class.java,OkHttpUrlLoader.Factory(client!!))
        registery.append( "legacy_append", InputStream::class.java, SVG::class.java,SvgDecoder())
    }

    /**
     * Leaves Glide's default builder options unchanged.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {

    }
}
