/*
 * Shows one order passed in through the launching Intent: its items, dates, fees, totals, payment
 * method and status, plus actions to track, cancel or pay again through KBZPay. onCreate fills the
 * screen from the MyOrderModel, starts presenter requests, and wires the buttons to listener
 * objects that receive this activity. The presenter answers through the overridden view callbacks:
 * showPaymentStatus fills the totals, showOrderStatus may reveal the cancel button,
 * showOrderCancel and showOrderTrack handle those requests, and showKbzPayResult signs and
 * launches a KBZPay payment. myOrderData, paymentMethod and orderId are set in onCreate before
 * those requests, and the callbacks read them.
 */
package com.gardemex.app.view.myorderdetail

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.order.reason.OrderItemAdapter
import com.gardemex.app.base.BaseActivity
import app.order.detail.actions.CancelReasonClickListener
import app.order.detail.actions.OrderTrackClickListener
import app.order.detail.actions.PayTempListClickListener
import app.callback.PaymentView as MyOrderDetailView
import app.callback.ProductCartView as MyOrderDetailPresenter
import app.order.OrderPresenter
import app.ui.dialog.BoldTypefaceSpan
import app.ui.dialog.CloseClickListener
import app.image.buildRequest
import app.text.SHAJava
import com.afollestad.materialdialogs.MaterialDialog
import com.baoyachi.stepview.VerticalStepView
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.KBZPayTempModel
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.Response.KBZPayResponse
import com.gardemex.app.model.myorder.MyOrderModel
import com.gardemex.app.model.orderdetail.AllOrderStatusModel
import com.gardemex.app.model.orderdetail.OrderCancelModel
import com.gardemex.app.model.orderdetail.ReasonModel
import com.gardemex.app.model.ordertrack.AllOrderTrackModel
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.squareup.moshi.Moshi
import com.kbzbank.payment.KBZPay
import kotlinx.android.synthetic.main.activity_my_order_detail.*
import me.myatminsoe.mdetect.MMTextView
import java.net.HttpURLConnection
import java.util.Calendar
import app.util.Translator
import timber.log.Timber
import com.squareup.moshi.Types

