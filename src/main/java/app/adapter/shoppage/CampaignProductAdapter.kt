/*
 * Feeds a RecyclerView laid out as a staggered grid with campaign products plus a trailing footer
 * row that shows a spinner, a retry card or an end-of-list animation. Rows whose productId is null
 * count as footers: addLoadingItem appends such a placeholder, and appendProducts adds real
 * products after whatever is currently last. The footer's look is chosen at bind time from
 * showRetry and showEndOfList, so callers set those flags before notifying. Product rows choose an
 * image, convert the title's script from stored preferences and format prices and discount. Save,
 * delete, detail and retry actions go to the context cast as ShopPageActivity, so any other
 * context type fails with a ClassCastException on click.
 */
package app.adapter.shoppage

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.shop.ShopPageProductModel
import com.gardemex.app.view.shoppage.ShopPageActivity
import app.util.toZawgyi
import app.util.toUnicode
import app.util.inflate
import app.image.buildRequest
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt
import app.util.Translator

class CampaignProductAdapter(private val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backs every row; both holders' click listeners index into it by adapterPosition and write
     * the saved flag back into its entries.
     */
    val products: ArrayList<ShopPageProductModel> = ArrayList()
    private val viewTypeLoading: Int = 1
    /**
     * Becomes true once addLoadingItem runs.
     */
    var hasLoadingItem: Boolean = false
    /**
     * Checked before showEndOfList at bind time, so when both are true the retry card wins.
     */
    var showRetry: Boolean = false
    var showEndOfList: Boolean = false
    private val preferenceHelper by lazy { AppPrefs(context) }
    /**
     * Loaded once per adapter and applied to footer texts only when Translator.isUnicode() is
     * true.
     */
    private val padaukTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

    override fun getItemCount(): Int = products.size


    /**
     * A null productId marks the placeholder that addLoadingItem appends; it maps to
     * viewTypeLoading (1) and every other row maps to 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (products[position].productId == null) viewTypeLoading else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductViewHolder) {

            // Fallback order is promotionImageUrl, then imageUrl, each only if non-empty, then
            // url; url must be non-null when both are missing or empty, or the !! throws.
            val imgUrl = if (products[position].promotionImageUrl != null && products[position].promotionImageUrl!!.isNotEmpty())
                products[position].promotionImageUrl!!
            else if (products[position].imageUrl != null && products[position].imageUrl!!.isNotEmpty())
                products[position].imageUrl!!
            else
                products[position].url!!

            // The image request is built for 200 by 200.
            val request = buildRequest(imgUrl, context, 200, 200)

            // Passing the old controller lets Fresco reuse it when the holder is recycled for
            // another product.
            val controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.productImage.controller)
                    .setImageRequest(request)
                    .build()
            holder.productImage.controller = controller

            val pref = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
            // Falls back to "mm" when no language is stored.
            val language: String = pref.getString("language", "mm")!!

            var title = products[position].name ?: ""

            // An empty or null name stays empty and skips conversion.
            if (title.isNotEmpty()) {
                val isUnicode = pref.getBoolean("unicode", false)

                // With the unicode flag set, a non-"mm" language converts to Unicode; with it
                // unset, "mm" converts to Zawgyi; the other two combinations keep the title
                // unchanged.
                if (isUnicode) {
                    if (language != "mm") {
                        title = title.toUnicode()
                    }
                } else {
                    if (language == "mm") {
                        title = title.toZawgyi()
                    }
                }
            }

            holder.title.text = title

            holder.price.text = context.getString(R.string.product_price).format(
                    if (products[position].regularPrice!!.isNotEmpty())
                        NumberFormat.getNumberInstance(Locale.US).format(products[position].regularPrice!!.toDouble())
                    else
                        "",
                    CurrencyLabel.toDisplayCurrency(products[position].currency!!))

            // discountPrice must be non-null, but a non-numeric or empty value counts as 0.0 and
            // takes the no-discount branch.
            if ((products[position].discountPrice!!.toDoubleOrNull() ?: 0.0) > 0) {

                // A discounted item strikes through the regular price and shrinks it to 11sp
                // beside the discount price.
                holder.price.paintFlags = holder.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.price.textSize = 11f
                holder.discountPrice.visibility = View.VISIBLE

                //Calculation the discount product price

                holder.discountPrice.text = context.getString(R.string.product_price).format(
                        if (products[position].discountPrice.toString().isNotEmpty())
                            NumberFormat.getNumberInstance(Locale.US).format(products[position].discountPrice.toString().toDouble())
                        else
                            "",
                        CurrencyLabel.toDisplayCurrency(products[position].currency!!))

                //Display Discount Percentage


                holder.discount.visibility = if (products[position].regularPrice!!.isNotEmpty()) View.VISIBLE else View.GONE
                if (products[position].regularPrice!!.isNotEmpty())
                    // Percentage is 100 minus discount as a share of regular price, rounded:
                    // regular 20000 and discount 15000 give 100 - 75 = 25.
                    holder.discount.text = context.getString(R.string.product_discount_percent).format(((100 - ((products[position].discountPrice!!.toDouble() * 100) / products[position].regularPrice!!.toDouble())).roundToInt()).toString())

            } else {
                // Holders are recycled, so the strike-through, the 13sp size and both discount
                // views must be reset here or a previous discounted row would leak its look.
                holder.price.paintFlags = holder.price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.price.textSize = 13f
                holder.discount.visibility = View.GONE
                holder.discountPrice.visibility = View.GONE
            }

            // Only the exact string "saved" shows the filled icon; any other value, including
            // null, shows the unsaved one.
            if (products[position].saved == "saved") {
                holder.saveButton.setImageResource(R.drawable.ic_favorite_save)

            } else {
                holder.saveButton.setImageResource(R.drawable.ic_favorite_unsave)
            }
        } else {
            // The cast requires a StaggeredGridLayoutManager; full span makes the footer stretch
            // across all columns.
            val layoutParams = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            layoutParams.isFullSpan = true
            holder.itemView.layoutParams = layoutParams

            holder as LoadingViewHolder

            if (showRetry) {
                holder.reloadCard.visibility = View.VISIBLE
                holder.endOfListLayout.visibility = View.GONE
                holder.loadingProgress.visibility = View.GONE

                if (Translator.isUnicode()) {
                    holder.networkErrorText.typeface = padaukTypeface
                    holder.tapToRetryText.typeface = padaukTypeface
                }
            } else if (showEndOfList) {
                holder.reloadCard.visibility = View.GONE
                holder.endOfListLayout.visibility = View.VISIBLE
                holder.loadingProgress.visibility = View.GONE
                // The animation is started on every bind of the end-of-list footer.
                holder.endOfListAnimation.playAnimation()

                if (Translator.isUnicode()) {
                    holder.endOfListMessage.typeface = padaukTypeface
                }
            } else {
                holder.reloadCard.visibility = View.GONE
                holder.endOfListLayout.visibility = View.GONE
                holder.loadingProgress.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == viewTypeLoading)
            LoadingViewHolder(parent.inflate(R.layout.item_loading))
        else
            ProductViewHolder(parent.inflate(R.layout.item_campaign_product))
    }

    /**
     * Adds a placeholder whose fields are all null, which getItemViewType turns into the footer,
     * and notifies only that last position.
     */
    fun addLoadingItem() {
        hasLoadingItem = true
        products.add(ShopPageProductModel(null, null, null, null, null, null, null, null, null, null, null))
        notifyItemInserted(products.size - 1)
    }

    /**
     * The parameter shadows the field, so this.products is the adapter's list; previousSize is
     * taken before adding so the inserted range starts at the old end.
     */
    fun appendProducts(products: List<ShopPageProductModel>) {
        val previousSize = this.products.size
        this.products.addAll(products)
        notifyItemRangeInserted(previousSize, products.size)
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title = itemView.findViewById<TextView>(R.id.tvProductTitle)
        var price = itemView.findViewById<TextView>(R.id.tvProductPrice)
        var discount = itemView.findViewById<TextView>(R.id.tvProductDiscount)
        var discountPrice = itemView.findViewById<TextView>(R.id.tvProductDiscountPrice)
        var saveButton = itemView.findViewById<ImageButton>(R.id.ibProductSave)
        var productImage = itemView.findViewById<SimpleDraweeView>(R.id.sdvProduct)
        var card = itemView.findViewById<CardView>(R.id.cvItemProduct)

        init {
            saveButton.setOnClickListener {
                // When logged in, the flag and icon flip locally first, then the new state decides
                // whether to save or delete; otherwise the register dialog opens and nothing
                // changes.
                if ((context as ShopPageActivity).isLoggedIn()) {

                    if (products[adapterPosition].saved == "saved") {
                        products[adapterPosition].saved = "unsave"
                        saveButton.setImageResource(R.drawable.ic_favorite_unsave)
                    } else {
                        products[adapterPosition].saved = "saved"
                        saveButton.setImageResource(R.drawable.ic_favorite_save)
                    }

                    if (products[adapterPosition].saved == "saved") {
                        // productId must be non-null here, which holds for product rows since null
                        // ids become footers.
                        context.saveProduct(products[adapterPosition].productId!!)
                    } else {
                        context.deleteProduct(products[adapterPosition].productId!!)
                    }

                } else {
                    context.callbacks.showRegisterDialog(context)
                }
            }
            card.setOnClickListener {
                // The id is recorded as a recent product before the detail screen opens.
                preferenceHelper.addRecentProduct(products[adapterPosition].productId!!.toString())
                (context as ShopPageActivity)
                        .openProductDetail(products[adapterPosition], "Shop Page All Product")
            }
        }
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val loadingProgress = itemView.findViewById<ProgressBar>(R.id.pb_loading)
        val reloadCard = itemView.findViewById<CardView>(R.id.cvReloadPaginate)
        val endOfListLayout = itemView.findViewById<RelativeLayout>(R.id.rlEndOfList)
        val endOfListMessage = itemView.findViewById<TextView>(R.id.tvEndOfListMessage)
        val endOfListAnimation = itemView.findViewById<LottieAnimationView>(R.id.lottieEndOfList)
        val networkErrorText = itemView.findViewById<TextView>(R.id.tvNetworkDisconnected)
        val tapToRetryText = itemView.findViewById<TextView>(R.id.tvTapToRetry)

        init {
            reloadCard.setOnClickListener {
                // Clearing the flag and rebinding the last row, assumed to be the footer, swaps
                // the retry card for the spinner before loading starts again.
                showRetry = false
                notifyItemChanged(products.size - 1)
                (context as ShopPageActivity).loadShopProducts()
            }
        }
    }
}
