/*
 * Runs a payment checkout inside a WebView and hands its outcome back to the launching screen. The
 * order id and amount from the launching intent go into a JSON request, which is RSA-encrypted
 * with an embedded key, encoded twice and appended to the payment page URL. The WebViewClient
 * waits for the redirect to the back URL named in that request, reverses the encoding and
 * encryption on its result parameter and parses the outcome with Moshi. It then reports the
 * outcome through setResult and finishes. loadPaymentPage is used for the first load, the retry
 * button and the refresh menu item, and switches between the page, a processing overlay and an
 * error layout.
 */
package com.gardemex.app.view.orderreceipt

import android.app.Activity
import android.content.Intent
import android.net.Uri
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.gardemex.app.R
import app.ViewIds
import com.gardemex.app.base.BaseActivity
import app.ui.dialog.PaymentPercentHelper
import com.gardemex.app.model.checkout.MptResponseModel
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import app.util.RsaUtils
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import javax.crypto.Cipher

/**
 * Every exit sets RESULT_OK, so callers tell outcomes apart by the mptSuccessful boolean and the
 * message extra: "successful", "failed", "some" or "cancel". The result extra carries the
 * encrypted result text, or an empty string on cancel.
 */
class MptMoneyActivity : BaseActivity() {

    /**
     * Shown by loadPaymentPage in place of the WebView when tracker reports no connection; the
     * button inside it retries the load.
     */
    lateinit var llErrorLayout: ViewGroup
    lateinit var btnTryAgain: Button

