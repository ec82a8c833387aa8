/*
 * Turns clicks on the product detail screen into actions, one listener per action code fixed at
 * construction. Each click casts the held activity to ProductDetailActivity and uses its loaded
 * product, user session, fragment manager and dialog callbacks, so most codes do nothing until the
 * product detail is loaded. The codes open the add-to-cart or buy-now sheet, the bundle sheet, a
 * photo zoom dialog, the video player or a Messenger link, toggle the saved state through the
 * presenter, or pass the view id back to the activity. Two private extensions at the end supply
 * names the listener calls on the network checker and the activity.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.bundle.product.BundleProductSheet
import app.buynow.ui.BuyNowBottomSheet
import app.photo.zoom.PhotoGalleryDialog
import app.ui.dialog.NetworkChecker
import com.gardemex.app.R
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.youtubeplayer.YouTubePlayerActivity
import org.json.JSONException

/**
 * The action is chosen by code, from 0 to 8, and any other value throws on click. activity is
 * typed Any and cast on each click, so it must be a ProductDetailActivity or the click fails with
 * a ClassCastException.
 */
class ProductDetailClickListener(val code: Int, val activity: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        val pdAct = activity as ProductDetailActivity
        when (code) {
            // Codes 0, 7 and 8 all pass the clicked view's id back, so the activity decides what
            // to do by which view was tapped.
            0 -> pdAct.onViewAllClicked(view.id)
            1 -> if (pdAct.allProductDetail != null) {
                try {
                    val productDetail = pdAct.allProductDetail?.productData
                    // Group products get no add-to-cart sheet here; an info dialog is shown
                    // instead, and only while the activity is not finishing.
                    if (productDetail!!.type == "group") {
                        if (!pdAct.isFinishing) pdAct.callbacks.showInfoDialog(pdAct, pdAct.getString(R.string.bundle_product_next_feature))
                    } else {
                        val bundle = Bundle()
                        // The sheet receives the whole product detail and the mode string
                        // addtocart. Code 2 uses the same keys with buynow, so the sheet tells the
                        // two flows apart by that value.
                        bundle.putParcelable("PRODUCT DETAIL ARG", pdAct.allProductDetail!!)
                        bundle.putString("BUY NOW", "addtocart")

                        val featureFragment = BuyNowBottomSheet()
                        featureFragment.arguments = bundle
                        featureFragment.show(pdAct.supportFragmentManager, "ADDTOCART")
                    }
                } catch (e: Exception) {
                    // Failures while opening the sheet are ignored
                }
            }
            // Buying needs a signed-in user, and guests get the register dialog instead. A null
            // product detail makes the click do nothing.
            2 -> if (pdAct.userSession.isLoggedIn()) {
                if (pdAct.allProductDetail != null) {
                    val productDetail = pdAct.allProductDetail?.productData
                    // Group products open the bundle sheet under the key BundleProduct instead of
                    // the buy-now sheet.
                    if (productDetail!!.type == "group") {
                        val bundle = Bundle()
                        bundle.putParcelable("BundleProduct", pdAct.allProductDetail!!)

                        val bp = BundleProductSheet()
                        bp.arguments = bundle
                        bp.show(pdAct.supportFragmentManager, "bundleProduct")
                    } else {
                        val bundle = Bundle()
                        bundle.putParcelable("PRODUCT DETAIL ARG", pdAct.allProductDetail!!)
                        bundle.putString("BUY NOW", "buynow")

                        val featureFragment = BuyNowBottomSheet()
                        featureFragment.arguments = bundle
                        featureFragment.show(pdAct.supportFragmentManager, "BUYNOW")
                    }
                }
            } else {
                if (!pdAct.isFinishing) pdAct.callbacks.showRegisterDialog(pdAct)
            }
            3 -> {
                if (pdAct.allProductDetail != null) {
                    try {
                        // The analytics event is logged before the zoom dialog opens, and a
                        // JSONException here is swallowed so it never stops the dialog.
                        val bundle = Bundle()
                        bundle.putString("app_version", "7.2.8")
                        bundle.putString("rgo_user_id", pdAct.userSession.getValue("user"))
                        bundle.putString("product_id", pdAct.allProductDetail!!.productData!!.id.toString())
                        pdAct.appEventsLogger.logEvent("Product Detail Photo Zoom Click Event", bundle)
                    } catch (e: JSONException) {
                        // Logging failures are ignored
                    }

                    val photoList = ArrayList<String>()
                    // Only one photo is passed: the promotion image when it is present, otherwise
                    // the feature image.
                    if (pdAct.allProductDetail!!.productData!!.imgPromotionUrl.isNullOrEmpty()) {
                        photoList.add(pdAct.allProductDetail!!.productData!!.imgFeatureUrl!!)
                    } else {
                        photoList.add(pdAct.allProductDetail!!.productData!!.imgPromotionUrl!!)
                    }
                    val fragmentManager = pdAct.supportFragmentManager
                    // A childPosition of -1 maps to 0 and any other value to childPosition + 1.
                    // The clamp below limits it to the list size, and with one photo the range is
                    // 0 to 0, so childPosition 2 gives 3, which is clamped to 0.
                    val position = if (pdAct.childPosition != -1) pdAct.childPosition + 1 else 0
                    val photoFragment = PhotoGalleryDialog()
                    val bundleP = Bundle()
                    bundleP.putStringArrayList("PHOTO_LIST_ARG", photoList)
                    bundleP.putInt("POSITION", position.coerceIn(0, photoList.size - 1))
                    photoFragment.arguments = bundleP
                    if (!pdAct.isFinishing) photoFragment.show(fragmentManager, "zoom")
                }
            }
            4 -> if (pdAct.allProductDetail != null) {
                if (pdAct.userSession.isLoggedIn()) {
                    val productDetail = pdAct.allProductDetail?.productData
                    // Saved state is kept as the strings saved and unsave. The icon and the local
                    // field change before the presenter call, so the next click toggles back
                    // without waiting for a reply.
                    if (productDetail!!.isSaved == "saved") {
                        pdAct.updateSaveIcon("unsave")
                        productDetail.isSaved = "unsave"
                        pdAct.productDetailPresenter.unsaveProduct(productDetail.id!!)
                    } else {
                        // Only saving is gated here. A false result leaves the icon and field
                        // unchanged and shows the no-internet dialog, while unsaving above goes
                        // straight to the presenter.
                        val success = pdAct.tracker.toggleSaved(pdAct)!!
                        if (success) {
                            pdAct.updateSaveIcon("saved")
                            productDetail.isSaved = "saved"
                            pdAct.productDetailPresenter.saveProduct(productDetail.id!!)
                        } else {
                            if (!pdAct.isFinishing) pdAct.callbacks.showInfoDialog(pdAct, pdAct.getString(R.string.lbl_no_internet))
                        }
                    }
                } else {
                    if (!pdAct.isFinishing) pdAct.callbacks.showRegisterDialog(pdAct)
                }
            }
            5 -> {
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", pdAct.userSession.getValue("user"))
                bundle.putString("product_id", pdAct.allProductDetail!!.productData!!.id.toString())
                pdAct.appEventsLogger.logEvent("Product Detail Play Video Click Event", bundle)
                // After the click event is logged, the player activity starts with the product's
                // video id as the youtubeId extra.
                val i = Intent(pdAct, YouTubePlayerActivity::class.java)
                i.putExtra("youtubeId", pdAct.allProductDetail?.productData?.youtubeData!!.youtubeId)
                pdAct.startActivity(i)
            }
            // Opens a Messenger link whose ref carries the product id, SKU and, when signed in, the user's id and phone number
            6 -> if (pdAct.allProductDetail != null) {
                // A non-empty user value counts as signed in; otherwise 0 fills the user id and
                // phone number positions.
                if (pdAct.userSession.getValue("user").isNotEmpty()) {
                    val url = "https://m.me/examplestore?ref=94i,${pdAct.productModel!!.id},${pdAct.productSku},${pdAct.userSession.getValue("user")},${pdAct.userSession.getValue("phone_num")}"
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    pdAct.startActivity(i)
                } else {
                    val url = "https://m.me/examplestore?ref=94i,${pdAct.productModel!!.id},${pdAct.productSku},0,0"
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    pdAct.startActivity(i)
                }
            }
            7 -> pdAct.onViewAllClicked(view.id)
            8 -> pdAct.onViewAllClicked(view.id)
            else -> throw NullPointerException()
        }
    }
}

// Names this listener reads, served by the members that carry them.
private fun NetworkChecker.toggleSaved(context: Context) = isConnected(context)
/**
 * productModel reads the same productData as allProductDetail, so code 6 also needs the product to
 * be loaded.
 */
private val ProductDetailActivity.productModel get() = allProductDetail?.productData
