/*
 * Shows a paginated product list or grid, with a footer row that reports loading, a load error
 * with retry, or the end of the list. Rows are ProductModel entries in productList, and an entry
 * with a null id is the footer. For real products, spanCount picks between the item_product and
 * item_product_single layouts. The hosting ProductListActivity drives paging: it sets loadError
 * and endOfList, calls addLoadingItem, removeItem or clearProducts, and receives product clicks,
 * save toggles and retry requests from the holders. Binding converts titles to match the font and
 * language settings and formats prices with US number grouping.
 */
package app.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.image.buildController
import app.ui.animation.DampedOscillationInterpolator
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.util.inflate
import app.util.toZawgyi
import app.util.toUnicode
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import com.gardemex.app.view.productlist.ProductListActivity
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt
import app.util.Translator
import timber.log.Timber

class ProductListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type 0 has no field of its own. It is returned when spanCount is 1 and inflates
     * item_product, while viewTypeSingle is returned for any other spanCount and inflates
     * item_product_single.
     */
    private val viewTypeLoading = 1
    private val viewTypeSingle = 2
    private var productList: MutableList<ProductModel> = mutableListOf()
    val products get() = productList
    /**
     * Set by addLoadingItem and cleared by hideLoading and clearProducts. No code in this adapter
     * reads it.
     */
    var loadingShown = false
    /**
     * Loaded from assets once per adapter and applied to text views only when a unicode setting is
     * on.
     */
    private val myanmarTypeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!
    private val preferenceHelper: AppPrefs by lazy { AppPrefs(context) }
    /**
     * loadError and endOfList are read only when the footer is bound, and loadError takes
     * priority. Set them before notifying the footer's position so the rebind picks them up.
     */
    var loadError = false
    var endOfList = false
    /**
     * getItemViewType reads this on every call, so it decides which layout new product rows get.
     */
    var spanCount = 1


    override fun getItemCount(): Int {
        return productList.size
    }

    // Items without an id are the loading footer
    override fun getItemViewType(position: Int): Int {
        return if (productList[position].id == null)
            viewTypeLoading
        else
            if (spanCount == 1)
                0
            else
                viewTypeSingle

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Any type other than 0 and viewTypeSingle is the footer.
        if (getItemViewType(position) != 0 && getItemViewType(position) != viewTypeSingle) {

            // With one column, the footer is made to span the full width when the layout manager
            // is a StaggeredGridLayoutManager. With any other layout manager the cast fails and
            // only a debug log is written.
            if (spanCount == 1) {
                try {
                    val params =
                        holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams

                    params.isFullSpan = true
                    holder.itemView.layoutParams = params
                } catch (e: Exception) {
                    Timber.tag("params" + "error :: ").d("$e params")
                }
            }



            val progressLoadings = holder as LoadingViewHolder
            // The footer shows exactly one of three states: the retry card on error, the
            // end-of-list animation when endOfList is set, and otherwise the progress bar.
            if (loadError) {
                progressLoadings.reloadCard.visibility = View.VISIBLE
                progressLoadings.endOfListLayout.visibility = View.GONE
                progressLoadings.progressBar.visibility = View.GONE
                if (Translator.isUnicode()) {
                    progressLoadings.networkErrorText.typeface = myanmarTypeface
                    progressLoadings.tapToRetryText.typeface = myanmarTypeface
                }

            } else {
                if (endOfList) {
                    progressLoadings.reloadCard.visibility = View.GONE
                    progressLoadings.endOfListLayout.visibility = View.VISIBLE
                    progressLoadings.progressBar.visibility = View.GONE
                    progressLoadings.endOfListAnimation.playAnimation()
                    if (Translator.isUnicode())
                        progressLoadings.endOfListText.typeface = myanmarTypeface
                } else {
                    progressLoadings.reloadCard.visibility = View.GONE
                    progressLoadings.endOfListLayout.visibility = View.GONE
                    progressLoadings.progressBar.visibility = View.VISIBLE
                }
            }

        } else {
            val product = holder as ProductViewHolder
            // The typeface follows the AppPrefs "unicode" flag, while the text conversion below
            // follows the "unicode" key in the rgo47 preferences. Both are read on every bind.
            if (preferenceHelper.getBooleanPref("unicode"))
                product.title.typeface = myanmarTypeface

            // Convert the title to match the user's font and language settings
            val name = productList[position].name
            val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
                .getString("language", "mm")!!
            // With the unicode flag on and a language other than mm, the title goes through
            // toUnicode. With the flag off and language mm, it goes through toZawgyi. In the other
            // two combinations it is shown unchanged.
            product.title.text = if (name.isNullOrEmpty()) {
                ""
            } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
                if (language != "mm") name.toUnicode() else name
            } else {
                if (language == "mm") name.toZawgyi() else name
            }
            // The promotion image takes priority over the regular image, and one of them must be
            // non-null.
            val imageUrl = productList[position].imgPromotionUrl
                ?: productList[position].imageUrl
            product.productImage.controller = buildController(
                imageUrl!!,
                context,
                201,
                201,
                product.productImage.controller
            )
            // The main price is regularPrice when present and price otherwise, formatted with
            // grouping: for example, 12500 becomes "12,500". A value whose text is empty leaves
            // the price blank.
            val price: String
            if (productList[position].regularPrice == null) {
                price =
                    if (productList[position].price.toString().isNotEmpty())
                        NumberFormat.getNumberInstance(Locale.US)
                            .format(productList[position].price.toString().toDouble())
                    else ""

            } else {
                price =
                    if (productList[position].regularPrice.toString().isNotEmpty())
                        NumberFormat.getNumberInstance(Locale.US)
                            .format(productList[position].regularPrice.toString().toDouble())
                    else ""
            }

            // currency must be non-null, and its display label is shared by the main and discount
            // prices.
            val currency = CurrencyLabel.toDisplayCurrency(productList[position].currency!!)
            val tvPriceProduct = product.price
            tvPriceProduct.text = String.format(context.getString(R.string.product_price), price, currency)
            // A discount is shown only when discountPrice read as a number is above zero, so
            // 0.5 counts as a discount.
            if (productList[position].discountPrice == null || (productList[position].discountPrice!!.toDoubleOrNull() ?: 0.0) <= 0) {
                // Clearing the strike-through flag removes any strike-through left behind by a
                // recycled discounted row.
                tvPriceProduct.paintFlags = tvPriceProduct.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                tvPriceProduct.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F)
                product.discountPercent.visibility = View.GONE
                product.discountPrice.visibility = View.GONE

            } else {
                tvPriceProduct.paintFlags = tvPriceProduct.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                tvPriceProduct.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F)
                product.discountPrice.visibility = View.VISIBLE
                product.discountPrice.text = String.format(
                    context.getString(R.string.product_price),
                    if (productList[position].discountPrice.toString().isNotEmpty())
                        NumberFormat.getNumberInstance(Locale.US)
                            .format(productList[position].discountPrice.toString().toDouble())
                    else "",
                    currency
                )
                product.discountPercent.visibility = View.VISIBLE
                // The percent is computed against regularPrice, so a discounted item needs one.
                // For example, regularPrice 20000 and discountPrice 15000 give 100 - 75 = 25.
                product.discountPercent.text = String.format(
                    context.getString(R.string.product_discount_percent),
                    (100 - 100 * productList[position].discountPrice!!.toDouble() / productList[position].regularPrice!!.toDouble()).roundToInt().toString()
                )
            }

            // Any isSaved value other than "saved" shows the unsaved icon, which also resets a
            // recycled row.
            if (productList[position].isSaved == "saved") {
                product.saveButton.setImageResource(R.drawable.ic_favorite_save)
            } else {
                product.saveButton.setImageResource(R.drawable.ic_favorite_unsave)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return if (viewType == 0)
            ProductViewHolder(parent.inflate(R.layout.item_product))
        else if (viewType == viewTypeSingle) ProductViewHolder(parent.inflate(R.layout.item_product_single)) else LoadingViewHolder(
            parent.inflate(R.layout.item_loading)
        )

    }

    /**
     * The footer is a ProductModel with every field null, and its null id is what
     * getItemViewType treats as the footer. Each call appends another footer row.
     */
    fun addLoadingItem() {
        productList.add(
            ProductModel(
                null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null,
                null, null, null
            )
        )
        // The footer is appended last, so it stays at the final position until removeItem or
        // clearProducts drops it.
        notifyItemInserted(productList.size - 1)
        loadingShown = true
    }


    /**
     * Removes from the same list that products exposes. Passing the footer's index, for example
     * productList.size - 1, removes the footer.
     */
    fun removeItem(position: Int) {
        products.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Only clears the flag; the footer row stays, so it can be rebound as the end of the list.
     */
    fun hideLoading() {
        // loadingShown is the only state changed here, and nothing is notified.
        loadingShown = false
    }

    /**
     * Drops the footer as well, since it lives in the same list. loadError and endOfList are left
     * as they are.
     */
    fun clearProducts() {
        loadingShown = false
        productList.clear()
        notifyDataSetChanged()
    }

    inner class ProductViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        var title: TextView = itemView.findViewById(R.id.tvProductTitle)
        var price: TextView = itemView.findViewById(R.id.tvProductPrice)
        var discountPercent: TextView = itemView.findViewById(R.id.tvProductDiscount)
        var discountPrice: TextView = itemView.findViewById(R.id.tvProductDiscountPrice)
        var saveButton: ImageButton = itemView.findViewById(R.id.ibProductSave)
        var productImage: SimpleDraweeView = itemView.findViewById(R.id.sdvProduct)
        var card: CardView = itemView.findViewById(R.id.cvItemProduct)

        init {
            // Without a non-empty api_token, this shows the register dialog instead. Otherwise it
            // flips isSaved and the icon locally before telling the activity, so the row shows the
            // change at once.
            saveButton.setOnClickListener {
                val activity = context as ProductListActivity
                if (activity.userSession.getStringOrEmpty("api_token")
                        .isNotEmpty()
                ) {
                    if (productList[adapterPosition].isSaved == "saved") {
                        productList[adapterPosition].isSaved = "unsave"
                        saveButton.setImageResource(R.drawable.ic_favorite_unsave)
                        activity.onDeleteClick(products[adapterPosition].id!!)
                    } else {
                        productList[adapterPosition].isSaved = "saved"
                        saveButton.setImageResource(R.drawable.ic_favorite_save)
                        activity.onSaveClick(products[adapterPosition].id!!)
                    }
                } else
                    activity.callbacks.showRegisterDialog(context)
            }
            // Records the product as recent and then hands the whole model to the activity. The
            // context must be a ProductListActivity.
            card.setOnClickListener {
                preferenceHelper.addRecentProduct(productList[adapterPosition].id!!.toString())
                val activity = context as ProductListActivity
                activity.onProductClick(products[adapterPosition])
            }

            // Returning true consumes the long press, so no click follows it. The bounce animation
            // runs with a damped interpolator built with 0.5.
            card.setOnLongClickListener {
                val myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce)
                val interpolator = DampedOscillationInterpolator(0.5)
                myAnim.interpolator = interpolator // Use interpolator
                it.startAnimation(myAnim)
                true
            }
        }
    }

    inner class LoadingViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = itemView.findViewById(R.id.pb_loading)
        val reloadCard: CardView = itemView.findViewById(R.id.cvReloadPaginate)
        val endOfListLayout: RelativeLayout = itemView.findViewById(R.id.rlEndOfList)
        val endOfListText: TextView = itemView.findViewById(R.id.tvEndOfListMessage)
        val endOfListAnimation: LottieAnimationView = itemView.findViewById(R.id.lottieEndOfList)
        val networkErrorText: TextView = itemView.findViewById(R.id.tvNetworkDisconnected)
        val tapToRetryText: TextView = itemView.findViewById(R.id.tvTapToRetry)

        init {
            // Clears the error and rebinds the last position, which holds the footer, so the retry
            // card is hidden before the activity retries.
            reloadCard.setOnClickListener {
                loadError = false
                notifyItemChanged(productList.size - 1)
                (context as ProductListActivity).retryLoading()
            }
        }
    }
}
