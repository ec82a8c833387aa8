/*
 * Shows the receipt for a placed order and drives payment for it after checkout. onCreate reads
 * the order, amounts and product data from the launching intent and fills the receipt views. It
 * then uses the "payment_method" extra either to post a delayed runnable or to ask the presenter
 * to start a payment. The presenter answers through the OnePayView methods, which set the status
 * text and the shared btnPayAgain button. Payment screens started for a result report back through
 * onActivityResult under request codes 10 to 14. Wallet flows that wait on the server show a
 * countdown dialog driven by the shared timer field and the nested poll tasks, and KBZPay requests
 * are saved as JSON in userSession so payAgain can resend one made in the last 600 seconds.
 */
package com.gardemex.app.view.orderreceipt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.checkout.adapter.CheckoutProductAdapter
import app.callback.OnePayView
import app.callback.PaymentFormView
import app.checkout.CheckoutPresenter
import com.gardemex.app.base.BaseActivity
import app.orderreceipt.callbacks.ReceiptAmountRunnable as AyaPayAgainRunnable
import app.orderreceipt.callbacks.ReceiptAutoPayRunnable as CitizenPayAgainRunnable
import app.orderreceipt.callbacks.ReceiptCodeRetryRunnable as MyTelPayAgainRunnable
import app.orderreceipt.callbacks.ReceiptPhoneLambda as OnePayAgainCallback
import app.orderreceipt.callbacks.ReceiptCodeRunnable
import app.orderreceipt.callbacks.ReceiptHomeClickListener
import app.orderreceipt.callbacks.ReceiptOrderRunnable
import app.orderreceipt.callbacks.ReceiptPayAgainClickListener
import app.orderreceipt.callbacks.ReceiptPhoneRunnable
import app.orderreceipt.callbacks.ReceiptPlainRunnable
import app.orderreceipt.callbacks.ReceiptOrderRetryRunnable as SaiSaiPayAgainRunnable
import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.AllProductDetailModel1
import com.gardemex.app.model.KBZPayTempModel
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.Response.KBZPayResponse
import com.gardemex.app.model.bundleproduct.AllBundleProductDetailModel
import com.gardemex.app.model.bundleproduct.BundleProductDetailModel
import com.gardemex.app.model.cart.AllCartProductModel
import com.gardemex.app.model.checkout.MPTMoneyModel
import com.gardemex.app.model.checkout.OnePayCallbackModel
import com.gardemex.app.model.checkout.OnePayModel
import com.gardemex.app.view.homepage.HomePageActivity
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.text.SHAJava
import app.util.Translator
import com.bumptech.glide.Glide
import com.kbzbank.payment.KBZPay
import kotlin.jvm.internal.Ref
import timber.log.Timber
import kotlinx.android.synthetic.main.activity_order_receipt.*
import unnamed.OrderReceiptRedirectRunnable
import java.text.NumberFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Implements OnePayView, so the CheckoutPresenter built in onCreate with this activity can call
 * back into the show* methods below with each server reply.
 */
class OrderReceiptActivity : BaseActivity(), OnePayView {
    /**
     * Native functions that resolve against the library loaded in init. Their three values,
     * together with the nonce, prepay id and timestamp, make up the request string that showKbzPay
     * hashes and passes to KBZPay.startPay.
     */
    private external fun kbzPayAppIdFromJNI(): String
    private external fun kbzPayMerchantCodeFromJNI(): String
    private external fun kbzPayPrivateKeyFromJNI(): String
    /**
     * Both come from the intent and default to 0. Each one adds its own receipt row, and a
     * comma-joined part of the total line, only when it is above zero.
     */
    private var amountInUsd: Int = 0
    private var amountInMptPoint: Int = 0
    /**
     * Read with !! from "coupon_amount", so the extra is required. An empty string hides the
     * coupon row; otherwise the value must parse as an Int, or the toInt() in onCreate throws
     * NumberFormatException.
     */
    private var couponAmt: String = ""
    private var address: String = ""
    /**
     * Raw bundle selection text from "selectedPosition". onCreate strips the braces and splits it
     * on ", " into selectedPositionList, whose entries are matched by index with the bundle items.
     */
    private var selectedPosition: String = ""
    private var selectedPositionList: List<String>? = ArrayList()
    /**
     * Filled by showKbzPay from the server reply and from the request string it builds. signType
     * is passed unchanged to KBZPay.startPay.
     */
    private var payRequestString: String = ""
    private var paySignature: String = ""
    private var prepayId: String = ""
    private var nonceStr: String = ""
    private var signType = "SHA256"
    /**
     * These stay empty strings when the matching extra is missing. An empty paymentMethod falls to
     * the else branch of the when in onCreate, and an empty orderId is still sent to the presenter
     * calls.
     */
    var paymentMethod = ""
    var orderId = ""
    var orderNo = ""
    private var successMessage = ""
    /**
     * Kept as text. When the extra is absent it stays "0", so the fee row still shows "0 Ks"; only
     * an empty extra hides the row.
     */
    private var deliveryFee = 0
    private var transactionFee = "0"
    /**
     * Shared by the three wallet wait dialogs. Each dialog cancels the previous Timer before
     * creating its own, a poll task cancels it when its countdown reaches zero, and onDestroy
     * cancels it so no task posts view updates after the screen is gone.
     */
    var timer: Timer? = null
    /**
     * Each dialog is built in the matching show*Response method and dismissed by the matching
     * show*Callback method. The callback needs the dialog to have been built first, because
     * reading an unset lateinit property throws UninitializedPropertyAccessException.
     */
    private lateinit var onePayDialog: MaterialDialog
    private lateinit var ayaPayDialog: MaterialDialog
    private lateinit var saiSaiPayDialog: MaterialDialog
    /**
     * In-memory copy of the JSON list stored under "kbzpay temp list". showKbzPay and payAgain
     * reload it from userSession before each use, so the stored string is the copy that lasts
     * between launches.
     */
    private var pref_kbzpay_temp_list: ArrayList<KBZPayTempModel> = ArrayList()

    /**
     * Runs when the instance is constructed, before onCreate, so the external functions above can
     * be resolved by the time showKbzPay calls them.
     */
    init {
        System.loadLibrary("native-lib")
    }

    /**
     * Created on first use in onCreate. It receives products from each model extra that is
     * present, so if several are present their products are appended one after another in cart,
     * product and bundle order.
     */
    private val receiptAdapter: CheckoutProductAdapter by lazy {
        CheckoutProductAdapter(this)
    }
    /**
     * Assigned in onCreate before any branch uses it. The nested poll tasks also reach it through
     * the activity to start the callback checks when a countdown ends.
     */
    lateinit var orderReceiptPresenter: PaymentFormView
    private var cartProductModel: AllCartProductModel? = null
    private var productDetailModel: AllProductDetailModel1? = null
    private var bundleProductDetailModel: AllBundleProductDetailModel? = null
    /**
     * The latest MAB reply and card result are kept so onBackPressed can report them again through
     * the presenter. Both stay null until showMabPayCallback, or the request-code-10 result, sets
     * them.
     */
    var mabResponse: OnePayCallbackModel? = null
    private var unionPayModel: OnePayModel? = null
    var cbResponse: Boolean? = null
    /**
     * -1 means the product itself is shown. A value of 0 or more picks that index from
     * productData.childProducts.
     */
    private var childPosition = -1
    /**
     * Kyat amount from "amountInKyat", default 0. The subtotal rows subtract deliveryFee from it,
     * and each wallet branch adds the presenter's calculateFormTotal result to it before sending.
     */
    var totalAmountInKyat = 0


