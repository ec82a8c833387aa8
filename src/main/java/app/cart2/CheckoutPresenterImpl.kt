package app.cart2

import android.annotation.SuppressLint
import android.app.Application
import app.api.ServiceApi
import app.callback.CartView
import app.callback.CheckoutView
import app.ui.dialog.AppPrefs
import app.ui.dialog.PaymentPercentHelper
import com.gardemex.app.R
import com.gardemex.app.model.AllProductDetailModel1
import com.gardemex.app.model.PaymentMethodModel
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.cart.AllCartProductModel
import com.gardemex.app.model.tierpricing.TierPriceModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.IOException

/**
 * Presenter of the buy-now (checkout) screen: totals, delivery fee, coupon, addresses, payment
 * methods with their transaction fee, and placing the order.
 */
class CheckoutPresenterImpl(private val context: Application, private val view: CheckoutView) : CartView {

    private val apiService by lazy { ServiceApi(context, false).apiService }
    private val prefs by lazy { AppPrefs(context) }
    private val disposables = CompositeDisposable()

    // The JVM name differs from the delegated prefs property's own getter (getPrefs).
    @JvmName("appPrefs")
    fun getPrefs(): AppPrefs = prefs

    /**
     * Online methods, each shown when the payment-method worker stored its flag as true. The
     * transaction key is the pref flag telling whether the method charges a transaction fee.
     */
    override fun getPaymentMethods(): List<PaymentMethodModel> = listOf(
        PaymentMethodModel(R.drawable.ic_kbz_pay, context.getString(R.string.kbz_pay), "kbz_pay", "kbz_pay_transaction"),
        PaymentMethodModel(R.drawable.ic_one_pay, context.getString(R.string.lbl_one_pay), "one_pay", "one_pay_transaction"),
        PaymentMethodModel(R.drawable.ic_mab_pay, context.getString(R.string.lbl_mab), "mab_pay", "mab_transaction"),
        PaymentMethodModel(R.drawable.master, context.getString(R.string.lbl_cb_master), "cb", "visa_master_transaction"),
        PaymentMethodModel(R.drawable.ic_aya_pay, context.getString(R.string.lbl_aya_pay), "aya_pay", "aya_pay_transaction"),
        PaymentMethodModel(R.drawable.mpt, context.getString(R.string.lbl_mpt_money), "mpt_money", "mpt_money_transaction"),
        PaymentMethodModel(R.drawable.ic_sai_sai_pay, context.getString(R.string.lbl_sai_sai_pay), "saisai_pay", "sai_sai_pay_transaction"),
        PaymentMethodModel(R.drawable.mytel, context.getString(R.string.lbl_my_tel_pay), "mytel_pay", "mytel_pay_transaction"),
        PaymentMethodModel(R.drawable.ic_citizen_pay, context.getString(R.string.lbl_citizen_pay), "citizen", "citizen_transaction"),
        PaymentMethodModel(R.drawable.ic_union_pay, context.getString(R.string.lbl_union_pay), "union_pay", "union_pay_transaction")
    ).filter { prefs.getBooleanPref(it.paymentMethodKey!!) }

    /**
     * Transaction fee of the chosen method for the kyat total, from the fee rules stored beside its
     * transaction flag ("..._transaction" -> "..._percent"). Methods without a fee give 0.
     */
    override fun showCartError(error: String, status: String?) {
        val method = getPaymentMethods().find { it.paymentMethodKey == status }
        var fee = 0.0
        if (method != null && prefs.getBooleanPref(method.transactionKey!!)) {
            val rules = prefs.getStringOrEmpty(method.transactionKey.replace("_transaction", "_percent"))
                .split("#").filter { it.isNotEmpty() }
            fee = PaymentPercentHelper.findApplicableRate(error, rules)
        }
        view.showDeliveryTotal(fee)
    }

    fun updateCouponAmount(totalKyat: String, paymentMethod: String) = showCartError(totalKyat, paymentMethod)

    /**
     * Totals of one product (the child at position, or the parent for -1) at the quantity the
     * screen wrote into its qty.
     */
    override fun showCartProduct(response: AllProductDetailModel1, position: Int) {
        val product = if (position >= 0) response.productData!!.childProducts!![position] else response.productData!!
        showProductTotals(listOf(product))
    }

