/*
 * Shows a list of products plus a trailing placeholder row in a RecyclerView. Items with an id
 * bind as product cards, showing a converted title, an image, a price with an optional
 * strike-through and discount percentage, and a favorite icon whose state is checked against
 * AppPrefs. An item with a null id binds as the footer, which shows a progress bar, a reload card
 * or an end-of-list animation depending on showReload and showEndOfList. Callers append pages with
 * updateProducts and add the placeholder with addLoadingItem. setEndOfList and setReloadVisible
 * rebind only the last position, so the footer changes are seen only while the placeholder is
 * last.
 */
package app.campaign.grid2

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.diff.ProductDiffCallback
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.ui.dialog.NetworkChecker
import app.util.toZawgyi
import app.util.inflate
import app.util.setImageController
import app.util.toUnicode
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity
import com.gardemex.app.base.BaseActivity
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt
import app.util.Translator
import timber.log.Timber

/**
 * listener is used only by the footer's reload tap. onProductClick is used by card taps when the
 * context is not ShopPageNewActivity.
 */
class ProductAdapter(
    private val context: Context,
    private val listener: CampaignGridAdapter.PaginationListener,
    private val onProductClick: (ProductModel) -> Unit,
    onIndexChange: (Int)-> Unit,
    onSecondIndexChange: (Int)-> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
 
 
    /**
     * Product rows use view type 0. onCreateViewHolder treats any other value as the footer.
     */
    private val loadingViewType = 1
 
    /**
     * Set to true by addLoadingItem. Nothing in this class sets it back to false.
     */
    var loadingAdded = false
 
    /**
     * Loaded once per adapter and shared by every holder that switches to this font.
     */
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!
    /**
     * The lazy delegate creates AppPrefs on first access through favoriteManager, not when the
     * adapter is built.
     */
    private val favoriteManagerLazy = lazy { AppPrefs(context) }
    private val networkUtilsLazy = lazy { NetworkChecker() }
 
 
    /**
     * When both flags are true, the reload card wins over the end-of-list view in the footer
     * binding.
     */
    private var showReload = false
    var showEndOfList = false
 
    /**
     * Holds real products and any placeholder rows. Changes made from outside skip the notify
     * calls that this class's methods perform.
     */
    val products: MutableList<ProductModel> = mutableListOf()
 
 
    override fun getItemCount(): Int = products.size
 
    // items without an id are the loading placeholder
    override fun getItemViewType(position: Int) =
        if (products[position].id == null) loadingViewType else 0
 
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductViewHolder) {
            // The font comes from the AppPrefs "unicode" flag. The name conversion below reads its
            // own "unicode" value straight from shared preferences.
            if (favoriteManager.getBooleanPref("unicode"))
                holder.title.typeface = typeface
 
 
            // Read again on every bind, with "mm" as the default when no language is stored.
            val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
                .getString("language", "mm")!!
 
            // A null or empty name shows as "". The text goes through toUnicode when the unicode
            // flag is on and the language is not "mm". It goes through toZawgyi when the flag
            // is off and the language is "mm". Otherwise it is left unchanged.
            val name: String = products[position].name?.let {
                if (it.isNotEmpty()) {
                    context.getSharedPreferences("rgo47", Context.MODE_PRIVATE)
                        .getBoolean("unicode", false).let { unicode ->
                            if (unicode)
                                if (language != "mm") (it.toUnicode()) else (it)
                            else
                                if (language == "mm") (it.toZawgyi()) else (it)
                        }
                } else {
                    ""
                }
            } ?: ""
 
            holder.title.text = name
 
            // The promotion image is preferred. When it is null, imageUrl must be non-null or the
            // !! throws. The image is requested at 200 by 200.
            val mImage = products[position].imgPromotionUrl ?: products[position].imageUrl!!
            val imgSize = 200
            setImageController(holder.productImage, mImage, context, imgSize, imgSize)
 
            // currency must be non-null for every product row.
            val currency = CurrencyLabel.toDisplayCurrency(products[position].currency!!)
 
            // regularPrice is shown if present, otherwise price. US grouping turns "15000" into
            // "15,000" and "1234.5" into "1,234.5". An empty string shows as "". A non-numeric
            // string throws NumberFormatException.
            val price = if (products[position].regularPrice == null)
                products[position].price!!.let { if (it.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(it.toDouble()) else "" }
            else
                products[position].regularPrice!!.let { if (it.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(it.toDouble()) else "" }
 
            // The product_price format receives the formatted amount first and the currency label
            // second.
            holder.price.text = String.format(context.getString(R.string.product_price), price, currency)
 
            val priceDiscount = products[position].discountPrice
            // The discount branch runs only when discountPrice parses to a value above zero. A
            // null, "0" or unparseable value such as "abc" counts as 0 and takes the plain-price
            // branch.
            if (priceDiscount != null && (priceDiscount.toDoubleOrNull() ?: 0.0) > 0) {
                holder.price.paintFlags = holder.price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F)
 
                holder.discountPrice.visibility = View.VISIBLE
                holder.discountPrice.text = String.format(
                    context.getString(R.string.product_price),
                    if (priceDiscount.isNotEmpty()) {
                        NumberFormat.getNumberInstance(Locale.US).format(priceDiscount.toDouble())
                    } else {
                        ""
                    }, currency
                )

                holder.discount.visibility = View.VISIBLE
                // The percentage is taken against regularPrice, which must be non-null here. For
                // example, regularPrice "20000" and discountPrice "15000" give 100 - 75 = 25,
                // which is shown as "25". A value like 24.6 rounds to 25.
                holder.discount.text = String.format(
                    context.getString(R.string.product_discount_percent),
                    (100.0 - (priceDiscount.toDouble() * 100.0) / products[position].regularPrice!!.toDouble()).roundToInt().toString()
                )
            } else {
                // Holders are recycled, so the strike-through and the smaller size from a
                // discounted item must be undone here. Only the strike-through flag is cleared.
                holder.price.paintFlags = holder.price.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F)
 
                holder.discount.visibility = View.GONE
                holder.discountPrice.visibility = View.GONE
            }
 
            // The local prefs override the isSaved value carried by the model. The saved check
            // runs second, so it wins if an id is marked both deleted and saved. If the id is in
            // neither list, the model's value is kept.
            if (favoriteManager.isProductDeleted(products[position].id.toString())) {
                products[position].isSaved = "unsave"
            }
 
            if (favoriteManager.isProductSaved(products[position].id.toString())) {
                products[position].isSaved = "saved"
            }
 
 
            // Only the exact string "saved" gets the saved icon. Null or any other value shows the
            // unsaved icon.
            if (products[position].isSaved == "saved")
                holder.favoriteButton.setImageResource(R.drawable.ic_favorite_save)
            else
                holder.favoriteButton.setImageResource(R.drawable.ic_favorite_unsave)
        } else {
            // This makes the footer span every column of a staggered grid. With any other layout
            // manager the cast throws; the error is logged and the rest of the footer still binds.
            try {
                (holder.itemView.layoutParams as (StaggeredGridLayoutManager.LayoutParams)).apply {
                    isFullSpan = true
                    holder.itemView.layoutParams = this
                }
            } catch (e: Exception) {
                Timber.tag("paramserror :: ").d(e.toString() + " params")
            }
            
            if (showReload) {
                (holder as LoadingViewHolder).reloadCard.visibility = View.VISIBLE
                holder.endOfListLayout.visibility = View.GONE
                holder.progressBar.visibility = View.GONE
                if (Translator.isUnicode()) {
                    holder.networkDisconnectedText.typeface = typeface
                    holder.tapToRetryText.typeface = typeface
                }
            } else {
                if (showEndOfList) {
                    (holder as LoadingViewHolder).reloadCard.visibility = View.GONE
 
                    holder.endOfListLayout.visibility = View.VISIBLE
                    holder.progressBar.visibility = View.GONE
                    // The end-of-list animation is restarted each time the footer is rebound in
                    // this state.
                    holder.lottieView.playAnimation()
                    if (Translator.isUnicode())
                        holder.endOfListMessage.typeface = typeface
                } else {
                    (holder as LoadingViewHolder).reloadCard.visibility = View.GONE
                    holder.endOfListLayout.visibility = View.GONE
                    holder.progressBar.visibility = View.VISIBLE
                    
                }
            }
        }
 
     }
 
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            ProductViewHolder(parent.inflate(R.layout.item_product))
        } else {
            LoadingViewHolder(parent.inflate(R.layout.item_loading))
        }
    }
 
    /**
     * The all-null placeholder has a null id, which is what makes getItemViewType give
     * it the loading layout.
     */
    fun addLoadingItem() {
        // Every constructor position is passed null, so id is null and the row binds as the
        // footer.
        products.add(
            ProductModel(
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null,
                null, null, null, null, null
            )
        )
        // The placeholder was just appended, so its index is the new last position.
        notifyItemInserted(products.size - 1)
        loadingAdded = true
 
 
    }
 
    /**
     * Appends rather than replaces, so new items go after everything already present, including a
     * placeholder row. The copy is taken before appending, which lets DiffUtil compare the old
     * contents with the grown list.
     */
    fun updateProducts(productsToSet: List<ProductModel>) {
        val oldList = ArrayList(products)
        products.addAll(productsToSet)
        val result = DiffUtil.calculateDiff(ProductDiffCallback(oldList, products))
        result.dispatchUpdatesTo(AdapterListUpdateCallback(this@ProductAdapter))
    }
 
    /**
     * The placeholder is removed along with the products. loadingAdded is left unchanged.
     */
    fun clearProducts() {
        products.clear()
        notifyDataSetChanged()
    }
 
 
 
    /**
     * Only the last position is rebound, which is where addLoadingItem puts the placeholder.
     */
    fun setEndOfList(isEndOfList: Boolean) {
        showEndOfList = isEndOfList
        notifyItemChanged(products.size - 1)
    }
 
    // unnamed.ShopPageTask's names: the placeholder row back, then its end-of-list state.
    fun reset() = addLoadingItem()
    fun reload(isEndOfList: Boolean) = setEndOfList(isEndOfList)

    /**
     * Like setEndOfList, this rebinds only the last item, so the footer picks up the new flag on
     * its next bind.
     */
    fun setReloadVisible(visible: Boolean) {
        showReload = visible
        notifyItemChanged(products.size - 1)
    }
 
    val favoriteManager: AppPrefs
        get() {
            return favoriteManagerLazy.value
        }
 
    /**
     * The click handlers read products[adapterPosition] at tap time, so they act on whatever item
     * the holder shows at that moment.
     */
    inner class ProductViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.tvProductTitle)
        var price: TextView = itemView.findViewById(R.id.tvProductPrice)
        var discount: TextView = itemView.findViewById(R.id.tvProductDiscount)
        var discountPrice: TextView = itemView.findViewById(R.id.tvProductDiscountPrice)
        var favoriteButton: ImageButton = itemView.findViewById(R.id.ibProductSave)
        var productImage: SimpleDraweeView = itemView.findViewById(R.id.sdvProduct)
        private var card: CardView = itemView.findViewById(R.id.cvItemProduct)
 
 
        init {
          
 
            // The icon flips at once only when the network is available. The save or delete
            // request is sent either way. ShopPageNewVersionActivity sends it through its presenter.
            favoriteButton.setOnClickListener {
                // Users who are not logged in get the register dialog instead. This requires the
                // context to be a BaseActivity.
                if (favoriteManager.isLoggedIn()) {
                    if (products[adapterPosition].isSaved == "saved") {
                        if (networkUtilsLazy.value.isConnected(context)!!) {
                            products[adapterPosition].isSaved = "unsave"
                            favoriteButton.setImageResource(R.drawable.ic_favorite_unsave)
                        }
                        // Any context other than these two activities fails the cast with a
                        // ClassCastException.
                        if (context is ShopPageNewActivity) context.deleteProduct(products[adapterPosition].id!!) else (context as ShopPageNewVersionActivity).presenter.showSearchCount(products[adapterPosition].id!!)
                    } else {
                        if (networkUtilsLazy.value.isConnected(context)!!) {
                            products[adapterPosition].isSaved = "saved"
                            favoriteButton.setImageResource(R.drawable.ic_favorite_save)
                        }
                        if (context is ShopPageNewActivity) context.saveProduct(products[adapterPosition].id!!) else (context as ShopPageNewVersionActivity).presenter.showSearchPage(products[adapterPosition].id!!)
                    }
                }
                else{
                    (context as BaseActivity).callbacks.showRegisterDialog(context)
                }
            }
 
            // The product is recorded as recent before anything else, whatever the context.
            card.setOnClickListener {
                //container tap.
                //go to product detail screen.
                favoriteManager.addRecentProduct(products[adapterPosition].id!!.toString())
 
                // ShopPageNewActivity logs an analytics event and opens ProductDetailActivity with
                // the product's fields as extras. Any other context hands the whole model to
                // onProductClick.
                if (context is ShopPageNewActivity) {
                    context.appEventsLogger.logEvent(
                        "Shop Page Product Section Click Event",
                        Bundle().apply {
                            putString("app_version", "7.2.8")
                            putString("rgo_user_id", context.userSession.getStringOrEmpty("user"))
                            putString("product_id", products[adapterPosition].id.toString())
                            putString("product_name", products[adapterPosition].name)
                        }
                    )
                    context.startActivity(Intent(context, ProductDetailActivity::class.java).apply {
                        putExtra("productId", products[adapterPosition].id!!.toString())
                        putExtra("productName", products[adapterPosition].name)
                        putExtra("productSku", products[adapterPosition].sku)
                        putExtra("description", products[adapterPosition].description)
                        putExtra("regularPrice", products[adapterPosition].regularPrice)
                        putExtra("previewImage", products[adapterPosition].imageUrl)
                    })
                } else
                    onProductClick(products[adapterPosition])
            }
        }
    }
 
    /**
     * Binds one of three footer states. The click wiring here covers only the reload card.
     */
    inner class LoadingViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val progressBar: ProgressBar = itemView.findViewById(R.id.pb_loading)
        val reloadCard: CardView = itemView.findViewById(R.id.cvReloadPaginate)
        val endOfListLayout: RelativeLayout = itemView.findViewById(R.id.rlEndOfList)
        val endOfListMessage: TextView = itemView.findViewById(R.id.tvEndOfListMessage)
        val lottieView: LottieAnimationView = itemView.findViewById(R.id.lottieEndOfList)
        
        val networkDisconnectedText: TextView = itemView.findViewById(R.id.tvNetworkDisconnected)
        val tapToRetryText: TextView = itemView.findViewById(R.id.tvTapToRetry)
        init {
            // Clearing the flag first rebinds the footer to the progress bar, unless showEndOfList
            // is set. Then the next page is requested with false.
            reloadCard.setOnClickListener {
                setReloadVisible(false)
                listener.onLoadMore(false)
            }
        }
    }
}
