/*
 * Binds paged products into a grid and adds one extra footer row while a load is running or has
 * failed. setNetworkState keeps the footer row in step with the load state by inserting, removing
 * or refreshing the last position. When the footer's type is queried, getItemViewType marks it as
 * an error footer if the state is not LoadingState. onBindViewHolder reads that flag to show
 * either the progress bar or a reload card, and tapping the card calls the constructor's retry
 * callback. Product rows show a title converted by stored preferences, an image and a formatted
 * price. A discounted row also shows a struck-through base price, the discount price and a
 * percentage.
 */
package app.product.paging

import timber.log.Timber
import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.dialog.CurrencyLabel
import app.util.toUnicode
import app.util.toZawgyi
import app.util.inflate
import app.util.setImageControllerTo
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

class ProductAdapter(private val retryCallback: () -> Unit) : PagedListAdapter<ProductModel, RecyclerView.ViewHolder>(productDiffCallback) {
    /**
     * Starts as InitialState, so no footer row exists until setNetworkState passes a loading or
     * error state.
     */
    private var networkState: NetworkState = InitialState
    /**
     * Set while laying out a non-loading footer; cleared by a loading footer or the reload button.
     */
    private var networkError = false

    /**
     * The footer takes the last position only while isFooterVisible is true. For that position
     * this method also sets networkError, which onBindViewHolder reads afterwards: it is true for
     * ErrorState and for any other state that is not LoadingState. Layout ids serve as the view
     * type ids.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isFooterVisible() && position == itemCount -1){
            networkError = networkState != LoadingState
            R.layout.item_loading
        }else{
            R.layout.item_product
        }
    }

    override fun getItemCount(): Int {
        // For example, 40 loaded products while loading give 41 rows, with the footer at position
        // 40.
        return super.getItemCount() + if (isFooterVisible()) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ProductViewHolder) {

            // getItem returns null for a position that is not yet loaded, and the !! then throws.
            val pagedItem: ProductModel = getItem(position)!!

            // The title is converted depending on the stored language and unicode settings
            val context = holder.titleText.context
            var title = pagedItem.name
            // The preferences are read for each bound row, and the language defaults to "mm" when
            // unset.
            val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
            // There are four cases. A null or empty name gives a blank title. With the unicode
            // flag set, the name goes through toUnicode only when the language is not "mm". With
            // the flag unset and the language "mm", it goes through toZawgyi. Otherwise the name
            // is kept.
            title = if (title.isNullOrEmpty()) {
                ""
            } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
                if (language != "mm") title.toUnicode() else title
            } else if (language == "mm") {
                title.toZawgyi()
            } else {
                title
            }
            holder.titleText.text = title

            var imageUrl = pagedItem.imgPromotionUrl
            // The promotion image wins when present; otherwise imageUrl is required, and !! throws
            // if it is null too.
            if (imageUrl == null){
                imageUrl = pagedItem.imageUrl!!
            }
            setImageControllerTo(
                holder.productImage,
                imageUrl,
                holder.productImage.context,
                201,
                201,
                holder.productImage
            )

            val tempNumber = pagedItem.regularPrice
            // regularPrice is the base price when non-null; otherwise the string form of price is
            // used. A non-empty string is parsed as a Double and grouped in US style, so "12500"
            // becomes "12,500"; an empty string gives an empty price.
            var numberResult = if (tempNumber == null) {
                if(pagedItem.price.toString().isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(pagedItem.price.toString().toDouble()) else ""
            } else {
                if(tempNumber.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(tempNumber.toDouble()) else ""
            }

            // currency is required, and !! throws on null; the same display label serves both
            // price texts.
            val tempCurrency = pagedItem.currency!!
            val convertedCurrency = CurrencyLabel.toDisplayCurrency(tempCurrency)

            holder.priceText.text = String.format(
                holder.priceText.context.getString(R.string.product_price),
                numberResult,
                convertedCurrency
            )

            // The discount layout applies only when discountPrice is present and its toInt() is
            // above zero; a value of 0 keeps the plain price.
            if(pagedItem.discountPrice != null && pagedItem.discountPrice!!.toInt()>0){
                // The base price is struck through and set to 11sp.
                holder.priceText.paintFlags = holder.priceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.priceText.textSize = 11F

                holder.discountPriceText.visibility = View.VISIBLE

                var discountNumberResult = ""
                if (pagedItem.discountPrice!!.toString().isNotEmpty()){
                    discountNumberResult = NumberFormat.getNumberInstance(Locale.US).format(pagedItem.discountPrice.toString().toDouble())
                }

                holder.discountPriceText.text = String.format(
                    holder.discountPriceText.context.getString(R.string.product_price),
                    discountNumberResult,
                    convertedCurrency
                )

                holder.discountText.visibility = View.VISIBLE
                // The base price falls back to price exactly as in the plain price text above.
                val price = pagedItem.regularPrice ?: pagedItem.price.toString()
                val savings = pagedItem.discountPrice!!

                // The percentage is 100 minus the discount price as a share of the base price,
                // rounded. A base of 20000 and a discountPrice of 15000 give 100 - 75 = 25.
                val discountPercent = ((100.0 - ((savings.toDouble() * 100.0) / price.toDouble()))).roundToInt().toString()
                holder.discountText.text = String.format(
                    holder.discountText.context.getString(R.string.product_discount_percent),
                    discountPercent
                )
            }else{
                // Recycled holders can keep the strike-through, the 11sp size and the visible
                // discount views from an earlier discounted row, so each of them is reset here.
                holder.priceText.paintFlags = holder.priceText.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.priceText.textSize = 13F
                holder.discountText.visibility = View.GONE
                holder.discountPriceText.visibility = View.GONE
            }

            // Only the exact string "saved" selects the filled icon; any other value, null
            // included, shows the unsaved one.
            if (pagedItem.isSaved == "saved"){
                holder.saveButton.setImageResource(R.drawable.ic_favorite_save)
            }else{
                holder.saveButton.setImageResource(R.drawable.ic_favorite_unsave)
            }

            Timber.tag("pagedItem :: ").d("fucked")
        }else if(holder is LoadingViewHolder){

            // The footer spans all columns. The cast requires a StaggeredGridLayoutManager; with
            // any other layout manager it throws ClassCastException.
            val layoutParams = holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams
            layoutParams.isFullSpan = true
            holder.itemView.layoutParams = layoutParams

            // An error footer shows only the reload card, and a loading footer shows only the
            // progress bar. The end-of-list view stays hidden in both cases.
            if (networkError) {
                holder.reloadCard.visibility = View.VISIBLE
                holder.endOfListView.visibility = View.GONE
                holder.progressBar.visibility = View.GONE
                Timber.tag("pagedLoadingError :: ").d("fucked")
            }else{
                holder.reloadCard.visibility = View.GONE
                holder.endOfListView.visibility = View.GONE
                holder.progressBar.visibility = View.VISIBLE
                Timber.tag("pagedLoading :: ").d("fucked")
            }
        }
    }

    /**
     * Any view type other than the product layout gets a footer holder, which matches the two ids
     * that getItemViewType returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.item_product -> ProductViewHolder(parent.inflate(R.layout.item_product))
            else -> LoadingViewHolder(parent.inflate(R.layout.item_loading))
        }
    }

    /**
     * The footer shows for LoadingState, ErrorState or any other state besides SuccessState and
     * InitialState.
     */
    private fun isFooterVisible() = (networkState != SuccessState && networkState != InitialState)

