/*
 * Binds cart line items to rows showing image, SKU, name, quantity, price, an optional discounted
 * price and a tier-price list, and forwards row clicks to the hosting CartActivity.
 * onBindViewHolder reads each CartProductModel from items, converts the product name between
 * Unicode and Zawgyi according to two stored preferences, and formats prices with US number
 * grouping through the product_price string. Click listeners are set once per holder and look up
 * items by adapterPosition when clicked, so they act on the row's current item. The adapter's
 * context must be a CartActivity, since the holder casts it on creation.
 */
package app.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.CurrencyLabel
import app.util.inflate
import app.util.setImageController
import app.util.toUnicode
import app.util.toZawgyi
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.cart.CartProductModel
import com.gardemex.app.view.cart.CartActivity
import java.text.NumberFormat
import java.util.Locale
import app.util.Translator

class CartAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by position in onBindViewHolder and in the click listeners; whoever
     * changes it has to notify the adapter for rows to update.
     */
    val items = mutableListOf<CartProductModel>()
    /**
     * Loaded once per adapter and applied only when Translator.isUnicode() is true.
     */
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!

    override fun getItemCount() = this.items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as CartViewHolder
        // The promotion image is used when present; otherwise imageUrl must be non-null or the !!
        // throws. Either one is requested at 250 by 250.
        val imageUrl = if (this.items[position].promotionImageUrl != null) this.items[position].promotionImageUrl!! else this.items[position].imageUrl!!
        setImageController(viewHolder.thumbnail, imageUrl, context, 250, 250)
        viewHolder.sku.text = this.items[position].productSku
        var productName = this.items[position].productName
        // Language falls back to "mm" and the unicode flag to false when the preference file holds
        // neither key.
        val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
        // A null or empty name becomes "" and is never passed to the converters.
        productName = productName?.takeIf(String::isNotEmpty)?.let {
            if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
                if (language != "mm") it.toUnicode() else it // Unicode and English
            } else {
                if (language == "mm") it.toZawgyi() else it // Zawgyi and Myanmar
            }
        } ?: "" /* else */
        viewHolder.title.text = productName
        viewHolder.quantity.text = "${this.items[position].cartQty}"
        val currency = CurrencyLabel.toDisplayCurrency(this.items[position].currency.toString())
        // The discount price must be non-null, or this line throws. A value of "0" or below, or
        // one that is not a number, shows the regular price alone.
        val discountPrice = this.items[position].discountPrice!!
        // Example: "1200" shows the regular price struck through at 11sp beside the discount; "0",
        // "-5" or "abc" give 0 or below and take the else branch.
        if ((discountPrice.toDoubleOrNull() ?: 0.0) > 0) {
            viewHolder.discountPrice.visibility = View.VISIBLE
            viewHolder.price.text = java.lang.String.format(context.getString(R.string.product_price),
                    this.items[position].regularPrice!!.takeIf(String::isNotEmpty)?.let {
                        NumberFormat.getNumberInstance(Locale.US).format(it.toDouble())
                    } ?: /* else */ "", currency)
            // Both branches set text size and strike-through explicitly, because a recycled holder
            // may still carry the other branch's styling.
            viewHolder.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
            viewHolder.price.paintFlags = (viewHolder.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            viewHolder.discountPrice.text = java.lang.String.format(context.getString(R.string.product_price),
                    discountPrice.takeIf(String::isNotEmpty)?.let {
                        NumberFormat.getNumberInstance(Locale.US).format(it.toDouble())
                    } ?: /* else */ "", currency)
        } else {
            viewHolder.discountPrice.visibility = View.GONE
            viewHolder.price.text = java.lang.String.format(context.getString(R.string.product_price),
                    this.items[position].regularPrice!!.takeIf(String::isNotEmpty)?.let {
                        NumberFormat.getNumberInstance(Locale.US).format(it.toDouble())
                    } ?: /* else */ "", currency)
            // Clears only the strike-through bit and keeps any other paint flags.
            viewHolder.price.paintFlags = (viewHolder.price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv())
            viewHolder.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }

        // Typefaces are set only in Unicode mode; otherwise the views keep whatever typeface they
        // already have.
        if (Translator.isUnicode()) {
            viewHolder.title.typeface = typeface
            viewHolder.tierPrice.typeface = typeface
        }

        // Rebuilt from empty on every bind; statuses 0 and 1 build it the same way, and any other
        // status hides the tier text.
        var tierPrices = ""
        when (this.items[position].tierCalculateStatus) {
            0 -> {
                if (!this.items[position].tierPriceProducts.isNullOrEmpty()) {
                    val tierPriceProducts = items[position].tierPriceProducts
                    // Only tiers with a qty above 1 get a line; qty must be non-null or the !!
                    // throws.
                    tierPriceProducts!!.indices.forEach { i ->
                        if (tierPriceProducts[i].qty!! > 1)
                            tierPrices += java.lang.String.format(context.getString(R.string.tier_price_type),
                                    tierPriceProducts[i].price, currency, tierPriceProducts[i].qty, items[position].productUnit) + "\n"
                    }
                    // The regular price at quantity 1 is appended last, and only when some tier
                    // qualified. Example: tiers at qty 1 and 5 give the qty-5 line, then the
                    // regular price for 1; tiers all at qty 1 leave the text empty, so it is
                    // hidden.
                    if (tierPrices.isNotEmpty()) {
                        tierPrices += java.lang.String.format(context.getString(R.string.tier_price_type),
                                items[position].regularPrice, currency, 1, items[position].productUnit)
                        viewHolder.tierPrice.visibility = View.VISIBLE
                        viewHolder.tierPrice.text = Translator.translate(tierPrices)
                    } else {
                        viewHolder.tierPrice.visibility = View.GONE
                    }
                } else {
                    viewHolder.tierPrice.visibility = View.GONE
                }
            }
            1 -> {
                if (!this.items[position].tierPriceProducts.isNullOrEmpty()) {
                    val tierPriceProducts = items[position].tierPriceProducts
                    tierPriceProducts!!.indices.forEach { i ->
                        if (tierPriceProducts[i].qty!! > 1)
                            tierPrices += java.lang.String.format(context.getString(R.string.tier_price_type),
                                    tierPriceProducts[i].price, currency, tierPriceProducts[i].qty, items[position].productUnit) + "\n"
                    }
                    if (tierPrices.isNotEmpty()) {
                        tierPrices += java.lang.String.format(context.getString(R.string.tier_price_type),
                                items[position].regularPrice, currency, 1, items[position].productUnit)
                        viewHolder.tierPrice.visibility = View.VISIBLE
                        viewHolder.tierPrice.text = Translator.translate(tierPrices)
                    } else {
                        viewHolder.tierPrice.visibility = View.GONE
                    }
                } else {
                    viewHolder.tierPrice.visibility = View.GONE
                }
            }
            else -> viewHolder.tierPrice.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = CartViewHolder(parent.inflate(R.layout.item_cart_list))

    private inner class CartViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val thumbnail: SimpleDraweeView = this.itemView.findViewById(R.id.sdvCartList)
        val sku: TextView = this.itemView.findViewById(R.id.tvCartListProductSku)
        val title: TextView = this.itemView.findViewById(R.id.tvCartListProductTitle)
        val price: TextView = this.itemView.findViewById(R.id.tvCartListProductPrice)
        val discountPrice: TextView = this.itemView.findViewById(R.id.tvCartListDiscountPrice)
        val tierPrice: TextView = this.itemView.findViewById(R.id.tvCartListProductTierPrice)
        private val removeButton: ImageButton = this.itemView.findViewById(R.id.ibCartListRemoveProduct)
        val quantity: TextView = this.itemView.findViewById(R.id.tvCartListProductQuantity)
        private val increaseButton: ImageButton = this.itemView.findViewById(R.id.ibIncreaseQuantity)
        private val decreaseButton: ImageButton = this.itemView.findViewById(R.id.ibDecreaseQuantity)

        init {
            // This cast runs when the holder is created, so a context that is not a CartActivity
            // throws ClassCastException before any click.
            val activity = context as CartActivity
            this.removeButton.setOnClickListener {
                (context as CartActivity).onRemoveClick(this.adapterPosition, this.removeButton)
            }
            // Forwards the item, the button's view id, the current position and the button itself
            // to onQuantityChange.
            this.increaseButton.setOnClickListener {
                (context as CartActivity).onQuantityChange(items[this.adapterPosition], this.increaseButton.id, this.adapterPosition, this.increaseButton)
            }
            this.decreaseButton.setOnClickListener {
                // Forwards only while cartQty is above 1, so this button never asks for a quantity
                // below 1; cartQty must be non-null or the !! throws.
                if (items[this.adapterPosition].cartQty!! > 1) (context as CartActivity).onQuantityChange(items[this.adapterPosition], this.decreaseButton.id, this.adapterPosition, this.decreaseButton)
            }
            // Tapping the thumbnail or the title both open the same product through
            // onProductClick.
            this.thumbnail.setOnClickListener {
                (context as CartActivity).onProductClick(items[this.adapterPosition])
            }
            this.title.setOnClickListener {
                (context as CartActivity).onProductClick(items[this.adapterPosition])
            }
        }
    }
}
