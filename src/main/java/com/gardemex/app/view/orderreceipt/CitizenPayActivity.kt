/*
 * Runs a Citizen Pay payment page inside a WebView and reports the outcome to the caller. onCreate
 * requires the citizenPayUrl extra, configures the WebView and loads it through
 * refreshPaymentView, which shows either the page with a processing overlay or an error layout,
 * depending on connectivity. The WebViewClient watches navigations and treats any URL containing
 * thankyou as success, while a confirmed back press reports cancellation. Both outcomes finish
 * with RESULT_OK and carry the citizenSuccess, message and result extras, so the caller tells them
 * apart by those extras. A progress callback hides the overlay once loading reaches 100, and the
 * try-again button and the refresh menu item reload through refreshPaymentView.
 */
package com.gardemex.app.view.orderreceipt

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import com.gardemex.app.base.BaseActivity
import com.gardemex.app.R
import kotlinx.android.synthetic.main.activity_citizen_pay.*
import timber.log.Timber

class CitizenPayActivity : BaseActivity() {

    private var paymentUrl: String = ""
    private lateinit var llErrorLayout: ViewGroup
    private lateinit var btnTryAgain: Button

    /**
     * Called from onCreate, the try-again button and the refresh menu item. It touches
     * llErrorLayout, so onCreate assigns the lateinit views before the first call. When offline,
     * nothing is loaded and only the error layout is visible.
     */
    fun refreshPaymentView() {
        if (tracker.isConnected(this)) {
            wvCitizenPay.loadUrl(paymentUrl)
            // The overlay is shown again on each reload and hidden by onProgressChanged once
            // progress reaches 100.
            llCitizenPayProcessing.visibility = View.VISIBLE
            wvCitizenPay.visibility = View.VISIBLE
            llErrorLayout.visibility = View.GONE
        } else {
            llCitizenPayProcessing.visibility = View.GONE
            wvCitizenPay.visibility = View.GONE
            llErrorLayout.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {
        callbacks.showTwoMessageDialog(this,
            getString(R.string.citizen_pay_leave),
            getString(R.string.lbl_ok)
        ) {
            // The cancel result has citizenSuccess false, message "cancel" and an empty result.
            val intent = Intent()
            intent.putExtra("citizenSuccess", false)
            intent.putExtra("message", "cancel")
            intent.putExtra("result", "")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_citizen_pay)

        supportActionBar!!.title = "Citizen Pay"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        llErrorLayout = findViewById(R.id.llErrorLayout)
        btnTryAgain = findViewById(R.id.btnErrorAction)

        // A missing citizenPayUrl extra throws here, which ends onCreate.
        paymentUrl = intent?.getStringExtra("citizenPayUrl")!!

        val settings = wvCitizenPay.settings
        // JavaScript, DOM storage and multiple windows are enabled for the payment page, while
        // file access and file-URL access are turned off further down.
        settings.javaScriptEnabled = true
        settings.setAppCacheEnabled(true)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.setAppCachePath(cacheDir.path)
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.textZoom = 100
        settings.blockNetworkImage = false
        settings.loadsImagesAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.safeBrowsingEnabled = true //api 26
        }
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.loadWithOverviewMode = true
        settings.allowContentAccess = true
        settings.setGeolocationEnabled(true)
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowFileAccess = false

        wvCitizenPay.fitsSystemWindows = true
        wvCitizenPay.setLayerType(View.LAYER_TYPE_HARDWARE, null)


        refreshPaymentView()

        wvCitizenPay.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // HTTP errors are only logged; the page and the overlay are left as they are.
                Timber.tag("CITIZENPAY :: ").d(errorResponse?.toString())

            }

            // This is the String overload of the URL hook, and a null url throws at the !! below.
            // Returning false lets the WebView load every URL itself, including the thankyou page,
            // while the activity is being finished.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                Timber.tag("CITIZENPAY :: ").d(url)
                when {
                    // Any URL containing thankyou anywhere in it is treated as a completed
                    // payment.
                    url!!.contains("thankyou") -> {
                        val intent = Intent()
                        intent.putExtra("citizenSuccess", true)
                        intent.putExtra("message", "Successful")
                        intent.putExtra("result", "")
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }

                    else -> {
                        return false
                    }
                }

                return false
            }

        }

        wvCitizenPay.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Progress is a value from 0 to 100, copied straight to the bar.
                pbCitizenPay.progress = newProgress

                if (newProgress == 100)
                    llCitizenPayProcessing.visibility = View.GONE
            }
        }

        btnTryAgain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                refreshPaymentView()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_mab_payment, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.mab_refresh -> {
                // The reload happens only after the user confirms the dialog.
                callbacks.showTwoMessageDialog(
                    this@CitizenPayActivity,
                    getString(R.string.payment_processing_refresh),
                    getString(R.string.lbl_ok)
                ) {
                    refreshPaymentView()
                }
            }
        }
        // Every menu tap is passed on to the superclass, and its return value is used.
        return super.onOptionsItemSelected(item)
    }
}
