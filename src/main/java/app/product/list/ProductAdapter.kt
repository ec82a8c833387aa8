/*
 * Binds paged Algolia product models into product card rows. Each row gets a title in the language
 * chosen in AppPrefs, a promotion or medium image, and the regular price with US digit grouping
 * plus a currency label. A discount block appears only when the parsed discount dates enclose the
 * moment the adapter was built and the discount price is positive. Tapping a row stores its id as
 * a recent product and then passes the product to the listener.
 */
package app.product.list

import app.util.Translator
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.util.inflate
import app.util.setImageControllerTo
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.algoliasearch.AlgoliaProductModel
import me.myatminsoe.mdetect.Rabbit
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

class ProductAdapter(
    private val context: Context,
    private val listener: OnProductClickListener
) : PagedListAdapter<AlgoliaProductModel, ProductAdapter.ProductViewHolder>(DiffCallback) {

    /**
     * Captured once at construction, so every bind compares discount dates with this instant
     * rather than with the time of binding.
     */
    private val createdTimeMillis: Long = Calendar.getInstance().timeInMillis

    /**
     * Created on first use, which is the first bind or click, and then reused for every row.
     */
    private val preferenceHelper by lazy {
        AppPrefs(context)
    }

    /**
     * Loaded once per adapter rather than once per bind.
     */
    private val padaukTypeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!

    override fun onCreateViewHolder(parentViewGroup: ViewGroup, viewType: Int): ProductViewHolder {
        val inflatedView = parentViewGroup.inflate(R.layout.item_product)
        return ProductViewHolder(inflatedView)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // A null item, such as an unloaded paging placeholder, skips all binding, so the recycled
        // view keeps whatever it showed before.
        if (getItem(position) != null) {
            val product = getItem(position)
            holder.saveButton.visibility = View.GONE

            // Read on every bind; the default is "mm", and only the exact value "en" selects the
            // English name.
            val isEnglish = preferenceHelper.getStringPrefWithDefault("language", "mm") == "en"


            // The English name passes through Rabbit.zg2uni before translation, while the Myanmar
            // name goes straight to Translator; either !! throws if the chosen name is null.
            if (isEnglish) {
                holder.titleView.text =
                    Translator.translate(Rabbit.zg2uni(product?.nameEn!!))
            } else {
                holder.titleView.text =
                    Translator.translate(product?.nameMm!!)
            }

            // When Translator.isUnicode() is false, the typeface is left as it was.
            if (Translator.isUnicode()) {
                holder.titleView.typeface = padaukTypeface
            }


            // The promotion image wins only when it is non-null, non-empty and not the literal
            // text "null"; otherwise the medium image URL is used and must be non-null.
            if (product?.promotionImage != null && product.promotionImage.isNotEmpty() &&
                product.promotionImage != "null"
            ) {
                setImageControllerTo(
                    holder.productImage,
                    product.promotionImage,
                    holder.itemView.context, 0, 0, holder.productImage
                )
            } else {
                setImageControllerTo(
                    holder.productImage,
                    product!!.imageMediumUrl!!,
                    holder.itemView.context, 0, 0, holder.productImage
                )
            }
            // The product_price format receives the grouped number and the currency label; for
            // example, a regular price of 12500 becomes "12,500", and an empty string stays empty.
            holder.priceView.text = String.format(
                holder.itemView.context.getString(R.string.product_price),
                product.regularPrice.toString().let {
                    if (it.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US)
                        .format(it.toDouble()) else ""
                },
                CurrencyLabel.toDisplayCurrency(product.currency!!)
            )

            // If discountFrom is null or "0", no dates are parsed and both stay 0. An end date of
            // 0 is always earlier than createdTimeMillis, so no discount is shown.
            val priceDiscountWithDate = product.discountFrom
            var priceDiscountStartDate: Long = 0
            var priceDiscountEndDate: Long = 0

            if (priceDiscountWithDate != null && priceDiscountWithDate != "0") {
                // Only the text before the first space is parsed, so a date followed by a time
                // keeps just the date, and that date resolves to midnight in the default time
                // zone.
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                try {
                    val index = simpleDateFormat.parse(
                        priceDiscountWithDate.split(" ")[0]
                    )!!
                    priceDiscountStartDate = index.time
                    // The end date also resolves to midnight, so the discount stops at the start
                    // of the discountTo day rather than at its end.
                    priceDiscountEndDate =
                        simpleDateFormat.parse(product.discountTo!!.split(" ")[0])!!.time
                } catch (e: ParseException) {
                    // On a parse failure, the end date stays 0, which keeps the discount hidden
                    // even if the start date was already set.
                    e.printStackTrace()
                }
            }


            // The discount is shown only while the current time lies within the discount period
            if (priceDiscountStartDate <= createdTimeMillis && priceDiscountEndDate >= createdTimeMillis &&
                product.discountPrice != null && product.discountPrice.toDouble() > 0
            ) {
                // The regular price is struck through and shrunk to 11sp so that the discount
                // price stands out.
                holder.priceView.apply {
                    paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                }
                holder.discountPriceView.visibility = View.VISIBLE
                holder.discountPriceView.text = String.format(
                    holder.itemView.context.getString(R.string.product_price),
                    product.discountPrice.toString().let {
                        if (it.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US)
                            .format(it.toDouble()) else ""
                    },
                    CurrencyLabel.toDisplayCurrency(product.currency)
                )
                holder.discountView.visibility = View.VISIBLE
                // The regular price goes through toString() before conversion, whatever its
                // declared type.
                val regularPrice: Double = product.regularPrice.toString().toDouble()
                val discountPrice: Double = product.discountPrice.toDouble()
                // The percentage is 100 minus the discount's share of the regular price, rounded.
                // For example, 150 of 200 gives 25, and 2000 of 3000 gives 33.33, which rounds to
                // 33.
                holder.discountView.text = String.format(
                    holder.itemView.context.getString(R.string.product_discount_percent),
                    (100 - discountPrice * 100 / regularPrice).roundToInt().toString()
                )
            } else {
                // Rows are recycled, so styling from a discounted row is undone here; only the
                // strike-through flag is cleared, other paint flags are kept.
                holder.priceView.apply {
                    // Restores the 13sp size, undoing the 11sp that a discounted row may have set.
                    paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                }
                holder.discountView.visibility = View.GONE
                holder.discountPriceView.visibility = View.GONE
            }
        }
    }

    interface OnProductClickListener {
        fun onProductClick(product: AlgoliaProductModel)
    }


    /**
     * Declared inner so that the click handler can reach getItem, preferenceHelper and listener.
     */
    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvProductTitle)
        val priceView: TextView = itemView.findViewById(R.id.tvProductPrice)
        val discountView: TextView = itemView.findViewById(R.id.tvProductDiscount)
        val discountPriceView: TextView = itemView.findViewById(R.id.tvProductDiscountPrice)
        val saveButton: ImageButton = itemView.findViewById(R.id.ibProductSave)
        val productImage: SimpleDraweeView = itemView.findViewById(R.id.sdvProduct)

        init {
            val cardView: CardView = itemView.findViewById(R.id.cvItemProduct)
            // The position is read at click time, and the !! throws if no loaded item is there.
            // The id is recorded before the listener runs.
            itemView.setOnClickListener {
                preferenceHelper.addRecentProduct(getItem(layoutPosition)!!.id!!.toString())
                listener.onProductClick(getItem(layoutPosition)!!)
            }
        }
    }

    /**
     * Any two products count as the same item, and contents match with equals, so a row rebinds
     * when any field of the product at that position changes.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<AlgoliaProductModel>() {
        override fun areItemsTheSame(
            oldItem: AlgoliaProductModel,
            newItem: AlgoliaProductModel
        ): Boolean {
            return oldItem::class == newItem::class
        }

        override fun areContentsTheSame(
            oldItem: AlgoliaProductModel,
            newItem: AlgoliaProductModel
        ): Boolean {
            return oldItem == newItem
        }
    }

}