    override fun showCartSummary(response: AllCartProductModel) {
        val totals = IntArray(3)
        for (item in response.cartProductList) {
            addLine(totals, item.currency, item.cartQty!!, item.regularPrice, item.discountPrice,
                item.tierCalculateStatus, item.tierPriceProducts)
        }
        view.showPaymentInfo(totals[0].toString(), totals[1].toString(), totals[2].toString())
    }

    /**
     * Totals of these products (a bundle's chosen items, or one product), each at the quantity in
     * its qty.
     */
    fun showProductTotals(products: List<ProductModel>) {
        val totals = IntArray(3)
        for (item in products) {
            addLine(totals, item.currency, item.qty ?: 1, item.regularPrice, item.discountPrice,
                item.tierCalculateStatus, item.tierPriceProducts)
        }
        view.showPaymentInfo(totals[0].toString(), totals[1].toString(), totals[2].toString())
    }

    /**
     * Adds one line to totals (kyat, usd, mpt point), priced like the cart: tier status 0 prices
     * every unit at the highest tier reached, 1 takes tier bundles and the rest at unit price; the
     * unit price is the discount price when above 0.
     */
    private fun addLine(totals: IntArray, currency: String?, qty: Int, regularPrice: String?, discountPrice: String?,
                        tierStatus: Int?, tiers: List<TierPriceModel>?) {
        val unit = if ((discountPrice?.toIntOrNull() ?: 0) > 0) discountPrice!!.toInt() else regularPrice!!.toInt()
        var amount = qty * unit
        if (tierStatus == 0 && !tiers.isNullOrEmpty()) {
            tiers.lastOrNull { qty >= it.qty!! }?.let { amount = qty * it.price!!.toInt() }
        } else if (tierStatus == 1 && !tiers.isNullOrEmpty()) {
            var left = qty
            amount = 0
            for (tier in tiers.reversed()) {
                while (left >= tier.qty!!) {
                    left -= tier.qty!!
                    amount += tier.price!!.toInt()
                }
            }
            amount += left * unit
        }
        when (currency?.lowercase()) {
            "ks", "mmk" -> totals[0] += amount
            "usd" -> totals[1] += amount
            else -> totals[2] += amount
        }
    }