    /**
     * Reads every extra before the payment branch runs, because the branches and the receipt rows
     * need the amounts, ids and method. It then starts the chosen payment, logs an event, fills
     * the receipt rows and loads the product list.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_receipt)
        // The dialog stays up until a branch or onStop dismisses it. While it is showing, onResume
        // hides main_content, so the branches that only post a runnable keep the receipt hidden at
        // first.
        progressDialog.show()
        // Reset on each creation so onResume can show the KBZPay retry views. Only the one_pay
        // branch sets it back to true, which makes onResume hide that row and btnPayAgain instead.
        userSession.putBoolean("kbzpay show", false)
        orderReceiptPresenter = CheckoutPresenter(application, this)

        // The three product extras are read independently. Any combination may be present, and
        // every present one is listed later.
        if (intent.hasExtra("allCartData")) {
            cartProductModel = intent.getParcelableExtra("allCartData")
        }
        if (intent.hasExtra("productDetailData")) {
            productDetailModel = intent.getParcelableExtra("productDetailData")
            childPosition = intent.getIntExtra("childPosition", -1)
        }
        if (intent.hasExtra("bundleProductDetail")) {
            bundleProductDetailModel = intent.getParcelableExtra("bundleProductDetail")

            // Required with !! once "bundleProductDetail" is present. Example: "{a=2, b=0}"
            // becomes ["a=2", "b=0"], and the bundle loop below takes the text after each "=" as a
            // variation index.
            selectedPosition = intent.getStringExtra("selectedPosition")!!
            selectedPositionList = selectedPosition.removeSurrounding("{", "}").split(", ")

        }

        // getIntExtra falls back to 0, so a missing kyat amount still passes the >= 0 check below
        // and shows "0 Ks" rows.
        totalAmountInKyat = intent.getIntExtra("amountInKyat", 0)
        amountInUsd = intent.getIntExtra("amountInUsd", 0)
        amountInMptPoint = intent.getIntExtra("amountInMptPoint", 0)
        // Both extras are required, and !! throws if either is missing. The address is only
        // displayed.
        couponAmt = intent.getStringExtra("coupon_amount")!!
        address = intent.getStringExtra("address")!!
        deliveryFee = intent.getIntExtra("delivery_fee", 0)

        btnPayAgain.setOnClickListener(ReceiptPayAgainClickListener(this))

        if (intent.hasExtra("payment_method")) {
            paymentMethod = intent.getStringExtra("payment_method")!!
        }
        if (intent.hasExtra("order_id")) {
            orderId = intent.getStringExtra("order_id")!!
        }
        if (intent.hasExtra("order_no")) {
            orderNo = intent.getStringExtra("order_no")!!
        }
        if (intent.hasExtra("success_message")) {
            successMessage = intent.getStringExtra("success_message")!!
        }
        if (intent.hasExtra("transaction_fee")) {
            transactionFee = intent.getStringExtra("transaction_fee")!!
        }

        // Picks how payment starts. saisai_pay, one_pay, mytel_pay and aya_pay dismiss the
        // progress dialog and show main_content at once. citizen only dismisses the dialog, and
        // the other branches leave it showing. citizen and union_pay call the presenter directly.
        // An unknown or empty method posts OrderReceiptRedirectRunnable after 1000 ms.
        when (paymentMethod) {
            "kbz_pay" -> {
                // The integer given to OrderReceiptRedirectRunnable is the only thing that differs
                // between these branches. A posted runnable cannot run before onCreate returns on
                // the main thread, so the views set below are ready by then.
                Handler().postDelayed(
                    OrderReceiptRedirectRunnable(0, this), 500
                )
            }
            "cb" -> {
                Timber.tag("VISAAMOUNT :: ").d(totalAmountInKyat.toString())
                Handler().postDelayed(OrderReceiptRedirectRunnable(2, this), 500)
            }
            "mab_pay" -> {
                Timber.tag("MABAMOUNT :: ").d(totalAmountInKyat.toString())
                Handler().postDelayed(OrderReceiptRedirectRunnable(1, this), 500)
            }
            "mpt_money" -> {
                Timber.tag("MPTMONEYAMOUNT :: ").d(totalAmountInKyat.toString())
                Handler().postDelayed(OrderReceiptRedirectRunnable(3, this), 500)
            }
            "saisai_pay" -> {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                Timber.tag("SAISAI :: ").d(totalAmountInKyat.toString())
                main_content.visibility = View.VISIBLE
                // The presenter's result is added to the kyat total. For example, 10000 plus a
                // result of 150 gives 10150.0 for the runnable. The same sum is repeated in
                // saiSaiPayAgain, so a retry sends the same amount.
                var discountAmount =
                    orderReceiptPresenter.calculateFormTotal(
                        totalAmountInKyat.toString(),
                        "saisai_pay"
                    )
                val saiSaiAmt = totalAmountInKyat.toDouble() + discountAmount
                Handler().postDelayed(
                    ReceiptOrderRunnable(this, saiSaiAmt),
                    500
                )
            }
            "one_pay" -> {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                // Marks the session so that onResume hides tv_kbzpay_fail and btnPayAgain while
                // the one_pay flow is running.
                userSession.putBoolean("kbzpay show", true)
                main_content.visibility = View.VISIBLE
                Timber.tag("ONEPAYAMOUNT :: ").d(totalAmountInKyat.toString())
                var discountAmount =
                    orderReceiptPresenter.calculateFormTotal(
                        totalAmountInKyat.toString(),
                        "one_pay"
                    )
                val onePayAmt = totalAmountInKyat.toDouble() + discountAmount
                Handler().postDelayed(
                    ReceiptPhoneRunnable(this, onePayAmt),
                    500
                )
            }
            "mytel_pay" -> {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                Timber.tag("MYTELAMOUNT :: ").d(totalAmountInKyat.toString())
                main_content.visibility = View.VISIBLE
                // mytel_pay sends the plain kyat total with no calculateFormTotal adjustment, here
                // and in myTelPayAgain.
                Handler().postDelayed(
                    ReceiptCodeRunnable(this, totalAmountInKyat), 300
                )
            }
            "aya_pay" -> {
                Timber.tag("AYAAMOUNT :: ").d(totalAmountInKyat.toString())
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                main_content.visibility = View.VISIBLE
                val ayaPayAmount = orderReceiptPresenter.calculateFormTotal(
                    totalAmountInKyat.toString(),
                    "aya_pay"
                )
                val ayaPayAmt = (totalAmountInKyat.toDouble() + ayaPayAmount)
                Handler().postDelayed(
                    ReceiptPlainRunnable(this, ayaPayAmt),
                    300
                )
            }
            "citizen" -> {
                if (progressDialog.isShowing) {
                    progressDialog.dismiss()
                }
                Timber.tag("CITIZENAMOUNT :: ").d(totalAmountInKyat.toString())
                var citizenPayAmount = orderReceiptPresenter.calculateFormTotal(
                    totalAmountInKyat.toString(), "citizen"
                )
                // The sum is sent as Double.toString text, so 10000 plus 150 goes out as
                // "10150.0". The reply arrives in showCitizenPayResponse.
                val MidPayAmount = totalAmountInKyat.toDouble() + citizenPayAmount
                val citizenPay = MidPayAmount.toString()

                orderReceiptPresenter.requestCitizenPay(
                    orderId,
                    citizenPay,
                    userSession.getString("rgo_user_id"),
                    "android"
                )

            }
            "union_pay" -> {
                Timber.tag("UNIONAMOUNT :: ").d(totalAmountInKyat.toString())
                var unionPayAmount = orderReceiptPresenter.calculateFormTotal(
                    totalAmountInKyat.toString(), "union_pay"
                )
                val MidPayAmount = totalAmountInKyat.toDouble() + unionPayAmount
                val unionPay = MidPayAmount.toString()

                // Sends the user from the "user" session key, both order ids and the adjusted
                // amount as text. The reply arrives in showUnionPayResponse, which stores it for
                // unionPayAgain.
                orderReceiptPresenter.requestUnionPay(
                    userSession.getString("user"),
                    orderId,
                    orderNo,
                    unionPay,
                    "android"
                )

            }
            else -> {
                Handler().postDelayed(OrderReceiptRedirectRunnable(4, this), 1000)
            }
        }

        // Logged on every creation, which includes recreation after a configuration change.
        appEventsLogger.logEvent(
            "Order Receipt Activity",
            Bundle().apply {
                putString("rgo_user_id", userSession.getString("user"))
                putString("app_version", "7.2.8")
            }
        )

        // When Translator reports unicode text, these views switch to unicodeTypeface before their
        // translated text is set below.
        if (Translator.isUnicode()) {
            tv_kbzpay_fail.typeface = unicodeTypeface
            tv_one_pay_fail.typeface = unicodeTypeface
            btnPayAgain.typeface = unicodeTypeface
            btnBackToHome.typeface = unicodeTypeface
            tvOrderReceiptSuccess.typeface = unicodeTypeface
            tv_cb_master_fail.typeface = unicodeTypeface
            tv_mpt_money_fail.typeface = unicodeTypeface
        }

        tvOrderReceiptCode.text = orderNo
        tvOrderReceiptCustomerName.text = userSession.getString("username")
        tvOrderReceiptPhoneNo.setText(userSession.getString("phone_num"))
        tvOrderReceiptAddress.setText(address)
        tvOrderReceiptSuccess.setText(Translator.translate(successMessage))
        // Only "cb" gets a readable label. Every other method shows its raw key, for example
        // "aya_pay".
        if (paymentMethod == "cb") {
            tvOrderReceiptPaymentType.setText("Debit/Credit Card")
        } else {
            tvOrderReceiptPaymentType.setText(paymentMethod)
        }

        if (transactionFee.isNotEmpty()) {
            llOrderReceiptFee.setVisibility(View.VISIBLE)
            tvOrderReceiptFee.apply {
                append(
                    NumberFormat.getNumberInstance(Locale.US).format(transactionFee.toDouble())
                )
                append(" Ks")
            }
        }
        // The delivery row is always filled, unlike the fee and coupon rows; a fee of 0 shows "0
        // Ks".
        tvOrderReceiptDeliveryFee.apply {
            append(NumberFormat.getNumberInstance(Locale.US).format(deliveryFee.toString().toDouble()))
            append(" Ks")
        }
        tv_kbzpay_fail.text = Translator.translate(getString(R.string.pay_again_status))
        tv_one_pay_fail.text = Translator.translate(getString(R.string.one_pay_again_status))
        var totalPayment = ""
        // This is true unless the extra was negative, because the default is 0. So the kyat part
        // normally leads the total line, and the USD and point parts are joined after it.
        if (totalAmountInKyat >= 0) {
            llOrderReceiptKyat.visibility = View.VISIBLE
            // The coupon row is shown only for a positive coupon. The subtotal adds the coupon
            // back and removes delivery: coupon "500", total 10000 and delivery 1500 give (500 +
            // 10000) - 1500 = 9000, shown as "9,000 Ks".
            if (couponAmt.isNotEmpty() && couponAmt.toInt() > 0) {
                llOrderReceiptKyatCoupon.visibility = View.VISIBLE
                tvOrderReceiptDiscount.apply {
                    append(
                        NumberFormat.getNumberInstance(Locale.US)
                            .format(couponAmt.toDouble())
                    )
                    append(" Ks")
                }
                tvOrderReceiptSubTotalKyat.apply {
                    append(
                        NumberFormat.getNumberInstance(Locale.US)
                            .format(((couponAmt.toInt() + totalAmountInKyat) - deliveryFee).toString().toDouble())
                    )
                    append(" Ks")
                }

                // The total line adds the transaction fee to the kyat total and uses 0.0 when the
                // fee is not numeric, so it never throws the way the fee row can. Fee "200" and
                // total 10000 give "10,200 Ks".
                val mTemp = StringBuilder()
                mTemp.append(
                    NumberFormat.getNumberInstance(Locale.US)
                        .format((transactionFee.toDoubleOrNull() ?: 0.0) + totalAmountInKyat)
                )
                mTemp.append(" Ks")
                totalPayment = mTemp.toString()
            } else {
                // Without a coupon the subtotal is only the total less delivery: 10000 - 1500
                // shows "8,500 Ks".
                llOrderReceiptKyatCoupon.visibility = View.GONE
                tvOrderReceiptSubTotalKyat.apply {
                    append(
                        NumberFormat.getNumberInstance(Locale.US)
                            .format((totalAmountInKyat - deliveryFee).toString().toDouble())
                    )
                    append(" Ks")
                }

                val mTemp = StringBuilder()
                mTemp.append(
                    NumberFormat.getNumberInstance(Locale.US)
                        .format((transactionFee.toDoubleOrNull() ?: 0.0) + totalAmountInKyat)
                )
                mTemp.append(" Ks")
                totalPayment = mTemp.toString()
            }
        }

        if (amountInUsd > 0) {
            llOrderReceiptUsd.visibility = View.VISIBLE
            tvOrderReceiptSubTotalUsd.apply {
                append(NumberFormat.getNumberInstance(Locale.US).format(amountInUsd.toString().toDouble()))
                append(" USD")
            }
            // Joined to any earlier part with a bare comma and no space. "10,200 Ks" and 25 USD
            // give "10,200 Ks,25 USD".
            totalPayment += if (totalPayment.isEmpty()) {
                "${NumberFormat.getNumberInstance(Locale.US).format(amountInUsd.toString().toDouble())} USD"
            } else {
                ",${NumberFormat.getNumberInstance(Locale.US).format(amountInUsd.toString().toDouble())} USD"
            }
        }

        if (amountInMptPoint > 0) {
            llOrderReceiptMptPoint.visibility = View.VISIBLE
            tvOrderReceiptSubTotalMptPoint.apply {
                append(NumberFormat.getNumberInstance(Locale.US).format(amountInMptPoint.toString().toDouble()))
                append(" MPT Point")
            }
            // MPT points are appended last the same way, so all three currencies give "10,200
            // Ks,25 USD,40 MPT Point".
            totalPayment += if (totalPayment.isEmpty()) {
                "${NumberFormat.getNumberInstance(Locale.US).format(amountInMptPoint.toString().toDouble())} MPT Point"
            } else {
                ",${
                    NumberFormat.getNumberInstance(Locale.US)
                        .format(amountInMptPoint.toString().toDouble())
                } MPT Point"
            }
        }

        tvOrderReceiptTotal.text = totalPayment

        // Horizontal list of the ordered items; all three model blocks below feed the same
        // adapter.
        rvOrderReceipt.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvOrderReceipt.adapter = receiptAdapter

        // Each cart item is turned into a ProductModel by position in the constructor call, so
        // every field must stay in its slot. Only id, name, sku, prices, cart quantity, currency,
        // url and promotion image are filled; the rest are null.
        cartProductModel?.let { model ->
            val products: MutableList<ProductModel> = ArrayList()
            for (i in 0 until model.cartProductList.size) {
                val item = model.cartProductList.get(i)
                val product = ProductModel(
                    item.id,
                    null,
                    null,
                    null,
                    null,
                    item.name,
                    null,
                    null,
                    null,
                    item.sku,
                    item.regularPrice,
                    null,
                    item.cartQty,
                    item.currency,
                    null,
                    item.discountPrice,
                    item.url,
                    null,
                    null,
                    null,
                    null,
                    item.imgPromotionUrl,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null
                )
                products.add(product)
            }

            receiptAdapter.products.addAll(products)
            receiptAdapter.notifyDataSetChanged()
        }

        productDetailModel?.let { model ->
            val products: MutableList<ProductModel> = ArrayList()

            // A non-negative childPosition shows only that child. productData must be non-null,
            // and so must childProducts in this case, or !! throws.
            if (childPosition >= 0)
                products.add(model.productData!!.childProducts!![childPosition])
            else {
                val product: ProductModel = model.productData!!
                products.add(product)
            }

            receiptAdapter.products.addAll(products)
            receiptAdapter.notifyDataSetChanged()
        }
        bundleProductDetailModel?.let { model ->
            val product_list: MutableList<ProductModel> = ArrayList()

            // Walks the bundle items by index and reads selectedPositionList at the same index, so
            // the list needs at least as many entries as there are items. The text after "=" picks
            // the variation: "b=0" uses productVariationList[0], whose childProductId becomes the
            // product id, with quantity fixed at 1. An entry without "=" is used whole, because
            // indexOf gives -1 and substring then starts at 0.
            for (index in 0 until model.bundleDetailProduct!!.bundleProductItemList!!.size) {
                val value: BundleProductDetailModel =
                    bundleProductDetailModel!!.bundleDetailProduct!!.bundleProductItemList!![index]
                val position =
                    selectedPositionList!![index].substring(selectedPositionList!![index].indexOf(
                        "="
                    ) + 1)
                product_list.add(
                    ProductModel(
                        value.variationAttribute!!.productVariationList!![position.toInt()].childProductId,
                        value.brandId,
                        null,
                        value.shopId.toString(),
                        null,
                        value.name,
                        null,
                        value.description,
                        value.specification,
                        value.sku,
                        value.regularPrice,
                        value.price,
                        1,
                        value.currency,
                        value.stockStatus,
                        value.discountPrice,
                        value.imageUrl,
                        null,
                        value.image,
                        value.imagePromotion,
                        value.isSaved,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                )
            }

            receiptAdapter.products.addAll(product_list)
            receiptAdapter.notifyDataSetChanged()
        }

        btnBackToHome.setOnClickListener(ReceiptHomeClickListener(this))
    }

    /**
     * Sets receipt visibility each time the screen comes back. A showing progress dialog keeps
     * main_content hidden. Otherwise the content is shown, and when "kbzpay show" is false,
     * kbz_pay reveals its retry views while mab_pay asks the presenter for the order status.
     * Because onStop dismisses the progress dialog, returning from another screen always takes the
     * second path.
     */
    override fun onResume() {
        if (progressDialog.isShowing) {
            main_content.visibility = View.GONE
        } else {
            if (userSession.getBoolean("kbzpay show")) {
                main_content.visibility = View.VISIBLE
                tv_kbzpay_fail.visibility = View.GONE
                btnPayAgain.visibility = View.GONE
            } else {
                main_content.visibility = View.VISIBLE
                if (paymentMethod == "kbz_pay") {
                    btnPayAgain.visibility = View.VISIBLE
                    tv_kbzpay_fail.visibility = View.VISIBLE
                } else if (paymentMethod == "mab_pay") {
                    orderReceiptPresenter.checkMabPayStatus(orderId)
                } else if (paymentMethod == "mytel_pay") {
                } else if (paymentMethod == "citizen") {
                }
            }
        }
        super.onResume()
    }

