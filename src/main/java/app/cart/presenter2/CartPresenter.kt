/*
 * Connects the cart screen's actions to REST calls and passes each result to CartOrderView.
 * Quantity changes and removal go through onlineCartApi.fetchCart with a quantity and an "add" or
 * "remove" action. On code 200 the returned cart count is saved under "cartCount" and the view is
 * told which row changed. showProductCoupon loads the whole cart, shows it, and then hands it to
 * showProductCouponSummary, which adds up per-currency totals. Region and township lookups use
 * offlineCartApi; everything else uses onlineCartApi. Errors become view messages with a status
 * code, or are dropped.
 */
package app.cart.presenter2

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.CartOrderView
import app.callback.CartProductView
import app.ui.dialog.AppPrefs
import app.ui.dialog.IoMainObservableTransformer
import com.gardemex.app.model.CouponResponseModel
import com.gardemex.app.model.FavoriteSaveDeleteModel
import com.gardemex.app.model.Response.RegionResponse
import com.gardemex.app.model.Response.TownshipResponse
import com.gardemex.app.model.cart.AllCartProductModel
import com.gardemex.app.model.cart.AllDeliveryFeeModel
import com.gardemex.app.model.cart.AllStoreCartModel
import com.gardemex.app.model.cart.CartProductModel
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.IOException
import io.reactivex.schedulers.Schedulers
import com.google.gson.JsonArray
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException

/**
 * Every call here subscribes and drops the returned Disposable, which is what the CheckResult
 * suppressions silence. A subscription is therefore not cancelled when the view goes away.
 */
class CartPresenter(val context: Context, val view: CartOrderView) : CartProductView {

    /**
     * The two ServiceApi instances differ only in the boolean passed in. The one built with true
     * serves only getTownships and getRegions.
     */
    val onlineCartApi = ServiceApi(context, false)
    val offlineCartApi = ServiceApi(context, true)

    /**
     * Lazy, so AppPrefs is built on the first "cartCount" write, not when the presenter is
     * constructed.
     */
    private val preferenceHelper: Lazy<AppPrefs> = lazy { AppPrefs(context) }



    @SuppressLint("CheckResult")
    override fun increaseCartQty(cartProduct: CartProductModel, position: Int) {
        // Sends the quantity one above the current one, for example 3 gives 4. decreaseCartQty
        // uses this same "add" action for 3 gives 2, so the quantity argument sets the direction,
        // not the action.
        onlineCartApi.fetchCart(cartProduct.productId!!, cartProduct.cartQty!!.plus(1), cartProduct.regularPrice!!.toInt(), cartProduct.currency!!, "add")
                .compose(IoMainObservableTransformer.instance)
                .subscribe(Consumer {
                    // A throw here, from the cast or a null cartCount, goes to the error consumer
                    // and is reported to the view with code 0.
                    val response = it as AllStoreCartModel
                    val code = response.response.code
                    // A null or non-200 code leaves the view untouched, with no message and no row
                    // update.
                    if (code != null) {
                        if (code == 200) {
                            // save cart count to preference
                            preferenceHelper.value.putIntPref("cartCount", response.storeCartData.cartCount!!.toInt())
                            // The last argument is false here and in decreaseCartQty. It is true
                            // in the two updateCartQtyOn methods, which is the only difference the
                            // view sees between the pairs.
                            view.showOrderItem(cartProduct, "increase", position, false)
                        }
                    }
                }, Consumer { showQuantityError(it) })
    }

    @SuppressLint("CheckResult")
    override fun updateCartQtyOnDecrease(cartProduct: CartProductModel, position: Int) {

        // Unlike decreaseCartQty, this sends cartQty as it stands, without subtracting 1. The
        // server receives whatever quantity cartProduct already holds.
        onlineCartApi.fetchCart(cartProduct.productId!!, cartProduct.cartQty!!, cartProduct.regularPrice!!.toInt(), cartProduct.currency!!, "add")
                .compose(IoMainObservableTransformer.instance)
                .subscribe(Consumer {
                    val response = it as AllStoreCartModel
                    val code = response.response.code
                    if (code != null) {
                        if (code == 200) {
                            // save cart count to preference
                            preferenceHelper.value.putIntPref("cartCount", response.storeCartData.cartCount!!.toInt())
                            view.showOrderItem(cartProduct, "decrease", position, true)
                        }
                    }
                }, Consumer { showQuantityError(it) })
    }

