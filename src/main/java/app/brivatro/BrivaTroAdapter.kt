/*
 * Shows a list of promoted products in a RecyclerView, followed by a footer row that shows a
 * spinner, a retry card or an end-of-list animation. New pages are appended through
 * updateProducts, which diffs the old and grown lists, and addLoadingItem appends the footer as an
 * item with a null id. The footer's look is decided at bind time from the showRetry and
 * showEndOfList flags, so callers must change a flag and then notify the footer position. Tapping
 * a product image records it as recent, logs a click event through the hosting PromotionActivity
 * and opens the detail screen. Tapping retry turns the footer back into a spinner and calls the
 * RetryListener.
 */
package app.brivatro

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.ui.diff.ProductDiffCallback
import app.util.setImageController
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.promotion.PromotionActivity
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt
import app.util.Translator

class BrivaTroAdapter(
    val context: Context,
    val retryListener: RetryListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * showRetry wins over showEndOfList when the footer binds, and with both false the footer
     * shows the progress bar.
     */
    var showRetry: Boolean = false
    var showEndOfList: Boolean = false
    /**
     * Only addLoadingItem sets this, to true; nothing in this adapter sets it back to false.
     */
    var loading: Boolean = false
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!
    private var productList: MutableList<ProductModel> = ArrayList()
    /**
     * Returns the adapter's own backing list, not a copy, so edits made through it skip the notify
     * calls.
     */
    val products get() = productList
    /**
     * onCreateViewHolder builds a footer for any type other than 0, so this value only has to
     * differ from 0.
     */
    val loadingViewType = 1
    private val preferenceHelper by lazy { AppPrefs(context) }

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductViewHolder) {
            // The promotion image wins; imageUrl is used only when imgPromotionUrl is null.
            val imageLink = productList[position].imgPromotionUrl ?: productList[position].imageUrl!!
            setImageController(
                holder.productImage,
                imageLink,
                context,
                250,
                250
            )
            val displayCurrency = CurrencyLabel.toDisplayCurrency(productList[position].currency!!)
            // The base price is regularPrice when it is non-null, otherwise price; with the US
            // locale "15000" formats as "15,000", and an empty string gives an empty number.
            val formattedPrice: String = if (productList[position].regularPrice == null) {
                val price = productList[position].price!!
                if (!price.isNullOrEmpty()) {
                    NumberFormat.getNumberInstance(Locale.US).format(price.toDouble())
                } else {
                    ""
                }
            } else {
                val regularPrice = productList[position].regularPrice!!
                if (!regularPrice.isNullOrEmpty()) {
                    NumberFormat.getNumberInstance(Locale.US).format(regularPrice.toDouble())
                } else {
                    ""
                }
            }

            // The product_price template takes the formatted number first and the currency label
            // second.
            holder.priceText.text = String.format(
                context.getString(R.string.product_price),
                formattedPrice,
                displayCurrency
            )

            // The strike-through path runs only when discountPrice parses to a number above zero;
            // null, "0" or text that won't parse fall to the else branch.
            if (productList[position].discountPrice != null && (productList[position].discountPrice!!.toDoubleOrNull() ?: 0.0) > 0) {
                // Rows are recycled, so each branch sets the paint flag, text size and visibility,
                // and neither branch relies on what a previous product left behind.
                holder.priceText.paintFlags = holder.priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.priceText.textSize = 11F
                holder.discountPriceText.visibility = View.VISIBLE
                holder.discountPriceText.text = String.format(
                    context.getString(R.string.product_price),
                    NumberFormat.getNumberInstance(Locale.US).format(productList[position].discountPrice!!.toDouble()),
                    displayCurrency
                )

                holder.discountText.visibility = View.VISIBLE
                // Percent saved, rounded: regular 20000 and discount 15000 give 100 - 75 = 25.
                // This needs a non-zero regularPrice, or price when regularPrice is null or empty.
                holder.discountText.text = String.format(
                    context.getString(R.string.product_discount_percent),
                    ((100.0 - productList[position].discountPrice!!.toDouble() * 100.0 / productList[position].regularPrice.orEmpty().ifEmpty { productList[position].price!! }.toDouble()).roundToInt()).toString()
                )
            } else {
                // Clearing the strike-through bit with and-inv keeps the row's other paint flags
                // as they are.
                holder.priceText.paintFlags = holder.priceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.priceText.textSize = 14F
                // INVISIBLE keeps the discount label's space in the layout, while GONE collapses
                // the discounted price.
                holder.discountText.visibility = View.INVISIBLE
                holder.discountPriceText.visibility = View.GONE
            }
        } else {
            // This branch binds the footer, whose holder is always a LoadingViewHolder because
            // only null-id items get view type 1.
            if (showRetry) {
                (holder as LoadingViewHolder).let {
                    it.retryCard.visibility = View.VISIBLE
                    it.endOfListLayout.visibility = View.GONE
                    it.progressBar.visibility = View.GONE
                    // The bundled font is applied only when Translator.isUnicode() is true;
                    // otherwise the layout's own typeface stays.
                    if (Translator.isUnicode()) {
                        it.networkDisconnectedText.typeface = typeface
                        it.tapToRetryText.typeface = typeface
                    }
                }
            } else {
                if (showEndOfList) {
                    (holder as LoadingViewHolder).let {
                        it.retryCard.visibility = View.GONE
                        it.endOfListLayout.visibility = View.VISIBLE
                        it.progressBar.visibility = View.GONE
                        // The animation is started again each time the footer binds in the
                        // end-of-list state.
                        it.endOfListAnimation.playAnimation()
                        if (Translator.isUnicode()) {
                            it.endOfListMessage.typeface = typeface
                        }
                    }
                } else {
                    (holder as LoadingViewHolder).let {
                        it.retryCard.visibility = View.GONE
                        it.endOfListLayout.visibility = View.GONE
                        it.progressBar.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Type 0 is what getItemViewType returns for every item with a non-null id.
            0 -> ProductViewHolder(parent.inflate(R.layout.item_flash_deal))
            else -> LoadingViewHolder(parent.inflate(R.layout.item_flash_deal_loading))
        }
    }

    // Items without an id are the loading footer placeholder.
    override fun getItemViewType(position: Int) = if (products[position].id == null) loadingViewType else 0

    /**
     * An all-null model has a null id, so getItemViewType() reports it as the loading footer. It is
     * appended last, and the retry click relies on the footer being the last item.
     */
    fun addLoadingItem() {
        productList.add(
            ProductModel(
                null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null
            )
        )
        // The new item sits at the last index, so that index is the insert position.
        notifyItemInserted(products.size - 1)
        loading = true
    }

    /**
     * The items are appended and nothing is replaced.
     */
    fun updateProducts(productList: List<ProductModel>) {
        // The copy must be taken before addAll; otherwise both lists given to DiffUtil would hold
        // the same items.
        val oldList = ArrayList(this.productList)
        this.productList.addAll(productList)
        val diffResult = DiffUtil.calculateDiff(ProductDiffCallback(oldList, this.productList))
        // AdapterListUpdateCallback turns the computed diff into the matching notify calls on this
        // adapter.
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var priceText = itemView.findViewById<TextView>(R.id.tvProductPrice)
        var discountText = itemView.findViewById<TextView>(R.id.tvProductDiscount)
        var discountPriceText = itemView.findViewById<TextView>(R.id.tvProductDiscountPrice)
        var productImage = itemView.findViewById<SimpleDraweeView>(R.id.sdvProduct)

        init {
            productImage.setOnClickListener {
                // adapterPosition is read when the click happens, so the id belongs to the row as
                // it is bound at that moment.
                preferenceHelper.addRecentProduct(products[adapterPosition].id!!.toString())
                // The click handler needs the adapter's context to be a PromotionActivity, since
                // it uses that activity's session and event logger.
                val activity = context as PromotionActivity
                val model = products[adapterPosition]
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                // The user id is the session's "user" value, or empty when it is missing.
                bundle.putString("rgo_user_id", activity.userSession.getStringOrEmpty("user"))
                bundle.putString("product_id", model.id.toString())
                bundle.putString("product_name", model.name)
                activity.appEventsLogger.logEvent("Promotion Product Click Event", bundle)

                // The detail screen receives the plain imageUrl as its preview, not the promotion
                // image shown in the row.
                val intent = Intent(context, ProductDetailActivity::class.java)
                intent.putExtra("productId", model.id!!.toString())
                intent.putExtra("productName", model.name)
                intent.putExtra("productSku", model.sku)
                intent.putExtra("description", model.description)
                intent.putExtra("regularPrice", model.regularPrice)
                intent.putExtra("previewImage", model.imageUrl)
                context.startActivity(intent)
            }
        }
    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val progressBar = itemView.findViewById<ProgressBar>(R.id.pb_loading)
        val retryCard = itemView.findViewById<CardView>(R.id.cvReloadPaginate)
        val endOfListLayout = itemView.findViewById<RelativeLayout>(R.id.rlEndOfList)
        val endOfListMessage = itemView.findViewById<TextView>(R.id.tvEndOfListMessage)
        val endOfListAnimation = itemView.findViewById<LottieAnimationView>(R.id.lottieEndOfList)
        val networkDisconnectedText = itemView.findViewById<TextView>(R.id.tvNetworkDisconnected)
        val tapToRetryText = itemView.findViewById<TextView>(R.id.tvTapToRetry)

        init {
            // Clearing showRetry before the rebind makes the footer show the spinner, or the
            // end-of-list view if showEndOfList is set, and only then is the listener asked to
            // load again.
            retryCard.setOnClickListener {
                showRetry = false
                this@BrivaTroAdapter.notifyItemChanged(products.size - 1)
                retryListener.onRetry()
            }
        }
    }

    /**
     * The adapter's owner implements this to reload a page after the user taps the retry card.
     */
    interface RetryListener {

        fun onRetry()
    }
}
