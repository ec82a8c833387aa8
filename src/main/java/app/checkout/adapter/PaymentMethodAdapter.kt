/*
 * Shows a list of payment method images from paymentMethods, which callers fill directly; rows
 * have no text and no click handling.
 */
package app.checkout.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.gardemex.app.R
import com.gardemex.app.model.PaymentMethodModel

class PaymentMethodAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable, and the adapter never copies it, so edits must be followed by notify
     * calls to appear.
     */
    val paymentMethods: MutableList<PaymentMethodModel> = mutableListOf()

    override fun getItemCount(): Int {
        return paymentMethods.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PaymentMethodViewHolder
        val item = paymentMethods[position]
        // The cash-on-delivery drawable is set directly; any other resource id is loaded through a
        // Fresco controller with progressive rendering and no memory cache.
        if (item.paymentMethodImage == R.drawable.ic_cash_on_delivery) {
            viewHolder.image.setImageResource(R.drawable.ic_cash_on_delivery)
        } else {
            val controller = viewHolder.image.controller
            val draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(item.paymentMethodImage).setProgressiveRenderingEnabled(true).disableMemoryCache().build())
                    .setOldController(controller)
                    .build()
            viewHolder.image.controller = draweeController
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PaymentMethodViewHolder(parent.inflate(R.layout.item_payment));
    }

    inner class PaymentMethodViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.sdvPaymentMethod)
    }
}
