/*
 * Lists up to fifteen home-page products as image tiles with prices, showing a red discounted
 * price, a struck-through regular price and a percentage label when a positive discount exists.
 * Callers fill the public products list and notify the adapter. A tap records the product as
 * recently viewed in AppPrefs, then asks the hosting HomePageActivity to open its detail page.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.home.HomeProductModel
import com.gardemex.app.view.homepage.HomePageActivity
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.util.setImageController
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt
import app.util.inflate

class JustForYouAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val products: MutableList<HomeProductModel> = mutableListOf()
    private val preferenceHelper by lazy { AppPrefs(context) }

    override fun getItemCount(): Int {
        // Caps the list at fifteen tiles regardless of how many products are supplied.
        return if (products.size <= 15) products.size else 15
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ProductViewHolder(parent.inflate(R.layout.item_notitle_product))

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as ProductViewHolder

        // regularPrice and currency must be non-null for each bound product, or binding throws.
        val price = products[position].regularPrice!!
        val currency = products[position].currency!!

        val currencyStr = CurrencyLabel.toDisplayCurrency(currency)

        // A null discount becomes an empty string, which sends the bind to the regular-price
        // branch below.
        val discountPrice =
                if (products[position].discountPrice == null) {
                    ""
                } else {
                    products[position].discountPrice
                }

        // A discount counts only when it parses as a number above zero, so "0" shows the regular
        // price. Example: regular 200000 and discount 150000 gives 100 - 75 = 25 percent off.
        if (!discountPrice.isNullOrEmpty() && (discountPrice.toDoubleOrNull() ?: 0.0) > 0) {
            holder.discountView.visibility = View.VISIBLE
            holder.priceView.text = String.format(context.getString(R.string.product_price), if (discountPrice.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(discountPrice.toDouble()) else "", currencyStr)

            holder.discountedPriceView.text = String.format(context.getString(R.string.product_price), if (price.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(price.toDouble()) else "", currencyStr)

            holder.priceView.setTextColor(Color.RED)
            // The regular price is kept visible but crossed out by adding the strike-through flag
            // to the existing paint flags.
            holder.discountedPriceView.paintFlags = holder.discountedPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Percentage saved relative to the regular price
            holder.discountView.text = String.format(context.getString(R.string.product_discount_percent), (100.0 - (100.0 * discountPrice.toDouble() / price.toDouble())).roundToInt().toString())
        } else {
            holder.priceView.setTextColor(Color.BLACK)
            // Without a discount, the secondary price label is blanked and only the regular price
            // is shown in black.
            holder.discountedPriceView.text = ""

            holder.priceView.text = String.format(context.getString(R.string.product_price), if (price.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(price.toDouble()) else "", currencyStr)

            holder.discountView.visibility = View.GONE
        }

        // A promotion image takes precedence; without one, imageUrl must be non-null.
        val imageUrl =
                if (products[position].promotionImageUrl != null) {
                    products[position]
                            .promotionImageUrl!!
                } else {
                    products[position].imageUrl!!
                }

        setImageController(holder.productImage, imageUrl,
                context,
                200,
                200)
    }

    inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var priceView: TextView = itemView.findViewById(R.id.tvProductPrice)
        var discountedPriceView: TextView = itemView.findViewById(R.id.tvProductDiscountPrice)
        var discountView: TextView = itemView.findViewById(R.id.tvProductDiscount)
        var productImage: SimpleDraweeView = itemView.findViewById(R.id.sdvProduct)

        init {
            // The tap first stores the product ID as a recent product, then opens the detail
            // screen, passing the tile's image view along; the context must be a HomePageActivity.
            view.setOnClickListener {
                preferenceHelper.addRecentProduct(products[adapterPosition].productId!!.toString())

                (context as HomePageActivity)
                        .openProductDetail(products[adapterPosition], "Just For You", productImage)
            }
        }
    }
}
