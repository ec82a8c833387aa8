/*
 * Binds a list of ProductModel items to product cards. Each card shows a title re-encoded
 * according to the stored language and unicode preferences, an image, a price with an optional
 * struck-through discount, and a save toggle. onCreateViewHolder inflates item_product, and the
 * holder wires its listeners once in init. onBindViewHolder then refills every view for the row's
 * position, resetting discount styling first because holders are recycled. Clicks read the product
 * at the holder's current adapterPosition, update its isSaved flag or the recent-products record,
 * and hand off to the host, which the code casts or checks as ProductListActivity.
 */
package app.adapter2

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import app.util.toZawgyi
import app.util.toUnicode
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.image.buildRequest
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.productlist.ProductListActivity
import java.text.NumberFormat
import java.util.Locale
import app.util.Translator

/**
 * Products of ProductListActivity (its suggestions) and of SearchActivity (its results); saving goes
 * through ProductListActivity only.
 */
class ProductAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers replace or fill this list, and the adapter never calls a notify method itself, so
     * callers must notify it after changing the list.
     */
    var products: MutableList<ProductModel> = ArrayList()
    /**
     * Loaded once per adapter from assets and shared by every row it binds.
     */
    private val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    /**
     * Created on first use, which happens only when a card is clicked.
     */
    private val preferenceHelper by lazy { AppPrefs(context) }

    inner class ProductViewHolder(
        itemView: View
    ): RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.tvProductTitle)
        var priceView: TextView = itemView.findViewById(R.id.tvProductPrice)
        var discountView: TextView = itemView.findViewById(R.id.tvProductDiscount)
        var discountPriceView: TextView = itemView.findViewById(R.id.tvProductDiscountPrice)
        var saveButton: ImageButton = itemView.findViewById(R.id.ibProductSave)
        var productImage: SimpleDraweeView = itemView.findViewById(R.id.sdvProduct)
        var cardView: CardView = itemView.findViewById(R.id.cvItemProduct)
        /**
         * Captured from the freshly inflated layout before any bind changes it, so
         * resetDiscountViews can restore the original look.
         */
        private val defaultPricePaintFlags = priceView.paintFlags
        private val defaultPriceTextSize = priceView.textSize

        /**
         * Undoes discount styling: without this, a recycled holder that last showed a discounted
         * product would keep the strikethrough, the smaller size and the visible discount views.
         * The size is restored in pixels because textSize reports pixels.
         */
        fun resetDiscountViews() {
            priceView.paintFlags = defaultPricePaintFlags
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultPriceTextSize)
            discountView.visibility = View.GONE
            discountPriceView.visibility = View.GONE
        }

        /**
         * kind 0 toggles saving and kind 1 opens the product; any other value does nothing. The
         * product is looked up by adapterPosition at click time, not captured at bind time.
         */
        inner class ProductClickListener(private val kind: Int): View.OnClickListener {
            override fun onClick(bView: View?) {
                when (kind) {
                    0 -> {
                        // The flag and icon change before the activity is told, so the card shows
                        // the new state without a rebind.
                        if (products[adapterPosition].isSaved == "saved") {
                            products[adapterPosition].isSaved = "unsave"
                            saveButton.setImageResource(R.drawable.ic_favorite_unsave)
                            (context as ProductListActivity).onDeleteClick(products[adapterPosition].id!!)
                        } else {
                            products[adapterPosition].isSaved = "saved"
                            saveButton.setImageResource(R.drawable.ic_favorite_save)
                            (context as ProductListActivity).onSaveClick(products[adapterPosition].id!!)
                        }
                    }
                    1 -> {
                        // The id is recorded as a recent product before navigation, whichever host
                        // ends up opening it.
                        preferenceHelper.addRecentProduct(products[adapterPosition].id!!.toString())
                        // Search results (SearchActivity) open the product themselves.
                        if (context is ProductListActivity) context.onProductClick(products[adapterPosition])
                        else context.startActivity(Intent(context, ProductDetailActivity::class.java)
                            .putExtra("productId", products[adapterPosition].id!!.toString()))
                    }
                }
            }
        }

        init {
            saveButton.setOnClickListener(ProductClickListener(0))
            // Only ProductListActivity saves products; elsewhere (search results) there is no save button.
            if (context !is ProductListActivity) saveButton.visibility = View.GONE
            cardView.setOnClickListener(ProductClickListener(1))
        }
    }

    override fun getItemCount(): Int {
        return this.products.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ProductViewHolder
        val name = products[position].name!!
        // The language falls back to "mm" when no value is stored.
        val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
        // Convert the text's encoding to match the unicode setting and the app language
        holder.titleView.text = if (name.isEmpty()) {
            ""
        } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
            // Conversion happens only when the unicode flag and the language disagree: with the
            // flag on and a language other than "mm" the name goes through toZawgyi, with the flag
            // off and "mm" it goes through toUnicode, and otherwise it is shown as stored.
            if (language != "mm") name.toZawgyi() else name
        } else {
            if (language == "mm") name.toUnicode() else name
        }
        if (Translator.isUnicode()) {
            holder.titleView.typeface = typeface
        }

        // A promotion image takes precedence; without one, imageUrl must be non-null.
        if (products[position].imgPromotionUrl != null) {
            val imgPromotion = buildRequest(products[position].imgPromotionUrl!!, context, 0, 0)
            // Passing the old controller lets Fresco reuse it for the recycled view.
            holder.productImage.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.productImage.controller)
                .setImageRequest(imgPromotion)
                .build()
        } else {
            val imgRegular = buildRequest(products[position].imageUrl!!, context, 0, 0)
            holder.productImage.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.productImage.controller)
                .setImageRequest(imgRegular)
                .build()
        }

        // When regularPrice exists it is the base price shown, otherwise price is. The value is
        // stringified, parsed as a double and formatted with US grouping, so 1234567 becomes
        // "1,234,567", then filled into product_price with the display currency.
        if (products[position].regularPrice == null) {
            val priceText = products[position].price.toString()
            holder.priceView.text = String.format(
                context.getString(R.string.product_price),
                if (priceText.isNotEmpty()) {
                    val doubleValue = priceText.toDouble()
                    NumberFormat.getNumberInstance(Locale.US).format(doubleValue)
                } else {
                    ""
                },
                CurrencyLabel.toDisplayCurrency(products[position].currency!!)
            )
        } else {
            val priceText = products[position].regularPrice.toString()
            holder.priceView.text = String.format(
                context.getString(R.string.product_price),
                if (priceText.isNotEmpty()) {
                    val doubleValue = priceText.toDouble()
                    NumberFormat.getNumberInstance(Locale.US).format(doubleValue)
                } else {
                    ""
                },
                CurrencyLabel.toDisplayCurrency(products[position].currency!!)
            )
        }

        // Reset first so that only rows with a positive discount end up with discount styling.
        holder.resetDiscountViews()
        if (products[position].discountPrice != null) {
            if (products[position].discountPrice!!.toInt() > 0) {
                holder.priceView.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                // The one-argument setter takes scaled pixels, while the reset restores raw
                // pixels.
                holder.priceView.textSize = 11f
                holder.discountPriceView.visibility = View.VISIBLE
                val discountText = products[position].discountPrice.toString()
                holder.discountPriceView.text = String.format(
                    context.getString(R.string.product_price),
                    if (discountText.isNotEmpty()) {
                        val doubleValue = discountText.toDouble()
                        NumberFormat.getNumberInstance(Locale.US).format(doubleValue)
                    } else {
                        ""
                    },
                    CurrencyLabel.toDisplayCurrency(products[position].currency!!)
                )
                if (products[position].regularPrice != null) {
                    holder.discountView.visibility = View.VISIBLE
                    // Percent off uses integer arithmetic on the first space-separated token of
                    // regularPrice. For example, a discount of 750 and a regular price of "1000"
                    // gives 750*100/1000 = 75, which is shown as 25. Splitting on "." leaves such
                    // an integer string unchanged.
                    holder.discountView.text = String.format(
                        context.getString(R.string.product_discount_percent),
                        (100 - (products[position].discountPrice!!.toInt() * 100 /
                                products[position].regularPrice!!.split(" ")[0].toInt())).toString().split(".")[0]
                    )
                }
            }
        }

        // The icon is set on every bind because a recycled holder keeps the previous row's icon.
        if (products[position].isSaved == "saved") {
            holder.saveButton.setImageResource(R.drawable.ic_favorite_save)
        } else {
            holder.saveButton.setImageResource(R.drawable.ic_favorite_unsave)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProductViewHolder(parent.inflate(R.layout.item_product))
    }
}