    /**
     * Handles the KBZPay reply. Code 200 builds and signs the request, hands it to
     * KBZPay.startPay, then saves it for payAgain. Any other code shows a fail dialog unless the
     * activity is finishing. response and its inner response are required, as !! throws on null.
     */
    override fun showKbzPay(response: KBZPayResponse?) {
        progress_bar.visibility = View.GONE

        if (response!!.response!!.code == 200) {
            prepayId = response.data!!.qrcode!!.prepayId.toString()
            nonceStr = response.data!!.qrcode!!.nonceStr.toString()
            val timestamp = currentTimestamp()

            // The pairs are joined with & in a fixed order, and this exact string is hashed for
            // paySignature. Changing any value or the order therefore changes the signature.
            payRequestString = "appid=${kbzPayAppIdFromJNI()}&" +
                "merch_code=${kbzPayMerchantCodeFromJNI()}&" +
                "nonce_str=$nonceStr&" +
                "prepay_id=$prepayId&" +
                "timestamp=$timestamp&" +
                "key=${kbzPayPrivateKeyFromJNI()}"

            paySignature = SHAJava.getSHA256Str(payRequestString)
            // Stored in the session before the payment app opens, so the order id is still
            // available after control returns.
            userSession.putString("kbz_pay_order_id", orderId)
            KBZPay.startPay(this, payRequestString, paySignature, signType)

            val savedKbzPayTempList = userSession.getString("kbzpay temp list")
            val moshi = Moshi.Builder().build()
            val jsonAdapterTempList = moshi.adapter<MutableList<KBZPayTempModel>>(
                Types.newParameterizedType(
                    MutableList::class.java,
                    KBZPayTempModel::class.java
                )
            )

            // An empty stored string means no list was saved yet, so the in-memory list is kept.
            // The cast relies on Moshi building an ArrayList for a List type.
            if (savedKbzPayTempList.isNotEmpty())
            {
                pref_kbzpay_temp_list = jsonAdapterTempList.fromJson(savedKbzPayTempList) as ArrayList<KBZPayTempModel>
            }

            // The saved timestamp is the same one signed inside payRequestString. It is the value
            // that findKbzPayTempModel compares against the 600-second window.
            var kbz_pay_Temp_Model = KBZPayTempModel(orderId, payRequestString,timestamp, paySignature)

            // Drops an older entry for this order before adding the new one, so this method keeps
            // one entry per order id. break ends the loop right after remove, because continuing a
            // for-each over a list that was just changed throws ConcurrentModificationException.
            for (model in pref_kbzpay_temp_list)
            {
                if (model.orderId.equals(orderId))
                {
                    pref_kbzpay_temp_list.remove(model)
                    break
                }
            }
            // The new entry goes at the end and the whole list is written back as JSON. Entries
            // for other orders are not pruned here, however old they are.
            pref_kbzpay_temp_list.add(kbz_pay_Temp_Model)
            val json2 = jsonAdapterTempList.toJson(pref_kbzpay_temp_list)
            userSession.putString("kbzpay temp list", json2 )
            Timber.tag("KBZTempList").d(pref_kbzpay_temp_list.map { it.orderId }.toString())
        } else {
            if (!isFinishing) {
                callbacks.showFailDialog(this, response.response!!.message.toString())
            }
        }
    }

