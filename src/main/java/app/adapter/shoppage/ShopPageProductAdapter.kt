/*
 * Shows a shop page's products as fixed-width cards with an image, a converted title, a price or a
 * struck-through price with a discount, and a save toggle. Callers fill it through updateProducts,
 * which also stores the shop title that a card tap passes on. Binding reads display preferences
 * and formats prices on every bind. The click listeners change the saved flag in the shared list
 * and call the host activity, so for clicks the context must be a ShopPageActivity.
 */
package app.adapter.shoppage

import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.shop.ShopPageProductModel
import com.gardemex.app.view.shoppage.ShopPageActivity
import app.image.buildRequest
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt
import app.util.inflate
import app.util.toUnicode
import app.util.toZawgyi

class ShopPageProductAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val products = mutableListOf<ShopPageProductModel>()

    /**
     * Only forwarded to openProductDetail on a card tap; stays empty until updateProducts runs.
     */
    private var shopPageProductTitle: String = ""

    private val preferenceHelper by lazy { AppPrefs(context) }

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShopPageProductViewHolder(parent.inflate(R.layout.item_related_product))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hold = holder as ShopPageProductViewHolder
        val product = products[position]

        // Each card takes 5/12 of the screen width
        val lp = hold.campaignCard.layoutParams
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 1080 *
        // 5 / 12 = 450 px.
        lp.width = Resources.getSystem().displayMetrics.widthPixels * 5 / 12

        val promotionImage: String? = product.promotionImageUrl
        val thumbImage: String? = product.imageUrl

        // The promotion image wins over the thumbnail, and url is the last fallback, which must
        // then be non-null or !! throws.
        val image: String = when {
            !promotionImage.isNullOrEmpty() -> promotionImage
            !thumbImage.isNullOrEmpty() -> thumbImage
            else -> product.url!!
        }

        // Passing the old controller lets Fresco reuse it when a recycled holder is rebound.
        hold.productImage.controller = Fresco.newDraweeControllerBuilder()
                .setOldController(hold.productImage.controller)
                .setImageRequest(buildRequest(image, context, 0, 0))
                .build()

        // Read from the same preference file as the unicode flag below, defaulting to "mm" when
        // unset.
        val skin = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!

        // Convert the title to match the font setting and the selected language
        hold.titleView.text = product.name.let {
            if (it.isNullOrEmpty()) {
                ""
            } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
                // Unicode flag on: text stays as is for "mm" and becomes toUnicode otherwise. Flag
                // off: "mm" gets toZawgyi and others stay as is.
                if (skin == "mm") it else it.toUnicode()
            } else if (skin == "mm") it.toZawgyi() else it
        }

        // A non-empty regular price must parse as a double. It is grouped in US style, so "12500"
        // becomes "12,500". An empty price leaves the amount blank in the format string.
        hold.priceView.text = context.getString(R.string.product_price).format(product.regularPrice!!.let {
            if (it.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(it.toDouble()) else ""
        }, CurrencyLabel.toDisplayCurrency(product.currency!!))

        // A blank or non-numeric discount counts as 0.0 and selects the plain-price branch. Both
        // branches set the flags, size and visibility because holders are recycled.
        if ((product.discountPrice!!.toDoubleOrNull() ?: 0.0) <= 0) {
            // Clears only the strike-through bit, which a previous discounted product may have
            // left on this recycled view.
            hold.priceView.paintFlags = hold.priceView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            hold.priceView.textSize = 15.0f
            hold.discountView.visibility = View.GONE
            hold.discountPriceView.visibility = View.GONE
        } else {
            hold.priceView.paintFlags = hold.priceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            hold.priceView.textSize = 11.0f
            hold.discountPriceView.visibility = View.VISIBLE
            hold.discountPriceView.text = context.getString(R.string.product_price).format(product.discountPrice!!.let {
                if (it.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(it.toDouble()) else ""
            }, CurrencyLabel.toDisplayCurrency(product.currency!!))
            // The percent badge needs a regular price to divide by, so it is hidden when that
            // price is empty.
            hold.discountView.visibility = if (product.regularPrice!!.isNotEmpty()) View.VISIBLE else View.GONE
            if (product.regularPrice!!.isNotEmpty())
                // The value is 100 minus the discount as a share of the regular price, rounded.
                // For example, a regular price of 10000 and a discount price of 7500 give 100 - 75
                // = 25.
                hold.discountView.text = context.getString(R.string.product_discount_percent).format(
                        (100 - ((product.discountPrice!!.toDouble() * 100) / product.regularPrice!!.toDouble())).roundToInt().toString()
                )
        }

        // Any value other than "saved" shows the unsaved icon.
        if (product.saved == "saved") {
            hold.saveButton.setImageResource(R.drawable.ic_favorite_save)
        } else {
            hold.saveButton.setImageResource(R.drawable.ic_favorite_unsave)
        }
    }

    /**
     * Replaces the whole list and redraws every row. The title is not read during binding, so
     * setting it after the notify call still reaches later clicks.
     */
    fun updateProducts(list: List<ShopPageProductModel>, shopPageTitle: String) {
        products.clear()
        products.addAll(list)
        notifyDataSetChanged()

        this.shopPageProductTitle = shopPageTitle
    }

    inner class ShopPageProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleView: TextView = itemView.findViewById(R.id.tvProductTitle)
        var priceView: TextView = itemView.findViewById(R.id.tvProductPrice)
        var discountView: TextView = itemView.findViewById(R.id.tvProductDiscount)
        var discountPriceView: TextView = itemView.findViewById(R.id.tvProductDiscountPrice)
        var saveButton: ImageButton = itemView.findViewById(R.id.ibProductSave)
        var productImage: SimpleDraweeView = itemView.findViewById(R.id.sdvProduct)
        var campaignCard: CardView = itemView.findViewById(R.id.cvCampaign)

        init {
            // Each holder creates its listeners once. They read adapterPosition at click time, so
            // they follow whatever item the holder is bound to.
            saveButton.setOnClickListener(ShopPageProductClickListener(0))
            campaignCard.setOnClickListener(ShopPageProductClickListener(1))
        }

        // kind 0: save button, kind 1: product card
        inner class ShopPageProductClickListener(private val kind: Int) : View.OnClickListener {
            /**
             * The save toggle updates the list entry and the icon right away, before asking the
             * activity to save or delete. A user who is not logged in only gets the register
             * dialog, and nothing changes.
             */
            override fun onClick(view: View?) {
                when (kind) {
                    0 -> {
                        // The cast requires the adapter to be built with a ShopPageActivity; any
                        // other context throws ClassCastException here.
                        val context = context as ShopPageActivity
                        if (context.isLoggedIn()) {
                            if (products[adapterPosition].saved == "saved") {
                                products[adapterPosition].saved = "unsave"
                                saveButton.setImageResource(R.drawable.ic_favorite_unsave)
                                context.deleteProduct(products[adapterPosition].productId!!)
                            } else {
                                products[adapterPosition].saved = "saved"
                                saveButton.setImageResource(R.drawable.ic_favorite_save)
                                context.saveProduct(products[adapterPosition].productId!!)
                            }
                        } else {
                            context.callbacks.showRegisterDialog(context)
                        }
                    }
                    1 -> {
                        // Records the product id as recent before opening the detail screen with
                        // the stored shop title.
                        preferenceHelper.addRecentProduct(products[adapterPosition].productId!!.toString())
                        (context as ShopPageActivity).openProductDetail(products[adapterPosition], shopPageProductTitle)
                    }
                }
            }
        }
    }
}