    @SuppressLint("CheckResult")
    override fun showProductCoupon(coupon: CouponResponseModel?) {
        // Calls apiService.getCart directly rather than fetchCart, and needs no product argument.
        onlineCartApi.apiService.getCart()
                .compose(IoMainObservableTransformer.instance)
                .subscribe(Consumer {
                    val allCart = it as AllCartProductModel
                    view.showOrderCart(allCart)
                    // Stores the number of cart lines, not the sum of quantities. Two products
                    // with quantities 3 and 5 store 2, whereas the quantity methods store the
                    // server's cartCount.
                    preferenceHelper.value.putIntPref("cartCount", allCart.cartProductList.size.toInt())
                    // Totals are worked out after the view already shows the cart. The coupon
                    // given to this method is passed through unchanged.
                    showProductCouponSummary(allCart, coupon)
                }, Consumer {
                    // Only IOException and HttpException reach the view. Any other error, such as
                    // a failed cast above, is dropped.
                    when (it) {
                        is IOException -> view.showOrderError("Network Disconnected")
                        is HttpException -> view.showOrderError(if (it.code() == 403) "Session Expired. Login Again." else "Network Disconnected")
                    }
                })
    }

    @SuppressLint("CheckResult")
    override fun showProductCount(regionId: Int) {
        // Township results are switched to the main thread before reaching the view. Errors go to
        // NoopErrorConsumer, so a failed lookup shows nothing.
        offlineCartApi.apiService.getTownships(regionId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer {
                    val apiResponsePage = it as TownshipResponse
                    view.showTownship(apiResponsePage)

                }, NoopErrorConsumer)

    }

    @SuppressLint("CheckResult")
    override fun showProductDetail(model: AllCartProductModel, couponCode: String?) {
        // Builds the body {"coupon_code": code, "order_products": [{"id": ..., "qty": ...}, ...]}.
        // Gson writes a null couponCode as JSON null.
        val bundle = JsonObject()
        bundle.addProperty("coupon_code", couponCode)

        val allCartList = JsonArray()
        for (cartProduct in model.cartProductList) {
            val items = JsonObject()
            items.addProperty("id", cartProduct.productId)
            items.addProperty("qty", cartProduct.cartQty)
            allCartList.add(items)
        }
        bundle.add("order_products", allCartList)
        // Sends the JSON text with content type application/json.
        val body = RequestBody.create(MediaType.parse("application/json"), bundle.toString())
        onlineCartApi.apiService.checkCoupon(body)
                .compose(IoMainObservableTransformer.instance)
                .subscribe(Consumer {
                    val response = it as CouponResponseModel
                    // A null response or code throws inside the success consumer, and RxJava
                    // routes it to the error consumer below. Because that is neither IOException
                    // nor HttpException, the view shows nothing.
                    val code = response.response!!.code
                    // 200 shows the success text and passes the coupon on. 400 shows the server's
                    // own message. Any other code, for example 404, shows "Invalid coupon code"
                    // with that code.
                    if (code == 200) {
                        view.showOrderMessage("Coupon code applied", 200)
                        view.showOrderCoupon(response)
                    } else {
                        if (code == 400) {
                            view.showOrderMessage(response.response!!.message.toString(), 400)
                        } else {
                            view.showOrderMessage("Invalid coupon code", code!!)
                        }
                    }
                }, Consumer {
                    when (it) {
                        is IOException -> {
                            // A network failure has no HTTP code, so it is reported with status
                            // 504.
                            view.showOrderMessage("Network Disconnected", 504)
                        }
                        is HttpException -> {
                            // 403 gets the session-expired text; any other code is shown
                            // with the network text.
                            if (it.code() == 403) {
                                view.showOrderMessage("Session Expired. Login Again.", 403)
                            } else {
                                view.showOrderMessage("Network Disconnected", it.code())
                            }
                        }
                    }
                })
    }

