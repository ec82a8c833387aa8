/*
 * Builds a signed payment form for one order, posts it into an embedded WebView and watches the
 * pages that load to detect a finished payment. onCreate reads the order id and amount from the
 * intent, may add a percentage charge, then builds a timestamp, a concatenated payload, its
 * HMAC-SHA1 hex checksum and the URL-encoded form body. submitPaymentForm posts that body when the
 * device is connected, or otherwise shows a snackbar and the error layout. The retry button and
 * the refresh menu item resend the same stored formBody. paymentDone is set by the page-finished
 * callback and read by onBackPressed to decide whether leaving needs confirmation.
 */
package com.gardemex.app.view.orderreceipt

import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.gardemex.app.R
import com.gardemex.app.base.BaseActivity
import app.ui.dialog.BoldTypefaceSpan
import app.ui.dialog.PaymentPercentHelper
import java.net.URLEncoder
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import app.util.Translator
import timber.log.Timber

class MabPaymentActivity : BaseActivity() {
    /**
     * Set to true once a success page loads; until then, back presses ask for confirmation.
     */
    var paymentDone = false
    /**
     * Replaced in onCreate by the required intent extra.
     */
    var orderId = "123456"
    var amount = "0"
    var checksum = ""
    var signedPayload = ""
    /**
     * Built once in onCreate, so every resubmission reuses the same timestamp and checksum.
     */
    var timestamp = ""
    /**
     * URL-encoded body shared by the first submission, the retry button and the refresh menu item.
     */
    var formBody = ""
    lateinit var errorLayout: ViewGroup
    lateinit var tryAgainButton: Button