    /**
     * Both fields are filled from intent extras in onCreate, and the !! there makes a missing
     * "order_id" or "amount" extra throw at startup. amount stays a string until loadPaymentPage
     * converts it.
     */
    var orderId = ""
    var amount = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mpt_money)

        this.supportActionBar!!.title = "MPT Money"
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        orderId = this.intent.getStringExtra("order_id")!!
        amount = this.intent.getStringExtra("amount")!!

        llErrorLayout = findViewById(R.id.llErrorLayout)
        btnTryAgain = findViewById(R.id.btnErrorAction)

        // The WebView is looked up by id each time rather than kept in a field; settings applied
        // here stay in effect for every later load made by loadPaymentPage.
        val settings = findViewById<WebView>(ViewIds.wvMptMoney).settings
        settings.javaScriptEnabled = true
        settings.setAppCacheEnabled(true)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        val cacheDirPath = cacheDir.path
        settings.setAppCachePath(cacheDirPath)
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.setTextZoom(100)

        settings.blockNetworkImage = false
        settings.loadsImagesAutomatically = true

        // The safe browsing setter exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.safeBrowsingEnabled = true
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
        settings.allowUniversalAccessFromFileURLs = true
        settings.allowFileAccess = true
        findViewById<WebView>(ViewIds.wvMptMoney).fitsSystemWindows = true

        findViewById<WebView>(ViewIds.wvMptMoney).setLayerType(View.LAYER_TYPE_HARDWARE, null)

        loadPaymentPage()

        findViewById<WebView>(ViewIds.wvMptMoney).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest,
                errorResponse: WebResourceResponse
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                val uri = Uri.parse(url)
                // The payment page redirects to the back URL with the encrypted result
                if (uri.scheme == "android" && uri.host == "pay.mca.com") {
                    // The result parameter is decoded twice, first to the text of the inner
                    // encoding and then to cipher bytes, before decryption; this mirrors the two
                    // encode calls in loadPaymentPage.
                    val encryptedString = uri.getQueryParameter("result")
                    var decryptedString: String? = null
                    val publicKey = RsaUtils.toRsaPublicKey(rsaPublicKey)
                    try {
                        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                        cipher.init(Cipher.DECRYPT_MODE, publicKey)
                        // The key returned by RsaUtils.toRsaPublicKey is tested against both RSA
                        // key interfaces, and whichever matches supplies the modulus bit length
                        // passed to cipherBlocks. If neither matches, or any step throws,
                        // decryptedString stays null.
                        if (publicKey as? RSAPrivateKey != null) {
                            decryptedString = String(
                                RsaUtils.cipherBlocks(
                                    cipher, Cipher.DECRYPT_MODE, RsaUtils.decode(
                                        String(
                                            RsaUtils.decode(encryptedString),
                                            Charsets.UTF_8
                                        )
                                    ),
                                    (publicKey as RSAPrivateKey).modulus.bitLength()
                                ),
                                Charsets.UTF_8
                            )
                        } else if (publicKey as? RSAPublicKey != null) {
                            decryptedString = String(
                                RsaUtils.cipherBlocks(
                                    cipher, Cipher.DECRYPT_MODE, RsaUtils.decode(
                                        String(
                                            RsaUtils.decode(encryptedString),
                                            Charsets.UTF_8
                                        )
                                    ),
                                    (publicKey as RSAPublicKey).modulus.bitLength()
                                ),
                                Charsets.UTF_8
                            )
                        }
                    } catch (e: Exception) {
                        // The exception is only printed, and execution continues to the parse
                        // below.
                        println("Decrypt string[${encryptedString}]Exception, case:${e.message}")
                    }
                    // A new Moshi instance is built on each redirect; KotlinJsonAdapterFactory
                    // builds the adapter for the Kotlin model by reflection, and lenient() relaxes
                    // JSON syntax checks.
                    val responseModel = Moshi.Builder()
                        .add(KotlinJsonAdapterFactory())
                        .build()
                        .adapter(MptResponseModel::class.java).lenient().fromJson(decryptedString)!!
                    // A statusCode of "transaction_confirmed" maps to success,
                    // "transaction_failed" to failure, and any other value, null included, to the
                    // "some" message.
                    if (responseModel.statusCode == "transaction_confirmed") {
                        val resultIntent = Intent().apply {
                            putExtra("mptSuccessful", true)
                            putExtra("message", "successful")
                            putExtra("result", encryptedString)
                        }
                        setResult(Activity.RESULT_OK, resultIntent)
                    } else if (responseModel.statusCode == "transaction_failed") {
                        val resultIntent = Intent().apply {
                            putExtra("mptSuccessful", false)
                            putExtra("message", "failed")
                            putExtra("result", encryptedString)
                        }
                        setResult(Activity.RESULT_OK, resultIntent)
                    } else {
                        val resultIntent = Intent().apply {
                            putExtra("mptSuccessful", false)
                            putExtra("message", "some")
                            putExtra("result", encryptedString)
                        }
                        setResult(Activity.RESULT_OK, resultIntent)
                    }
                    // finish runs only after setResult, so the caller receives whichever intent
                    // was chosen above.
                    finish()
                } else {
                    // Any other URL is loaded in the same WebView, and returning true tells the
                    // WebView the app has handled the navigation itself.
                    view!!.loadUrl(url!!)
                }
                return true
            }
        }

        findViewById<WebView>(ViewIds.wvMptMoney).webChromeClient = object : WebChromeClient() {
            // The progress bar follows page load progress; the processing overlay is hidden at 100
            // and shown again by each loadPaymentPage call.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                findViewById<ProgressBar>(ViewIds.mptProgressBar).progress = newProgress
                if (newProgress == 100) {
                    // Page load is finished
                    findViewById<LinearLayout>(ViewIds.llMptMoneyProcessing).visibility = View.GONE
                }
            }
        }

        btnTryAgain.setOnClickListener {
            loadPaymentPage()
        }
    }

    /**
     * The menu holds the refresh item that onOptionsItemSelected handles.
     */
    override fun onCreateOptionsMenu(mainMenu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_mab_payment, mainMenu)
        return super.onCreateOptionsMenu(mainMenu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Refresh asks for confirmation first, because reloading restarts the payment page.
            R.id.mab_refresh -> {
                callbacks.showTwoMessageDialog(
                    this,
                    getString(R.string.payment_processing_refresh),
                    getString(R.string.lbl_ok)
                ) {
                    loadPaymentPage()
                }
            }
        }
        // The result of super is returned whether or not the refresh item matched.
        return super.onOptionsItemSelected(item)
    }

    /**
     * This Base64 key text is parsed by RsaUtils.toRsaPublicKey on both the encrypt path here and
     * the decrypt path in shouldOverrideUrlLoading.
     */
    val rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCzw1Ib0qlD3ynCPLMUAqE2fkzeXuV5YLAyHtd/Gw8gPMeRWea9caentQpK5k4VFHjCP1LPmWlK7tsyi/9KYbRtK9/Gpasja0qSC1M/ZH6pJZZp81DWiGzQ8gAZ8YVp9+sW6eaH4CvDqCBeMSOTw3VS5yq7ArENbgIcSzCC05fZDwIDAQAB"

    fun loadPaymentPage() {
        // When online, the request is built, encrypted and loaded. When offline, the page and
        // overlay are hidden and the error layout is shown, and its button calls back here.
        if (tracker.isConnected(this@MptMoneyActivity)!!) {
            // The fee stays 0.0 unless the mpt_money_transaction flag is set and a percent string
            // is stored. That string is split on "#", so a value with one "#" gives a two-element
            // list, which goes with amount to PaymentPercentHelper.findApplicableRate.
            var fee = 0.0
            if (userSession.getBooleanPref("mpt_money_transaction") && userSession.getStringOrEmpty("mpt_money_percent").isNotEmpty()) {
                val percentResList = userSession.getStringOrEmpty("mpt_money_percent").split("#")
                fee = PaymentPercentHelper.findApplicableRate(amount, percentResList)
            }

            val original =
                "{\"partnerRefNo\": \"${orderId}\", \"merchantShortCode\": \"MERCHANT_SHORT_CODE\", \"goods\": \"exampleshopproduct\", \"amount\": ${
                    amount.toDouble()
                }, \"fee\": ${fee}, \"currency\": \"MMK\", \"merchant\": \"ExampleShop\", \"backURL\": \"android://pay.mca.com\" }"

            val publicKey = RsaUtils.toRsaPublicKey(rsaPublicKey)

            var encryptedMessage: String? = null
            try {
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(Cipher.ENCRYPT_MODE, publicKey)
                // The cipher output is Base64-encoded twice before being sent
                if (publicKey as? RSAPrivateKey != null) {
                    encryptedMessage = RsaUtils.encode(
                        RsaUtils.cipherBlocks(
                            cipher,
                            Cipher.ENCRYPT_MODE,
                            original.toByteArray(Charsets.UTF_8),
                            (publicKey as RSAPrivateKey).modulus.bitLength()
                        )
                    )?.let { RsaUtils.encode(it.toByteArray()) }!!.replace("[\\s*\t\n\r]".toRegex(), "")
                } else if (publicKey as? RSAPublicKey != null) {
                    encryptedMessage = RsaUtils.encode(
                        RsaUtils.cipherBlocks(
                            cipher,
                            Cipher.ENCRYPT_MODE,
                            original.toByteArray(Charsets.UTF_8),
                            (publicKey as RSAPublicKey).modulus.bitLength()
                        )
                    )?.let { RsaUtils.encode(it.toByteArray()) }!!.replace("[\\s*\t\n\r]".toRegex(), "")
                }

            } catch (e: Exception) {
                // A failure is only printed, and the page load below still runs.
                println("Encrypted string[${original}]Exception case:${e.message}")
            }

            // The encoded request is appended as the data parameter inside the URL fragment.
            val urlForPayment =
                "https://pro-mca.mptmoney.com.mm:2443/#/pay?&data=" + encryptedMessage

            findViewById<WebView>(ViewIds.wvMptMoney).loadUrl(urlForPayment)

            // Showing the overlay here pairs with onProgressChanged hiding it once the load
            // reaches 100.
            findViewById<LinearLayout>(ViewIds.llMptMoneyProcessing).visibility = View.VISIBLE
            findViewById<WebView>(ViewIds.wvMptMoney).visibility = View.VISIBLE
            llErrorLayout.visibility = View.GONE
        } else {
            findViewById<LinearLayout>(ViewIds.llMptMoneyProcessing).visibility = View.GONE
            findViewById<WebView>(ViewIds.wvMptMoney).visibility = View.GONE
            llErrorLayout.visibility = View.VISIBLE
        }
    }

    /**
     * super is not called, so back leaves only after the user confirms the dialog, which reports a
     * cancel with an empty result extra.
     */
    override fun onBackPressed() {
        callbacks.showTwoMessageDialog(
            this@MptMoneyActivity,
            getString(R.string.mpt_money_leave),
            getString(R.string.lbl_ok)
        ) {
            val resultIntent = Intent().apply {
                putExtra("mptSuccessful", false)
                putExtra("message", "cancel")
                putExtra("result", "")
            }
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }
}
