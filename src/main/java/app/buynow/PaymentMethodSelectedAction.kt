/*
 * Runs as the callback when a payment method is picked in a bottom sheet: it hides the method
 * list, shows or hides the service charge labels based on a session flag, stores the chosen key on
 * BuyNowActivity, shows the method's translated name and icon, and finally dismisses the sheet.
 * The icon is set directly for the cash-on-delivery drawable and is otherwise loaded from the
 * resource id through a Fresco controller.
 */
package app.buynow

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.gardemex.app.R
import app.ViewIds
import com.gardemex.app.model.PaymentMethodModel
import com.gardemex.app.view.buynow.BuyNowActivity
import me.myatminsoe.mdetect.MMTextView
import app.util.Translator
import com.google.android.material.bottomsheet.BottomSheetDialog

class PaymentMethodSelectedAction(private val activity: BuyNowActivity, private val dialog: BottomSheetDialog) : (PaymentMethodModel) -> Unit {
    override fun invoke(paymentMethod: PaymentMethodModel) {

        activity.findViewById<RecyclerView>(ViewIds.rvPaymentMethodBuyNow).visibility = View.GONE
        // When the session flag named by the method's transactionKey is set, showCartError gets the kyat total
        // and method key and both service charge labels are shown; otherwise both labels are
        // hidden.
        if (activity.userSession.getBooleanPref(paymentMethod.transactionKey!!)) {
            activity.checkoutPresenter.showCartError(activity.totalAmountInKyat.toString(), paymentMethod.paymentMethodKey)
            activity.findViewById<TextView>(ViewIds.kbzpay_service_charge).visibility = View.VISIBLE
            activity.findViewById<TextView>(ViewIds.service_charge).visibility = View.VISIBLE
        } else {
            activity.gonePaymentCards(activity.findViewById<TextView>(ViewIds.kbzpay_service_charge), activity.findViewById<TextView>(ViewIds.service_charge))
        }
        activity.findViewById<SimpleDraweeView>(ViewIds.ivPaymentType).visibility = View.VISIBLE
        activity.findViewById<MMTextView>(ViewIds.tvPaymentType).visibility = View.VISIBLE
        // paymentMethodKey is forced non-null with !!, so a null key throws before the name, icon
        // and dismiss steps run.
        activity.paymentMethod = paymentMethod.paymentMethodKey!!
        activity.findViewById<MMTextView>(ViewIds.tvPaymentType).text = Translator.translate(paymentMethod.paymentMethodName)
        if (paymentMethod.paymentMethodImage == R.drawable.ic_cash_on_delivery) {
            activity.findViewById<SimpleDraweeView>(ViewIds.ivPaymentType).setImageResource(R.drawable.ic_cash_on_delivery)
        } else {
            val draweeView: SimpleDraweeView = activity.findViewById(ViewIds.ivPaymentType)
            val imageId = paymentMethod.paymentMethodImage
            val controller = draweeView.controller

            // The new controller is given the old one through setOldController, and the request
            // disables the memory cache, so the decoded image is not kept in Fresco's bitmap
            // memory cache.
            val newController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(imageId).setProgressiveRenderingEnabled(true).disableMemoryCache().build())
                    .setOldController(controller)
                    .build()
            draweeView.controller = newController
        }
        dialog.dismiss()
    }

}