    /**
     * Only the connectivity check chooses between posting the form and showing the offline state;
     * each branch sets the visibility of the overlay, the WebView and the error views to match.
     */
    fun submitPaymentForm(encodedParams: String) {
        // isConnected returns a nullable Boolean, and the !! throws if it is null.
        if (tracker.isConnected(this)!!) {
            val postData = encodedParams.toByteArray()
            // Sends the body as a POST to the gateway; toByteArray uses UTF-8, and the body is
            // already percent-encoded.
            findViewById<WebView>(R.id.wvMabPayment).postUrl(
                "https://mbanking.mabbank.com/MABPaymentgateway/makepayment", postData
            )
            findViewById<LinearLayout>(R.id.llMabProcessing).visibility = View.VISIBLE
            findViewById<WebView>(R.id.wvMabPayment).visibility = View.VISIBLE
            errorLayout.visibility = View.GONE
        } else {
            val noInternet = Translator.translate(getString(R.string.lbl_no_internet))
            val retryLabel = Translator.translate(getString(R.string.save_delete_action))
            val biggerRetryLabel = SpannableStringBuilder(retryLabel)

            if (Translator.isUnicode()) {
                val boldFont = unicodeTypeface

                biggerRetryLabel.setSpan(
                    BoldTypefaceSpan("", boldFont), 0, biggerRetryLabel.length,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            // Long snackbar on the root layout, restyled below with a dark translucent background
            // and white text.
            var snackbar = Snackbar.make(
                findViewById(R.id.flMabPayment),
                noInternet, Snackbar.LENGTH_LONG
            )

            snackbar.view.setBackgroundColor(
                ContextCompat.getColor(
                    this@MabPaymentActivity,
                    R.color.transparent_black_dark
                )
            )

            // The message TextView is looked up by id and cast so its colour and typeface can be
            // changed.
            val textView =
                snackbar.view.findViewById(com.gardemex.app.R.id.snackbar_text) as TextView

            textView.setTextColor(android.graphics.Color.WHITE)

            if (Translator.isUnicode()) {
                textView.typeface = unicodeTypeface
            }

            snackbar.show()

            // Offline state: the WebView and overlay are hidden, and the error layout and retry
            // button are shown.
            findViewById<LinearLayout>(R.id.llMabProcessing).visibility = View.GONE
            findViewById<WebView>(R.id.wvMabPayment).visibility = View.GONE
            errorLayout.visibility = View.VISIBLE
            tryAgainButton.visibility = View.VISIBLE
        }
    }

    /**
     * Before payment, a back press opens a confirmation dialog whose callback performs the real
     * back navigation; the isFinishing check keeps a dialog from opening on an activity that is
     * closing.
     */
    override fun onBackPressed() {
        if (!paymentDone) {
            if (!isFinishing) {
                callbacks.showTwoMessageDialog(
                    this@MabPaymentActivity, getString(R.string.mab_leave),
                    getString(R.string.lbl_ok),
                    {
                        // super here refers to the activity's onBackPressed, so confirming leaves
                        // the screen without asking again.
                        super.onBackPressed()
                    })
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mab_payment)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "MAB Payment"
        errorLayout = findViewById(R.id.llErrorLayout)
        tryAgainButton = findViewById(R.id.btnErrorAction)
        // Both extras are required: a missing one makes !! throw before any UI is set up.
        orderId = intent.getStringExtra("order_id")!!
        amount = intent.getStringExtra("amount")!!
        //add percent
        var percentInPrice = 0.0
        // The charge applies only when the mab_transaction flag is on and mab_percent holds a
        // "#"-separated list, which is passed to findApplicableRate along with the raw amount.
        if (userSession.getBooleanPref("mab_transaction")
            && userSession.getString("mab_percent").isNotEmpty()
        ) {
            val percentDeductionsList = userSession.getString("mab_percent").split("#")
            percentInPrice =
                PaymentPercentHelper.findApplicableRate(amount, percentDeductionsList)
        }
        // The amount must parse as a Long. Adding the Double charge makes the string decimal:
        // "1000" plus 15.0 gives "1015.0", and with no charge it is "1000.0". This exact string is
        // both signed and sent.
        amount = (amount.toLong() + percentInPrice).toString()
        // An empty order id opens an error dialog whose callback finishes the activity.
        if (orderId.isEmpty() || amount.isEmpty()) {
            callbacks.showConfirmWithCallbackDialog(this, "Some Error occurs") {
                finish()
            }
        }

        // Scripts, DOM storage, multiple windows and file or content access are enabled, and text
        // zoom is fixed at 100 percent.
        findViewById<WebView>(R.id.wvMabPayment).apply {
            settings.apply {
                javaScriptEnabled = true
                setAppCacheEnabled(true)
                cacheMode = WebSettings.LOAD_DEFAULT
                setAppCachePath(cacheDir.path)
                setSupportZoom(true)
                builtInZoomControls = false
                displayZoomControls = false
                textZoom = 100
                blockNetworkImage = false
                loadsImagesAutomatically = true

                // setSafeBrowsingEnabled exists only from API 26.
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
                allowUniversalAccessFromFileURLs = true
                allowFileAccess = true
            }
            fitsSystemWindows = true

            setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minutes = calendar.get(Calendar.MINUTE)
        val seconds = calendar.get(Calendar.SECOND)
        // Calendar.MONTH is zero-based, hence the +1, and the parentheses make it integer addition
        // before concatenation. Nothing is zero-padded: month index 2, day 5, hour 9, minute 7,
        // second 3 append as "35973" after the year, so the length varies.
        timestamp = "" + year + (month + 1) + day + hour + minutes + seconds
        // Field values are joined with no separators. The amount and timestamp are the same
        // strings placed in formBody, so the checksum covers exactly the values sent.
        signedPayload = buildString {
            append("YOUR_MERCHANT_ID")
            append("EXAMPLESHOP")
            append(orderId)
            append("SampleOrder")
            append(amount)
            append("MMK")
            append(timestamp)
            append("600")
            append("https://www.shop.example/api/mab-callback")
        }

        // hex-encoded HMAC-SHA1 of the signed payload
        checksum = try {
            // The key string's bytes are used directly as the HMAC-SHA1 key.
            val keySpec =
                SecretKeySpec("YOUR_API_KEY".toByteArray(), "HmacSHA1")
            val mac = Mac.getInstance("HmacSHA1")
            mac.init(keySpec)
            // The payload is encoded as US-ASCII before hashing. The 20-byte result becomes 40 hex
            // characters.
            val result = mac.doFinal(signedPayload.toByteArray(Charsets.US_ASCII))
            val hash = StringBuffer()
            for (i in result.indices) {
                // Masking with 0xFF turns the signed byte into 0 to 255: a byte of -1 gives "ff".
                // A byte of 10 gives "a", which is padded to "0a" so each byte takes exactly two
                // characters.
                val hex = Integer.toHexString(0xFF and result[i].toInt())
                if (hex.length == 1) {
                    hash.append('0')
                }
                hash.append(hex)
            }
            hash.toString()
        } catch (e: InvalidKeyException) {
            Timber.tag("MABERROR :: ").d(e.message)
            ""
        } catch (e: NoSuchAlgorithmException) {
            Timber.tag("MABERROR :: ").d(e.message)
            ""
        }
        // Each value is form-encoded with URLEncoder, so spaces become "+" and reserved characters
        // become %XX escapes.
        formBody =
            "MerchantID=${URLEncoder.encode("YOUR_MERCHANT_ID", "UTF-8")}&MerchantName=${
                URLEncoder.encode(
                    "EXAMPLESHOP",
                    "UTF-8"
                )
            }&OrderId=${URLEncoder.encode(orderId, "UTF-8")}&OrderDetails=${
                URLEncoder.encode(
                    "SampleOrder",
                    "UTF-8"
                )
            }&Amount=${URLEncoder.encode(amount, "UTF-8")}&Currency=${
                URLEncoder.encode(
                    "MMK",
                    "UTF-8"
                )
            }&TimeoutValue=${URLEncoder.encode("600", "UTF-8")}&Timestamp=${
                URLEncoder.encode(
                    timestamp,
                    "UTF-8"
                )
            }&CallbackURL=${
                URLEncoder.encode(
                    "https://www.shop.example/api/mab-callback",
                    "UTF-8"
                )
            }&Checksum=${URLEncoder.encode(checksum, "UTF-8")}"
        // The clients are attached after the post is issued. WebView delivers its callbacks on the
        // main thread, after this onCreate call has returned.
        submitPaymentForm(formBody)
        findViewById<WebView>(R.id.wvMabPayment).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                findViewById<ProgressBar>(R.id.progress_bar).progress = newProgress
                Timber.tag("MABURLSHIT :: ").d(newProgress.toString())
                // The processing overlay stays up until the page reports full progress.
                if (newProgress == 100) {
                    findViewById<LinearLayout>(R.id.llMabProcessing).visibility = View.GONE
                }
            }
        }
        findViewById<WebView>(R.id.wvMabPayment).webViewClient = object : WebViewClient() {
            // Each finished page URL is compared with a fixed set of success URLs.
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                Timber.tag("MABRESPONSE :: ").d(url)
                val successCallback = "http://staging.shop.example/${orderId}/thankyou"
                val successCallback2 = "https://www.shop.example/${orderId}/thankyou"
                // Comparison is exact string equality, so a URL with a query string or a different
                // trailing slash does not count as success.
                if (url == "http://staging.shop.example/login" || url == "http://staging.shop.example/" ||
                    url == "https://www.shop.example/login" || url == "https://www.shop.example/" ||
                    url == successCallback || url == successCallback2
                ) {
                    paymentDone = true
                    if (!isFinishing) {
                        callbacks.showConfirmWithCallbackDialog(
                            this@MabPaymentActivity,
                            "Payment is successful"
                        ) {
                            // Because paymentDone is already true, this back press skips the
                            // confirmation and closes the screen.
                            onBackPressed()
                        }
                    }
                }
            }

            // HTTP errors are only logged; the displayed page and the payment state are left
            // unchanged.
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                Timber.tag("MABRESPONSE :: ").d(errorResponse?.toString())
            }
        }
        // Hides the error layout, shows the overlay and posts the stored form again;
        // submitPaymentForm re-checks connectivity.
        tryAgainButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                errorLayout.visibility = View.GONE
                findViewById<WebView>(R.id.wvMabPayment).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llMabProcessing).visibility = View.VISIBLE
                submitPaymentForm(formBody)
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_mab_payment, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Refresh resends the same form body only after the user confirms the dialog. The item is
        // still passed to super, and its result is returned.
        if (item.itemId == R.id.mab_refresh) {
            callbacks.showTwoMessageDialog(
                this@MabPaymentActivity, getString(R.string.payment_processing_refresh),
                getString(R.string.lbl_ok),
                {
                    submitPaymentForm(formBody)
                })
        }
        return super.onOptionsItemSelected(item)
    }
}
