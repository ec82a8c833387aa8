/*
 * Shows a paged product list in a RecyclerView whose last row can be a placeholder that shows a
 * spinner, a retry card or an end-of-list animation. The host appends pages with updateProducts,
 * which diffs a copy of the old list against the grown one, and calls addLoadingItem to put a row
 * with a null id at the end, which getItemViewType sends to LoadingViewHolder. The
 * showReloadButton and showEndOfList flags are read only at bind time, so the placeholder row must
 * be rebound after they change. Product image taps open the detail screen, and retry taps call
 * back into BrivaTroActivity.
 */
package app.brivatro.ui

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import com.gardemex.app.view.brivatro.BrivaTroActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity

import app.ui.diff.ProductDiffCallback
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel

import app.util.inflate

import app.util.Translator

import timber.log.Timber

import app.util.setImageController

import java.text.NumberFormat
import java.util.ArrayList
import java.util.Locale

import kotlin.math.roundToInt

class BrivaTroAdapter(
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Lazy, so AppPrefs is built only on the first product tap.
     */
    private val preferenceHelper by lazy { AppPrefs(context) }

    /**
     * Loaded once per adapter and applied only to placeholder texts when Translator.isUnicode() is
     * true.
     */
    private val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!

    /**
     * Shared by both view types and grown in place by updateProducts; may end with the null-id
     * placeholder.
     */
    var products: MutableList<ProductModel> = ArrayList()

    var hasLoadingItem: Boolean = false

    /**
     * onCreateViewHolder treats any type other than 0 as loading, so this value only needs to
     * differ from 0.
     */
    val loadingViewType = 1

    /**
     * Checked before showEndOfList, so when both flags are true the retry card is shown.
     */
    var showReloadButton: Boolean = false

    var showEndOfList: Boolean = false

    override fun getItemViewType(position: Int): Int {
        // A null id marks the all-null placeholder from addLoadingItem.
        return if (products[position].id == null) loadingViewType else 0
    }
    override fun getItemCount(): Int = products.size

    /**
     * A product holder gets spacing, image and prices; any other holder is handled as the
     * placeholder, with its content chosen from the two flags.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is BrivaTroProductViewHolder) {

            // the first three items get extra top spacing
            if(position==0||position==1||position==2) {
                // Margin and padding values are raw pixels, not dp, so the visual gap changes with
                // screen density.
                val space = 40

                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, space, 0, 0)
                holder.itemView.layoutParams = params
                holder.itemView.setPadding(0, 100, 0, 0)
            }else{
                // Holders are recycled, so this branch must reset margins and padding, or a holder
                // reused from positions 0 to 2 would keep the extra space.
                val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                params.setMargins(0, 0, 0, 0)
                holder.itemView.layoutParams = params
                holder.itemView.setPadding(0, 0, 0, 0)
            }

            // The promotion image wins when present; otherwise imageUrl must be non-null or the !!
            // throws.
            val previewImage = products[position].imgPromotionUrl ?: products[position].imageUrl!!

            setImageController(holder.productImage, previewImage, context, 250, 250)

            val productCurrency = CurrencyLabel.toDisplayCurrency(products[position].currency!!)

            // This branch is reached for a null or empty regularPrice. US grouping turns "12500"
            // into "12,500", and a non-numeric string throws.
            val formattedPrice = if(products[position].regularPrice.isNullOrEmpty()) {
                products[position].price!!.let { if (it.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(it.toDouble()) else "" }
            } else {
                products[position].regularPrice!!.let { if (it.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(it.toDouble()) else "" }
            }

            // The format receives the formatted number first, then the currency label.
            holder.priceText.text = String.format(context.getString(R.string.product_price), formattedPrice, productCurrency)

            // discountPrice must parse as a number above zero. A value of "0" or below, or an
            // unparsable one, shows the plain price.
            if (products[position].discountPrice != null && (products[position].discountPrice!!.toDoubleOrNull() ?: 0.0) > 0) {

                // Strike-through marks the original price; textSize is set in sp.
                holder.priceText.paintFlags = holder.priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.priceText.textSize = 11f

                holder.discountPriceText.visibility = View.VISIBLE

                holder.discountPriceText.text = String.format(context.getString(R.string.product_price), products[position].discountPrice!!.let { if (it.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(it.toDouble()) else "" }, productCurrency)

                holder.discountText.visibility = View.VISIBLE

                // Worked example: regularPrice "12500" and discountPrice "10000" give 100 -
                // 10000*100/12500 = 100 - 80 = 20. An empty regularPrice falls back to price as
                // the base.
                val discount = (100 - products[position].discountPrice!!.toDouble() * 100 / products[position].regularPrice.orEmpty().ifEmpty { products[position].price!! }.toDouble()).roundToInt()

                holder.discountText.text = String.format(context.getString(R.string.product_discount_percent), discount.toString())

            } else {
                // Clears a strike-through left by a recycled holder and restores the 14 sp size.
                holder.priceText.paintFlags = (holder.priceText.paintFlags or Paint.LINEAR_TEXT_FLAG) and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.priceText.textSize = 14f

                // INVISIBLE keeps the badge's space in the layout, while GONE removes the discount
                // price line entirely.
                holder.discountText.visibility = View.INVISIBLE

                holder.discountPriceText.visibility = View.GONE
            }
        } else {
            // The cast fails unless the layout manager is a StaggeredGridLayoutManager; the
            // exception is only logged. isFullSpan makes the placeholder stretch across every
            // column.
            try {
                //custom stagger gridlayout for single row grid item
                val layoutParams = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
                layoutParams.isFullSpan = true
                holder.itemView.layoutParams = layoutParams
            } catch (e: Exception) {
                Timber.tag("paramserror :: ").d("$e params")
            }
            // Exactly one of retry card, end-of-list layout or spinner is visible after each bind.
            if (showReloadButton) {

                (holder as LoadingViewHolder).reloadCard.visibility = View.VISIBLE
                holder.endOfListLayout.visibility = View.GONE
                holder.progressBar.visibility = View.GONE

                if (Translator.isUnicode()) {
                    holder.networkErrorText.typeface = typeface
                    holder.tapToRetryText.typeface = typeface
                }


            } else if (showEndOfList) {

                (holder as LoadingViewHolder).reloadCard.visibility = View.GONE
                holder.endOfListLayout.visibility = View.VISIBLE
                holder.progressBar.visibility = View.GONE

                // The animation restarts every time this row is bound in the end-of-list state.
                holder.endOfListAnimation.playAnimation()

                if (Translator.isUnicode()) {
                    holder.endOfListMessage.typeface = typeface
                }

            } else {
                (holder as LoadingViewHolder).reloadCard.visibility = View.GONE
                holder.endOfListLayout.visibility = View.GONE
                holder.progressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Type 0 inflates the product layout; every other type inflates the loading layout.
        return when (viewType) {
            0 -> {
                val view = parent.inflate(R.layout.item_flash_deal)
                BrivaTroProductViewHolder(view)
            }
            else -> {
                val view = parent.inflate(R.layout.item_flash_deal_loading)
                LoadingViewHolder(view)
            }
        }
    }


    /**
     * Updates the existing product list and notify the product adapter about the changes
     * @param updatedProductList list of updated product list
     */
    fun updateProducts(updatedProductList: List<ProductModel>) {
        // The copy is taken before mutation; without it the diff callback would receive the same
        // list object twice. New items are appended after whatever is last, including a
        // placeholder row still in the list.
        val tempList: MutableList<ProductModel> = ArrayList(products)
        products.addAll(updatedProductList)
        val diffCallback = ProductDiffCallback(tempList, products)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    /**
     * Adds a temporary list item to the product list which represents a loader for Pagination
     */
    fun addLoadingItem() {

        // Every constructor argument is null, so id is null and getItemViewType returns
        // loadingViewType for this row.
        products.add(ProductModel(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null))
        // Announces the insert at the new last index so the placeholder animates in without a full
        // rebind.
        notifyItemInserted(products.size - 1)
        hasLoadingItem = true
    }

    /**
     * Inner, so the click listener can change the adapter's flags and read products.
     */
    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val progressBar: ProgressBar = view.findViewById(R.id.pb_loading)
        val reloadCard: CardView = view.findViewById(R.id.cvReloadPaginate)
        val endOfListLayout: RelativeLayout = view.findViewById(R.id.rlEndOfList)
        val endOfListMessage: TextView = view.findViewById(R.id.tvEndOfListMessage)
        val endOfListAnimation: LottieAnimationView = view.findViewById(R.id.lottieEndOfList)
        val networkErrorText: TextView = view.findViewById(R.id.tvNetworkDisconnected)
        val tapToRetryText: TextView = view.findViewById(R.id.tvTapToRetry)

        init {
            // Taps need a BrivaTroActivity context. Any other context makes the cast throw.
            reloadCard.setOnClickListener {
                // The flag is cleared and the last row rebound so it shows the spinner before
                // loading starts; this relies on the placeholder being the last row.
                showReloadButton = false
                notifyItemChanged(products.size - 1)
                (context as BrivaTroActivity).loadProducts()
            }
        }
    }

    inner class BrivaTroProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var priceText: TextView = view.findViewById(R.id.tvProductPrice)
        var discountText: TextView = view.findViewById(R.id.tvProductDiscount)
        var discountPriceText: TextView = view.findViewById(R.id.tvProductDiscountPrice)
        var productImage: SimpleDraweeView = view.findViewById(R.id.sdvProduct)

        init {
            productImage.setOnClickListener {

                // adapterPosition is read at tap time, so it follows the row after list changes; a
                // null id throws here.
                preferenceHelper.addRecentProduct(products[adapterPosition].id!!.toString())

                // The cast throws if the adapter was built with any context other than
                // BrivaTroActivity.
                val activity = context as BrivaTroActivity
                val model = products[adapterPosition]
                activity.apply {

                    // Inside apply, userSession, appEventsLogger and startActivity resolve against
                    // the activity.
                    val brivaTroOptions = Bundle()
                    brivaTroOptions.putString("app_version", "7.2.8")
                    brivaTroOptions.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
                    brivaTroOptions.putString("product_id", model.id.toString())
                    brivaTroOptions.putString("product_name", model.name)
                    appEventsLogger.logEvent("Flash Deal Product Click Event", brivaTroOptions)

                    // previewImage carries imageUrl, not the promotion image that the list row may
                    // be showing.
                    val intent = Intent(activity, ProductDetailActivity::class.java)
                    intent.putExtra("productId", model.id!!.toString())
                    intent.putExtra("productName", model.name)
                    intent.putExtra("productSku", model.sku)
                    intent.putExtra("description", model.description)
                    intent.putExtra("regularPrice", model.regularPrice)
                    intent.putExtra("previewImage", model.imageUrl)
                    startActivity(intent)
                }
            }
        }
    }
}
