/*
 * Binds checkout product rows, each showing an image, a name converted according to stored
 * language settings, a formatted unit price with quantity, and optionally a list of tier prices.
 * Callers fill products directly, and getItemCount and onBindViewHolder read it by position, so
 * changes only appear after the usual RecyclerView notify calls. Every bind reads shared
 * preferences and Translator again, so settings changes reach rows as they rebind.
 */
package app.checkout.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.CurrencyLabel
import app.util.inflate
import app.util.setImageController
import app.util.toUnicode
import app.util.toZawgyi
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import java.text.NumberFormat
import java.util.Locale
import app.util.Translator

class CheckoutProductAdapter(
        private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val products: MutableList<ProductModel> = mutableListOf()

    /**
     * Loaded once per adapter from assets, and applied only when Translator reports Unicode.
     */
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as CheckoutProductViewHolder
        val item = products[position]
        // Falls back from imageUrl to imgFeatureUrl to imgLargeUrl; if all three are null, the !!
        // on the next line throws.
        val imageUrl = item.imageUrl ?: item.imgFeatureUrl ?: item.imgLargeUrl
        viewHolder.productImage.apply { setImageController(this, imageUrl!!, this@CheckoutProductAdapter.context, 250, 250) }
        val pref = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
        val currentLanguage = pref.getString("language", "mm")!!
        // An empty name stays empty. With the unicode flag set, names are passed through toUnicode
        // when the language is not "mm" and kept as they are for "mm". Without the flag, "mm"
        // names go through toZawgyi and all others are kept. The language defaults to "mm".
        viewHolder.nameText.text = item.name.orEmpty().let {
            when {
                it.isEmpty() -> ""
                pref.getBoolean("unicode", false) -> {
                    if (currentLanguage != "mm") it.toUnicode() else it
                }
                currentLanguage == "mm" -> it.toZawgyi()
                else -> it
            }
        }
        val currency = CurrencyLabel.toDisplayCurrency(item.currency!!)
        // Both prices are numeric strings: a discount above zero wins, otherwise the regular price
        // is used. For example, discount "0" with regular "12500" gives "12,500", and discount
        // "9000" gives "9,000".
        val regularPrice = item.discountPrice!!.toInt().let { if (it > 0) item.discountPrice!! else item.regularPrice!! }.let {
            if (it.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(it.toDouble()) else ""
        }
        val productQuantity = item.qty
        // The single-quantity wording is used only when the list holds exactly one product with
        // qty 1; every other case also prints the quantity.
        if (products.size == 1 && productQuantity == 1) {
            viewHolder.priceText.text = context.getString(R.string.check_out_product_price_qty1).format(regularPrice, currency)
        } else {
            viewHolder.priceText.text = context.getString(R.string.check_out_product_price_multi_qty).format(regularPrice, currency, productQuantity)
        }
        if (Translator.isUnicode()) {
            viewHolder.nameText.typeface = typeface
            viewHolder.tierPriceText.typeface = typeface
        }


        // Tier prices show only for status 0 or 1; each other path sets the view to GONE, so a
        // recycled row does not keep an old tier list.
        when (item.tierCalculateStatus) {
            0, 1 -> {
                val tierPrices = item.tierPriceProducts
                var tierText = ""
                tierPrices!!.indices.forEach { i ->
                    val tier = tierPrices[i]
                    // Only tiers above quantity 1 become lines. If any exist, a final line for
                    // quantity 1 at the regular price is appended, so tiers at qty 5 and qty 1
                    // give two lines: qty 5, then qty 1 at regularPrice.
                    if (tier.qty!! > 1) {
                        tierText += context.getString(R.string.tier_price_type).format(tier.price, currency, tier.qty, item.productUnit) + "\n"
                    }
                }

                if (tierText.isNotEmpty()) {
                    tierText += context.getString(R.string.tier_price_type).format(item.regularPrice, currency, 1, item.productUnit)
                    viewHolder.tierPriceText.apply {
                        visibility = View.VISIBLE
                        text = Translator.translate(tierText)
                    }
                } else {
                    viewHolder.tierPriceText.visibility = View.GONE
                }
            }
            else -> viewHolder.tierPriceText.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CheckoutProductViewHolder(parent.inflate(R.layout.item_checkout_product));
    }

    inner class CheckoutProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val productImage: SimpleDraweeView = itemView.findViewById<SimpleDraweeView>(R.id.sdvCheckOutProduct)!!;
        val nameText: TextView = itemView.findViewById<TextView>(R.id.tvCheckOutProductName)!!
        val priceText: TextView = itemView.findViewById<TextView>(R.id.tvCheckOutProductPrice)!!
        val tierPriceText: TextView = itemView.findViewById<TextView>(R.id.tvCheckOutProductTierPrice)!!

    }
}