    /**
     * Compares footer visibility before and after the switch. A footer that appears is reported as
     * an insert at super.getItemCount(), the first index after the products, and one that
     * disappears as a removal there. If the footer stays visible but the state changes, for
     * example from LoadingState to ErrorState, the last row is rebound so the reload card replaces
     * the progress bar.
     */
    fun setNetworkState(newNetworkState: NetworkState) {
        Timber.tag("Nanana :: ").d("networkstate")
        val previousState = networkState
        val previousSuccessState = isFooterVisible()
        networkState = newNetworkState
        val currentState = isFooterVisible()
        if (previousSuccessState != currentState) {
            if (previousSuccessState) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (currentState && previousState != newNetworkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    /**
     * The footer holder is inner so that its click handler can reach networkError and
     * retryCallback.
     */
    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.pb_loading)
        val reloadCard: CardView = view.findViewById(R.id.cvReloadPaginate)
        val endOfListView: RelativeLayout = view.findViewById(R.id.rlEndOfList)

        init {
            reloadCard.setOnClickListener{
                // getItemViewType recomputes this flag from networkState on the next layout of the
                // footer.
                networkError = false
                retryCallback()
            }
        }
    }

    /**
     * Views are looked up once per holder and reused on every rebind.
     */
    inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleText: TextView = view.findViewById(R.id.tvProductTitle)
        var priceText: TextView = view.findViewById(R.id.tvProductPrice)
        var discountText: TextView = view.findViewById(R.id.tvProductDiscount)
        var discountPriceText: TextView = view.findViewById(R.id.tvProductDiscountPrice)
        var saveButton: ImageButton = view.findViewById(R.id.ibProductSave)
        var productImage: SimpleDraweeView = view.findViewById(R.id.sdvProduct)
        val card: CardView = view.findViewById(R.id.cvItemProduct)
    }

    companion object {
        /**
         * Rows count as the same item when their ids match; areContentsTheSame then decides
         * whether a matched row is rebound.
         */
        val productDiffCallback = object : DiffUtil.ItemCallback<ProductModel>() {
            override fun areItemsTheSame(oldItem: ProductModel, newItem: ProductModel): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ProductModel, newItem: ProductModel): Boolean {
                // Names, prices and saved state are compared, so a change in any of them rebinds
                // a row.
                return oldItem.name == newItem.name &&
                    oldItem.price == newItem.price &&
                    oldItem.regularPrice == newItem.regularPrice &&
                    oldItem.discountPrice == newItem.discountPrice &&
                    oldItem.isSaved == newItem.isSaved
            }
        }
    }
}