    /**
     * Left empty because the presenter is created directly in onCreate.
     */
    override fun setPresenter(presenter: PaymentFormView) {
    }

    /**
     * Returns seconds since the epoch as text. timeInMillis 5,000,999 gives 5000 after integer
     * division, which is returned as "5000".
     */
    fun currentTimestamp(): String {
        val cal = Calendar.getInstance()
        var timestamp : Int =  (cal.timeInMillis / 1000).toInt()
        return timestamp.toString()
    }

    // Returns the saved KBZPay request of the order if it was made less than 600 seconds ago
    fun findKbzPayTempModel(orderId: String, list: List<KBZPayTempModel>): KBZPayTempModel? {
        for (model in list) {
            if (model.orderId.equals(orderId)) {
                // A matching entry that is no longer fresh is skipped and the scan continues.
                // Example: saved at 1000 and now 1599 gives 1599 < 1600, so it is returned; at
                // 1600 it is not. A null timestamp throws at !!.
                if (currentTimestamp().toInt() < model.timestamp!!.toInt() + 600) {
                    return model
                }
            }
        }
        return null
    }

    /**
     * Retry path for kbz_pay. It reloads the saved list, and if findKbzPayTempModel finds a
     * request for this order under 600 seconds old, it restarts KBZPay with the stored orderInfo
     * and sign. Otherwise it asks the presenter for a new request for orderId.
     */
    fun payAgain() {
        val savedKbzPayTempList = userSession.getString("kbzpay temp list")
        val moshi = Moshi.Builder().build()
        val jsonAdapterTempList = moshi.adapter<MutableList<KBZPayTempModel>>(
            Types.newParameterizedType(
                MutableList::class.java,
                KBZPayTempModel::class.java
            )
        )
        if (savedKbzPayTempList.isNotEmpty()) {
            pref_kbzpay_temp_list = jsonAdapterTempList.fromJson(savedKbzPayTempList) as ArrayList<KBZPayTempModel>
        }
        if (findKbzPayTempModel(orderId, pref_kbzpay_temp_list) != null) {
            val model = findKbzPayTempModel(orderId, pref_kbzpay_temp_list)!!
            KBZPay.startPay(this, model.orderInfo.toString(), model.sign.toString(), paySignature)
        } else {
            orderReceiptPresenter.requestKbzPay(orderId)
        }
        Timber.tag("KBZTempList").d(pref_kbzpay_temp_list.map { it.orderId }.toString())
    }

    /**
     * Hides the retry views and repeats the aya_pay amount sum from onCreate, then posts
     * AyaPayAgainRunnable after 500 ms.
     */
    fun ayaPayAgain() {
        btnPayAgain.visibility = View.GONE
        tv_aya_pay_fail.visibility = View.GONE
        val ayaPayAmount = orderReceiptPresenter.calculateFormTotal(
            totalAmountInKyat.toString(),
            "aya_pay"
        )
        val ayaPayAmt = totalAmountInKyat.toDouble() + ayaPayAmount
        Handler().postDelayed(AyaPayAgainRunnable(this, ayaPayAmt), 500)
    }

    /**
     * Opens CbMasterActivity for request code 10, and its "cbResult" comes back to
     * onActivityResult. The amount is the plain kyat total with no calculateFormTotal adjustment.
     */
    fun cbMasterPayAgain() {
        btnPayAgain.visibility = View.GONE
        tv_cb_master_fail.visibility = View.GONE
        val intent = Intent(this, CbMasterActivity::class.java)
        intent.putExtra("order_id", orderId)
        intent.putExtra("amount", totalAmountInKyat.toString())
        intent.putExtra("transactionId", orderNo)
        startActivityForResult(intent, 10)
    }

    /**
     * Repeats the citizen sum from onCreate, but posts CitizenPayAgainRunnable after 300 ms
     * instead of calling requestCitizenPay directly.
     */
    fun citizenPayAgain() {
        btnPayAgain.visibility = View.GONE
        tv_citizen_pay_fail.visibility = View.GONE
        val citizenPayAmount = orderReceiptPresenter.calculateFormTotal(
            totalAmountInKyat.toString(),
            "citizen"
        )
        val citizenPayAmt = totalAmountInKyat.toDouble() + citizenPayAmount
        Handler().postDelayed(CitizenPayAgainRunnable(this, citizenPayAmt), 300)
    }

    /**
     * Uses startActivity rather than startActivityForResult, so MabPaymentActivity reports nothing
     * to onActivityResult. The status is fetched again in onResume when this screen returns, as
     * long as "kbzpay show" is false.
     */
    fun mabPayAgain() {
        btnPayAgain.visibility = View.GONE
        tv_mab_message.visibility = View.GONE
        val intent = Intent(this, MabPaymentActivity::class.java)
        intent.putExtra("order_id", orderId)
        intent.putExtra("amount", totalAmountInKyat.toString())
        startActivity(intent)
    }

