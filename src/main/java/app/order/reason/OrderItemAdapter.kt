/*
 * Shows the products of an order as rows in a RecyclerView, each with an image, SKU, name,
 * quantity and price. The caller fills the public items list, and onBindViewHolder reads from it
 * by position. The name is converted between Zawgyi and Unicode using the stored preferences. When
 * there is a positive discount, the regular price is shown struck through above the discount
 * price. A tap on a row sends that row's ProductModel to the OrderItemListener given to the
 * constructor.
 */
package app.order.reason

import app.util.Translator
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel

import app.util.inflate
import app.util.setImageController
import app.util.toUnicode
import app.util.toZawgyi

import androidx.core.content.ContextCompat

import app.ui.dialog.CurrencyLabel

import app.util.setImageController

import java.text.NumberFormat
import java.util.Locale

class OrderItemAdapter(
    val context: Context,
    private val listener: OrderItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The caller owns and fills this list; nothing here notifies the RecyclerView, so whoever
     * changes it must call a notify method.
     */
    val items = ArrayList<ProductModel>()
    /**
     * The font is loaded from assets once per adapter rather than once per row, and it is applied
     * only when Translator.isUnicode() is true.
     */
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OrderItemViewHolder(parent.inflate(R.layout.item_my_order_items))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as OrderItemViewHolder

        // The promotion image wins whenever it is non-null; the regular imageUrl is asserted
        // non-null only when there is no promotion image.
        val imgUrl =
            if (items[position].imgPromotionUrl != null) items[position].imgPromotionUrl!!
            else items[position].imageUrl!!
        setImageController(viewHolder.image, imgUrl, context, 250, 250)

        viewHolder.sku.text = items[position].sku
        // Converts the name between Zawgyi and Unicode depending on the stored language and font settings
        viewHolder.title.text = context.getSharedPreferences(
                "rgo47",
                Context.MODE_PRIVATE
        ).getString("language", "mm")!!
                .run {
                    // `this` is the stored language. With unicode true, "mm" keeps the name as it
                    // is and other languages get toUnicode(). With unicode false, "mm" gets
                    // toZawgyi() and other languages keep the name. For example, language "en"
                    // with unicode true returns name.toUnicode().
                    var title = items[position].name
                    title = when {
                        // A null or empty name becomes an empty title instead of reaching the
                        // converters.
                        title.isNullOrEmpty() -> ""
                        else -> {
                            if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
                                            .getBoolean("unicode", false)
                            ) {
                                if (this == "mm") title
                                else title.toUnicode()
                            } else {
                                if (this == "mm") title.toZawgyi()
                                else title
                            }
                        }
                    }
                    title
                }

        // A qty of 3 shows as "3x".
        viewHolder.quantity.text = "${items[position].qty}x"

        // The currency must be non-null here; the same label is shared by both price lines.
        val curr = CurrencyLabel.toDisplayCurrency(items[position].currency!!)
        // discountPrice is read as a number here, so "12.5" counts as a discount. A zero, negative
        // or unparsable discount falls through to the regular price.
        if (items[position].discountPrice != null && (items[position].discountPrice!!.toDoubleOrNull() ?: 0.0) > 0) {
            viewHolder.normalPrice.visibility = View.VISIBLE
            // Prices are strings parsed to Double and grouped with Locale.US, so "12500" shows as
            // "12,500" and "12.5" as "12.5". An empty regularPrice shows as an empty amount.
            viewHolder.normalPrice.text = String.format(context.getString(R.string.product_price),
                    if (items[position].regularPrice!!.isNotEmpty())
                        NumberFormat.getNumberInstance(Locale.US)
                                .format(items[position].regularPrice!!.toDouble())
                    else
                        "",
                    curr
            )
            // The flag is OR-ed in and is not cleared in the other branch; there the view is
            // hidden instead.
            viewHolder.normalPrice.paintFlags = viewHolder.normalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            viewHolder.price.text = String.format(context.getString(R.string.product_price),
                    if (items[position].discountPrice!!.isNotEmpty())
                        NumberFormat.getNumberInstance(Locale.US)
                                .format(items[position].discountPrice!!.toDouble())
                    else
                        "",
                    curr
            )
            // Both branches set the colour because view holders are recycled, and a row would
            // otherwise keep the red from an earlier discounted item.
            viewHolder.price.setTextColor(ContextCompat.getColor(context, R.color.red_600))
        } else {
            viewHolder.normalPrice.visibility = View.GONE
            viewHolder.price.text = String.format(context.getString(R.string.product_price),
                    if (items[position].regularPrice!!.isNotEmpty())
                        NumberFormat.getNumberInstance(Locale.US)
                                .format(items[position].regularPrice!!.toDouble())
                    else
                        "",
                    curr
            )
            viewHolder.price.setTextColor(ContextCompat.getColor(context, R.color.black))
        }

        if (Translator.isUnicode()) {
            viewHolder.title.typeface = typeface
        }
    }

    override fun getItemCount() = items.size

    /**
     * Inner class so the click handler can reach items and listener.
     */
    inner class OrderItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: SimpleDraweeView = view.findViewById(R.id.sdvMyOrderItem)
        val title: TextView = view.findViewById(R.id.tvMyOrderItemTitle)
        val price: TextView = view.findViewById(R.id.tvMyOrderItemPrice)
        val normalPrice: TextView = view.findViewById(R.id.tvMyOrderItemNormalPrice)
        val quantity: TextView = view.findViewById(R.id.tvMyOrderItemQty)
        val sku: TextView = view.findViewById(R.id.tvMyOrderItemSku)

        init {
            view.setOnClickListener {
                // adapterPosition is NO_POSITION while the item is being removed or laid out, so
                // such clicks are ignored rather than indexing the list.
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) listener.onItemClick(items[pos])
            }
        }
    }

    interface OrderItemListener {
        fun onItemClick(product: ProductModel)
    }

}
