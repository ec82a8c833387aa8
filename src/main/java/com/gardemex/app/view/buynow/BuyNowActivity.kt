/*
 * Runs a checkout screen that buys one of three things: a cart, a single product (optionally one
 * variation child), or a bundle with one chosen variation per item. onCreate reads which of the
 * three was sent, builds the product strip and the payment grid, and asks CheckoutPresenterImpl,
 * which receives this activity as its view, for totals. The CheckoutView overrides below take
 * results back: delivery fee, coupon, payment totals, order confirmation and errors. They share
 * mutable fields (deliveryFee, deliveryFeeTemp, couponAmount, isFreeDelivery, the three totals),
 * so a fee or coupon must be stored before the totals are requested again. A confirmed order logs
 * a purchase event and opens the receipt screen with the mode's data and the computed amounts.
 */
package com.gardemex.app.view.buynow

import timber.log.Timber
import app.util.Translator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gardemex.app.R
import com.gardemex.app.model.AddressModel
import com.gardemex.app.model.AllProductDetailModel1
import com.gardemex.app.model.CouponResponseModel
import com.gardemex.app.model.PaymentMethodModel
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.Response.AddressResponse
import com.gardemex.app.model.bundleproduct.AllBundleProductDetailModel
import com.gardemex.app.model.cart.AllCartProductModel
import com.gardemex.app.model.cart.AllDeliveryFeeModel
import com.gardemex.app.model.cart.DeliveryFeeModel
import com.gardemex.app.model.checkout.CheckOutOrderModel
import com.gardemex.app.view.orderreceipt.OrderReceiptActivity

import app.adapter.AddressAdapter
import app.checkout.adapter.CheckoutProductAdapter
import app.checkout.adapter.PaymentMethodAdapter
import app.checkout.adapter.PaymentMethodSelectAdapter
import app.callback.CartView
import app.callback.CheckoutView
import app.cart2.CheckoutPresenterImpl
import app.ui.dialog.AppDialogs
import app.ui.dialog.BoldTypefaceSpan
import com.gardemex.app.base.BaseActivity
import app.buynow.AddressSelectedCallback
import app.buynow.BuyNowCheckoutListener
import app.buynow.CouponApplyListener
import app.buynow.CouponCancelClickListener
import app.buynow.CouponCancelConfirmListener
import app.buynow.EditAddressCallback
import app.buynow.PaymentMethodSelectedAction
import unnamed.BuyNowClickListener

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

import kotlin.math.roundToLong

import kotlinx.android.synthetic.main.activity_buy_now.*
import kotlinx.android.synthetic.main.bottom_sheet_payment.bottomSheetPayment

class BuyNowActivity : BaseActivity(), CheckoutView {

    /**
     * The products shown at checkout, filled once in onCreate from whichever entry mode applies;
     * the same items are also added to productAdapter.
     */
    val productList = mutableListOf<ProductModel>()
    /**
     * Payment grid contents, built once in onCreate: cash on delivery first when the session flag
     * allows it, then every method the presenter reports.
     */
    private val paymentMethods = mutableListOf<PaymentMethodModel>()
    /**
     * Rebuilt on every opening of the payment sheet; unlike paymentMethods, its online entries
     * depend on the current totals.
     */
    private val bottomSheetPaymentMethods = mutableListOf<PaymentMethodModel>()
    /**
     * Null until coupon data arrives from the intent or showCoupon. True makes showPaymentInfo
     * move the delivery fee into deliveryFeeTemp; false lets showCoupon move it back.
     */
    var isFreeDelivery: Boolean? = null

    /**
     * Recomputed on every onResume from the username; the pattern ^[0-9]*$ also matches an empty
     * username.
     */
    var usernameIsPhoneNumber = false
    /**
     * Zero means no usable address. Both are copied from selectedAddress after a successful fee
     * response and reset to 0 when an address without region or township is picked.
     */
    var regionId: Int = 0
    var townshipId: Int = 0

    /**
     * The native library has to be loaded before any external function below can be called; this
     * runs once for each instance.
     */
    init {
        System.loadLibrary("native-lib")
    }

    private external fun kbzPayAppIdFromJNI(): String
    private external fun kbzPayMerchantCodeFromJNI(): String
    private external fun kbzPayPrivateKeyFromJNI(): String

    /**
     * Built at the very end of onCreate. showOrderConfirm and showCheckoutError read it, so a call
     * that reaches them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loadingDialog: MaterialDialog

    /**
     * When both this flag and updateAddressPosition >= 0 are set, the next successful address load
     * selects the address at that index, then resets both.
     */
    var updateAddressSelected = false

    /**
     * Set only for addresses with positive region and township ids. showDeliveryFee copies its
     * fields once the fee for it succeeds.
     */
    private var selectedAddress: AddressModel? = null

    /**
     * Final kyat total after coupon and delivery fee, written by showPaymentInfo. The payment
     * sheet offers online methods only when this is non-zero.
     */
    var totalAmountInKyat = 0
    /**
     * Delivery fee in whole kyat, parsed from the fee response. While a free-delivery coupon
     * applies, the value sits in deliveryFeeTemp and this is 0; for example, a fee of 1500 becomes
     * deliveryFee 0 and deliveryFeeTemp 1500.
     */
    var deliveryFee = 0
    var deliveryFeeTemp = 0

