/*
 * Lists payment methods for the user to choose from. Each row shows the method's image, its
 * translated name, and a check mark on the row whose key equals selectedCode. The list and the
 * selection are fixed at construction. A tap only reports the tapped method through
 * onMethodSelected, so showing a new selection is left to the caller, for example by building a
 * new adapter.
 */
package app.checkout.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.gardemex.app.R
import com.gardemex.app.model.PaymentMethodModel
import app.util.Translator

class PaymentMethodSelectAdapter(
        private val context: Context,
        private val methods: List<PaymentMethodModel>,
        private val selectedCode: String?,
        private val onMethodSelected: (PaymentMethodModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!

    override fun getItemCount(): Int {
        return methods.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as PaymentMethodSelectViewHolder
        val item = methods[position]
        // Visibility is set in both branches so that a recycled row loses the mark when it rebinds
        // to another method.
        if (selectedCode == item.paymentMethodKey) {
            viewHolder.selectedIcon.visibility = View.VISIBLE
        } else {
            viewHolder.selectedIcon.visibility = View.GONE
        }
        // Images load the same way as in PaymentMethodAdapter: cash on delivery as a plain
        // drawable, and all others through Fresco, reusing the old controller.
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

        viewHolder.titleText.apply {
            text = Translator.translate(item.paymentMethodName)

            if (Translator.isUnicode()) {
                // The qualified name picks the adapter's font, since inside apply a bare typeface
                // refers to the TextView's own property.
                this.typeface = this@PaymentMethodSelectAdapter.typeface
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PaymentMethodSelectViewHolder(parent.inflate(R.layout.item_payment_method));
    }

    inner class PaymentMethodSelectViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleText: TextView = itemView.findViewById(R.id.tvPaymentMethod)
        val image: SimpleDraweeView = itemView.findViewById(R.id.sdvPaymentMethod)
        val selectedIcon: ImageView = itemView.findViewById(R.id.ivPaymentMethodSelected)

        init {
            // Set once per holder. adapterPosition is read at click time, so the callback gets the
            // method currently bound rather than the one present when the holder was created.
            itemView.setOnClickListener {
                onMethodSelected(methods[adapterPosition])
            }
        }

    }
}
