/*
 * Shows a payment web page in a WebView and reports to the caller whether the payment reached a
 * known landing page. onCreate reads the page URL and order id from the launching intent,
 * configures the WebView and loads the page through reloadPaymentPage, which falls back to an
 * error layout with a retry button when there is no connection. The WebViewClient checks each
 * finished page URL against a fixed set of landing pages; a match sets myTelPayDone and shows a
 * confirmation dialog whose action calls onBackPressed. onBackPressed then returns RESULT_OK with
 * a "myTelSuccess" extra, asking the user to confirm first when the payment is not done.
 */
package com.gardemex.app.view.orderreceipt

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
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
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar

import com.gardemex.app.R
import com.gardemex.app.base.BaseActivity
import app.ui.dialog.BoldTypefaceSpan
import kotlinx.android.synthetic.main.activity_my_tel_pay.*
import app.util.Translator
import timber.log.Timber

class MyTelPayActivity : BaseActivity() {
    lateinit var llErrorLayout:ViewGroup
    lateinit var btnTryAgain:Button
    /**
     * Set to true only in onPageFinished on a matching URL and never reset; it picks the
     * onBackPressed branch and the "myTelSuccess" value.
     */
    var myTelPayDone = false
    var myTelUrl:String = ""
    /**
     * Used only to build the two thank-you URLs compared in onPageFinished.
     */
    var orderId:String = ""

    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_tel_pay)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        supportActionBar!!.title = "Mytel Payment"

        // Both extras are required: if either is missing, the !! throws and onCreate fails.
        myTelUrl = intent.getStringExtra("myTelUrl")!!
        orderId = intent.getStringExtra("orderId")!!

        // These lateinit views must be assigned before reloadPaymentPage runs, since its offline
        // branch changes their visibility.
        llErrorLayout = findViewById(R.id.llErrorLayout)
        btnTryAgain = findViewById<Button>(R.id.btnErrorAction)

        val webSettings:WebSettings = wvMyTel.settings
        webSettings.javaScriptEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT)
        webSettings.setAppCachePath(cacheDir.path)

        webSettings.setSupportZoom(true)
        webSettings.setBuiltInZoomControls(false)
        webSettings.setDisplayZoomControls(false)
        webSettings.setTextZoom(100)
        webSettings.blockNetworkImage = false
        webSettings.loadsImagesAutomatically = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.safeBrowsingEnabled = true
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
        webSettings.allowUniversalAccessFromFileURLs = true
        webSettings.allowFileAccess = true
        wvMyTel.setFitsSystemWindows(true)
        wvMyTel.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        reloadPaymentPage()
        // Retry hides the error layout and WebView and shows the processing overlay;
        // reloadPaymentPage then sets the final visibility depending on connectivity.
        btnTryAgain.setOnClickListener {
            llErrorLayout.setVisibility(View.GONE)
            wvMyTel.setVisibility(View.GONE)
            llMyTelProcessing.setVisibility(View.VISIBLE)
            reloadPaymentPage()
        }

        wvMyTel.setWebChromeClient(object:WebChromeClient() {
            // Progress runs from 0 to 100; the processing overlay is hidden only at exactly 100,
            // so it stays up while a page is partly loaded.
            override fun onProgressChanged(view:WebView?, newProgress:Int) {
                myTelProgressBar.progress = newProgress

                Timber.tag("MYTELURLSHIT :: ").d(newProgress.toString())
                if (newProgress == 100) {
                    llMyTelProcessing.setVisibility(View.GONE)
                }
            }
        })

        wvMyTel.setWebViewClient(object:WebViewClient() {
            // HTTP errors are only logged; they neither show the error layout nor change
            // myTelPayDone.
            override fun onReceivedHttpError(view:WebView?, request:WebResourceRequest?,
                    errorResponse:WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                Timber.tag("MYTELRESPONSE :: ").d(errorResponse?.toString())
            }

            override fun onPageFinished(view:WebView?, url:String?) {
                super.onPageFinished(view, url)
                Timber.tag("MYTELRESPONSE :: ").d(url)

                // Matching is exact string equality, so with orderId "A12" only ".../A12/thankyou"
                // matches; a trailing slash or query string on the finished URL does not.
                val thankYouStagingUrl = "http://staging.shop.example/${orderId}/thankyou"
                val thankYouProdUrl = "https://www.shop.example/${orderId}/thankyou"
                // Landing on the home, login or thank-you page means the payment went through
                if (url == "http://staging.shop.example/login" || url == "http://staging.shop.example/" || url == "https://www.shop.example/login" || url == "https://www.shop.example/" || url == thankYouStagingUrl || url == thankYouProdUrl) {
                    myTelPayDone = true
                    // The isFinishing check keeps the dialog from opening on a closing activity;
                    // because the flag is already set, the dialog's onBackPressed returns a
                    // success result.
                    if (!isFinishing) {
                        callbacks.showConfirmWithCallbackDialog(this@MyTelPayActivity,
                                "Payment is successful") { onBackPressed() }

                    }
                }
            }

        })

    }

    /**
     * Returns RESULT_OK in both branches; success or abandonment is carried only by the boolean
     * "myTelSuccess" extra.
     */
    override fun onBackPressed() {
        if (!myTelPayDone) {
            if (!isFinishing) {
                callbacks.showTwoMessageDialog(this@MyTelPayActivity,
                        getString(R.string.my_tel_leave),
                        getString(R.string.lbl_ok)) {
                    // This branch puts the extra on the activity's own launching intent and hands
                    // that intent back with false, only after the user confirms leaving.
                    intent.putExtra("myTelSuccess", false)
                    setResult(Activity.RESULT_OK, intent)
                    super.onBackPressed()
                }
            }
        } else {

            // This branch builds a fresh Intent carrying only "myTelSuccess" set to true and
            // leaves without asking.
            val intent = Intent()
            intent.putExtra("myTelSuccess", true)
            setResult(Activity.RESULT_OK, intent)
            super.onBackPressed()
        }
    }

    fun reloadPaymentPage() {
        // The connectivity result is force-unwrapped, so a null from isConnected throws here.
        if (tracker.isConnected(this)!!) {
            wvMyTel.loadUrl(myTelUrl)
            llMyTelProcessing.setVisibility(View.VISIBLE)
            wvMyTel.setVisibility(View.VISIBLE)
            llErrorLayout.setVisibility(View.GONE)
        } else {
            val text:String = Translator.translate(getString(R.string.lbl_no_internet))
            val actionText:String = Translator.translate(getString(R.string.save_delete_action))
            val actionSnackBarSpannable:SpannableStringBuilder =
                    SpannableStringBuilder(actionText)
            // In unicode mode the bold span with unicodeTypeface covers the whole action text,
            // from 0 to its length.
            if (Translator.isUnicode()) {
                val unicodefont:Typeface = unicodeTypeface
                actionSnackBarSpannable.setSpan(BoldTypefaceSpan("", unicodefont), 0,
                        actionSnackBarSpannable.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            }
            val snackbar:Snackbar = Snackbar.make(findViewById(R.id.flMabPayment), text,
                    Snackbar.LENGTH_LONG)
            val snackbarView:View = snackbar.getView()
            snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent_black_dark))
            // The Snackbar's message view is found by the snackbar_text id so it can be made white
            // and given the unicode typeface.
            val textView:TextView = snackbarView.findViewById<View>(R.id.snackbar_text) as TextView
            textView.setTextColor(Color.WHITE)
            if (Translator.isUnicode()) {
                textView.setTypeface(unicodeTypeface)
            }
            snackbar.show()
            // This is the offline state: the overlay and WebView are hidden and the error layout
            // with its retry button is shown.
            llMyTelProcessing.setVisibility(View.GONE)
            wvMyTel.setVisibility(View.GONE)
            llErrorLayout.setVisibility(View.VISIBLE)
            btnTryAgain.setVisibility(View.VISIBLE)
        }
    }

    override fun onCreateOptionsMenu(menu:Menu):Boolean {
        menuInflater.inflate(R.menu.menu_mab_payment, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item:MenuItem):Boolean {
        // Refresh asks for confirmation first and reloads only when the dialog action runs; the
        // super result is returned for every item.
        if (item.itemId == R.id.mab_refresh) {
            callbacks.showTwoMessageDialog(this@MyTelPayActivity,
                    getString(R.string.payment_processing_refresh),
                    getString(R.string.lbl_ok)) {
                reloadPaymentPage()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