    /**
     * Set only in cart mode; in that mode onCreate also reads the coupon extras.
     */
    var allCartProductData: AllCartProductModel? = null
    val cartData get() = allCartProductData
    var productDetailData: AllProductDetailModel1? = null
    /**
     * Read from the intent in single-product mode and only stored here.
     */
    var bundleChildPosition = arrayListOf<Int>()
    var bundleProductDetail: AllBundleProductDetailModel? = null
    /**
     * Text of the bundle's item-to-variation map, read in bundle mode and passed on unchanged to
     * the receipt screen.
     */
    var selectedPosition = ""

    /**
     * The bundle's items at their chosen variations, one of each. selectedPosition is the text of
     * the detail screen's item-to-variation map, e.g. "{0=1, 1=0}".
     */
    val bundleProducts by lazy {
        // "{0=1, 1=0}" becomes ["0=1", "1=0"]. Entry index is matched to item index, so the text
        // must list the items in bundle order. An empty string leaves [""], and the toInt below
        // then throws.
        val positions = selectedPosition.removeSurrounding("{", "}").split(", ")
        // Evaluated once, on first access, so later changes to selectedPosition or
        // bundleProductDetail are not seen. Every !! throws if part of the bundle data is absent.
        bundleProductDetail!!.bundleDetailProduct!!.bundleProductItemList!!.mapIndexed { index, item ->
            val position = positions[index].substringAfter("=").toInt()
            // Each bundle item is bought as quantity 1, keyed by the chosen child id, with the
            // parent item's prices and images.
            ProductModel(
                item.variationAttribute!!.productVariationList!![position].childProductId, item.brandId, null,
                item.shopId.toString(), null, item.name, type = null, description = item.description,
                specification = item.specification, sku = item.sku, regularPrice = item.regularPrice,
                price = item.price, qty = 1, currency = item.currency, stockStatus = item.stockStatus,
                discountPrice = item.discountPrice, imageUrl = item.imageUrl, url = null, image = item.image,
                imagePromotion = item.imagePromotion, isSaved = null, imgPromotionUrl = null, imgFeatureUrl = null,
                imgLargeUrl = null, imgSmallUrl = null, childProducts = null, youtubeData = null, thumbImages = null,
                productVariationList = null, attribute = null, tierCalculateStatus = null, tierPriceProducts = null,
                freeDeliveryStatus = null, totalPrice = null, parentProducts = null, attributeName = null,
                groupQty = null, useGroupQty = null, promotionQty = null, usePromotionQty = null,
                categoryList = null, tags = null, productUnit = null, parentId = null, contactPhNo = null
            )
        }
    }

    /**
     * Filled from selectedAddress in showDeliveryFee. address is the translated, comma-joined text
     * later sent to the receipt.
     */
    var addressId = 0
    var address = ""
    var addressComment = ""
    /**
     * An empty couponId means no coupon. couponAmount must stay whole-number text, because
     * showPaymentInfo calls toInt on it; the "0" default keeps that parse valid.
     */
    var couponId = ""
    var couponAmount = "0"
    private var couponCode = ""
    /**
     * -1 means the parent product itself is bought; any other value indexes
     * productData.childProducts.
     */
    var childPosition = -1
    /**
     * Copied onto the bought product's qty in onCreate; defaults to 1 when the intent has no
     * quantity.
     */
    private var quantity = 1
    var username: String = ""
    /**
     * Index of the address to select again after the next address reload; -1 means none.
     */
    var updateAddressPosition = -1

    /**
     * Code of the chosen payment method. It is passed to the sheet adapter as the current choice
     * and to the presenter with the kyat total.
     */
    var paymentMethod = ""
    /**
     * Parsed with toInt from showPaymentInfo's text arguments; "0" means that currency is not part
     * of the order.
     */
    var totalAmountInUsd = 0
    var totalAmountInMptPoint = 0

    /**
     * Rounded amount from showDeliveryTotal with no unit. It is sent to the receipt only while the
     * kbzpay_service_charge row is visible.
     */
    private var transactionFee = ""

