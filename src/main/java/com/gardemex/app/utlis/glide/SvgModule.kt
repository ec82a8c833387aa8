package com.gardemex.app.utlis.glide

import android.content.Context
import android.graphics.drawable.PictureDrawable
import d.h.a.i
import d.h.a.r.a
import d.i.a.g
import java.io.InputStream
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import app.glide.integration.OkHttpUrlLoader
import app.glide.integration.SvgDecoder
import app.glide.integration.SvgDrawableTranscoder
import app.glide.integration.TrustAllHostnameVerifier
import shared.app.core.utils.glide.TrustAllTrustManager

open class SvgModule : a() {
    override fun b(context: Context, glide: d.h.a.e, registery: i) {
        var client: OkHttpClient? = null
        try {

            // Client used for remote SVG loads, with the app's own trust manager and hostname verifier
            val trustAllCerts = arrayOf<TrustManager>(TrustAllTrustManager())

            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, trustAllCerts, SecureRandom())

            val sslSocketFactory = sslContext.socketFactory
            val builder = OkHttpClient.Builder()
            builder.sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
            builder.hostnameVerifier(TrustAllHostnameVerifier())
            j1.a.a.a("gg :: ").a("it is here")
            client = builder.build()
        } catch (e: Exception) {
            j1.a.a.a("unsafeclient ::").a(e.toString())
            throw RuntimeException(e)
        }

        registery.h(g::class.java, PictureDrawable::class.java, SvgDrawableTranscoder())
        registery.i( d.h.a.p.o.g::class.java,  InputStream::class.java,OkHttpUrlLoader.Factory(client!!))
        registery.d( "legacy_append", InputStream::class.java, g::class.java,SvgDecoder())
    }

    override fun a(context: Context, builder: d.h.a.f) {

    }
}