    /**
     * Opens MptMoneyActivity for request code 11 with the plain kyat total and the order number as
     * "transactionId".
     */
    fun mptMoneyPayAgain() {
        btnPayAgain.visibility = View.GONE
        tv_mpt_money_fail.visibility = View.GONE
        val intent = Intent(this, MptMoneyActivity::class.java)
        intent.putExtra("order_id", orderId)
        intent.putExtra("amount", totalAmountInKyat.toString())
        intent.putExtra("transactionId", orderNo)
        startActivityForResult(intent, 11)
    }

    /**
     * Posts MyTelPayAgainRunnable with the unadjusted kyat total, matching the mytel_pay branch of
     * onCreate.
     */
    fun myTelPayAgain() {
        btnPayAgain.visibility = View.GONE
        tv_my_tel_pay_fail.visibility = View.GONE
        Handler().postDelayed(MyTelPayAgainRunnable(this, totalAmountInKyat), 300)
    }

    /**
     * Unlike the other wallet retries, it posts no runnable. It asks for a phone number through
     * showOnePayPhoneDialog, passing OnePayAgainCallback with the adjusted amount, and skips the
     * dialog while the activity is finishing.
     */
    fun onePayPayAgain() {
        btnPayAgain.visibility = View.GONE
        tv_one_pay_fail.visibility = View.GONE
        val onePayAmount = orderReceiptPresenter.calculateFormTotal(
            totalAmountInKyat.toString(),
            "one_pay"
        )
        val onePayAmt = totalAmountInKyat.toDouble() + onePayAmount
        if (!isFinishing) {
            callbacks.showOnePayPhoneDialog(this, OnePayAgainCallback(this, onePayAmt))
        }
    }

    /**
     * Repeats the saisai_pay sum and posts SaiSaiPayAgainRunnable after 300 ms, while onCreate
     * uses 500 ms.
     */
    fun saiSaiPayAgain() {
        btnPayAgain.visibility = View.GONE
        tv_sai_sai_pay_message.visibility = View.GONE
        val saiSaiPayAmount = orderReceiptPresenter.calculateFormTotal(
            totalAmountInKyat.toString(),
            "saisai_pay"
        )
        val saiSaiAmt = totalAmountInKyat.toDouble() + saiSaiPayAmount
        Handler().postDelayed(SaiSaiPayAgainRunnable(this, saiSaiAmt), 300)
    }

    /**
     * With no saved unionPayModel, it requests a new payment the same way the union_pay branch of
     * onCreate does. Once showUnionPayResponse has stored a reply, it reopens UnionPayActivity
     * with that reply's referId for request code 12 without a new request.
     */
    fun unionPayAgain() {
        btnPayAgain.visibility = View.GONE
        tv_union_pay_fail.visibility = View.GONE
        if (unionPayModel == null) {
            val unionPayAmount = orderReceiptPresenter.calculateFormTotal(
                totalAmountInKyat.toString(),
                "union_pay"
            )
            val unionPayAmt = totalAmountInKyat.toDouble() + unionPayAmount
            orderReceiptPresenter.requestUnionPay(
                userSession.getString("user"),
                orderId,
                orderNo,
                unionPayAmt.toString(),
                "android"
            )
        } else {
            val intent = Intent(this, UnionPayActivity::class.java)
            intent.putExtra("url", unionPayModel!!.referId)
            startActivityForResult(intent, 12)
        }
    }

    /**
     * Routes results by request code: 10 is CbMasterActivity, 11 MptMoneyActivity, 12
     * UnionPayActivity, 13 MyTelPayActivity and 14 CitizenPayActivity. Codes 10 to 13 need
     * RESULT_OK and non-null data, so a cancelled screen leaves the views unchanged. Code 14 runs
     * on any result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 10 && resultCode == Activity.RESULT_OK && data != null) {
            // Kept in cbResponse so onBackPressed can report it again. Success hides the retry
            // button and uses colorAccent; failure shows retry in red. Both outcomes go to
            // updatePaymentStatus.
            cbResponse = data.getBooleanExtra("cbResult", false)
            tv_cb_master_fail.visibility = View.VISIBLE
            if (cbResponse as Boolean) {
                orderReceiptPresenter.updatePaymentStatus(orderId, true)
                btnPayAgain.visibility = View.GONE
                tv_cb_master_fail.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                tv_cb_master_fail.text = Translator.translate(getString(R.string.cb_master_success))
            } else {
                orderReceiptPresenter.updatePaymentStatus(orderId, false)
                btnPayAgain.visibility = View.VISIBLE
                tv_cb_master_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
                tv_cb_master_fail.text = Translator.translate(getString(R.string.cb_master_again_status))
            }
        }
        if (requestCode == 11 && resultCode == Activity.RESULT_OK && data != null) {
            var mptSuccessful = data.getBooleanExtra("mptSuccessful", false)
            val mptResult = data.getStringExtra("result")
            tv_mpt_money_fail.visibility = View.VISIBLE

            if (mptSuccessful as Boolean) {
                orderReceiptPresenter.updatePaymentStatus(orderId, true)
                btnPayAgain.visibility = View.GONE
                tv_mpt_money_fail.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                tv_mpt_money_fail.text = Translator.translate(getString(R.string.mpt_success_status))
            } else {
                orderReceiptPresenter.updatePaymentStatus(orderId, false)
                btnPayAgain.visibility = View.VISIBLE
                tv_mpt_money_fail.setTextColor(ContextCompat.getColor(this, R.color.red))

                tv_mpt_money_fail.text = Translator.translate(getString(R.string.mpt_again_status))
            }
            // Runs for both outcomes after the status update. The "result" extra is required by
            // !!, and an empty one is reported as "no_response".
            orderReceiptPresenter.updateMptMoneyAmount(orderId, totalAmountInKyat.toString() )
            if (mptResult!!.isEmpty())
            {
                orderReceiptPresenter.sendMptMoneyResult("no_response")
            } else {
                orderReceiptPresenter.sendMptMoneyResult(mptResult)
            }
        }
        // Only the views change here. Unlike codes 10 and 11, no payment status is sent to the
        // presenter.
        if (requestCode == 12 && resultCode == Activity.RESULT_OK && data != null) {
            val unionSuccessful = data.getBooleanExtra("unionSuccess", false)
            if (unionSuccessful as Boolean) {
                btnPayAgain.visibility = View.GONE
                tv_union_pay_fail.visibility = View.VISIBLE
                tv_union_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                tv_union_pay_fail.text = Translator.translate(getString(R.string.union_pay_success_status))
            } else {
                btnPayAgain.visibility = View.VISIBLE
                tv_union_pay_fail.visibility = View.VISIBLE
                tv_union_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))

                tv_union_pay_fail.text = Translator.translate(getString(R.string.union_pay_again_status))
            }
        }
        // checkMyTelPayStatus is called with the order number whichever flag came back; the flag
        // only decides the local text and button.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK && data != null) {
            val myTelSuccess = data.getBooleanExtra("myTelSuccess", false)
            orderReceiptPresenter.checkMyTelPayStatus(orderNo)
            if (myTelSuccess as Boolean) {
                btnPayAgain.visibility = View.GONE
                tv_my_tel_pay_fail.visibility = View.VISIBLE
                tv_my_tel_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                tv_my_tel_pay_fail.text = Translator.translate(getString(R.string.my_tel_pay_successful))
            } else {
                btnPayAgain.visibility = View.VISIBLE
                tv_my_tel_pay_fail.visibility = View.VISIBLE
                tv_my_tel_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
                tv_my_tel_pay_fail.text = Translator.translate(getString(R.string.my_tel_pay_again_status))
            }
        }
        // There is no resultCode or data check, so even a back press from CitizenPayActivity shows
        // the content and asks for the citizen status.
        if (requestCode == 14) {
            main_content.visibility = View.VISIBLE
            orderReceiptPresenter.checkCitizenPayStatus(orderId)
        }
    }

    /**
     * Hides the inline progress bar and shows a toast for a failed request; no retry view is
     * changed.
     */
    override fun hideOnePay() {
        progress_bar.setVisibility(View.GONE)
        Toast.makeText(this, "Something Wrong", Toast.LENGTH_LONG).show()
    }

