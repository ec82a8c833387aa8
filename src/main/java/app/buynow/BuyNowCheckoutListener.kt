/*
 * Handles the checkout tap on the buy-now screen by running one chain of checks for each order
 * source the activity holds: the cart, then a single product or bundle. Each block runs only when
 * its source is non-null. It checks, in order, connectivity, a chosen address, region and
 * township, a real user name, a payment method and a zero-total rule, and the first failure shows
 * its own message and stops that block. When every check passes, it shows the loading dialog,
 * disables the checkout button, logs a checkout event with product ids and names, and hands the
 * order to checkoutPresenter.
 */
package app.buynow

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.util.showActivityString
import com.gardemex.app.R
import com.gardemex.app.model.AllProductDetailModel1
import com.gardemex.app.view.buynow.BuyNowActivity
import com.gardemex.app.view.profile.EditProfileActivity
import me.myatminsoe.mdetect.MMTextView

class BuyNowCheckoutListener(private val activity: BuyNowActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.cartData?.let { cartDetail ->
            if (activity.tracker.isConnected(activity.applicationContext)!!) {
                // An addressId of 0 ends in the change-address message, while a nonzero id with
                // region or township at 0 or below ends in the fill-address message instead.
                if (activity.addressId != 0) {
                    if (activity.regionId > 0 && activity.townshipId > 0) {
                        // A blank user name, or one the activity has flagged as a phone number,
                        // leads to the confirm dialog that opens the profile editor.
                        if (activity.username.isNotEmpty() && !activity.usernameIsPhoneNumber) {
                            if (activity.paymentMethod.isNotEmpty()) {
                                // Only a zero total with a method other than cash_on_delivery is
                                // refused: total 0 with cash_on_delivery goes on to checkout,
                                // total 0 with any other method shows the payment warning, and any
                                // nonzero total goes on whatever the method.
                                if (activity.totalAmountInKyat == 0 && activity.paymentMethod != "cash_on_delivery") {
                                    activity.showPaymentWarning()
                                } else {
                                    // The isFinishing checks keep dialogs from being shown on an
                                    // activity that is already closing.
                                    if (!activity.isFinishing) {
                                        activity.loadingDialog.show()
                                    }
                                    // With the button disabled, further taps cannot send the order
                                    // again while this one is in progress.
                                    activity.findViewById<MMTextView>(R.id.btnCartCheckOut).isEnabled = false
                                    var productId = ""
                                    var productName = ""

                                    // The last item is appended bare and the others with a
                                    // trailing comma, so names Tea and Rice with ids 3 and 7 give
                                    // "Tea,Rice" and "3,7". An empty cart leaves both strings
                                    // empty.
                                    for (i in cartDetail.cartProductList.indices) {
                                        if (i == cartDetail.cartProductList.size - 1) {
                                            productName += cartDetail.cartProductList[i].name
                                            productId += cartDetail.cartProductList[i].id.toString()
                                        } else {
                                            productName += "${cartDetail.cartProductList[i].name},"
                                            productId += "${cartDetail.cartProductList[i].id},"
                                        }
                                    }
                                    val bundle = Bundle()
                                    // Each event carries a fixed app version string and the
                                    // session's user value under rgo_user_id.
                                    bundle.putString("app_version", "7.2.8")
                                    bundle.putString("rgo_user_id", activity.userSession.getString("user"))
                                    bundle.putString("product_id", productId)
                                    bundle.putString("product_name", productName)
                                    bundle.putString("address", activity.address)
                                    bundle.putString("address_id", activity.addressId.toString())
                                    bundle.putString("phone_no", activity.userSession.getString("phone_num"))
                                    // buy_from separates cart checkouts ("Buy From Cart") from
                                    // single-product and bundle checkouts ("Buy From") in the
                                    // logged events.
                                    bundle.putString("buy_from", "Buy From Cart")
                                    bundle.putString("payment_type", activity.paymentMethod)

                                    activity.appEventsLogger.logEvent("Check Out Click Event", bundle)
                                    // The session phone number fills two consecutive arguments and
                                    // empty strings fill two other slots, while the cart detail,
                                    // name, address, coupon and delivery fee come straight from
                                    // activity fields.
                                    activity.checkoutPresenter.showCartDetail(cartDetail, activity.username, activity.userSession.getString("phone_num"), activity.userSession.getString("phone_num"), "", activity.address, activity.addressId, activity.addressComment, "",
                                            activity.paymentMethod, activity.couponId, activity.couponAmount, activity.deliveryFee)
                                }
                            } else if (!activity.isFinishing) {
                                // Each failure message is passed both as a string resource id and
                                // as a literal text.
                                showActivityString(activity,
                                        R.string.lbl_payment_method, "getString(R.string.lbl_payment_method)", activity.callbacks, activity)
                            }
                        } else {
                            if (!activity.isFinishing) {
                                // Confirming this dialog opens EditProfileActivity with
                                // isFromBuyNow set to true.
                                val url = activity.getString(R.string.user_name_required)
                                activity.callbacks.showConfirmWithCallbackDialog(activity, url) {
                                    val intent = Intent(activity, EditProfileActivity::class.java)
                                    intent.putExtra("isFromBuyNow", true)
                                    activity.startActivity(intent)
                                }
                            }
                        }
                    } else if (!activity.isFinishing) {
                        showActivityString(activity,
                                R.string.fill_address, "getString(R.string.fill_address)",
                                activity.callbacks, activity)
                    }
                } else if (!activity.isFinishing) {
                    showActivityString(activity,
                            R.string.lbl_change_address_dialog,
                            "getString(R.string.lbl_change_address_dialog)", activity.callbacks, activity)
                }
            } else if (!activity.isFinishing) {
                showActivityString(activity, R.string.lbl_no_internet, "getString(R.string.lbl_no_internet)", activity.callbacks, activity)
            }
        }

        // The single-product path repeats the cart checks, for one product or for the chosen items
        // of a bundle. A product passes childPosition and bundleChildPositions to showCartOptions.
        (activity.productDetailData ?: activity.bundleProductDetail)?.let { productDetail ->
            if (activity.tracker.isConnected(activity.applicationContext)!!) {
                if (activity.addressId != 0) {
                    if (activity.regionId > 0 && activity.townshipId > 0) {
                        if (activity.username.isNotEmpty() && !activity.usernameIsPhoneNumber) {
                            if (activity.paymentMethod.isNotEmpty()) {
                                if (activity.totalAmountInKyat == 0 && activity.paymentMethod != "cash_on_delivery") {
                                    activity.showPaymentWarning()
                                } else {
                                    if (!activity.isFinishing) {
                                        activity.loadingDialog.show()
                                    }
                                    activity.findViewById<MMTextView>(R.id.btnCartCheckOut).isEnabled = false
                                    val bundle = Bundle()
                                    bundle.putString("app_version", "7.2.8")
                                    bundle.putString("rgo_user_id", activity.userSession.getString("user"))
                                    // A single product yields a one-element list of its
                                    // productData, which must be non-null, and a bundle uses
                                    // activity.bundleProducts, so bundle items with ids 4 and 9
                                    // log product_id "4,9".
                                    val products = if (productDetail is AllProductDetailModel1) listOf(productDetail.productData!!) else activity.bundleProducts
                                    // joinToString gives the same format as the cart loop, with no
                                    // trailing comma, and gives an empty string for an empty list.
                                    bundle.putString("product_id", products.joinToString(",") { it.id.toString() })
                                    bundle.putString("product_name", products.joinToString(",") { it.name.toString() })
                                    bundle.putString("address", activity.address)
                                    bundle.putString("address_id", activity.addressId.toString())
                                    bundle.putString("phone_no", activity.userSession.getString("phone_num"))
                                    bundle.putString("buy_from", "Buy From")
                                    bundle.putString("payment_type", activity.paymentMethod)

                                    activity.appEventsLogger.logEvent("Check Out Click Event", bundle)

                                    // A bundle is sent as its product list to placeBundleOrder,
                                    // while a single product goes to showCartOptions as its detail
                                    // model rather than a list.
                                    if (productDetail !is AllProductDetailModel1) activity.checkoutPresenter.placeBundleOrder(products, activity.username, activity.userSession.getString("phone_num"), activity.userSession.getString("phone_num"),
                                            "", activity.address, activity.addressId, activity.addressComment, "", activity.paymentMethod, activity.couponId, activity.couponAmount, activity.deliveryFee)
                                    else activity.checkoutPresenter.showCartOptions(productDetail, activity.childPosition, activity.username, activity.userSession.getString("phone_num"), activity.userSession.getString("phone_num"),
                                            "", activity.address, activity.addressId, activity.addressComment, "", activity.paymentMethod, activity.couponId, activity.couponAmount,
                                            activity.bundleChildPosition, activity.deliveryFee)
                                }
                            } else if (!activity.isFinishing) {
                                showActivityString(activity,
                                        R.string.lbl_payment_method, "getString(R.string.lbl_payment_method)", activity.callbacks, activity)
                            }
                        } else {
                            if (!activity.isFinishing) {
                                var url = activity.getString(R.string.user_name_required)
                                activity.callbacks.showConfirmWithCallbackDialog(activity, url) {
                                    val intent = Intent(activity, EditProfileActivity::class.java)
                                    intent.putExtra("isFromBuyNow", true)
                                    activity.startActivity(intent)
                                }
                            }
                        }
                    } else if (!activity.isFinishing) {
                        showActivityString(activity, R.string.fill_address, "getString(R.string.fill_address)", activity.callbacks, activity)
                    }
                } else if (!activity.isFinishing) {
                    showActivityString(activity, R.string.lbl_change_address_dialog,
                            "getString(R.string.lbl_change_address_dialog)", activity.callbacks, activity)
                }
            } else if (!activity.isFinishing) {
                showActivityString(activity, R.string.lbl_no_internet, "getString(R.string.lbl_no_internet)", activity.callbacks, activity)
            }
        }
    }
}
