/*
 * Shows the privacy policy page in a WebView under a bold, translated action bar title. A native
 * library supplies one request header, and the user session supplies the rest. While the page
 * loads, a progress bar tracks its progress. Back presses step through the WebView history before
 * they leave the screen. On destroy, forceGc runs before the base class tears down.
 */
package com.gardemex.app.view.privacy

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import app.ViewIds
import com.gardemex.app.base.BaseActivity
import app.ui.dialog.BoldTypefaceSpan
import com.gardemex.app.R
import app.util.Translator
import app.util.forceGc

class PrivacyActivity : BaseActivity() {

    /**
     * Runs for every instance before onCreate, so the native method below can resolve when the
     * page is requested.
     */
    init {
        System.loadLibrary("native-lib")
    }

    private val policyUrl = "https://www.company.example/privacy-policy"

    override fun onBackPressed() {

        // Walks back through pages opened inside the WebView, and only closes the activity once
        // that history is empty.
        if (findViewById<WebView>(ViewIds.web_view).canGoBack()) {
            findViewById<WebView>(ViewIds.web_view).goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy)
        // Throws if the theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val spanBuilder = SpannableStringBuilder(Translator.translate(getString(R.string.lbl_policy)))
        // The span runs from 0 to the full length, so the whole translated label is bold.
        spanBuilder.setSpan(BoldTypefaceSpan("", unicodeTypeface), 0, spanBuilder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        supportActionBar!!.title = spanBuilder
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        with(findViewById<WebView>(ViewIds.web_view).settings) {
            javaScriptEnabled = true
            setAppCacheEnabled(true)
            // Uses cached content when it is still valid, and the network otherwise.
            cacheMode = WebSettings.LOAD_DEFAULT
            setAppCachePath(cacheDir.path)
            setSupportZoom(true)
            builtInZoomControls = false
            displayZoomControls = false
            textZoom = 100
            blockNetworkImage = false
            loadsImagesAutomatically = true
            // safeBrowsingEnabled exists only from API 26, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                safeBrowsingEnabled = true
            }
            useWideViewPort = true
            loadWithOverviewMode = true
            javaScriptCanOpenWindowsAutomatically = true
            mediaPlaybackRequiresUserGesture = false
            domStorageEnabled = true
            setSupportMultipleWindows(true)
            loadWithOverviewMode = true
            allowContentAccess = true
            setGeolocationEnabled(true)
            // Pages cannot read local files, whether through file URLs or file access.
            allowUniversalAccessFromFileURLs = false
            allowFileAccess = false
        }
        findViewById<WebView>(ViewIds.web_view).fitsSystemWindows = true
        findViewById<WebView>(ViewIds.web_view).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        findViewById<WebView>(ViewIds.web_view).webViewClient = PrivacyWebViewClient()
        // WebView reports progress from 0 to 100, which matches a progress bar using the default
        // maximum.
        findViewById<WebView>(ViewIds.web_view).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                findViewById<ProgressBar>(ViewIds.progress_bar).progress = newProgress
            }
        }
        // These headers go only with this first request. Pages that the WebView loads later do not
        // carry them.
        findViewById<WebView>(ViewIds.web_view)
                .loadUrl(policyUrl, hashMapOf("x-api-key" to apiKeyFromJNI(),
                        "x-device-id" to userSession.getString("device"),
                        "x-device-info" to userSession.getString("device_info"),
                        "x-app-version" to "7.2.8",
                        "x-api-token" to userSession.getString("api_token"),
                        "x-user-id" to userSession.getString("user")))
    }

    override fun onDestroy() {
        forceGc()
        super.onDestroy()
    }

    /**
     * Implemented in native-lib. Calling it before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    private external fun apiKeyFromJNI(): String
}