    /**
     * Opens a bottom sheet listing payment methods, with the current paymentMethod passed to the
     * adapter as the selection.
     */
    fun showPaymentMethodDialog() {
        val view = layoutInflater.inflate(
            R.layout.bottom_sheet_payment,
            bottomSheetPayment
        )
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        // Showing a dialog on a finishing activity can fail, so that case skips the show; the list
        // below is still built.
        if (!isFinishing) {
            dialog.show()
        }

        // Cleared because the method runs again on every opening; without this, the entries would
        // repeat.
        bottomSheetPaymentMethods.clear()
        if (userSession.getBoolean("cash_on_delivery")) {
            bottomSheetPaymentMethods.add(
                PaymentMethodModel(
                    R.drawable.ic_cash_on_delivery, getString(
                        R.string.lbl_cash_on_delivery
                    ), "cash_on_delivery", "COD"
                )
            )
        }
        // Online payment methods are only offered for orders paid fully in kyat
        if (totalAmountInUsd == 0 && totalAmountInMptPoint == 0 && totalAmountInKyat != 0) {
            // For example, 5000 Ks with 0 USD and 0 points adds the presenter's methods; a kyat
            // total of 0, such as one fully covered by a coupon, leaves only cash on delivery, if
            // even that is enabled.
            bottomSheetPaymentMethods.addAll(checkoutPresenter.paymentMethods)
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.rvPaymentMethod)

        // PaymentMethodSelectedAction receives both this activity and the dialog.
        val adapter = PaymentMethodSelectAdapter(
            this,
            bottomSheetPaymentMethods,
            paymentMethod,
            PaymentMethodSelectedAction(this, dialog)
        )
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    /**
     * Hides every view passed in; with no arguments it does nothing.
     */
    fun gonePaymentCards(vararg views: View) {
        for (view in views) {
            view.visibility = View.GONE
        }
    }

    fun showPaymentWarning() {
        if (!isFinishing) {
            callbacks.showMessage(this, getString(R.string.buy_now_payment_warning))
        }
    }

    /**
     * Left empty: the presenter is created lazily in checkoutPresenter, and the passed CartView is
     * not kept.
     */
    override fun setPresenter(presenter: CartView) {
    }

    /**
     * Closes the loading dialog, logs a purchase in MMK with the item ids and count, and opens the
     * receipt screen. This activity is left running.
     */
    override fun showOrderConfirm(
        prefix: String,
        data: CheckOutOrderModel,
        itemIds: String,
        numItems: Int
    ) {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        val params = Bundle()
        params.putString("contents", itemIds)
        params.putString("content_orderNo", data.orderNo)
        params.putString("content_payment", data.paymentMethod)
        params.putString("content_type", "product")
        params.putString("currency", "MMK")
        params.putString("value", data.totalAmount.toString())
        params.putString("app_version", "7.2.8")
        params.putString("fb_content", itemIds)
        params.putString("fb_content_type", "product")
        params.putInt("fb_num_items", numItems)
        params.putString("fb_currency", "MMK")
        // totalAmount!! throws if the order has no total; the value goes through toLong, so any
        // fraction is dropped before BigDecimal.
        appEventsLogger.logPurchase(
            BigDecimal.valueOf(data.totalAmount!!.toLong()),
            Currency.getInstance("MMK"),
            params
        )

        val intent = Intent(this, OrderReceiptActivity::class.java)

        if (allCartProductData != null) {
            intent.putExtra("allCartData", allCartProductData)
        }

        // Cart mode needs both the cart and the three totals. The same amount keys are written
        // again below for product and bundle modes, and onCreate sets only one mode.
        if (allCartProductData != null) {
            intent.putExtra("amountInKyat", totalAmountInKyat)
            intent.putExtra("amountInUsd", totalAmountInUsd)
            intent.putExtra("amountInMptPoint", totalAmountInMptPoint)
        }

        if (productDetailData != null) {
            intent.putExtra("productDetailData", productDetailData)
            intent.putExtra("childPosition", childPosition)
        }

        if (bundleProductDetail != null) {
            intent.putExtra("bundleProductDetail", bundleProductDetail)
            intent.putExtra("selectedPosition", selectedPosition)
        }

        if (productDetailData != null || bundleProductDetail != null) {
            intent.putExtra("amountInKyat", totalAmountInKyat)
            intent.putExtra("amountInUsd", totalAmountInUsd)
            intent.putExtra("amountInMptPoint", totalAmountInMptPoint)
        }

        intent.putExtra("coupon_amount", couponAmount)
        intent.putExtra("address", address)
        intent.putExtra("payment_method", paymentMethod)
        intent.putExtra("order_id", data.id.toString())
        intent.putExtra("order_no", data.orderNo)
        intent.putExtra("delivery_fee", deliveryFee)

        // The fee is only sent when its row is visible, so the receipt's transaction_fee stays
        // absent otherwise.
        if (kbzpay_service_charge.visibility == View.VISIBLE) {
            intent.putExtra("transaction_fee", transactionFee)
        }

        // The server's message is used when present, otherwise the generic success text.
        if (data.message.isNullOrEmpty()) {
            intent.putExtra("success_message", getString(R.string.lbl_order_success))
        } else {
            intent.putExtra("success_message", data.message)
        }

        startActivity(intent)
    }

    /**
     * Closes the loading dialog and enables the checkout button again so the order can be retried,
     * even when the activity is finishing.
     */
    override fun showCheckoutError(errorBody: Throwable, code: Int) {
        if (loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
        btnCartCheckOut.isEnabled = true
        if (isFinishing) return
        // 403 shows the session timeout dialog; 500 and 504 share the server error text; every
        // other code, 0 included, is reported as no internet.
        when (code) {
            403 -> callbacks.showUnauthorized(this)
            504 -> callbacks.showMessage(
                this, getString(R.string.lbl_server_error)
            )

            500 -> callbacks.showMessage(
                this, getString(R.string.lbl_server_error)
            )

            else -> callbacks.showMessage(this, getString(R.string.lbl_no_internet))
        }
    }

    /**
     * Created on first use with this activity as its view; the first use is reading payment
     * methods in onCreate.
     */
    val checkoutPresenter: CheckoutPresenterImpl by lazy {
        CheckoutPresenterImpl(application, this)
    }

    private val productAdapter: CheckoutProductAdapter by lazy {
        CheckoutProductAdapter(this)
    }

    /**
     * Address list adapter. Its two callbacks get this activity, which they use for selection and
     * editing.
     */
    val addressAdapter: AddressAdapter by lazy {
        AddressAdapter(
            this, AddressSelectedCallback(this),
            EditAddressCallback(
                this
            )
        )
    }

    /**
     * Handles the address list result. On 200 it replaces the adapter's list; on any failure it
     * shows the get-address button again for a retry.
     */
    override fun showSelectedAddress(response: AddressResponse?, code: Int) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        when (code) {
            200 -> {
                //success
                val addresses = response!!.addresses
                // An empty list still replaces the adapter's contents and hides the get-address
                // button; only a message is added.
                if (addresses.isEmpty()) {
                    callbacks.showMessage(this, getString(R.string.empty_address))
                }
                btnGetAddress.visibility = View.GONE
                addressAdapter.addresses.clear()
                addressAdapter.addresses.addAll(addresses)
                addressAdapter.notifyDataSetChanged()
                if (updateAddressPosition >= 0 && updateAddressSelected) {
                    // Indexes the fresh response, so the saved position must still be in range
                    // after the reload.
                    selectAddress(response.addresses[updateAddressPosition])
                    updateAddressPosition = -1
                    updateAddressSelected = false
                }
            }
            403 -> callbacks.showUnauthorized(this)
            504 -> {
                callbacks.showMessage(
                    this,
                    getString(R.string.lbl_service_not_available)
                )
                btnGetAddress.visibility = View.VISIBLE
            }

            500 -> {
                callbacks.showMessage(
                    this,
                    getString(R.string.lbl_service_not_available)
                )
                btnGetAddress.visibility = View.VISIBLE
            }

            else -> {
                callbacks.showMessage(this, getString(R.string.lbl_no_internet))
                btnGetAddress.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reports a coupon request. Success locks the coupon field and the apply button; failure
     * clears the typed code and maps the status to a message, with 400 showing the server text.
     */
    override fun showCheckoutMessage(msg: String, code: Int) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (code == 200) {
            etCoupon.isEnabled = false
            btnCouponApply.isEnabled = false
            if (!isFinishing) {
                callbacks.showMessage(this, msg)
            }
        } else {
            etCoupon.text?.clear()
            if (!isFinishing) {
                when (code) {
                    400 -> callbacks.showMessage(this, msg)
                    403 -> callbacks.showUnauthorized(this)
                    503 -> callbacks.showMessage(
                        this, getString(R.string.lbl_server_error)
                    )

                    500 -> callbacks.showMessage(
                        this, getString(R.string.lbl_server_error)
                    )

                    504 -> callbacks.showMessage(
                        this, getString(R.string.lbl_server_error)
                    )

                    else -> callbacks.showMessage(this, getString(R.string.network_error))
                }
            }
        }
    }

    /**
     * Computes the kyat total from subtotal, coupon and delivery fee, and writes the display text
     * for every currency. For example, "12000.00" with coupon "2000", fee 1500 and no free
     * delivery gives 12000 - 2000 + 1500 = 11500, shown as "11,500 Ks".
     */
    override fun showPaymentInfo(
        totalAmountInKyat: String,
        totalAmountInUsd: String,
        totalAmountInMptPoint: String
    ) {
        var total: Int
        var totalAmountInKyatText = ""

        // Only the exact text "0" counts as no kyat subtotal. A coupon there cannot apply, so its
        // row and input are cleared and the base total is 0.
        if (totalAmountInKyat == "0" && couponAmount.toInt() > 0) {
            llCoupon.visibility = View.GONE
            etCoupon.setText("")
            if (!isFinishing) {
                callbacks.showMessage(this, getString(R.string.lbl_cannot_use))
            }
            total = 0
        } else {
            // split(".")[0] truncates without rounding: "9999.99" becomes 9999. Coupons larger
            // than the subtotal clamp the total to 0 before the fee is added.
            total =
                totalAmountInKyat.split(".")[0].toInt() - couponAmount.toInt()
            if (total <= 0) {
                total = 0
            }
        }

        if (totalAmountInKyat != "0") {
            llAmountInKyat.visibility = View.VISIBLE
            tvSubTotalKs.text = (if (totalAmountInKyat.isNotEmpty()) {
                NumberFormat.getNumberInstance(Locale.US)
                    .format(
                        totalAmountInKyat.toDouble()
                    )
            } else {
                ""
            }) + " Ks"
            //include delivery fee
            if (deliveryFee > 0) {
                total += deliveryFee
            }
            //exclude delivery fee
            isFreeDelivery?.let {
                // With free delivery the added fee is taken off again and parked in
                // deliveryFeeTemp. For example, 10000 + 1500 - 1500 = 10000, with deliveryFee now
                // 0.
                if (it) {
                    total -= deliveryFee
                    deliveryFeeTemp = deliveryFee
                    deliveryFee = 0
                    tvFreeDelivery.visibility = View.VISIBLE
                } else {
                    tvFreeDelivery.visibility = View.GONE
                }
            } ?: run {
                tvFreeDelivery.visibility = View.GONE
            }
            totalAmountInKyatText = StringBuilder().append(
                if (total.toString().isNotEmpty()) {
                    NumberFormat.getNumberInstance(Locale.US)
                        .format(
                            total.toString().toDouble()
                        )
                } else {
                    ""
                }
            ).append(" Ks").toString()
        } else {
            // Kyat-free orders show no subtotal row. The kyat text stays empty unless a delivery
            // fee applies, and free delivery sets it to "0", which becomes "0 Ks" below.
            llAmountInKyat.visibility = View.GONE
            if (deliveryFee > 0) {
                total += deliveryFee
                totalAmountInKyatText = if (total.toString().isNotEmpty()) {
                    NumberFormat.getNumberInstance(
                        Locale.US
                    ).format(total.toString().toDouble())
                } else {
                    ""
                }
            }
            isFreeDelivery?.let {
                if (it) {
                    total -= deliveryFee
                    deliveryFeeTemp = deliveryFee
                    deliveryFee = 0
                    tvFreeDelivery.visibility = View.VISIBLE
                    totalAmountInKyatText = "0"
                } else {
                    tvFreeDelivery.visibility = View.GONE
                }
            } ?: run {
                tvFreeDelivery.visibility = View.GONE
            }
            if (totalAmountInKyatText.isNotEmpty()) {
                totalAmountInKyatText = totalAmountInKyatText + " Ks"
            }
        }
        // The stored total is sent to the presenter together with the payment method code.
        this.totalAmountInKyat = total
        checkoutPresenter.updateCouponAmount(this.totalAmountInKyat.toString(), paymentMethod)

        // toInt requires whole-number text; a value such as "12.5" throws NumberFormatException
        // here.
        this.totalAmountInUsd = totalAmountInUsd.toInt()
        this.totalAmountInMptPoint = totalAmountInMptPoint.toInt()

        var displayText = totalAmountInKyatText

        // Each non-zero currency is added to displayText, on a new line when text already precedes
        // it. For example, "11,500 Ks" and "20" give "11,500 Ks\n20 USD".
        if (totalAmountInUsd != "0") {
            displayText = StringBuilder(displayText).append(
                if (displayText.isEmpty()) {
                    StringBuilder().append(
                        if (totalAmountInUsd.isNotEmpty()) {
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(totalAmountInUsd.toDouble())
                        } else {
                            ""
                        }
                    ).append(" USD").toString()
                } else {
                    StringBuilder().append('\n').append(
                        if (totalAmountInUsd.isNotEmpty()) {
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(totalAmountInUsd.toDouble())
                        } else {
                            ""
                        }
                    ).append(" USD").toString()
                }
            ).toString()
            llAmountInUsd.visibility = View.VISIBLE
            tvSubTotalUsd.text = (if (totalAmountInUsd.isNotEmpty()) {
                NumberFormat.getNumberInstance(Locale.US)
                    .format(
                        totalAmountInUsd.toDouble()
                    )
            } else {
                ""
            }) + " USD"
        }

        if (totalAmountInMptPoint != "0") {
            displayText = StringBuilder(displayText).append(
                if (displayText.isEmpty()) {
                    StringBuilder().append(
                        if (totalAmountInMptPoint.isNotEmpty()) {
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(totalAmountInMptPoint.toDouble())
                        } else {
                            ""
                        }
                    ).append(" MPT Point").toString()
                } else {
                    StringBuilder().append('\n').append(
                        if (totalAmountInMptPoint.isNotEmpty()) {
                            NumberFormat.getNumberInstance(
                                Locale.US
                            ).format(totalAmountInMptPoint.toDouble())
                        } else {
                            ""
                        }
                    ).append(" MPT Point").toString()
                }
            ).toString()
            llAmountInMptPoint.visibility = View.VISIBLE
            tvSubTotalMptPoint.text = (if (totalAmountInMptPoint.isNotEmpty()) {
                NumberFormat.getNumberInstance(Locale.US)
                    .format(
                        totalAmountInMptPoint.toDouble()
                    )
            } else {
                ""
            }) + " MPT Point"
        }

        Timber.tag("DELIVERY :: ").d(deliveryFee.toString())
        Timber.tag("DELIVERYTEMP :: ").d(deliveryFeeTemp.toString())

        // Shows the current deliveryFee, which reads "0 Ks" after free delivery moved the fee to
        // deliveryFeeTemp.
        tvDeliveryFee.text = (if (deliveryFee.toString().isNotEmpty()) {
            NumberFormat.getNumberInstance(Locale.US)
                .format(
                    deliveryFee.toString().toDouble()
                )
        } else {
            ""
        }) + " Ks"

        tvCartTotalAmount.text = displayText

        tvTotalAmount.text = displayText
    }

    /**
     * roundToLong rounds half up, so 1234.5 shows as "1235 Ks". The stored transactionFee keeps
     * the number without a unit.
     */
    override fun showDeliveryTotal(deliveryTotal: Double) {
        kbzpay_service_charge.text =
            deliveryTotal.roundToLong().toString().split(".")[0] + " Ks"
        transactionFee = deliveryTotal.roundToLong().toString()
    }

    /**
     * On 200, copies the pending address, stores the fee, and requests totals again for the active
     * mode, so showPaymentInfo sees the new fee. On any failure, the adapter's selection is
     * refreshed.
     */
    override fun showDeliveryFee(feeResponse: AllDeliveryFeeModel?, code: Int) {
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
        if (code == 200) {
            // If no address is pending, the previous address fields are kept.
            selectedAddress?.let {
                it.regionId?.let { regionId ->
                    this@BuyNowActivity.regionId = regionId
                }
                it.townshipId?.let { townshipId ->
                    this@BuyNowActivity.townshipId = townshipId
                }
                this@BuyNowActivity.addressId = it.addressId
                addressComment = it.comments
                val townshipOrState =
                    if (it.city.isEmpty()) it.state else it.city
                // Parts are joined with " , ", and state replaces city when city is empty, before
                // translation.
                address =
                    Translator.translate("${it.homeNo} , ${it.floor} , ${it.side} , ${it.street} , ${it.township} , $townshipOrState")
                Timber.tag("ADDRESS :: ").d(address)
            }
            // "1500.00" becomes 1500; the fraction is cut off, not rounded, and deliveryPrice!!
            // inside fee throws if it is missing.
            deliveryFee =
                feeResponse!!.deliveryFee.fee.split(".")[0].toInt()
            tvDeliveryFeeNote.visibility = View.VISIBLE
            if (deliveryFee > 0) {
                llDeliveryFee.visibility = View.VISIBLE
            } else {
                llDeliveryFee.visibility = View.GONE
            }
            // note!! throws if the response carries no note.
            tvDeliveryFeeNote.text =
                Translator.translate(feeResponse.deliveryFee.note!!.trim())
            // Bundle mode is checked first, then single product (no cart data), then cart.
            if (bundleProductDetail != null) {
                checkoutPresenter.showProductTotals(bundleProducts)
            } else if (allCartProductData == null) {
                checkoutPresenter.showCartProduct(productDetailData!!, childPosition)
            } else {
                checkoutPresenter.showCartSummary(allCartProductData!!)
            }
        } else if (code == 403) {
            if (!isFinishing) {
                callbacks.showUnauthorized(this)
            }
            addressAdapter.refreshSelection()
        } else if (code == 500) {
            if (!isFinishing) {
                callbacks.showMessage(
                    this,
                    getString(R.string.lbl_server_error)
                )
            }
            addressAdapter.refreshSelection()
        } else {
            if (!isFinishing) {
                callbacks.showMessage(this, getString(R.string.lbl_no_internet))
            }
            addressAdapter.refreshSelection()
        }

    }

    /**
     * Only the first coupon in the response is used, and its three fields must be non-null. A
     * coupon without free delivery restores a fee parked by an earlier free-delivery coupon before
     * the totals are requested again.
     */
    override fun showCoupon(coupons: CouponResponseModel) {
        couponId = coupons.couponData!![0].couponId!!
        couponAmount = coupons.couponData!![0].couponAmount!!
        isFreeDelivery = coupons.couponData!![0].freeDelivery!!
        if (isFreeDelivery!!.not() && deliveryFeeTemp > 0) {
            deliveryFee = deliveryFeeTemp
            deliveryFeeTemp = 0
        }
        updateCouponView()
        if (bundleProductDetail != null) {
            checkoutPresenter.showProductTotals(bundleProducts)
        } else if (allCartProductData == null) {
            checkoutPresenter.showCartProduct(productDetailData!!, childPosition)
        } else {
            checkoutPresenter.showCartSummary(allCartProductData!!)
        }
    }

    private val paymentAdapter: PaymentMethodAdapter by lazy {
        PaymentMethodAdapter()
    }

    /**
     * Sets up the toolbar, reads the entry mode from the intent, fills the payment grid and
     * product strip, wires the buttons, asks for the mode's totals, and builds the loading dialog
     * last.
     */
    @SuppressLint("UseCompatLoadingForDrawables", "NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_now)
        // supportActionBar!! throws if the theme provides no action bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        val params = Bundle()
        params.putString("app_version", "7.2.8")
        params.putString("rgo_user_id", userSession.getString("user"))
        appEventsLogger.logEvent("Buy Now Activity", params)
        // There are three entry modes: cart data, which carries coupon extras, a single product, or
        // a bundle's chosen items. Coupon extras are only read in cart mode.
        if (intent.hasExtra("allCartData")) {
            // Cart data is read first; when present, the product and bundle extras are ignored.
            allCartProductData = intent.getParcelableExtra("allCartData")
            if (intent.hasExtra("coupon_id")) {
                couponId = intent.getStringExtra("coupon_id")!!
            }
            if (intent.hasExtra("coupon_amount")) {
                couponAmount = intent.getStringExtra("coupon_amount")!!
            }
            if (intent.hasExtra("is_free_delivery")) {
                isFreeDelivery = intent.getBooleanExtra("is_free_delivery", false)
            }
            if (intent.hasExtra("coupon_code")) {
                couponCode = intent.getStringExtra("coupon_code")!!
            }
        } else if (intent.hasExtra("productDetailData")) {
            productDetailData = intent.getParcelableExtra("productDetailData")
            childPosition = intent.getIntExtra("childPosition", -1)
            // The quantity defaults to 1 and is written onto the bought product further down.
            quantity = intent.getIntExtra("quantity", 1)
            if (intent.hasExtra("bundleChildPosition")) {
                bundleChildPosition = intent.getIntegerArrayListExtra("bundleChildPosition")!!
            }
        } else if (intent.hasExtra("bundleProductDetail")) {
            bundleProductDetail = intent.getParcelableExtra("bundleProductDetail")
            // Bundle mode requires selectedPosition; without it the !! throws.
            selectedPosition = intent.getStringExtra("selectedPosition")!!
        }

        // The checkout title is translated, and in Unicode mode it is bold across its whole
        // length.
        val builder = SpannableStringBuilder(Translator.translate(getString(R.string.lbl_check_out)))
        if (Translator.isUnicode()) {
            builder.setSpan(
                BoldTypefaceSpan("", unicodeTypeface),
                0,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        supportActionBar!!.title = builder

        if (userSession.getBoolean("cash_on_delivery")) {
            paymentMethods.add(
                PaymentMethodModel(
                    R.drawable.ic_cash_on_delivery, getString(
                        R.string.lbl_cash_on_delivery
                    ), "cash_on_delivery", "COD"
                )
            )
        }
        // Unlike the bottom sheet, this grid is built once and does not depend on the totals.
        paymentMethods.addAll(checkoutPresenter.paymentMethods)

        rvPaymentMethodBuyNow.layoutManager = GridLayoutManager(this, 5, RecyclerView.VERTICAL, false)
        rvPaymentMethodBuyNow.adapter = paymentAdapter
        paymentAdapter.payments.addAll(paymentMethods)
        paymentAdapter.notifyDataSetChanged()

        // Below API 21 the vector background is loaded through VectorDrawableCompat.
        val background = if (Build.VERSION.SDK_INT < 21) {
            VectorDrawableCompat.create(resources, R.drawable.order_background, theme)
        } else {
            resources.getDrawable(R.drawable.order_background, theme)
        }
        rlCardTotal.background = background
        // A coupon code that came with cart data locks the coupon input, so the coupon cannot be
        // applied again from here.
        if (couponCode.isNotEmpty()) {
            etCoupon.setText(couponCode)
            etCoupon.isEnabled = false
            btnCouponApply.isEnabled = false
        }
        // Runs before any totals are requested, so the coupon row already reflects the intent
        // extras.
        updateCouponView()

        if (Translator.isUnicode()) {
            tvCouponApplied.typeface = unicodeTypeface
            tvShippingAddressTitle.typeface = unicodeBoldTypeface
            tvBuyNowPaymentTitle.typeface = unicodeBoldTypeface
            btnChangeAddress.typeface = unicodeTypeface
            btnAddNewAddress.typeface =
                unicodeTypeface
            btnCartCheckOut.typeface =
                unicodeTypeface
            tvDeliveryAddress.typeface =
                unicodeTypeface
            tvCouponTitle.typeface = unicodeBoldTypeface
            btnChangePayment.typeface =
                unicodeTypeface
            tvPaymentType.typeface = unicodeTypeface
            tvDeliveryFeeNote.typeface =
                unicodeTypeface
            tvFreeDelivery.typeface = unicodeTypeface
            btnGetAddress.typeface = unicodeTypeface
        }

        // Several buttons share BuyNowClickListener and are told apart by the integer passed with
        // this activity.
        btnGetAddress.setOnClickListener(BuyNowClickListener(1, this))
        btnCouponApply.setOnClickListener(CouponApplyListener(this))
        btnCartCheckOut.setOnClickListener(BuyNowCheckoutListener(this))
        btnChangeAddress.setOnClickListener(BuyNowClickListener(2, this))
        btnAddNewAddress.setOnClickListener(BuyNowClickListener(3, this))
        ibCouponCancel.setOnClickListener(CouponCancelClickListener(this))
        ibCouponCancel1.setOnClickListener(CouponCancelConfirmListener(this))
        rlPaymentMethod.setOnClickListener(BuyNowClickListener(4, this))
        btnChangePayment.setOnClickListener(BuyNowClickListener(0, this))

        rvCheckOutProduct.layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        rvCheckOutProduct.adapter = productAdapter

        if (allCartProductData != null) {
            val newList = mutableListOf<ProductModel>()
            // Each cart line becomes a ProductModel with the cart quantity as qty. An empty brand
            // id becomes null; any other brand id must parse as an Int.
            for (i in 0 until allCartProductData!!.cartProductList.size) {
                val cart = allCartProductData!!.cartProductList[i]
                val product = ProductModel(
                    cart.productId,
                    if (cart.brandId.isNullOrEmpty()) null else cart.brandId!!.toInt(),
                    cart.brandName,
                    cart.shopId,
                    cart.supplierId,
                    cart.productName,
                    type = null, description = null, specification = null,
                    sku = cart.sku,
                    regularPrice = cart.regularPrice,
                    price = null,
                    qty = cart.cartQty,
                    currency = cart.currency,
                    stockStatus = null,
                    discountPrice = cart.discountPrice,
                    imageUrl = cart.url,
                    url = null, image = null, imagePromotion = null, isSaved = null,
                    imgPromotionUrl = cart.imgPromotionUrl,
                    imgFeatureUrl = null, imgLargeUrl = null, imgSmallUrl = null, childProducts = null,
                    youtubeData = null, thumbImages = null, productVariationList = null, attribute = null,
                    tierCalculateStatus = cart.tierCalculateStatus,
                    tierPriceProducts = cart.tierPriceProducts,
                    freeDeliveryStatus = null, totalPrice = null, parentProducts = null, attributeName = null,
                    groupQty = null, useGroupQty = null, promotionQty = null, usePromotionQty = null,
                    categoryList = null, tags = null,
                    productUnit = cart.productUnit,
                    parentId = null, contactPhNo = null
                )
                newList.add(product)
            }
            productList.addAll(newList)
            productAdapter.products.addAll(newList)
            productAdapter.notifyDataSetChanged()
        }

        if (productDetailData != null) {
            val newList = mutableListOf<ProductModel>()
            if (childPosition >= 0) {
                // Sets the quantity on the object inside productDetailData, so the same changed
                // data is later sent to the receipt.
                productDetailData!!.productData!!.childProducts!![childPosition].qty =
                    quantity
                newList.add(productDetailData!!.productData!!.childProducts!![childPosition])
            } else {
                productDetailData!!.productData!!.qty = quantity
                newList.add(productDetailData!!.productData!!)
            }
            productList.addAll(newList)
            productAdapter.products.addAll(newList)
            productAdapter.notifyDataSetChanged()
        }

        if (bundleProductDetail != null) {
            productList.addAll(bundleProducts)
            productAdapter.products.addAll(bundleProducts)
            productAdapter.notifyDataSetChanged()
        }

        // The three entry modes exclude each other, so at most one of these totals requests runs.
        if (allCartProductData != null) {
            checkoutPresenter.showCartSummary(allCartProductData!!)
        }

        if (productDetailData != null) {
            checkoutPresenter.showCartProduct(productDetailData!!, childPosition)
        }

        if (bundleProductDetail != null) {
            checkoutPresenter.showProductTotals(bundleProducts)
        }

        rvDeliveryAddress.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvDeliveryAddress.adapter = addressAdapter
        val loadingDialogBuilder = MaterialDialog.Builder(this)
        // Created last, so the loading dialog exists only once the rest of onCreate has completed.
        loadingDialog = loadingDialogBuilder.customView(R.layout.dialog_loading, false).build()


    }

    /**
     * The coupon rows are shown when a coupon id is set. couponAmount is formatted as a number,
     * e.g. "2000" becomes "2,000 Ks", so it must be numeric text.
     */
    private fun updateCouponView() {
        if (couponId.isNotEmpty() && couponId.isNotEmpty()) {
            rlCoupon.visibility = View.VISIBLE
            tvCouponApplied.text = Translator.translate(
                String.format(
                    this.getString(R.string.coupon_applied),
                    couponAmount
                )
            )
            llCoupon.visibility = View.VISIBLE
            tvCoupon.text = (if (couponAmount.isNotEmpty()) {
                NumberFormat.getNumberInstance(Locale.US)
                    .format(
                        couponAmount.toDouble()
                    )
            } else {
                ""
            }) + " Ks"
        } else {
            rlCoupon.visibility = View.GONE
            llCoupon.visibility = View.GONE
        }
    }

    /**
     * With a connection and positive region and township ids, the address becomes pending and the
     * presenter is asked with both ids; showDeliveryFee then completes it. Otherwise the fee is
     * cleared and totals are requested again without it. regionId!! and townshipId!! throw if
     * either is null.
     */
    fun selectAddress(address: AddressModel) {
        if (tracker.isConnected(this)!!) {
            if (address.regionId!! > 0 && address.townshipId!! > 0) {
                selectedAddress = address
                if (!isFinishing) {
                    progressDialog.show()
                }
                checkoutPresenter.updateCartCount(
                    address.regionId!!,
                    address.townshipId!!
                )
            } else {
                regionId = 0
                townshipId = 0
                deliveryFee = 0
                llDeliveryFee.visibility = View.GONE
                tvDeliveryFeeNote.visibility = View.GONE
                if (allCartProductData != null) {
                    checkoutPresenter.showCartSummary(allCartProductData!!)
                }
                if (productDetailData != null) {
                    checkoutPresenter.showCartProduct(productDetailData!!, childPosition)
                }
                if (bundleProductDetail != null) {
                    checkoutPresenter.showProductTotals(bundleProducts)
                }
                callbacks.showMessage(this, getString(R.string.fill_address))
            }
        } else {
            // Offline, the adapter's selection is refreshed and nothing else changes.
            addressAdapter.refreshSelection()
            if (!isFinishing) {
                callbacks.showMessage(this, getString(R.string.lbl_no_internet))
            }
        }
    }

    /**
     * Clears the in-memory caches of both image libraries, ignores any exception from that, and
     * requests a garbage collection before the superclass teardown.
     */
    override fun onDestroy() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (e: Exception) {

        }
        Runtime.getRuntime().gc()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate.
        checkoutPresenter.clearCart()
        checkoutPresenter.showCartEmpty()
        username = userSession.getString("username")
        // For example, "09123456" counts as a phone number, while "ab12" does not.
        usernameIsPhoneNumber = Regex("^[0-9]*$").containsMatchIn(username)
    }
}

// Names this screen calls, served by the members that carry them.
private fun AppDialogs.showMessage(context: Context, message: String) = showMessageDialog(context, message)
/**
 * Unauthorized responses open the session timeout dialog.
 */
private fun AppDialogs.showUnauthorized(context: Context) = showSessionTimeoutDialog(context)
private val AddressResponse.addresses get() = data
private val AddressModel.addressId get() = id
private val CheckoutPresenterImpl.paymentMethods get() = getPaymentMethods()
private val PaymentMethodAdapter.payments get() = paymentMethods
/**
 * Throws if the response has no delivery price.
 */
private val DeliveryFeeModel.fee get() = deliveryPrice!!
