/*
 * Drives a paged list that mixes shop-page rows, product rows and one footer row, all stored as
 * SolreVioTypeModel items. getItemViewType picks the row kind from whichever field of the item is
 * set, and an item with neither field becomes the footer. The footer shows a retry card, an
 * end-of-list message or a spinner, chosen from the hasLoadError and reachedEnd flags that the
 * caller sets. addLoadingItem and addItems append to the end of items and send the matching insert
 * notifications. Taps go out through the constructor callbacks, and a tap on the retry card clears
 * the error flag, rebinds the last row and calls onRetry.
 */
package app.shop.productlist

import app.util.Translator
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import com.gardemex.app.model.solrevio.SolreVioModel
import com.gardemex.app.model.solrevio.SolreVioTypeModel
import app.ui.animation.DampedOscillationInterpolator
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.util.setImageController
import app.util.inflate
import app.util.toUnicode
import app.util.toZawgyi
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

class ProductListAdapter(
        private val context: Context,
        private val onShopPageClick: ((solreVioModel: SolreVioModel) -> Unit),
        private val onProductClick: ((product: ProductModel) -> Unit),
        private val onRetry: (() -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!
    /**
     * A row is a product row if product is set, a shop-page row if only solreVio is set, and the
     * footer if neither is set.
     */
    val items = arrayListOf<SolreVioTypeModel>()
    val viewTypeShopPage = 1
    val viewTypeProduct = 2
    /**
     * The footer reads these flags only when it is bound, so a change needs notifyItemChanged on
     * the footer's position to show.
     */
    var hasLoadError = false
    var hasLoadingItem = false
    var reachedEnd = false

    /**
     * AppPrefs is built on the first product bind and then reused for the font check on every
     * later bind.
     */
    private val helperLazy = lazy {
        AppPrefs(context)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * product is checked first, so an item that has both fields shows as a product. View type 0
     * falls through to the footer holder in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].product != null) {
            viewTypeProduct
        } else if (items[position].solreVio != null) {
            viewTypeShopPage
        } else {
            0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position)  == viewTypeShopPage) {
            val shopPageViewHolder = holder as ShopPageViewHolder
            val data = items[position].solreVio!!
            // A shop entry with a null id is hidden with INVISIBLE rather than GONE, so it still
            // takes up its slot in the layout.
            if (data.id == null) {
                holder.itemView.visibility = View.INVISIBLE
            } else {
                holder.itemView.visibility = View.VISIBLE
                // Each image is loaded only when its URL is present: the cover at 201x201 and the
                // icon at 100x100.
                data.coverUrl?.let { url ->
                    setImageController(shopPageViewHolder.shopPageImage, url, context, 201, 201)
                }

                data.iconUrl?.let { url ->
                    setImageController(shopPageViewHolder.officialIcon, url, context, 100, 100)
                }

                shopPageViewHolder.officialNameText.text = data.nameEn

                if (Translator.isUnicode()) {
                    shopPageViewHolder.officialNameText.typeface = typeface
                }
            }
        } else if (getItemViewType(position) == viewTypeProduct) {
            val productViewHolder = holder as ProductViewHolder
            val data = items[position].product!!

            // The font switch here follows the AppPrefs "unicode" preference, while the title text
            // below reads "unicode" straight from the "rgo47" preferences.
            if (helperLazy.value.getBooleanPref("unicode")) {
                productViewHolder.titleText.typeface = typeface
            }

            if (helperLazy.value.getBooleanPref("unicode")) {
                productViewHolder.titleText.typeface = typeface
            }
            // Convert the title between Zawgyi and Unicode depending on the display setting and language
            val title = data.name.toString()
            val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
            // With "unicode" true and language "en", the title goes through toUnicode. With
            // "unicode" false and language "mm", it goes through toZawgyi. Every other combination
            // shows the title unchanged, and an empty title stays empty.
            productViewHolder.titleText.text = if (title.isEmpty()) {
                ""
            } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
                if (language != "mm") title.toUnicode() else title
            } else {
                if (language == "mm") title.toZawgyi() else title
            }

            // The promotion image is preferred, so url is required only when imgPromotionUrl is
            // null.
            setImageController(productViewHolder.productImage, data.imgPromotionUrl ?: data.url!!
                    , context, 200, 200)

            // The price string is parsed as a double and formatted with US grouping, so "125000"
            // shows as "125,000".
            val regularPrice = data.regularPrice.toString().let {
                if(it.isNotEmpty()) {
                    NumberFormat.getNumberInstance(Locale.US).format(it.toDouble())
                } else {
                    ""
                }
            }

            val currency = CurrencyLabel.toDisplayCurrency(data.currency!!)

            // A discount price above zero switches the row to sale layout. The discounted price
            // goes in priceText in red, and the regular price goes in discountPriceText with a
            // strike-through.
            if ((data.discountPrice!!.toInt()) > 0) {
                productViewHolder.discountLabel.visibility = View.VISIBLE
                productViewHolder.priceText.text = String.format(context.getString(R.string.product_price),
                        data.discountPrice.let {
                            if (it.isNullOrEmpty()) "" else NumberFormat.getNumberInstance(Locale.US).format(it.toDouble())
                        }, currency)
                productViewHolder.discountPriceText.text = String.format(context.getString(R.string.product_price),
                        regularPrice, currency)

                productViewHolder.priceText.setTextColor(Color.RED) // Red Color
                productViewHolder.discountPriceText.paintFlags =
                        productViewHolder.discountPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                // The label is the percent saved, rounded. For a regular price of 20000 and a
                // discount price of 15000, 15000*100/20000 is 75, so the label reads "25 %".
                productViewHolder.discountLabel.text = (100.0 - data.discountPrice!!.toDouble() * 100.0 / data.regularPrice!!.toDouble()).roundToInt().toString() + " %"
            } else {
                // Reset for recycled holders so a row that showed a sale earlier does not keep the
                // red price or the visible label.
                productViewHolder.priceText.setTextColor(Color.BLACK) // Black Color
                productViewHolder.discountPriceText.text = ""
                productViewHolder.priceText.text = String.format(context.getString(R.string.product_price),
                        regularPrice, currency)
                productViewHolder.discountLabel.visibility = View.GONE
            }

        } else {
            val loadingViewHolder = holder as LoadingViewHolder
            // An error takes precedence over reachedEnd, so a failed load shows the retry card
            // even after the end was reached.
            if (hasLoadError) {
                loadingViewHolder.reloadCard.visibility = View.VISIBLE
                loadingViewHolder.endOfListLayout.visibility = View.GONE
                loadingViewHolder.progressBar.visibility = View.GONE

                if (Translator.isUnicode()) {
                    loadingViewHolder.networkErrorText.typeface = typeface
                    loadingViewHolder.tapToRetryText.typeface = typeface
                }
            } else if (reachedEnd) {
                loadingViewHolder.reloadCard.visibility = View.GONE
                loadingViewHolder.endOfListLayout.visibility = View.VISIBLE
                loadingViewHolder.progressBar.visibility = View.GONE
                // The end-of-list animation is started each time this footer state is bound.
                loadingViewHolder.endOfListAnimation.playAnimation()

                loadingViewHolder.endOfListText.text =
                        Translator.translate(context.getString(R.string.shown_all_official_stores))
                if (Translator.isUnicode()) {
                    loadingViewHolder.endOfListText.typeface = typeface
                }

            } else {
                // With no error and no end reached, the footer shows only the progress bar while
                // the next page loads.
                loadingViewHolder.reloadCard.visibility = View.GONE
                loadingViewHolder.endOfListLayout.visibility = View.GONE
                loadingViewHolder.progressBar.visibility = View.VISIBLE
            }

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when {
            viewType == viewTypeProduct -> {
                ProductViewHolder(
                        parent.inflate(R.layout.item_home_product)
                )
            }
            viewType == viewTypeShopPage -> {
                ShopPageViewHolder(
                        parent.inflate(R.layout.item_shop_page_list)

                )

            }
            else -> {
                LoadingViewHolder(
                        parent.inflate(R.layout.item_loading))

            }

        }
    }

    /**
     * All three fields are null, so getItemViewType returns 0 and this item is bound as the
     * footer.
     */
    fun addLoadingItem() {
        val loadingItem = SolreVioTypeModel(null, null, null)
        items.add(loadingItem)
        notifyItemInserted(items.size-1)
        hasLoadingItem = true


    }

    /**
     * New items go after whatever is currently last, including a footer added by addLoadingItem,
     * because this method does not move or remove it.
     */
    fun addItems(list: List<SolreVioTypeModel>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    inner class LoadingViewHolder (view: View): RecyclerView.ViewHolder(view) {
        val progressBar = itemView.findViewById<ProgressBar>(R.id.pb_loading)
        val reloadCard = itemView.findViewById<CardView>(R.id.cvReloadPaginate)
        val endOfListLayout = itemView.findViewById<RelativeLayout>(R.id.rlEndOfList)
        val endOfListText = itemView.findViewById<TextView>(R.id.tvEndOfListMessage)
        val endOfListAnimation = itemView.findViewById<LottieAnimationView>(R.id.lottieEndOfList)
        val networkErrorText = itemView.findViewById<TextView>(R.id.tvNetworkDisconnected)
        val tapToRetryText = itemView.findViewById<TextView>(R.id.tvTapToRetry)

        init {
            // Clearing the flag before rebinding makes the footer go back to its spinner or end
            // state. This relies on the footer being the last item.
            reloadCard.setOnClickListener {
                hasLoadError = false
                notifyItemChanged(items.size -1) // Loading Item Remain position
                onRetry()
            }

        }

    }

    inner class ShopPageViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val shopPageImage = itemView.findViewById<SimpleDraweeView>(R.id.sdvSolreVio)  as SimpleDraweeView
        val officialIcon = itemView.findViewById<SimpleDraweeView>(R.id.sdvOfficialIcon) as SimpleDraweeView
        val officialStore = itemView.findViewById<SimpleDraweeView>(R.id.sdvOfficialStore) as SimpleDraweeView
        val officialNameText = itemView.findViewById<TextView>(R.id.tvOfficialName)

        init {
            // Only rows whose item has a non-null solreVio forward the tap to onShopPageClick.
            itemView.setOnClickListener {
                items[adapterPosition].solreVio?.let {
                    onShopPageClick(it)
                }
            }

        }

    }

    inner class ProductViewHolder(view: View): RecyclerView.ViewHolder(view) {

        val titleText = itemView.findViewById<TextView>(R.id.tvProductTitle)

        val priceText = itemView.findViewById<TextView>(R.id.tvProductPrice)
        val discountPriceText =  itemView.findViewById<TextView>(R.id.tvProductDiscountPrice)

        val saveButton = itemView.findViewById<ImageButton>(R.id.ibProductSave)
        val discountLabel = itemView.findViewById<TextView>(R.id.tvProductDiscount)
        val productImage = itemView.findViewById<SimpleDraweeView>(R.id.sdvProduct) as SimpleDraweeView

        val productCard = itemView.findViewById<CardView>(R.id.cardView)

        init {

            // The save button is hidden for every product row this adapter creates.
            saveButton.visibility = View.GONE

            productCard.setOnClickListener {
                items[adapterPosition].product?.let {
                    onProductClick(it)
                }
            }

            // The long press plays a bounce with a damped-oscillation interpolator at 0.5.
            // Returning true consumes the long press, so no click is sent after it.
            productCard.setOnLongClickListener {
                val animation = AnimationUtils.loadAnimation(context, R.anim.bounce)
                val interpolator = DampedOscillationInterpolator(0.5)
                animation.interpolator = interpolator
                it.startAnimation(animation)



                true
            }

        }

    }
}
