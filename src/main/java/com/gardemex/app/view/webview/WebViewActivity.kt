/*
 * Hosts a WebView that loads one fixed home page. JavaScript, DOM storage and geolocation are on,
 * file access is off, and a JavaScript bridge is registered under the name "Android". The last
 * WebViewClient assigned keeps same-scheme, same-host URLs inside the view and hands other web
 * links to an external viewer. The chrome client feeds page progress into the progress bar, and
 * Back walks the WebView history before closing the activity.
 */
package com.gardemex.app.view.webview

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.gardemex.app.R
import app.ui.dialog.WebAppBridge
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : AppCompatActivity() {
    // While the page history has entries, Back navigates within it; only at the first page does it
    // finish the activity.
    override fun onBackPressed() {
        if (web_view.canGoBack()) {
            web_view.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("JavascriptInterface")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        val webSettings = web_view.settings
        webSettings.javaScriptEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setAppCachePath(cacheDir.path)
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = false
        webSettings.displayZoomControls = false
        webSettings.textZoom = 100
        webSettings.blockNetworkImage = false
        webSettings.loadsImagesAutomatically = true
        // setSafeBrowsingEnabled exists only from API 26, hence the version gate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true)
        }
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.domStorageEnabled = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.loadWithOverviewMode = true
        webSettings.allowContentAccess = true
        webSettings.setGeolocationEnabled(true)
        // All three file-access switches are off, so pages loaded here cannot read local files or
        // make file-URL cross-origin requests.
        webSettings.allowUniversalAccessFromFileURLs = false
        webSettings.allowFileAccessFromFileURLs = false
        webSettings.allowFileAccess = false
        web_view.fitsSystemWindows = true
        web_view.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        web_view.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {

            }

            override fun onPageFinished(view: WebView?, url: String?) {

            }

        }

        web_view.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // This runs on every progress step, writing the value (0 to 100) straight to the
                // bar.
                progress_bar.progress = newProgress

            }
        }


        // The bridge is registered before loadUrl, so the home page's scripts can call it as
        // window.Android.
        web_view.addJavascriptInterface(WebAppBridge(this), "Android")
        val home = Uri.parse("https://app-home.example")
        web_view.webViewClient = object : WebViewClient() {
            // Only the home page loads here; any other page opens outside, so that no third-party
            // script can reach the bridge.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val uri = Uri.parse(url)
                // For example, a link with the home page's scheme and host returns false and loads
                // in place, while one with a different host is sent out.
                if (uri.scheme == home.scheme && uri.host == home.host) return false
                // Schemes other than http and https are neither opened nor loaded; returning true
                // simply drops them.
                if (uri.scheme == "http" || uri.scheme == "https") startActivity(Intent(Intent.ACTION_VIEW, uri))
                return true
            }
        }
        // Only this first load bypasses the routing above; every later navigation goes through
        // shouldOverrideUrlLoading.
        web_view.loadUrl(home.toString())

    }
}
