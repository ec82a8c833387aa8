/*
 * Binds home-page products to cards that are each a third of the screen wide, showing title,
 * price, discount and image. The title goes through Zawgyi or Unicode conversion, chosen from the
 * "unicode" and "language" entries in the "rgo47" shared preferences. When a positive discount
 * price exists, it is shown in red beside the struck-through regular price and a rounded
 * percentage. Each holder attaches one ProductClickListener per action. A card tap opens product
 * detail, and a save-button tap toggles the saved state through HomePageActivity.
 */
package app.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.util.setImageController
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.home.HomeProductModel
import com.gardemex.app.view.homepage.HomePageActivity
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt
import app.util.inflate
import app.util.toUnicode
import app.util.toZawgyi

class ProductAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val typeface: Typeface =
        Typeface.createFromAsset(
            context.assets,
            "fonts/padauk_regular.ttf"
        )
    /**
     * Assigned directly by callers. No method here sends change notifications for it.
     */
    val products = mutableListOf<HomeProductModel>()

    private val preferenceHelper: AppPrefs by lazy {
        AppPrefs(context)
    }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_home_product)
        return ProductViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as ProductViewHolder) {
            cardView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Width comes from the device display metrics, not the parent. For example, a 1080 px
            // screen gives 360 px cards.
            cardView.layoutParams.width = Resources.getSystem().displayMetrics.widthPixels / 3
            // The title text depends on the font setting and the chosen language
            val name = products[position].name
            // getString has a non-null default here, so the non-null assertion holds when the key
            // is missing.
            val language =
                context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
            // Empty or null gives "". With unicode on, "mm" gives the raw name and other languages
            // give toUnicode. With unicode off, "mm" gives toZawgyi and other languages give the
            // raw name.
            titleView.text = if (name.isNullOrEmpty()) {
                ""
            } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
                if (language != "mm") name.toUnicode() else name
            } else {
                if (language == "mm") name.toZawgyi() else name
            }
            // This reads the same "unicode" flag, through AppPrefs, to decide whether to apply
            // Padauk.
            if (preferenceHelper.getBooleanPref("unicode")) {
                titleView.typeface = typeface
            }
            val price =
                products[position].currency
            // A null currency throws here before any price text is set.
            val displayCurrency = CurrencyLabel.toDisplayCurrency(price!!)
            // A discount applies only when discountPrice parses as a number above zero. An empty
            // or unparsable value counts as no discount.
            if ((products[position].discountPrice!!.toDoubleOrNull() ?: 0.0) > 0) {
                discountView.visibility = View.VISIBLE
                // The discounted amount becomes the main price, formatted with US grouping, so
                // "12500" shows as "12,500".
                priceView.text =
                    String.format(context.getString(R.string.product_price),
                        products[position].discountPrice!!.let {
                            if (it.isEmpty()) "" else NumberFormat.getNumberInstance(Locale.US).format(it.toDouble())
                        },
                        displayCurrency)
                // The regular price goes to the secondary view, which the next lines strike
                // through.
                discountPriceView.text =
                    String.format(context.getString(R.string.product_price),
                        products[position].regularPrice!!.let {
                            if (it.isEmpty()) "" else NumberFormat.getNumberInstance(Locale.US).format(it.toDouble())
                        },
                        displayCurrency)
                priceView.setTextColor(Color.RED)
                discountPriceView.paintFlags = discountPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // This is the percentage saved, rounded. With discount 7500 and regular 10000, it
                // gives 100 − 75 = 25. With 6666 and 10000, it gives 33.34, which rounds to 33.
                // Both strings must parse as numbers here.
                discountView.text =
                    String.format(context.getString(R.string.product_discount_percent),
                        (100 - 100 * products[position].discountPrice!!.toDouble() / products[position].regularPrice!!.toDouble())
                            .roundToInt()
                            .toString())
            } else {

                // Black text and an empty secondary price undo what a discounted row may have left
                // on a recycled holder.
                priceView.setTextColor(Color.BLACK)
                discountPriceView.text = ""
                priceView.text =
                    String.format(context.getString(R.string.product_price),
                        products[position].regularPrice!!.let {
                            if (it.isEmpty()) "" else NumberFormat.getNumberInstance(Locale.US).format(it.toDouble())
                        },
                        displayCurrency)
                discountView.visibility = View.GONE
            }

            // The save button is hidden on every row, but its icon is still set below.
            saveButton.visibility = View.GONE
            // A promotion image is preferred. Otherwise imageUrl must be non-null. The image
            // controller is asked for a 200×200 image.
            val promotionImageUrl = products[position].promotionImageUrl
                ?: products[position].imageUrl!!
            setImageController(productImage, promotionImageUrl, context, 200, 200)
            // Only the exact string "saved" counts as saved. Any other value shows the unsaved
            // icon.
            if (products[position].isSaved == "saved") {
                saveButton.setImageResource(R.drawable.ic_favorite_save)
            } else {
                saveButton.setImageResource(R.drawable.ic_favorite_unsave)
            }
        }
    }

    inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView = itemView.findViewById<TextView>(R.id.tvProductTitle)
        val priceView = itemView.findViewById<TextView>(R.id.tvProductPrice)
        val discountPriceView = itemView.findViewById<TextView>(R.id.tvProductDiscountPrice)
        val saveButton = itemView.findViewById<ImageButton>(R.id.ibProductSave)
        val discountView = itemView.findViewById<TextView>(R.id.tvProductDiscount)
        val productImage = itemView.findViewById<SimpleDraweeView>(R.id.sdvProduct)
        val cardView = itemView.findViewById<CardView>(R.id.cardView)

        init {
            // Action 0 handles a tap on the whole card, and action 1 handles the save button.
            itemView.setOnClickListener(ProductClickListener(0, this))
            saveButton.setOnClickListener(ProductClickListener(1, this))
        }

        /**
         * adapterPosition is read at click time, so the product is found by the holder's current
         * position rather than the one it was bound at.
         */
        inner class ProductClickListener(private val action: Int, private val holder: ProductViewHolder) :
            View.OnClickListener {
            override fun onClick(view: View) {
                when (action) {
                    0 -> {
                        // The product id is stored as a recent product before detail opens,
                        // labelled "Flash Deal" and passed the image view.
                        val productId = products[holder.adapterPosition].productId!!
                        preferenceHelper.addRecentProduct(productId.toString())
                        (context as HomePageActivity).openProductDetail(
                            products[holder.adapterPosition],
                            "Flash Deal",
                            holder.productImage
                        )
                    }
                    1 -> {
                        // When logged in, the model flag and icon flip at once, and then the
                        // activity is asked to delete or save. When not logged in, nothing changes
                        // and the register dialog is shown.
                        if (preferenceHelper.isLoggedIn()) {
                            if (products[holder.adapterPosition].isSaved == "saved") {
                                products[holder.adapterPosition].isSaved = "unsave"
                                holder.saveButton.setImageResource(R.drawable.ic_favorite_unsave)
                                (context as HomePageActivity).deleteProduct(products[holder.adapterPosition].productId!!)

                            } else {
                                products[holder.adapterPosition].isSaved = "saved"
                                holder.saveButton.setImageResource(R.drawable.ic_favorite_save)
                                (context as HomePageActivity).saveProduct(
                                    products[holder.adapterPosition].productId!!
                                )
                            }
                        } else {
                            (context as HomePageActivity).callbacks.showRegisterDialog(
                                context
                            )
                        }
                    }
                    else -> throw NullPointerException()
                }
            }
        }
    }

}