    /**
     * Handles the one_pay start reply. A null reply shows a red retry message, and code 100 shows
     * the reply's message with retry. Any other code opens a wait dialog with a 150-second
     * countdown run by OnePayPollTask, after which checkOnePayCallback asks for the result. The
     * dialog's try-again button starts the same check by hand.
     */
    override fun showOnePayResponse(model: OnePayModel?) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (model == null) {
            tv_one_pay_fail.visibility = View.VISIBLE
            tv_one_pay_fail.text = "Some kind of error occurs. Please try again."
            tv_one_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
            btnPayAgain.visibility = View.VISIBLE
        } else {
            if (model.response.code != 100) {
                val countdownMessage: TextView
                val errorMessage: TextView
                val tryAgain: Button
                // cancelable(false) and autoDismiss(false) keep the dialog up until
                // showOnePayCallback dismisses it, so neither back nor an outside tap ends the
                // wait.
                val dialog: MaterialDialog.Builder = MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_one_pay_wait, false)
                    .cancelable(false)
                    .autoDismiss(false)
                onePayDialog = dialog.build()
                countdownMessage = onePayDialog.customView!!.findViewById(R.id.tvOnePayWaitMessage)
                errorMessage = onePayDialog.customView!!.findViewById(R.id.tvOnePayError)
                tryAgain = onePayDialog.customView!!.findViewById(R.id.btnOnePayTryAgain)

                if (Translator.isUnicode()) {
                    countdownMessage.typeface = unicodeTypeface
                    errorMessage.typeface = unicodeTypeface
                }

                // Only showing the dialog is skipped while finishing; the countdown below is still
                // scheduled.
                if (!isFinishing) {
                    onePayDialog.show()
                }

                val countdownDelay: Long = 1000L
                val countdownPeriod: Long = 1000L

                // Ref.IntRef boxes the count so the poll task can change it across ticks. With a
                // 1000 ms delay and period, the first tick shows 150 after one second, and the
                // tick that shows 0, about 151 seconds in, starts the callback check.
                val timerCount = Ref.IntRef()
                timerCount.element = 150
                var isLoading = false
                // Stops any countdown left from an earlier wait dialog before the shared field is
                // replaced, so only this task drives it.
                timer?.cancel()
                timer = Timer()
                timer!!.scheduleAtFixedRate(
                    OnePayPollTask(
                        this,
                        countdownMessage,
                        timerCount,
                        model,
                        errorMessage,
                        tryAgain
                    ), countdownDelay,
                    countdownPeriod
                )
                // isLoading belongs to this one reply, so it blocks repeat taps only for this
                // dialog, and a started check also disables the button. Without a connection, the
                // no-internet text shows and the button stays usable.
                tryAgain.setOnClickListener {
                    if (!isLoading) {
                        val connected = tracker.isConnected(applicationContext)
                        if (connected!!) {
                            countdownMessage.text =
                                Translator.translate(getString(R.string.one_pay_callback_start))
                            orderReceiptPresenter.checkOnePayCallback(orderId, model.referId!!)
                            isLoading = true
                            tryAgain.isEnabled = false
                        } else {
                            errorMessage.text = Translator.translate(getString(R.string.lbl_no_internet))
                            tryAgain.visibility = View.VISIBLE
                        }
                    }
                }

            } else {
                tv_one_pay_fail.visibility = View.VISIBLE
                tv_one_pay_fail.text = Translator.translate(model.response.message!!)
                tv_one_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
                btnPayAgain.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Dismisses the wait dialog first. Code 100 is the failure path, with the reply's message and
     * a toast. Any other code counts as success unless status is "update_app", which asks for an
     * app update and keeps retry visible.
     */
    override fun showOnePayCallback(model: OnePayCallbackModel?) {
        onePayDialog.dismiss()
        if (model == null) {
            tv_one_pay_fail.visibility = View.VISIBLE
            btnPayAgain.visibility = View.VISIBLE
            tv_one_pay_fail.text = "Some kind of error occurs. Please try again."
            tv_one_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
        } else {
            if (model.response.code != 100) {
                if (model.response.status == "update_app") {
                    tv_one_pay_fail.visibility = View.VISIBLE
                    btnPayAgain.visibility = View.VISIBLE
                    tv_one_pay_fail.text = Translator.translate(getString(R.string.one_pay_app_update))
                    tv_one_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
                    if (!isFinishing) {
                        callbacks.showInfoDialog(this, this.getString(R.string.one_pay_app_update))
                    }
                } else {
                    btnPayAgain.visibility = View.GONE
                    tv_one_pay_fail.visibility = View.VISIBLE
                    tv_one_pay_fail.text = Translator.translate(getString(R.string.one_pay_successful))
                    tv_one_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                    if (!isFinishing) {
                        callbacks.showInfoDialog(this, this.getString(R.string.one_pay_successful))
                    }
                }
            } else {
                tv_one_pay_fail.visibility = View.VISIBLE
                btnPayAgain.visibility = View.VISIBLE
                tv_one_pay_fail.text = Translator.translate(model.response.message!!)
                tv_one_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
                Toast.makeText(this, model.response.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Same outcomes as showOnePayCallback, using the saisai views and strings. saiSaiPayDialog
     * must already have been built by showSaiSaiPayResponse.
     */
    override fun showSaiSaiPayCallback(model: OnePayCallbackModel?) {
        saiSaiPayDialog.dismiss()
        if (model == null) {
            tv_sai_sai_pay_message.visibility = View.VISIBLE
            btnPayAgain.visibility = View.VISIBLE
            tv_sai_sai_pay_message.text = "Some kind of error occurs. Please try again"
            tv_sai_sai_pay_message.setTextColor(ContextCompat.getColor(this, R.color.red))
        } else {
            if (model.response.code != 100) {
                if (model.response.status == "update_app") {
                    tv_sai_sai_pay_message.visibility = View.VISIBLE
                    btnPayAgain.visibility = View.VISIBLE
                    tv_sai_sai_pay_message.text = Translator.translate(getString(R.string.sai_sai_pay_app_update))
                    tv_sai_sai_pay_message.setTextColor(ContextCompat.getColor(this, R.color.red))
                    if (!isFinishing) {
                        callbacks.showInfoDialog(
                            this,
                            this.getString(R.string.sai_sai_pay_app_update)
                        )
                    }
                } else {
                    btnPayAgain.visibility = View.GONE
                    tv_sai_sai_pay_message.visibility = View.VISIBLE
                    tv_sai_sai_pay_message.text = Translator.translate(getString(R.string.sai_sai_pay_successful))
                    tv_sai_sai_pay_message.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                    if (!isFinishing) {
                        callbacks.showInfoDialog(
                            this,
                            this.getString(R.string.sai_sai_pay_successful)
                        )
                    }
                }
            } else {
                tv_sai_sai_pay_message.visibility = View.VISIBLE
                btnPayAgain.visibility = View.VISIBLE
                tv_sai_sai_pay_message.text = Translator.translate(model.response.message!!)
                tv_sai_sai_pay_message.setTextColor(ContextCompat.getColor(this, R.color.red))
                Toast.makeText(this, model.response.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Same flow as showOnePayResponse, using the aya views and AyaPayPollTask. checkAyaPayCallback
     * takes only the referId, while the one_pay check also sends orderId. The null and code-100
     * paths leave the text colour as the layout sets it.
     */
    override fun showAyaPayResponse(model: OnePayModel?) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (model == null) {
            btnPayAgain.visibility = View.VISIBLE
            tv_aya_pay_fail.visibility = View.VISIBLE
            tv_aya_pay_fail.text = "Some kind of error occurs. Please try again."
        } else {
            if (model.response.code != 100) {
                val countdownMessage: TextView
                val errorMessage: TextView
                val tryAgain: Button
                val dialog: MaterialDialog.Builder = MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_aya_pay_wait, false)
                    .cancelable(false)
                    .autoDismiss(false)
                ayaPayDialog = dialog.build()
                countdownMessage = ayaPayDialog.customView!!.findViewById(R.id.tvAyaPayWaitMessage)
                errorMessage = ayaPayDialog.customView!!.findViewById(R.id.tvAyaPayError)
                tryAgain = ayaPayDialog.customView!!.findViewById(R.id.btnAyaPayTryAgain)

                if (Translator.isUnicode()) {
                    countdownMessage.typeface = unicodeTypeface
                    errorMessage.typeface = unicodeTypeface
                }

                if (!isFinishing) {
                    ayaPayDialog.show()
                }

                val countdownDelay: Long = 1000L
                val countdownPeriod: Long = 1000L

                val timerCount = Ref.IntRef()
                timerCount.element = 150
                var isLoading = false
                timer?.cancel()
                timer = Timer()
                timer!!.scheduleAtFixedRate(
                    AyaPayPollTask(
                        this,
                        countdownMessage,
                        timerCount,
                        model,
                        errorMessage,
                        tryAgain
                    ), countdownDelay,
                    countdownPeriod
                )

                tryAgain.setOnClickListener {
                    if (!isLoading) {
                        val connected = tracker.isConnected(applicationContext)!!
                        if (connected) {
                            countdownMessage.text =
                                Translator.translate(getString(R.string.aya_pay_callback_start))
                            orderReceiptPresenter.checkAyaPayCallback(model.referId!!)
                            isLoading = true
                            tryAgain.isEnabled = false
                        } else {
                            errorMessage.text = Translator.translate(getString(R.string.lbl_no_internet))
                            tryAgain.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                btnPayAgain.visibility = View.VISIBLE
                tv_aya_pay_fail.visibility = View.VISIBLE
                tv_aya_pay_fail.text = Translator.translate(model.response.message!!)
            }
        }
    }

    /**
     * Same outcomes as showOnePayCallback, using the aya views and strings. ayaPayDialog must
     * already have been built by showAyaPayResponse.
     */
    override fun showAyaPayCallback(model: OnePayCallbackModel?) {
        ayaPayDialog.dismiss()
        if (model == null) {
            tv_aya_pay_fail.visibility = View.VISIBLE
            btnPayAgain.visibility = View.VISIBLE
            tv_aya_pay_fail.text = "Some kind of error occurs. Please try again"
            tv_aya_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
        } else {
            if (model.response.code != 100) {
                if (model.response.status == "update_app") {
                    tv_aya_pay_fail.visibility = View.VISIBLE
                    btnPayAgain.visibility = View.VISIBLE
                    tv_aya_pay_fail.text = Translator.translate(getString(R.string.aya_pay_app_update))
                    tv_aya_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
                    if (!isFinishing) {
                        callbacks.showInfoDialog(this, this.getString(R.string.aya_pay_app_update))
                    }
                } else {
                    btnPayAgain.visibility = View.GONE
                    tv_aya_pay_fail.visibility = View.VISIBLE
                    tv_aya_pay_fail.text = Translator.translate(getString(R.string.aya_pay_successful))
                    tv_aya_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                    if (!isFinishing) {
                        callbacks.showInfoDialog(this, this.getString(R.string.aya_pay_successful))
                    }
                }
            } else {
                tv_aya_pay_fail.visibility = View.VISIBLE
                btnPayAgain.visibility = View.VISIBLE
                tv_aya_pay_fail.text = Translator.translate(model.response.message!!)
                tv_aya_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
                Toast.makeText(this, model.response.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Same flow as showAyaPayResponse, using the saisai dialog layout, SaiSaiPayPollTask and
     * checkSaiSaiPayCallback.
     */
    override fun showSaiSaiPayResponse(model: OnePayModel?) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (model == null) {
            btnPayAgain.visibility = View.VISIBLE
            tv_sai_sai_pay_message.visibility = View.VISIBLE
            tv_sai_sai_pay_message.text = "Some kind of error occurs. Please try again."
        } else {
            if (model.response.code != 100) {
                val countdownMessage: TextView
                val errorMessage: TextView
                val tryAgain: Button
                val dialog: MaterialDialog.Builder = MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_sai_sai_pay_wait, false)
                    .cancelable(false)
                    .autoDismiss(false)
                saiSaiPayDialog = dialog.build()
                countdownMessage = saiSaiPayDialog.customView!!.findViewById(R.id.tvSaiSaiPayWaitMessage)
                errorMessage = saiSaiPayDialog.customView!!.findViewById(R.id.tvSaiSaiPayError)
                tryAgain = saiSaiPayDialog.customView!!.findViewById(R.id.btnSaiSaiPayTryAgain)

                if (Translator.isUnicode()) {
                    countdownMessage.typeface = unicodeTypeface
                    errorMessage.typeface = unicodeTypeface
                }

                if (!isFinishing) {
                    saiSaiPayDialog.show()
                }

                val countdownDelay: Long = 1000L
                val countdownPeriod: Long = 1000L

                val timerCount = Ref.IntRef()
                timerCount.element = 150
                var isLoading = false
                timer?.cancel()
                timer = Timer()
                timer!!.scheduleAtFixedRate(
                    SaiSaiPayPollTask(
                        this,
                        countdownMessage,
                        timerCount,
                        model,
                        errorMessage,
                        tryAgain
                    ), countdownDelay,
                    countdownPeriod
                )
                tryAgain.setOnClickListener {
                    if (!isLoading) {
                        val connected = tracker.isConnected(applicationContext)!!
                        if (connected) {
                            countdownMessage.text =
                                Translator.translate(getString(R.string.sai_sai_pay_callback_start))
                            orderReceiptPresenter.checkSaiSaiPayCallback(model.referId!!)
                            isLoading = true
                            tryAgain.isEnabled = false
                        } else {
                            errorMessage.text = Translator.translate(getString(R.string.lbl_no_internet))
                            tryAgain.visibility = View.VISIBLE
                        }
                    }
                }
            } else {
                btnPayAgain.visibility = View.VISIBLE
                tv_sai_sai_pay_message.visibility = View.VISIBLE
                tv_sai_sai_pay_message.text = Translator.translate(model.response.message!!)
            }
        }
    }

    /**
     * Left empty; MPT money results arrive through onActivityResult under request code 11.
     */
    override fun showMptMoney(model: MPTMoneyModel?) {
    }

    /**
     * Stores every reply, null included, in unionPayModel, which decides what unionPayAgain does
     * next. A code other than 100 opens UnionPayActivity with referId as its "url". Code 100 shows
     * meta.message with retry, and null shows a generic message.
     */
    override fun showUnionPayResponse(model: OnePayModel?) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        main_content.visibility = View.VISIBLE
        unionPayModel = model
        if (model != null) {
            if (model.response.code != 100) {
                val intent = Intent(this, UnionPayActivity::class.java)
                intent.putExtra("url", model.referId)
                startActivityForResult(intent, 12)
            } else {
                tv_union_pay_fail.visibility = View.VISIBLE
                btnPayAgain.visibility = View.VISIBLE
                tv_union_pay_fail.text = Translator.translate(unionPayModel!!.meta.message!!)
                tv_union_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
        } else {
            tv_union_pay_fail.visibility = View.VISIBLE
            btnPayAgain.visibility = View.VISIBLE
            tv_union_pay_fail.text = Translator.translate("Some kind of error occurs. Please try again")
            tv_union_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
        }
        Timber.tag("UNIONPAY :: ").d(model.toString())
    }

    /**
     * A code other than 100 opens MyTelPayActivity with referId as "myTelUrl" and the order id,
     * and its result returns under request code 13. Code 100 shows meta.message with retry.
     */
    override fun showMyTelPayResponse(model: OnePayModel?) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        main_content.visibility = View.VISIBLE
        if (model != null) {
            if (model.response.code != 100) {
                val intent = Intent(this, MyTelPayActivity::class.java)
                intent.putExtra("myTelUrl", model.referId)
                intent.putExtra("orderId", orderId)
                startActivityForResult(intent, 13)
            } else {
                tv_my_tel_pay_fail.visibility = View.VISIBLE
                btnPayAgain.visibility = View.VISIBLE
                tv_my_tel_pay_fail.text = Translator.translate(model.meta.message!!)
                tv_my_tel_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
        } else {
            tv_my_tel_pay_fail.visibility = View.VISIBLE
            btnPayAgain.visibility = View.VISIBLE
            tv_my_tel_pay_fail.text = Translator.translate("Some kind of error occurs. Please try again")
            tv_my_tel_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
        }
    }

    /**
     * Saves the reply for onBackPressed. Unlike the wallet callbacks, it treats 200 as success and
     * anything else as failure, sending the outcome to updatePaymentStatus. A null reply throws at
     * !!.
     */
    override fun showMabPayCallback(model: OnePayCallbackModel?) {
        mabResponse = model
        tv_mab_message.visibility = View.VISIBLE
        if (model!!.response.code != 200) {
            orderReceiptPresenter.updatePaymentStatus(orderId, false)
            btnPayAgain.visibility = View.VISIBLE
            tv_mab_message.setTextColor(ContextCompat.getColor(this, R.color.red))
            tv_mab_message.text = Translator.translate(getString(R.string.mab_fail_status))
        } else {
            orderReceiptPresenter.updatePaymentStatus(orderId, true)
            btnPayAgain.visibility = View.GONE
            tv_mab_message.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            tv_mab_message.text = Translator.translate(getString(R.string.mab_success_status))
        }
    }

    /**
     * Only code 200 proceeds: after 500 ms it opens CitizenPayActivity with referId for request
     * code 14. When that screen returns, onActivityResult calls checkCitizenPayStatus.
     */
    override fun showCitizenPayResponse(model: OnePayModel?) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (model != null) {
            if (model.response.code == 200) {
                Handler().postDelayed({
                    val intent = Intent(this, CitizenPayActivity::class.java)
                    intent.putExtra("citizenPayUrl", model.referId)
                    startActivityForResult(intent, 14)
                }, 500)
            } else {
                tv_citizen_pay_fail.visibility = View.VISIBLE
                btnPayAgain.visibility = View.VISIBLE
                tv_citizen_pay_fail.text =
                    Translator.translate("Some kind of error occurs. Please try again")
                tv_citizen_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
            }
        } else {
            tv_citizen_pay_fail.visibility = View.VISIBLE
            btnPayAgain.visibility = View.VISIBLE
            tv_citizen_pay_fail.text = Translator.translate("Some kind of error occurs. Please try again")
            tv_citizen_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
        }
    }

    /**
     * Same three outcomes as the one_pay callback, but each one also sends updatePaymentStatus.
     * The value is false for null, code 100 or "update_app", and true otherwise.
     */
    override fun showMyTelPayCallback(model: OnePayCallbackModel?) {
        if (model == null) {
            orderReceiptPresenter.updatePaymentStatus(orderId, false)
            tv_my_tel_pay_fail.visibility = View.VISIBLE
            btnPayAgain.visibility = View.VISIBLE
            tv_my_tel_pay_fail.text = "Some kind of error occurs. Please try again"
            tv_my_tel_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
        } else {
            if (model.response.code != 100) {
                if (model.response.status == "update_app") {
                    orderReceiptPresenter.updatePaymentStatus(orderId, false)
                    tv_my_tel_pay_fail.visibility = View.VISIBLE
                    btnPayAgain.visibility = View.VISIBLE
                    tv_my_tel_pay_fail.text = Translator.translate(getString(R.string.my_tel_pay_app_update))
                    tv_my_tel_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
                    if (!isFinishing) {
                        callbacks.showInfoDialog(
                            this,
                            this.getString(R.string.my_tel_pay_app_update)
                        )
                    }
                } else {
                    orderReceiptPresenter.updatePaymentStatus(orderId, true)
                    btnPayAgain.visibility = View.GONE
                    tv_my_tel_pay_fail.visibility = View.VISIBLE
                    tv_my_tel_pay_fail.text = Translator.translate(getString(R.string.my_tel_pay_successful))
                    tv_my_tel_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
                    if (!isFinishing) {
                        callbacks.showInfoDialog(
                            this,
                            this.getString(R.string.my_tel_pay_successful)
                        )
                    }
                }
            } else {
                orderReceiptPresenter.updatePaymentStatus(orderId, false)
                tv_my_tel_pay_fail.visibility = View.VISIBLE
                btnPayAgain.visibility = View.VISIBLE
                tv_my_tel_pay_fail.text = Translator.translate(model.response.message!!)
                tv_my_tel_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
                Toast.makeText(this, model.response.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Code 200 shows success and hides retry. Any other code, or a null reply, shows the generic
     * red message with retry. No payment status is sent from here.
     */
    override fun showCitizenPayCallback(model: OnePayCallbackModel?) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }

        if (model != null) {
            if (model.response.code != 200) {
                tv_citizen_pay_fail.visibility = View.VISIBLE

                btnPayAgain.visibility = View.VISIBLE
                tv_citizen_pay_fail.text = Translator.translate("Some kind of error occurs. Please try again")
                tv_citizen_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
            } else {
                btnPayAgain.visibility = View.GONE
                tv_citizen_pay_fail.visibility = View.VISIBLE
                tv_citizen_pay_fail.text = Translator.translate(getString(R.string.citizen_pay_successful))
                tv_citizen_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            }
        } else {
            tv_citizen_pay_fail.visibility = View.VISIBLE
            btnPayAgain.visibility = View.VISIBLE
            tv_citizen_pay_fail.text = Translator.translate("Some kind of error occurs. Please try again")
            tv_citizen_pay_fail.setTextColor(ContextCompat.getColor(this, R.color.red))
        }
    }

    /**
     * super.onBackPressed finishes this screen first, and any saved MAB reply or card result is
     * then reported again. HomePageActivity is started with CLEAR_TOP and SINGLE_TOP, so an
     * existing home instance in the task comes forward and the screens above it close instead of a
     * new copy being stacked.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (mabResponse != null) {
            orderReceiptPresenter.updatePaymentStatusFromCallback(orderId, mabResponse!!)
        }
        if (cbResponse != null) {
            orderReceiptPresenter.updatePaymentStatus(orderId, cbResponse!!)
        }
        val intent = Intent(this, HomePageActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    /**
     * Cancels the shared timer before teardown so no poll task posts view updates afterwards. It
     * then clears the Fresco and Glide memory caches, ignoring any exception, and asks the runtime
     * for a garbage collection.
     */
    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (e: Exception) {
        }
        Runtime.getRuntime().gc()
    }

    /**
     * Dismissing here means the progress dialog is gone when the user comes back, so onResume
     * takes its content-showing path.
     */
    override fun onStop() {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        super.onStop()
    }


    /**
     * One tick of the one_pay countdown. The timer thread only posts work, and every view and
     * presenter call runs on the UI thread through runOnUiThread. At zero it cancels the
     * activity's current timer, then either calls checkOnePayCallback with the order id and
     * referId or shows the no-internet text and the try-again button.
     */
    private class OnePayPollTask(
            private val activity: OrderReceiptActivity,
            private val waitMessage: TextView,
            private val counter: Ref.IntRef,
            private val model: OnePayModel,
            private val errorView: TextView,
            private val tryAgainButton: Button
    ) : TimerTask() {

        override fun run() {
            activity.runOnUiThread {
                waitMessage.text =
                        Translator.translate(String.format(activity.getString(R.string.one_pay_processing), counter.element))
                if (counter.element == 0) {
                    activity.timer!!.cancel()
                    val isConnected = activity.tracker.isConnected(
                            activity.applicationContext)!!
                    if (isConnected) {
                        waitMessage.text =
                                Translator.translate(activity.getString(R.string.one_pay_callback_start))
                        activity.orderReceiptPresenter.checkOnePayCallback(
                                activity.orderId, model.referId!!)
                    } else {
                        errorView.text =
                                Translator.translate(activity.getString(R.string.lbl_no_internet))
                        tryAgainButton.visibility = View.VISIBLE
                    }
                }
                // The count drops after the zero check, so the zero tick is the 151st and the
                // count ends at -1.
                counter.element--
            }
        }
    }

    /**
     * Same countdown as OnePayPollTask, with the saisai strings; when connected,
     * checkSaiSaiPayCallback receives only the referId.
     */
    private class SaiSaiPayPollTask(
            private val activity: OrderReceiptActivity,
            private val waitMessage: TextView,
            private val counter: Ref.IntRef,
            private val model: OnePayModel,
            private val errorView: TextView,
            private val tryAgainButton: Button
    ) : TimerTask() {

        override fun run() {
            activity.runOnUiThread {
                waitMessage.text =
                        Translator.translate(String.format(activity.getString(R.string.sai_sai_pay_processing), counter.element))
                if (counter.element == 0) {
                    activity.timer!!.cancel()
                    val isConnected = activity.tracker.isConnected(
                            activity.applicationContext)!!
                    if (isConnected) {
                        waitMessage.text =
                                Translator.translate(activity.getString(R.string.sai_sai_pay_callback_start))
                        activity.orderReceiptPresenter.checkSaiSaiPayCallback(model.referId!!)
                    } else {
                        errorView.text =
                                Translator.translate(activity.getString(R.string.lbl_no_internet))
                        tryAgainButton.visibility = View.VISIBLE
                    }
                }
                counter.element--
            }
        }
    }

    /**
     * Same countdown as OnePayPollTask, with the aya strings; when connected, checkAyaPayCallback
     * receives only the referId.
     */
    private class AyaPayPollTask(
            private val activity: OrderReceiptActivity,
            private val waitMessage: TextView,
            private val counter: Ref.IntRef,
            private val model: OnePayModel,
            private val errorView: TextView,
            private val tryAgainButton: Button
    ) : TimerTask() {

        override fun run() {
            activity.runOnUiThread {
                waitMessage.text =
                        Translator.translate(String.format(activity.getString(R.string.aya_pay_processing), counter.element))
                if (counter.element == 0) {
                    activity.timer!!.cancel()
                    val isConnected = activity.tracker.isConnected(
                            activity.applicationContext)!!
                    if (isConnected) {
                        waitMessage.text =
                                Translator.translate(activity.getString(R.string.aya_pay_callback_start))
                        activity.orderReceiptPresenter.checkAyaPayCallback(model.referId!!)
                    } else {
                        errorView.text =
                                Translator.translate(activity.getString(R.string.lbl_no_internet))
                        tryAgainButton.visibility = View.VISIBLE
                    }
                }
                counter.element--
            }
        }
    }
}
