/*
 * Shows a payment page in a WebView and reports the outcome to the activity that started it for a
 * result. The address comes from the required "url" extra. showContentOrError loads it only when
 * tracker reports a connection and otherwise shows the error layout, and both the error button and
 * the refresh menu item call it again. A finished URL containing "thankyou" returns "unionSuccess"
 * true, and a confirmed back press returns false.
 */
package com.gardemex.app.view.orderreceipt

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import com.gardemex.app.base.BaseActivity
import com.gardemex.app.R
import kotlinx.android.synthetic.main.activity_union_pay.*
import timber.log.Timber

class UnionPayActivity : BaseActivity() {
    var url: String = ""
    lateinit var llErrorLayout: ViewGroup

    /**
     * Reloads url on every call, so a retry starts the page over. llErrorLayout must be assigned
     * first, which onCreate does before its first call.
     */
    fun showContentOrError() {
        val isConnected = tracker.isConnected(this)!!
        if (isConnected) {
            wvUnionPay.loadUrl(url)
            llUnionPayProcessing.visibility = View.VISIBLE
            wvUnionPay.visibility = View.VISIBLE
            llErrorLayout.visibility = View.GONE
        } else {
            llUnionPayProcessing.visibility = View.GONE
            wvUnionPay.visibility = View.GONE
            llErrorLayout.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_union_pay)
        supportActionBar?.apply {
            title = "Union Pay"
            setDisplayHomeAsUpEnabled(true)
        }

        // Required with !!; the activity cannot run without a page address.
        url = intent.getStringExtra("url")!!
        llErrorLayout = findViewById(R.id.llErrorLayout)
        val tryAgainButton: Button = findViewById(R.id.btnErrorAction)
        tryAgainButton.setOnClickListener { showContentOrError() }

        // JavaScript, DOM storage and multiple windows are enabled for the hosted page, and the
        // settings are applied before the first load starts.
        val webSettings = wvUnionPay.settings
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            webSettings.safeBrowsingEnabled = true
        webSettings.pluginState = WebSettings.PluginState.ON
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.domStorageEnabled = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.loadWithOverviewMode = true
        webSettings.setGeolocationEnabled(true)


        wvUnionPay.fitsSystemWindows = true
        wvUnionPay.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // The clients are set right after this call. loadUrl only starts the load, so they are in
        // place before its callbacks run on the main thread.
        showContentOrError()

        wvUnionPay.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                Timber.tag("SHITTTTT :: ").d(url)

                // Any finished URL containing "thankyou" ends the screen as a success. A failed
                // payment has no matching check here, so it returns only through the back-press
                // dialog.
                if (url != null && url.contains("thankyou")) {
                    val intent = Intent()
                    intent.putExtra("unionSuccess", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

            // Four-argument form. On newer Android, the default of the request-based overload
            // below forwards main-frame errors to this method, so its super call keeps this path
            // working.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)

                Timber.tag("SHITTTTT FAIL :: ").d(description)
                llUnionPayProcessing.visibility = View.GONE
                wvUnionPay.visibility = View.GONE
                llErrorLayout.visibility = View.VISIBLE
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)

                // HTTP error responses are only logged, and the page stays visible.
                Timber.tag("SHITTTTT ERROR :: ").d(errorResponse?.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

                Timber.tag("SHITTTTT111 :: ").d(url)
                // Returns true for every URL, so the WebView never follows a link on its own. URLs
                // containing "uppayservice" are stopped, and all others are rewritten and loaded
                // here. Example: a path ending "invoke?l=zh_CN" becomes "index?l=en_US", and
                // replace changes every occurrence in the URL.
                if (url!!.contains("uppayservice")) {
                    view!!.stopLoading()
                } else {
                    // Switch the payment page to English before loading it
                    val new_url = url.replace("zh_CN", "en_US")
                            .replace("invoke", "index")
                    view!!.loadUrl(new_url)
                }
                return true
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
            }

        }
        wvUnionPay.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                unionPayProgressBar.progress = newProgress

                Timber.tag("SHITTTTT :: ").d(newProgress.toString())

                // At 100 the processing overlay goes and the page shows; the "thankyou" check
                // happens separately in onPageFinished.
                if (newProgress == 100) {
                    llUnionPayProcessing.visibility = View.GONE
                    wvUnionPay.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * super.onBackPressed is not called, so back never leaves directly; only the dialog's OK sets
     * a false result and finishes.
     */
    override fun onBackPressed() {
        callbacks.showTwoMessageDialog(this, getString(R.string.union_pay_leave),
                getString(R.string.lbl_ok),
                {
                    val intent = Intent()
                    intent.putExtra("unionSuccess", false)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        (menuInflater).inflate(R.menu.menu_mab_payment, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The refresh item reloads only after the user confirms, through the same
        // showContentOrError used by the error button.
        if (item.itemId == R.id.mab_refresh) {
            callbacks.showTwoMessageDialog(this,
                    getString(R.string.payment_processing_refresh),
                    getString(R.string.lbl_ok),
                    {
                        showContentOrError()
                    })
        }
        return super.onOptionsItemSelected(item)
    }
}