    @SuppressLint("CheckResult")
    override fun showProductRange(regionId: Int, township: Int) {
        // A success is always reported with status 200, whatever the body holds. Failures pass a
        // null model with the HTTP code, or 0 for any other error.
        onlineCartApi.apiService.getDeliveryFee(regionId, township).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer {
                    val apiResponse = it as AllDeliveryFeeModel
                    view.showOrderDeliveryFee(apiResponse, 200)

                }, Consumer {
            when (it) {
                is HttpException -> {
                    view.showOrderDeliveryFee(null, it.code())
                }
                else -> {
                    view.showOrderDeliveryFee(null, 0)
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun updateCartQtyOnIncrease(cartProduct: CartProductModel, position: Int) {

        // Matches updateCartQtyOnDecrease except that the view is told "increase".
        onlineCartApi.fetchCart(cartProduct.productId!!, cartProduct.cartQty!!, cartProduct.regularPrice!!.toInt(), cartProduct.currency!!, "add")
                .compose(IoMainObservableTransformer.instance)
                .subscribe(Consumer {
                    val response = it as AllStoreCartModel
                    val code = response.response.code
                    if (code != null) {
                        if (code == 200) {
                            // save cart count to preference
                            preferenceHelper.value.putIntPref("cartCount", response.storeCartData.cartCount!!.toInt())
                            view.showOrderItem(cartProduct, "increase", position, true)
                        }
                    }
                }, Consumer { showQuantityError(it) })

    }


    /**
     * Sums each product's line price into three buckets: tmp for "ks" or "mmk" (any case), usd for
     * "usd", and other for every other currency. Prices are converted with toInt(), and all sums
     * are Int. The product's tierCalculateStatus picks the pricing rule.
     */
    override fun showProductCouponSummary(cart: AllCartProductModel, coupon: CouponResponseModel?) {
        // The products are copied into a new list, and the loop below only reads from it.
        val orderCartList = java.util.ArrayList<CartProductModel>()
        orderCartList.addAll(cart.cartProductList)
        var loopCount: Int
        loopCount = orderCartList.size
        var loopIndex: Int
        loopIndex = 0
        var tmp = 0
        var usd = 0
        var other = 0

        while (loopIndex < loopCount) {

            // A null currency throws here and stops the whole summary.
            val currency = orderCartList[loopIndex].currency!!

            // A null status uses plain pricing. A status other than 0 or 1 matches no branch, so
            // that product adds nothing to any bucket.
            if (orderCartList[loopIndex].tierCalculateStatus != null) {
                when (orderCartList[loopIndex].tierCalculateStatus) {

                    // whole quantity at the price of the highest tier it reaches
                    0 -> {
                        // matchTrue is always false at the next check, so the tier search always
                        // runs.
                        var matchTrue = false
                        if (matchTrue == false) {
                            var tierLoopCount: Int
                            // Tiers are searched from last to first, and the first one whose qty
                            // is at most cartQty prices every unit. With tiers [(5, 90), (10,
                            // 80)], a quantity of 12 gives 12 × 80 = 960 and a quantity of 7 gives
                            // 7 × 90 = 630.
                            tierLoopCount = orderCartList[loopIndex].tierPriceProducts!!.size - 1

                            while (tierLoopCount >= 0 && !matchTrue) {
                                if (orderCartList[loopIndex].cartQty!! >= orderCartList[loopIndex].tierPriceProducts!![tierLoopCount].qty!!) {
                                    matchTrue = true


                                    when (currency.toLowerCase()) {
                                        "ks", "mmk" -> {
                                            tmp = tmp + (orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].tierPriceProducts!![tierLoopCount].price!!.toInt()))

                                        }
                                        "usd" -> {
                                            usd += (orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].tierPriceProducts!![tierLoopCount].price!!.toInt()))

                                        }
                                        else -> {
                                            other += (orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].tierPriceProducts!![tierLoopCount].price!!.toInt()))

                                        }
                                    }

                                }
                                tierLoopCount--

                            }

                        }
                        // No tier reached, for example a quantity of 3 with the tiers above. Each
                        // unit is priced at discountPrice when that is above 0, otherwise at
                        // regularPrice; 3 × 100 gives 300.
                        if (matchTrue == false) {

                            when (currency.toLowerCase()) {
                                "ks", "mmk" ->

                                    tmp = tmp + (if (orderCartList[loopIndex].discountPrice!!.toInt() > 0) orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].discountPrice!!.toInt()) else orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].regularPrice!!.toInt()))
                                "usd" ->

                                    usd += (if (orderCartList[loopIndex].discountPrice!!.toInt() > 0) orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].discountPrice!!.toInt()) else orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].regularPrice!!.toInt()))
                                else -> other += if (orderCartList[loopIndex].discountPrice!!.toInt() > 0) orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].discountPrice!!.toInt()) else orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].regularPrice!!.toInt())
                            }

                        }
                    }

                    // quantity split into tier bundles, the rest at unit price
                    1 -> {
                        // Greedy bundling from the last tier back, where each tier price is added
                        // once per bundle, not per unit. With tiers [(5, 400), (10, 700)] and a
                        // quantity of 23: two bundles of 10 give 1400 and leave 3. Since 3 is
                        // below 5, the 3 fall to the unit price.
                        var orderQty = orderCartList[loopIndex].cartQty!!

                        var priceLoopCount: Int
                        priceLoopCount = orderCartList[loopIndex].tierPriceProducts!!.size - 1

                        while (priceLoopCount >= 0) {
                            // An inner while, so the same tier is taken as many times as it fits
                            // before moving to a smaller index.
                            while (orderQty >= orderCartList[loopIndex].tierPriceProducts!![priceLoopCount].qty!!) {

                                orderQty -= orderCartList[loopIndex].tierPriceProducts!![priceLoopCount].qty!!


                                when (currency.toLowerCase()) {
                                    "ks", "mmk" -> {
                                        tmp += (orderCartList[loopIndex].tierPriceProducts!![priceLoopCount].price!!.toInt())

                                    }
                                    "usd" -> {
                                        usd += (orderCartList[loopIndex].tierPriceProducts!![priceLoopCount].price!!.toInt())

                                    }
                                    else -> {
                                        other += (orderCartList[loopIndex].tierPriceProducts!![priceLoopCount].price!!.toInt())

                                    }
                                }


                            }
                            priceLoopCount--
                        }

                        // Leftover units are priced like the no-tier case: discountPrice if above
                        // 0, else regularPrice. In the example, 3 × 100 adds 300, for a total of
                        // 1700.
                        if (orderQty > 0) {
                            when (currency.toLowerCase()) {
                                "ks", "mmk" -> tmp = tmp + (if (orderCartList[loopIndex].discountPrice!!.toInt() > 0) orderQty * (orderCartList[loopIndex].discountPrice!!.toInt()) else orderQty * (orderCartList[loopIndex].regularPrice!!.toInt()))
                                "usd" -> usd += (if (orderCartList[loopIndex].discountPrice!!.toInt() > 0) orderQty * (orderCartList[loopIndex].discountPrice!!.toInt()) else orderQty * (orderCartList[loopIndex].regularPrice!!.toInt()))
                                else -> other += if (orderCartList[loopIndex].discountPrice!!.toInt() > 0) orderQty * (orderCartList[loopIndex].discountPrice!!.toInt()) else orderQty * (orderCartList[loopIndex].regularPrice!!.toInt())
                            }

                        }
                    }
                }
            } else {
                // With no tier status, the whole quantity is priced at discountPrice if above 0,
                // else regularPrice.
                when (currency.toLowerCase()) {
                    "ks", "mmk" -> tmp += if (orderCartList[loopIndex].discountPrice!!.toInt() > 0) orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].discountPrice!!.toInt()) else orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].regularPrice!!.toInt())
                    "usd" -> usd += if (orderCartList[loopIndex].discountPrice!!.toInt() > 0) orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].discountPrice!!.toInt()) else orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].regularPrice!!.toInt())
                    else -> other += if (orderCartList[loopIndex].discountPrice!!.toInt() > 0) orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].discountPrice!!.toInt()) else orderCartList[loopIndex].cartQty!! * (orderCartList[loopIndex].regularPrice!!.toInt())
                }
            }

            loopIndex++
        }

        // The three totals go to the view as decimal strings. The coupon amount is "0" without a
        // coupon, otherwise the couponAmount of the first entry in couponData.
        if (coupon == null) {
            view.showOrderAddress(tmp.toString(), usd.toString(), other.toString(), "0")
        } else {
            view.showOrderAddress(tmp.toString(), usd.toString(), other.toString(), coupon.couponData!![0].couponAmount!!)
        }


    }


    @SuppressLint("CheckResult")
    override fun showProductEmpty() {

        // Loads regions for the fixed id 151, and any error is ignored by SilentErrorConsumer.
        offlineCartApi.apiService.getRegions(151).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer {
                    val apiResponse = it as RegionResponse
                    view.showRegion(apiResponse)

                }, SilentErrorConsumer)
    }

    @SuppressLint("CheckResult")
    override fun showProductPosition(productId: Int, step: Int) {

        // The view moves to the given step only after the save succeeds. On failure the stack
        // trace is printed and the view is not notified.
        onlineCartApi.apiService.saveProduct(productId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer {
                    val response = it as FavoriteSaveDeleteModel

                    view.showOrderStep(step)

                }, StackTracePrintingConsumer)
    }

    @SuppressLint("CheckResult")
    override fun decreaseCartQty(cartProduct: CartProductModel, position: Int) {
        // Sends the quantity one below the current one, for example 3 gives 2, still with the
        // "add" action.
        onlineCartApi.fetchCart(cartProduct.productId!!, cartProduct.cartQty!!.minus(1), cartProduct.regularPrice!!.toInt(), cartProduct.currency!!, "add")
                .compose(IoMainObservableTransformer.instance)
                .subscribe(Consumer {
                    val response = it as AllStoreCartModel
                    val code = response.response.code
                    if (code != null) {
                        if (code == 200) {
                            // save cart count to preference
                            preferenceHelper.value.putIntPref("cartCount", response.storeCartData.cartCount!!.toInt())
                            view.showOrderItem(cartProduct, "decrease", position, false)
                        }
                    }
                }, Consumer { showQuantityError(it) })
    }

    @SuppressLint("CheckResult")
    override fun removeCartProduct(cartProduct: CartProductModel, position: Int) {

        // The only call using "remove". It sends the current quantity along with the product.
        onlineCartApi.fetchCart(cartProduct.productId!!, cartProduct.cartQty!!, cartProduct.regularPrice!!.toInt(), cartProduct.currency!!, "remove")
                .compose(IoMainObservableTransformer.instance)
                .subscribe(Consumer {
                    val response = it as AllStoreCartModel
                    val code = response.response.code
                    // Any non-200 or null code shows the empty-cart state, unlike the quantity
                    // methods, which ignore such answers.
                    if (code != null && code == 200) {
                        // save cart count to preference
                        preferenceHelper.value.putIntPref("cartCount", response.storeCartData.cartCount!!.toInt())
                        view.showOrderItem(cartProduct, "remove", position, false)
                    } else {
                        view.showOrderEmpty()
                    }
                }, Consumer {
                    // A network failure shows the empty state and then loading. Other errors,
                    // including HTTP errors, are dropped.
                    when (it) {
                        is IOException -> {
                            view.showOrderEmpty()
                            view.showOrderLoading()
                        }
                    }
                })

    }

    /**
     * The error of a quantity update: IOException shows loading; other errors are reported with
     * their HTTP code, or 0. A 400 is passed as 0, because the view takes status 400 as a coupon
     * answer.
     */
    private fun showQuantityError(error: Throwable) {
        // 403 keeps its code with the session text. Any other HTTP code, for example 500, shows
        // the network text with that code.
        when (error) {
            is IOException -> view.showOrderLoading()
            is HttpException -> view.showOrderMessage(if (error.code() == 403) "Session Expired. Login Again." else "Network Disconnected", if (error.code() == 400) 0 else error.code())
            else -> view.showOrderMessage("Cart could not be updated", 0)
        }
    }
}