class MyOrderDetailActivity :
    BaseActivity(),
    MyOrderDetailView,
    OrderItemAdapter.OrderItemListener {

    /**
     * The three external functions read KBZPay app id, private key and merchant code from the
     * native library loaded in init; only showKbzPayResult calls them.
     */
    private external fun kbzPayAppIdFromJNI(): String
    private external fun kbzPayPrivateKeyFromJNI(): String
    private external fun kbzPayMerchantCodeFromJNI(): String

    init {
        // Runs when the activity is constructed, so the native library is loaded before any
        // external function can be called.
        System.loadLibrary("native-lib")
    }

    /**
     * Holds the order parsed from the "myOrder" Intent extra in onCreate; any callback that reads
     * it before that would throw, since it is lateinit.
     */
    private lateinit var myOrderData: MyOrderModel
    var orderId: String = ""

    private val orderItemsAdapter by lazy { OrderItemAdapter(this, this) }
    private var paymentMethod: String = ""
    private var paymentStatus: String = ""

    /**
     * Created lazily with this activity as its view, so its first use in onCreate builds it.
     */
    val presenter: MyOrderDetailPresenter by lazy { OrderPresenter(this.application, this) }

    /**
     * Filled by showOrderStatus only when the server allows cancelling.
     */
    val cancelReasons = ArrayList<ReasonModel>()
    /**
     * orderInfo, orderSign, prepayId and nonceStr are filled per KBZPay request in
     * showKbzPayResult; signType stays "SHA256" to match the SHA-256 signature passed with it.
     */
    private var orderInfo: String? = null
    var orderSign: String = ""
    private var prepayId = ""
    private var nonceStr = ""
    private var signType = "SHA256"
    /**
     * Replaced by the list read from user preferences each time a payment is signed, then saved
     * back.
     */
    var kbzPayTempList = ArrayList<KBZPayTempModel>()

    companion object {}

    /**
     * Sub-total shows only the product prices; total adds delivery, subtracts a positive coupon
     * and adds any non-cash transaction fee. Example: ksPrice 10000, delivery 1500, coupon 500,
     * kbz_pay fee 90.0 gives sub-total "10000 Ks" and total "11090 Ks"; with usdPrice 5 both get
     * ", 5 USD" appended.
     */
    override fun showPaymentStatus(ksPrice: Int, usdPrice: Int, mptPrice: Int) {
        var displayTotalAmount = ksPrice
        var ksPriceText = ""
        var usdPriceText = ""
        var mptPointText = ""

        if (ksPrice > 0) {
            ksPriceText = "$ksPrice Ks"
        }
        if (myOrderData.deliveryPrice != null) {
            displayTotalAmount += myOrderData.deliveryPrice!!.toInt()
        }
        // A coupon of zero or less is ignored here, so a negative amount never raises the total.
        if (myOrderData.couponAmount != null && myOrderData.couponAmount!!.toInt() > 0) {
            displayTotalAmount -= myOrderData.couponAmount!!.toInt()
        }
        if (paymentMethod != "cash_on_delivery") {
            // The fee is computed on the amount after delivery and coupon, so a coupon also lowers
            // the fee.
            val transactionFee = presenter.calculateCartTotal(
                displayTotalAmount.toString(),
                paymentMethod
            )
            if (transactionFee > 0) {
                tvOrderTransactionFee.visibility = View.VISIBLE
                // Only the whole-number part is shown: a fee of 90.5 displays as "90", while toInt
                // below adds 90 to the total.
                tvOrderTransactionFee.text = Translator.translate(
                    getString(R.string.order_detail_transaction_fee).format(
                        transactionFee.toString().split(".")[0]
                    )
                )
                displayTotalAmount += transactionFee.toInt()
            }
        }
        var orderTotalText = "$displayTotalAmount Ks"

        if (usdPrice > 0) {
            orderTotalText += ", $usdPrice USD"
            // When ksPrice is 0 the Ks text is empty, so the USD part gets no leading comma: "5
            // USD" instead of ", 5 USD".
            usdPriceText += if (ksPriceText.isNotEmpty()) ", $usdPrice USD" else "$usdPrice USD"
            ksPriceText += usdPriceText
        }

        if (mptPrice > 0) {
            orderTotalText += ", $mptPrice MPT Point"
            // The emptiness check sees any USD text already appended, so with only USD and MPT the
            // sub-total reads "5 USD, 3 MPT Point".
            mptPointText += if (ksPriceText.isNotEmpty()) ", $mptPrice MPT Point" else "$mptPrice MPT Point"
            ksPriceText += mptPointText
        }

        tvOrderSubTotalAmount.text = Translator.translate(
            getString(R.string.order_detail_sub_total_amount).format(ksPriceText)
        )
        tvOrderTotalAmount.text = Translator.translate(
            getString(R.string.order_detail_total_amount).format(orderTotalText)
        )
    }

    /**
     * Progress dialog opened by the track menu submit is closed first. A missing track record
     * shows the wrong-code message; otherwise a dialog lists receiver, sender, invoice image and a
     * vertical step view of the delivery stage.
     */
    override fun showOrderTrack(model: AllOrderTrackModel) {
        if (progressDialog.isShowing) progressDialog.dismiss()
        if (model.orderTrackData == null) {
            // Dialogs are skipped while the activity is finishing, since showing one then would
            // have no live window.
            if (!isFinishing) {
                callbacks.showInfoDialog(this@MyOrderDetailActivity, getString(R.string.wrong_order_code))
            }
            return
        }

        if (!isFinishing) {
            // The Padauk asset font is applied to the dialog texts only in Unicode mode, matching
            // the typeface handling elsewhere in this screen.
            val font = Typeface.createFromAsset(assets, "fonts/padauk_regular.ttf")
            val orderTrackDialog = MaterialDialog.Builder(this@MyOrderDetailActivity).apply {
                customView(R.layout.dialog_order_track, true)
            }.build()
            val dialogView = orderTrackDialog.customView

            /* Init and set views */
            val closeBtn = dialogView!!.findViewById<ImageButton>(R.id.ibCloseOrderTrack)!!
            val receiverNameView = dialogView.findViewById<MMTextView>(R.id.tvReceiverName)!!
            val receiverPhoneNoView = dialogView.findViewById<MMTextView>(R.id.tvReceiverPhoneNo)!!
            val senderNameView = dialogView.findViewById<MMTextView>(R.id.tvSenderName)!!
            val senderOrderStepView = dialogView.findViewById<VerticalStepView>(R.id.orderStepView)!!
            val invoiceImage = dialogView.findViewById<SimpleDraweeView>(R.id.sdvInvoicePhoto)!!
            val receiverTitle = dialogView.findViewById<MMTextView>(R.id.tvReceiverInfoTitle)!!
            val senderTitle = dialogView.findViewById<MMTextView>(R.id.tvSenderInfoTitle)!!
            val orderStatusTitle = dialogView.findViewById<MMTextView>(R.id.tvOrderStatusTitle)!!

            /* Set Invoice Image */
            val invoiceUrl = model.orderTrackData!!.invoiceImageUrl
            // With no invoice URL the image view keeps its layout default; setOldController lets
            // Fresco reuse the previous controller.
            if (!invoiceUrl.isNullOrEmpty()) {
                invoiceImage.controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(invoiceImage.controller)
                    .setImageRequest(buildRequest(invoiceUrl, this@MyOrderDetailActivity, 0, 0))
                    .build()
            }

            // Receiver and sender names are translated twice: once alone and once inside the
            // formatted label.
            receiverNameView.text = Translator.translate(
                getString(R.string.order_customer_name).format(
                    model.orderTrackData!!.receiverInfo!!.customerName.orEmpty().let { Translator.translate(it) })
            )
            receiverPhoneNoView.text = Translator.translate(
                getString(R.string.order_customer_phone_no).format(
                    model.orderTrackData!!.receiverInfo!!.customerPhone
                )
            )
            senderNameView.text = Translator.translate(
                getString(R.string.order_customer_name).format(
                    model.orderTrackData!!.senderInfo!!.senderName.orEmpty().let { Translator.translate(it) })
            )
            if (Translator.isUnicode()) {
                receiverNameView.typeface = font
                receiverPhoneNoView.typeface = font
                senderNameView.typeface = font
                receiverTitle.typeface = font
                senderTitle.typeface = font
                orderStatusTitle.typeface = font
            }

            closeBtn.setOnClickListener(CloseClickListener(orderTrackDialog))

            val steps = ArrayList<String>().apply {
                add(Translator.translate(getString(R.string.status_warehouse)))
                add(Translator.translate(getString(R.string.status_car_gate)))
                add(Translator.translate(getString(R.string.status_town)))
                add(Translator.translate(getString(R.string.status_drop_off)))
                add(Translator.translate(getString(R.string.status_completed)))
            }

            // Failure states get an extra step at index 4, which then becomes the current one
            val completingPosition = when (model.orderTrackData!!.orderStatus!!.toLowerCase()) {
                "done" -> 4
                "gate" -> 1
                "dropoff" -> 3
                "dtr" -> 2
                "wrong_record" -> {
                    // Inserting at index 4 pushes "completed" to index 5. Example: "cancel" yields
                    // warehouse, car gate, town, drop off, cancel, completed, with step 4 marked
                    // as current.
                    steps.add(
                        4,
                        Translator.translate(getString(R.string.status_wrong_record))
                    )
                    4
                }
                "resend" -> {
                    steps.add(
                        4,
                        Translator.translate(getString(R.string.status_resend))
                    )
                    4
                }
                "cancel" -> {
                    steps.add(
                        4,
                        Translator.translate(getString(R.string.status_cancel))
                    )
                    4
                }
                "warehouse" -> 0
                else -> 0
            }
            // Status is lower-cased first, so "DONE" maps to 4; unknown statuses fall back to the
            // warehouse step at 0.
            senderOrderStepView.setStepsViewIndicatorComplectingPosition(completingPosition)
                .reverseDraw(false)
                .setStepViewTexts(steps)
                .setLinePaddingProportion(0.85f)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this@MyOrderDetailActivity, R.color.colorAccent))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this@MyOrderDetailActivity, R.color.grey_500))
                .setStepViewComplectedTextColor(ContextCompat.getColor(this@MyOrderDetailActivity, R.color.colorAccent))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(this@MyOrderDetailActivity, R.color.grey_500))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this@MyOrderDetailActivity, R.drawable.ic_order_done))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this@MyOrderDetailActivity, R.drawable.default_icon))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this@MyOrderDetailActivity, R.drawable.ic_order_done))

            orderTrackDialog.show()
        }
    }

    /**
     * On 200 the cancel is confirmed with the server message, or a default text when it is empty,
     * and on confirm the "orderCancel" flag is stored before finishing. 400 shows the server
     * message, 403 a session timeout, 500 a server error, and any other code the no-internet
     * message.
     */
    override fun showOrderCancel(model: OrderCancelModel?, code: Int) {
        if (progressDialog.isShowing) progressDialog.dismiss()
        if (!isFinishing) {
            when (code) {
                HttpURLConnection.HTTP_OK -> {
                    // The model is dereferenced with !! here and for 400, so those codes expect a
                    // body with a message.
                    if (model!!.response!!.message!!.isEmpty())
                        callbacks.showConfirmWithCallbackDialog(this@MyOrderDetailActivity, "Order Cancel Successful") {
                            userSession.putBooleanPref("orderCancel", true)
                            finish()
                        }
                    else
                        callbacks.showConfirmWithCallbackDialog(this@MyOrderDetailActivity, model.response!!.message!!) {
                            userSession.putBooleanPref("orderCancel", true)
                            finish()
                        }
                }
                HttpURLConnection.HTTP_INTERNAL_ERROR -> {
                    callbacks.showInfoDialog(this@MyOrderDetailActivity, getString(R.string.lbl_server_error))
                }
                HttpURLConnection.HTTP_FORBIDDEN -> {
                    callbacks.showSessionTimeoutDialog(this@MyOrderDetailActivity)
                }
                HttpURLConnection.HTTP_BAD_REQUEST -> {
                    if (model!!.response!!.message!!.isEmpty())
                        callbacks.showInfoDialog(this@MyOrderDetailActivity, "Some kind of error occurs")
                    else
                        callbacks.showInfoDialog(this@MyOrderDetailActivity, model.response!!.message!!)
                }
                else -> callbacks.showInfoDialog(this@MyOrderDetailActivity, getString(R.string.lbl_no_internet))
            }
        }
    }

    override fun showPaymentError(message: String) {
        // Shows the presenter's payment error text as a long toast with no other state change.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Whole seconds since the epoch as a string; example: timeInMillis 1234567890123 becomes
     * "1234567890". Both the signed order info and the saved temp entries use this value.
     */
    fun getTimestamp(): String {
        val calendar = Calendar.getInstance()
        val timestamp = calendar.timeInMillis / 1000
        return timestamp.toDouble().toInt().toString()
    }

    // A stored payment request stays usable for 600 seconds after its timestamp
    fun findValidTempModel(orderId: String, list: List<KBZPayTempModel>):KBZPayTempModel?{
        // Returns the first entry for the order still inside its window. Example: timestamp 1000
        // is valid while now is 1599 or less, and expired from 1600.
        for(model in list){
            if(model.orderId==orderId){
                if(getTimestamp().toInt() < model.timestamp!!.toInt()+600){
                    return model
                }
            }
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_detail)

        val myOrderDetailBundle = Bundle().apply {
            putString("app_version", "7.2.8")
            putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        }
        appEventsLogger.logEvent("My Order Detail Activity", myOrderDetailBundle)

        // The launching Intent must carry a MyOrderModel under "myOrder"; without it !! throws and
        // the screen cannot open.
        myOrderData = intent.getParcelableExtra<MyOrderModel>("myOrder")!!

        // The bold span covers the whole order number; EXCLUSIVE_INCLUSIVE means text added at the
        // end would also be bold.
        val actionBarTitle = SpannableStringBuilder(myOrderData.orderNo.toString()).apply {
            setSpan(BoldTypefaceSpan("", unicodeTypeface), 0, this.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        supportActionBar!!.apply {
            title = actionBarTitle
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        }

        if (Translator.isUnicode()) {
            tvKbzPayFailMessage.typeface = unicodeTypeface
            btnPayAgain.typeface = unicodeTypeface
            myOrderItemsTitle.typeface = unicodeBoldTypeface
        }

        // These three are set before any presenter request, since showPaymentStatus reads
        // paymentMethod and the KBZPay flow reads orderId.
        orderId = myOrderData.orderId.toString()
        paymentMethod = myOrderData.paymentMethod.toString()
        paymentStatus = myOrderData.paymentStatus.toString()
        presenter.showCartNotice(orderId)

        val myOrderItems = myOrderData.productList!!
        presenter.showCartProducts(myOrderItems)

        // Pay-again is visible only for an archived order (any case) paid by kbz_pay whose payment
        // status is not "paid"; every other case hides it.
        if(myOrderData.status!!.toLowerCase() == "archived"){
            if(paymentMethod == "kbz_pay"){
                if(paymentStatus == "paid"){
                    main_pay_again.visibility = View.GONE
                }else{
                    main_pay_again.visibility = View.VISIBLE
                }
            }else{
                main_pay_again.visibility = View.GONE
            }
        }else{
            main_pay_again.visibility = View.GONE
        }

        // Unlike the check above, this match is case-sensitive on the raw status; an unlisted
        // value leaves the status text as the layout sets it.
        when (myOrderData.status.toString()) {
            "new" -> {
                tvOrderStatus.apply {
                    text = "New"
                    setTextColor(Color.parseColor("#8cc63f"))
                }
            }
            "cancel" -> {
                tvOrderStatus.apply {
                    text = "Cancel"
                    setTextColor(Color.parseColor("#E57373"))
                }
            }
            "sold" -> {
                tvOrderStatus.apply {
                    text = "Sold"
                    setTextColor(Color.parseColor("#64B5F6"))
                }
            }
            "processing" -> {
                tvOrderStatus.apply {
                    text = "Processing"
                    setTextColor(Color.parseColor("#FFEB3B"))
                }
            }
            "archived" -> {
                tvOrderStatus.apply {
                    text = "Archived"
                    setTextColor(Color.parseColor("#64B5F6"))
                }
            }
        }

        rvOrderItems.apply {
            layoutManager = LinearLayoutManager(applicationContext)
            adapter = orderItemsAdapter
            // Nested scrolling is off so the list scrolls with its parent layout.
            isNestedScrollingEnabled = false
        }
        // Items are appended after whatever the adapter already holds, and only that range is
        // announced to the RecyclerView.
        val insertStart = orderItemsAdapter.items.size
        orderItemsAdapter.items.addAll(myOrderItems)
        orderItemsAdapter.notifyItemRangeInserted(insertStart, myOrderItems.size)

        // Any fractional-seconds part after the first dot in the created date is dropped before
        // display.
        tvOrderCreatedDate.text = Translator.translate(
            getString(R.string.order_detail_order_date).format(
                myOrderData.createdAt!!.date!!.split(".")[0]
            )
        )
        tvOrderCode.text = Translator.translate(
            getString(R.string.order_detail_order_code).format(
                myOrderData.orderNo
            )
        )
        tvOrderTotalItemCount.text = Translator.translate(
            getString(R.string.order_detail_product_count).format(
                myOrderItems.size
            )
        )
        // deliveryPrice must be non-null here, which showPaymentStatus does not require.
        tvOrderDeliveryFee.text = Translator.translate(
            getString(R.string.order_detail_delivery_fee).format(
                myOrderData.deliveryPrice!!
            )
        )
        // The coupon row appears only with a non-null amount and a code that is neither empty nor
        // "-"; a null code with an amount would throw on !!.
        if (myOrderData.couponAmount != null && myOrderData.couponCode!!.isNotEmpty() && myOrderData.couponCode != "-") {
            tvOrderCouponAmount.visibility = View.VISIBLE
            tvOrderCouponAmount.text = Translator.translate(
                getString(R.string.order_detail_coupon_amount).format(
                    myOrderData.couponAmount,
                    myOrderData.couponCode
                )
            )
        }

        // Any method not listed, including cash_on_delivery itself, is shown as cash on delivery.
        val paymentText = when (paymentMethod) {
            "kbz_pay" -> getString(R.string.payment) + " : " + getString(R.string.kbz_pay)
            "cb" -> getString(R.string.payment) + " : " + getString(R.string.lbl_cb_master)
            "mab_pay" -> getString(R.string.payment) + " : " + getString(R.string.lbl_mab)
            "aya_pay" -> getString(R.string.payment) + " : " + getString(R.string.lbl_aya_pay)
            "mpt_money" -> getString(R.string.payment) + " : " + getString(R.string.lbl_mpt_money)
            "wallet_pay" -> getString(R.string.payment) + " : " + getString(R.string.lbl_wallet_pay)
            "mytel_pay" -> getString(R.string.payment) + " : " + getString(R.string.lbl_my_tel_pay)
            "saisai_pay" -> getString(R.string.payment) + " : " + getString(R.string.lbl_sai_sai_pay)
            "union_pay" -> getString(R.string.payment) + " : " + getString(R.string.lbl_union_pay)
            "citizen" -> getString(R.string.payment) + " : " + getString(R.string.lbl_citizen_pay)
            "one_pay" -> getString(R.string.payment) + " : " + getString(R.string.lbl_one_pay)
            else -> getString(R.string.payment) + " : " + getString(R.string.lbl_cash_on_delivery)
        }
        tvOrderPaymentMethod.text = Translator.translate(paymentText)

        if (Translator.isUnicode()) {
            tvOrderCode.typeface = unicodeTypeface
            tvOrderCreatedDate.typeface = unicodeTypeface
            tvOrderTotalItemCount.typeface = unicodeTypeface
            tvOrderTotalAmount.typeface = unicodeTypeface
            tvOrderPaymentMethod.typeface = unicodeTypeface
            tvOrderSubTotalAmount.typeface = unicodeTypeface
            tvOrderTransactionFee.typeface = unicodeTypeface
            tvOrderDeliveryFee.typeface = unicodeTypeface
            tvOrderCouponAmount.typeface = unicodeTypeface
            btnMyOrderTrack.typeface = unicodeTypeface
            btnCancelOrder.typeface = unicodeTypeface
        }

        // Each listener gets this activity and reaches its presenter, order id and cancel reasons
        // through it.
        btnMyOrderTrack.setOnClickListener(OrderTrackClickListener(this))
        btnCancelOrder.setOnClickListener(CancelReasonClickListener(this))

        btnPayAgain.setOnClickListener(PayTempListClickListener(this))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_order_detail, menu)
        // The inflated menu supplies the order_track item handled in onOptionsItemSelected.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        // Failures while clearing image caches are ignored so super.onDestroy always runs.
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (e: Exception) {

        }
        // Only asks the runtime for a collection; it may not run one.
        Runtime.getRuntime().gc()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The dialog returns an order code and SMS code; the progress dialog opened here is
        // dismissed in showOrderTrack when the presenter answers.
        if (item.itemId == R.id.order_track) {
            if (!isFinishing) {
                callbacks.showOrderTrackDialog(this) { orderCode, smsCode ->
                    progressDialog.show()
                    Bundle().apply {
                        putString("app_version", "7.2.8")
                        putString("rgo_user_id", userSession.getStringOrEmpty("user"))
                        putString("order_code", orderCode)
                        putString("sms_code", smsCode)
                    }.run {
                        appEventsLogger.logEvent("My Order Detail Order Track Submit Click Event", this)
                    }
                    presenter.showCartPair(orderCode, smsCode)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onItemClick(model: ProductModel) {
        Bundle().apply {
            putString("app_version", "7.2.8")
            putString("rgo_user_id", userSession.getStringOrEmpty("user"))
            putString("product_id", model.id.toString())
            putString("product_name", model.name)
        }.run {
            appEventsLogger.logEvent("My Order Detail Product Click Event", this)
        }

        // A positive parentId wins over the item's own id. Example: parentId 42 opens product 42;
        // parentId null or 0 opens model.id. The same id is stored as a recent product.
        val productId = if (model.parentId != null && model.parentId!! > 0) model.parentId else model.id
        userSession.addRecentProduct(productId.toString())
        val intent = Intent(this, ProductDetailActivity::class.java).apply {
            putExtra("productId", productId.toString())
            putExtra("productName", model.name)
            putExtra("productSku", model.sku)
            putExtra("description", model.description)
            putExtra("regularPrice", model.regularPrice)
            putExtra("previewImage", model.imageUrl)
        }
        startActivity(intent)
    }

    /**
     * The argument is not stored; presenter always comes from the lazy field.
     */
    override fun setPresenter(presenter: MyOrderDetailPresenter) {
    }

    /**
     * Cancel stays hidden unless allowCancel is true. reasonList must then be non-null, and each
     * call appends without clearing the list.
     */
    override fun showOrderStatus(model: AllOrderStatusModel) {
        val orderStatus = model.orderStatus!!

        if (orderStatus.allowCancel!!) {
            btnCancelOrder.visibility = View.VISIBLE
            cancelReasons.addAll(orderStatus.reasonList!!)
        }
    }

    override fun showKbzPayResult(response: KBZPayResponse) {
        // Builds the order info in fixed key order appid, merch_code, nonce_str, prepay_id,
        // timestamp, key, and hashes that whole string with SHA-256 as the signature. The order id
        // is stored before KBZPay starts, and the signed request is then saved to the temp list.
        fun prepareSign(){
            val timestamp = getTimestamp()
            orderInfo = "appid=" + kbzPayAppIdFromJNI() +
                    "&merch_code=" + kbzPayMerchantCodeFromJNI() +
                    "&nonce_str=" + nonceStr +
                    "&prepay_id=" + prepayId +
                    "&timestamp=" + timestamp +
                    "&key=" + kbzPayPrivateKeyFromJNI()

            orderSign = SHAJava.getSHA256Str(orderInfo!!)

            userSession.putStringPref("kbz_pay_order_id", orderId)
            KBZPay.startPay(this, orderInfo!!,orderSign,signType)

            // An empty preference means no saved list, so the field's current list is kept.
            val list = userSession.getStringOrEmpty("kbzpay temp list")
            val moshi = Moshi.Builder().build()
                .adapter<List<KBZPayTempModel>>(Types.newParameterizedType(List::class.java, KBZPayTempModel::class.java))

            if(list.isNotEmpty()){
                kbzPayTempList = moshi.fromJson(list) as ArrayList<KBZPayTempModel>
            }

            // Replace any earlier entry for this order
            val newTempModel = KBZPayTempModel(orderId,orderInfo,timestamp,orderSign)
            // Breaks after the first match, so at most one earlier entry is removed; the new entry
            // then goes at the end.
            for(prevModel in kbzPayTempList){
                if(prevModel.orderId == orderId){
                    kbzPayTempList.remove(prevModel)
                    break
                }
            }
            kbzPayTempList.add(newTempModel)
            val modelStringList = moshi.toJson(kbzPayTempList)
            // Saved as JSON so findValidTempModel can reuse a request signed within the last 600
            // seconds.
            userSession.putStringPref("kbzpay temp list", modelStringList)
            Timber.tag("AlexKBZTempList").d(kbzPayTempList.map { it.orderId }.toString())
        }

        // Only code 200 proceeds to signing, and it needs data and qrcode non-null; any other code
        // shows the server message in a fail dialog.
        if (response!!.response!!.code == 200) {
            prepayId = response.data!!.qrcode!!.prepayId.toString()
            nonceStr = response.data!!.qrcode!!.nonceStr.toString()
            prepareSign()
            return
        }
        if (!isFinishing) {
            callbacks.showFailDialog(
                this@MyOrderDetailActivity,
                response.response!!.message.toString()
            )
        }
    }
}