    /**
     * Checks the coupon code against the listed products.
     */
    @SuppressLint("CheckResult")
    override fun showCartItems(items: List<ProductModel>, currency: String?) {
        val body = JsonObject()
        body.addProperty("coupon_code", currency)
        body.add("order_products", productArray(items.map { it.id to (it.qty ?: 1) }))
        disposables.add(apiService.checkCoupon(jsonBody(body))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val code = response.response!!.code
                when (code) {
                    200 -> {
                        view.showCheckoutMessage("Coupon code applied", 200)
                        view.showCoupon(response)
                    }
                    400 -> view.showCheckoutMessage(response.response!!.message.toString(), 400)
                    else -> view.showCheckoutMessage("Invalid coupon code", code ?: 0)
                }
            }, { error ->
                when (error) {
                    is HttpException -> view.showCheckoutMessage("Network Disconnected", error.code())
                    is IOException -> view.showCheckoutMessage("Network Disconnected", 504)
                }
            }))
    }

    /**
     * Delivery fee for the region and township of the chosen address.
     */
    @SuppressLint("CheckResult")
    override fun updateCartCount(count: Int, position: Int) {
        disposables.add(apiService.getDeliveryFee(count, position)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showDeliveryFee(it, 200) },
                { view.showDeliveryFee(null, if (it is HttpException) it.code() else 0) }))
    }

    /**
     * Drops the requests still running, so nothing answers an earlier state of the screen.
     */
    override fun clearCart() {
        disposables.clear()
    }

    /**
     * Loads the saved addresses.
     */
    @SuppressLint("CheckResult")
    override fun showCartEmpty() {
        disposables.add(apiService.getAddresses()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.showSelectedAddress(it, 200) },
                { view.showSelectedAddress(null, if (it is HttpException) it.code() else 0) }))
    }

    fun checkout() = showCartEmpty()

    /**
     * Places the order for the cart.
     */
    override fun showCartDetail(
        response: AllCartProductModel, promotionName: String?, promotionCode: String?, price: String?,
        originalPrice: String?, currency: String?, stock: Int, qty: String?, imageUrl: String?,
        itemId: String?, productDate: String?, productId: String?, brivaTro: Int
    ) {
        val body = orderBody(promotionName, promotionCode, price, originalPrice, currency, stock, qty, imageUrl,
            itemId, productDate, productId, brivaTro)
        placeOrder(body, response.cartProductList.map { it.id to it.cartQty!! }, "cart")
    }

    /**
     * Places the order for one product (the child at quantity's position, or the parent for -1);
     * for a group product the item chosen for each part (remaining holds their ids) is sent too.
     */
    override fun showCartOptions(
        response: AllProductDetailModel1, quantity: Int, promotionCode: String?, qty: String?, color: String?,
        size: String?, itemId: String?, stock: Int, price: String?, pSize: String?, pColor: String?,
        productId: String?, promotionName: String?, remaining: ArrayList<Int>, brivaTro: Int
    ) {
        val product = if (quantity >= 0) response.productData!!.childProducts!![quantity] else response.productData!!
        val lines = mutableListOf(product.id to (product.qty ?: 1))
        remaining.forEach { lines.add(it to (product.qty ?: 1)) }
        val body = orderBody(promotionCode, qty, color, size, itemId, stock, price, pSize, pColor, productId,
            promotionName, brivaTro)
        placeOrder(body, lines, "buy_now")
    }

    /**
     * Places the order for the chosen items of a bundle; the other values fill the order as in
     * showCartOptions.
     */
    fun placeBundleOrder(products: List<ProductModel>, name: String?, phone: String?, phone2: String?, email: String?,
                         address: String?, addressId: Int, comments: String?, note: String?, paymentMethod: String?,
                         couponId: String?, couponAmount: String?, deliveryFee: Int) {
        val lines = products.map { it.id to (it.qty ?: 1) }
        val body = orderBody(name, phone, phone2, email, address, addressId, comments, note, paymentMethod, couponId,
            couponAmount, deliveryFee)
        placeOrder(body, lines, "buy_now")
    }

    private fun orderBody(name: String?, phone: String?, phone2: String?, email: String?, address: String?,
                          addressId: Int, comments: String?, note: String?, paymentMethod: String?,
                          couponId: String?, couponAmount: String?, deliveryFee: Int): JsonObject {
        val body = JsonObject()
        body.addProperty("customer_name", name)
        body.addProperty("phone", phone)
        body.addProperty("phone_no", phone2)
        body.addProperty("email", email)
        body.addProperty("address", address)
        body.addProperty("address_id", addressId)
        body.addProperty("comments", comments)
        body.addProperty("order_note", note)
        body.addProperty("payment_method", paymentMethod)
        body.addProperty("coupon_id", couponId)
        body.addProperty("coupon_amount", couponAmount)
        body.addProperty("delivery_fee", deliveryFee)
        return body
    }

    private fun productArray(lines: List<Pair<Int?, Int>>): JsonArray {
        val array = JsonArray()
        for ((id, quantity) in lines) {
            val item = JsonObject()
            item.addProperty("id", id)
            item.addProperty("qty", quantity)
            array.add(item)
        }
        return array
    }

    private fun jsonBody(body: JsonObject): RequestBody =
        RequestBody.create(MediaType.parse("application/json"), body.toString())

    /**
     * Sends the order with its lines and where it was bought from ("cart" or "buy_now"). A 200
     * answer hands the order to the view with the purchased contents for analytics; any other
     * answer or failure goes to showCheckoutError with its code.
     */
    @SuppressLint("CheckResult")
    private fun placeOrder(body: JsonObject, lines: List<Pair<Int?, Int>>, buyFrom: String) {
        body.addProperty("buy_from", buyFrom)
        body.add("order_products", productArray(lines))
        val contents = lines.joinToString(",", "[", "]") { "{\"id\": ${it.first}, \"quantity\": ${it.second}}" }
        disposables.add(apiService.checkoutStore(jsonBody(body))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val code = response.response?.code ?: 0
                val order = response.order?.firstOrNull()?.order
                if (code == 200 && order != null) {
                    view.showOrderConfirm("", order, contents, lines.sumOf { it.second })
                } else {
                    view.showCheckoutError(IOException(response.response?.message ?: "checkout failed"), code)
                }
            }, { view.showCheckoutError(it, if (it is HttpException) it.code() else 0) }))
    }
}
