/*
 * Feeds a RecyclerView with a mixed campaign page in which each CampaignNewGridModel row becomes a
 * grid section, a single product card or a trailing footer, depending on which of its fields is
 * non-null. Grid sections rebuild a nested RecyclerView on every bind, picking the layout manager
 * and child adapter from the mobileGridLayout string. Product cards format the name, prices,
 * discount and saved state, and their clicks either toggle saving or open ProductDetailActivity
 * through the host activity. The footer shows a spinner, a retry card or an end-of-list animation
 * according to showRetry and showEndOfList, which callers set before notifying the last position.
 */
package app.campaign.grid

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.home.grid.ProductAdapter
import app.home.grid.Layout1Adapter
import app.home.grid.Layout2Adapter
import app.home.grid.Layout3Adapter
import app.home.grid.Layout4Adapter
import app.home.grid.Layout5Adapter
import app.home.grid.Layout6Adapter
import app.home.grid.Layout7Adapter
import app.home.grid.Layout8Adapter
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.util.setImageController
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.campaign.CampaignNewGridModel
import com.gardemex.app.model.shop.ShopPageProductModel
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.bumptech.glide.Glide
import app.util.inflate
import app.util.parseColorOrNull
import app.util.Translator
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt
import app.util.toUnicode
import app.util.toZawgyi

/**
 * The click handlers below cast context to CampaignActivity, so the adapter must be hosted by that
 * activity or those clicks throw ClassCastException.
 */
class CampaignGridAdapter(val context : Context, val listener: GridClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Single backing list read by every holder through adapterPosition, so callers must change it
     * and then call the matching notify method to keep positions in step.
     */
    val items: MutableList<CampaignNewGridModel>
    /**
     * When true, the footer shows the retry card and this takes precedence over showEndOfList;
     * tapping the retry card sets it back to false.
     */
    var showRetry : Boolean = false
    var showEndOfList : Boolean = false
    /**
     * Set by addLoadingItem; nothing in this adapter clears it or removes the footer row.
     */
    var loadingAdded : Boolean = false
    // The names CampaignActivity and CampaignScrollListener read.
    var isLoadingAdded: Boolean
        get() = loadingAdded
        // loadingAdded's setter is already setLoadingAdded on the JVM.
        @JvmName("setIsLoadingAdded") set(value) { loadingAdded = value }
    /**
     * Read-only alias of loadingAdded.
     */
    val loading get() = loadingAdded
    /**
     * The grid view type is the literal 0, so these two must stay distinct from 0 and match
     * between getItemViewType and onCreateViewHolder.
     */
    val viewTypeProduct : Int = 1
    val viewTypeLoading : Int = 2
    /**
     * Both typefaces are loaded from assets once per adapter instance and are applied only when
     * the Unicode setting is on.
     */
    val regularTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    val boldTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_bold.ttf")
    /**
     * Lazy, so AppPrefs is created on first use, which is the first product bind or product card
     * click.
     */
    private val preferenceHelper by lazy { AppPrefs(context) }

    init {
        items = ArrayList()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The checks run in order, so a row with both campaignGrid and campaignProduct set is treated
     * as a grid, and a row with neither (such as the one addLoadingItem appends) becomes the
     * footer.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            items[position].campaignGrid != null -> 0
            items[position].campaignProduct != null -> viewTypeProduct
            else -> viewTypeLoading
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is GridViewHolder) {
            try {
                // Memory caches of both image libraries are cleared on every grid bind; any
                // exception from either call is swallowed so binding continues.
                Fresco.getImagePipeline().clearMemoryCaches()
                Glide.get(context).clearMemory()
            } catch (e : Exception) {
                //Do nothing
            }
            // Only the Unicode case assigns a typeface here; otherwise the holder keeps the
            // typeface it already has.
            if (Translator.isUnicode()) {
                holder.listName.typeface = boldTypeface
                holder.viewAllButton.typeface = regularTypeface
            }
            // Non-null is guaranteed for this holder type because getItemViewType returned 0 only
            // when campaignGrid was set.
            val gridList = items[position].campaignGrid!!
            //Check titleStatus
            if(gridList.titleStatus!!.toLowerCase() == "show") {
                holder.listName.visibility = View.VISIBLE
                holder.listName.text = Translator.translate(gridList.name!!)
            } else {
                holder.listName.visibility = View.GONE
            }
            //Check viewAllStatus
            if(gridList.linkButtonStatus!!.toLowerCase() == "show") {
                holder.viewAllButton.visibility = View.VISIBLE
                // A null or empty link text falls back to the view_all string resource, also
                // passed through Translator.
                if(gridList.linkButtonText.isNullOrEmpty()) {
                    holder.viewAllButton.text = Translator.translate(context.getString(R.string.view_all))
                } else {
                    holder.viewAllButton.text = Translator.translate("${gridList.linkButtonText}")
                }
                // Resources.getDrawable with a theme argument exists only from Lollipop, so older
                // versions load the vector icon through VectorDrawableCompat; the icon goes in the
                // right-hand compound slot.
                holder.viewAllButton.setCompoundDrawablesWithIntrinsicBounds(null, null, if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) VectorDrawableCompat.create(context.resources, R.drawable.ic_view_all, context.theme) else context.resources.getDrawable(R.drawable.ic_view_all, context.theme), null)
            } else {
                holder.viewAllButton.visibility = View.GONE
            }
            //Check bgColor
            val parsedBgColor = parseColorOrNull(gridList.bgColor)
            if(parsedBgColor != null) {
                holder.backgroundLayout.setBackgroundColor(parsedBgColor)
            } else {
                // A transparent fallback is needed so a recycled holder does not keep the previous
                // grid's background, and for a value Color.parseColor cannot parse.
                holder.backgroundLayout.setBackgroundColor(Color.parseColor("#00000000"))
            }
            //Check case
            if(gridList.collectionGridLists!!.isEmpty() && gridList.productSliderSection!!.isEmpty()) {
                holder.listName.visibility = View.GONE
                holder.viewAllButton.visibility = View.GONE
            }
            // Reset to true on every bind because a recycled holder may have had nested scrolling
            // turned off by a single-item branch below.
            holder.productRecycler.isNestedScrollingEnabled = true
            // Only the strings "1" to "11" are handled; any other value, or null, leaves the
            // nested recycler with whatever layout manager and adapter it held from an earlier
            // bind.
            when (gridList.mobileGridLayout) {
                "1" -> {
                    // Every bind creates a new child adapter and layout manager; layouts 1 to 8
                    // are fed collectionGridLists and layouts 9 to 11 are fed
                    // productSliderSection, each through that adapter's own add method.
                    val adapter = Layout1Adapter(context)
                    val lm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    holder.productRecycler.apply {
                        layoutManager = lm
                        // A section with exactly one entry turns nested scrolling off; layouts 8
                        // and 9 never make this check, so they keep the true set above.
                        if(gridList.collectionGridLists!!.size == 1) {
                            isNestedScrollingEnabled = false
                        }
                        setAdapter(adapter)
                    }
                    // Rows are handed over after setAdapter, so the child adapter is already
                    // attached when it receives its data.
                    adapter.addRows(gridList.collectionGridLists!!)
                }
                "2" -> {
                    val adapter = Layout2Adapter(context)
                    val lm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    holder.productRecycler.apply {
                        layoutManager = lm
                        if(gridList.collectionGridLists!!.size == 1) {
                            isNestedScrollingEnabled = false
                        }
                        setAdapter(adapter)
                    }
                    adapter.appendRows(gridList.collectionGridLists!!)
                }
                "3" -> {
                    val adapter = Layout3Adapter(context)
                    val lm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    holder.productRecycler.apply {
                        layoutManager = lm
                        if(gridList.collectionGridLists!!.size == 1) {
                            isNestedScrollingEnabled = false
                        }
                        setAdapter(adapter)
                    }
                    adapter.addRows(gridList.collectionGridLists!!)
                }
                "4" -> {
                    val adapter = Layout4Adapter(context)
                    val lm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    holder.productRecycler.apply {
                        layoutManager = lm
                        if(gridList.collectionGridLists!!.size == 1) {
                            isNestedScrollingEnabled = false
                        }
                        setAdapter(adapter)
                    }
                    adapter.addItems(gridList.collectionGridLists!!)
                }
                "5" -> {
                    val adapter = Layout5Adapter(context)
                    val lm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    holder.productRecycler.apply {
                        layoutManager = lm
                        if(gridList.collectionGridLists!!.size == 1) {
                            isNestedScrollingEnabled = false
                        }
                        setAdapter(adapter)
                    }
                    adapter.addRows(gridList.collectionGridLists!!)
                }
                "6" -> {
                    val adapter = Layout6Adapter(context)
                    val lm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    holder.productRecycler.apply {
                        layoutManager = lm
                        if(gridList.collectionGridLists!!.size == 1) {
                            isNestedScrollingEnabled = false
                        }
                        setAdapter(adapter)
                    }
                    adapter.appendRows(gridList.collectionGridLists!!)
                }
                "7" -> {
                    val adapter = Layout7Adapter(context)
                    val lm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    holder.productRecycler.apply {
                        layoutManager = lm
                        if(gridList.collectionGridLists!!.size == 1) {
                            isNestedScrollingEnabled = false
                        }
                        setAdapter(adapter)
                    }
                    adapter.addGroups(gridList.collectionGridLists!!)
                }
                "8" -> {
                    val adapter = Layout8Adapter(context)
                    val lm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    holder.productRecycler.apply {
                        layoutManager = lm
                        setAdapter(adapter)
                    }
                    adapter.addGroups(gridList.collectionGridLists!!)
                }
                "9" -> {
                    val adapter = ProductAdapter(context)
                    val lm = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    holder.productRecycler.apply {
                        layoutManager = lm
                        setAdapter(adapter)
                    }
                    adapter.updateProducts(gridList.productSliderSection!!)
                }
                "10" -> {
                    val adapter = ProductAdapter(context)
                    // Three vertical staggered columns, so for example seven products fill rows of
                    // three, three and one.
                    val lm2 = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                    holder.productRecycler.apply {
                        layoutManager = lm2
                        if(gridList.productSliderSection!!.size == 1) {
                            isNestedScrollingEnabled = false
                        }
                        setAdapter(adapter)
                    }
                    adapter.updateProducts(gridList.productSliderSection!!)
                }
                "11" -> {
                    val adapter = ProductAdapter(context)
                    // Same as layout 10 but with two vertical staggered columns.
                    val lm2 = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    holder.productRecycler.apply {
                        layoutManager = lm2
                        if(gridList.productSliderSection!!.size == 1) {
                            isNestedScrollingEnabled = false
                        }
                        setAdapter(adapter)
                    }
                    adapter.updateProducts(gridList.productSliderSection!!)
                }
            }
        } else if (holder is ProductViewHolder) {
            // The product card reads the "unicode" flag from AppPrefs, whereas the grid and footer
            // branches ask Translator.isUnicode().
            if (preferenceHelper.getBooleanPref("unicode")){
                holder.titleView.typeface =  regularTypeface
            }

            // Non-null is guaranteed by getItemViewType returning viewTypeProduct only when
            // campaignProduct was set.
            val gridItem: ShopPageProductModel =  items[position].campaignProduct!!

            val originalName = gridItem.name
            // The language defaults to "mm" when none is stored; the same preferences file also
            // supplies the unicode flag read just below.
            val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
            // Conversion trace: unicode on with language "en" runs toUnicode, unicode on with "mm"
            // leaves the name as is, unicode off with "mm" runs toZawgyi, unicode off with any
            // other language leaves it as is, and a null or empty name shows as blank.
            holder.titleView.text = if (originalName.isNullOrEmpty()) {
                ""
            } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
                // Convert the name to match the font and language settings
                if (language != "mm") originalName.toUnicode() else originalName
            } else if (language == "mm") {
                originalName.toZawgyi()
            } else {
                originalName
            }

            //Check image status
            val imgUrl = gridItem.promotionImageUrl ?: gridItem.url!!
            // The promotion image is preferred and url is used only when it is null, so url must
            // be non-null in that case; 200 and 200 are passed to setImageController with the
            // view.
            setImageController(holder.productImage, imgUrl, context, 200, 200)

            //Check price status
            val formattedRegularPrice : String
            val formattedPrice : String
            // A Kotlin string template turns null into the text "null", but this string is used
            // only in the branch where regularPrice is neither null nor empty.
            val regularPriceString = "${gridItem.regularPrice}"
            //Check regular price is null or empty
            if(gridItem.regularPrice.isNullOrEmpty()) {
                val priceString = "${gridItem.price}"
                formattedPrice = if (priceString.isNotEmpty())
                    NumberFormat.getNumberInstance(Locale.US).format(priceString.toDouble())
                else ""
                formattedRegularPrice = ""
            } else {
                formattedRegularPrice = if (regularPriceString.isNotEmpty())
                    NumberFormat.getNumberInstance(Locale.US).format(regularPriceString.toDouble())
                else ""
                formattedPrice = ""
            }
            // Currency must be non-null; CurrencyLabel turns it into the label shown in both price
            // texts.
            val currency = CurrencyLabel.toDisplayCurrency(gridItem.currency!!)
            // This repeats the choice above using isNullOrEmpty, so an empty but non-null
            // regularPrice shows the formatted price.
            if (gridItem.regularPrice.isNullOrEmpty()) {
                holder.priceView.text = String.format(context.getString(R.string.product_price),
                    formattedPrice, currency)
            } else {
                holder.priceView.text = String.format(context.getString(R.string.product_price),
                    formattedRegularPrice, currency)
            }
            val regularPrice = gridItem.regularPrice
            val discountPrice = gridItem.discountPrice
            // Check discountPrice or special price
            if(discountPrice != null && (discountPrice.toDoubleOrNull() ?: 0.0) > 0) {
                // The price text set above is struck through and shrunk to 11sp so the discount
                // price below reads as the current one.
                holder.priceView.paintFlags = holder.priceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                holder.discountPriceView.visibility = View.VISIBLE
                val formattedDiscountPrice : String = if (discountPrice.toString().isNotEmpty())
                    NumberFormat.getNumberInstance(Locale.US).format(discountPrice.toString().toDouble())
                else ""
                holder.discountPriceView.text =  String.format(
                        context.getString(R.string.product_price), formattedDiscountPrice, currency)
                holder.discountView.visibility = View.VISIBLE
                // Worked example: regular "20000" and discount "15000" give 15000 * 100 / 20000 =
                // 75, so 100 - 75 = 25 is shown; regular "30000" and discount "20000" give 33.33,
                // which roundToInt makes 33.
                val discountPercent = (100 - (discountPrice.toDouble() * 100 / regularPrice!!.toDouble())).roundToInt()
                holder.discountView.text = String.format(context.getString(R.string.product_discount_percent),
                    "$discountPercent")
            } else {
                // The strike-through flag is cleared and the size restored to 13sp because a
                // recycled holder may still carry the discount styling from another product.
                holder.priceView.paintFlags = holder.priceView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                holder.discountView.visibility = View.GONE
                holder.discountPriceView.visibility = View.GONE
            }
            //Check save status
            when(gridItem.saved) {
                "saved" -> holder.saveButton.setImageResource(R.drawable.ic_favorite_save)
                else -> holder.saveButton.setImageResource(R.drawable.ic_favorite_unsave)
            }
        } else {
            // The footer states are checked in order: retry, then end of list, then spinner. The
            // cast holds because the footer is the only view type left after the grid and product
            // checks.
            if(showRetry) {
                val loadingViewHolder = (holder as LoadingViewHolder)
                loadingViewHolder.reloadCard.visibility = View.VISIBLE
                loadingViewHolder.endOfListLayout.visibility = View.GONE
                loadingViewHolder.loadingProgress.visibility = View.GONE
                if (Translator.isUnicode()) {
                    loadingViewHolder.networkMessage.typeface = regularTypeface
                    loadingViewHolder.tapToRetryText.typeface = regularTypeface
                }
            } else if (showEndOfList) {
                val loadingViewHolder = (holder as LoadingViewHolder)
                loadingViewHolder.reloadCard.visibility = View.GONE
                loadingViewHolder.endOfListLayout.visibility = View.VISIBLE
                loadingViewHolder.loadingProgress.visibility = View.GONE
                // The end-of-list animation is restarted each time this footer is bound in that
                // state.
                loadingViewHolder.endOfListAnimation.playAnimation()
                if (Translator.isUnicode()) {
                    loadingViewHolder.endOfListMessage.typeface = regularTypeface
                }
            } else {
                val loadingViewHolder = (holder as LoadingViewHolder)
                loadingViewHolder.reloadCard.visibility = View.GONE
                loadingViewHolder.endOfListLayout.visibility = View.GONE
                loadingViewHolder.loadingProgress.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The mapping mirrors getItemViewType: 0 inflates the grid section, viewTypeProduct the
     * product card, and any other type the footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
            0 -> GridViewHolder(parent.inflate(R.layout.layout_grid))
            viewTypeProduct -> ProductViewHolder(parent.inflate(R.layout.item_product))
            else -> LoadingViewHolder(parent.inflate(R.layout.item_loading))
        }
    }

    /**
     * An inner class, so its click handler can read the adapter's items and listener.
     */
    inner class GridViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val listName: TextView = itemView.findViewById(R.id.list_name)
        val viewAllButton: TextView = itemView.findViewById(R.id.view_all)
        val productRecycler: RecyclerView = itemView.findViewById(R.id.recycler_product_list)
        val backgroundLayout: RelativeLayout = itemView.findViewById(R.id.rlGridBackground)

        init {
            // The listener is registered once per holder and reads adapterPosition at click time,
            // so a recycled holder reports the row it currently shows; name, typeRelatedId, type
            // and mobileGridLayout must all be non-null or the click throws.
            viewAllButton.setOnClickListener {
                val gridList = items[adapterPosition].campaignGrid!!
                listener.onViewAllClicked(gridList.name!!, gridList.typeRelatedId!!, gridList.type!!, gridList.mobileGridLayout!!)
            }
        }
    }

    inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = itemView.findViewById(R.id.tvProductTitle)
        val priceView: TextView = itemView.findViewById(R.id.tvProductPrice)
        val discountView: TextView = itemView.findViewById(R.id.tvProductDiscount)
        val discountPriceView: TextView = itemView.findViewById(R.id.tvProductDiscountPrice)
        val saveButton: ImageButton = itemView.findViewById(R.id.ibProductSave)
        val productImage: SimpleDraweeView = itemView.findViewById(R.id.sdvProduct)
        val productCard: CardView = itemView.findViewById(R.id.cvItemProduct)
        init {
            // Index 0 is the save button and index 1 is the whole card; onClick switches on this
            // index.
            saveButton.setOnClickListener(ProductClickListener(0))
            productCard.setOnClickListener(ProductClickListener(1))
        }
        inner class ProductClickListener(private val index : Int) : View.OnClickListener {
            override fun onClick(view: View?) {
                when(index) {
                    0 -> {
                        val productActivity = context as CampaignActivity
                        // A non-empty api_token counts as signed in; without one the register
                        // dialog is shown instead of saving.
                        if (productActivity.userSession.getStringOrEmpty("api_token").length > 0) {
                            // The saved field on the model and the icon are flipped at once,
                            // before the activity's save or remove call, so a later rebind shows
                            // the new state from the model.
                            if (items[adapterPosition].campaignProduct!!.saved == "saved") {
                                items[adapterPosition].campaignProduct!!.saved = "unsave"
                                saveButton.setImageResource(R.drawable.ic_favorite_unsave)
                                productActivity
                                        .removeProduct(items[adapterPosition].campaignProduct!!.productId!!)
                            } else {
                                items[adapterPosition].campaignProduct!!.saved = "saved"
                                saveButton.setImageResource(R.drawable.ic_favorite_save)
                                productActivity
                                        .saveProduct(items[adapterPosition].campaignProduct!!.productId!!)
                            }
                        } else {
                            productActivity.callbacks.showRegisterDialog(context)
                        }
                    }
                    1 -> {
                        // The product is added to the recent list before the null check below,
                        // using the id converted to text.
                        preferenceHelper.addRecentProduct(items[adapterPosition].campaignProduct!!.productId.toString())
                        if (items[adapterPosition].campaignProduct != null) {
                            //Send analytics event
                            val productActivity = context as CampaignActivity
                            val item = items[adapterPosition].campaignProduct!!
                            // The analytics bundle carries the user id from the session, the
                            // product id and the product name, and is logged through the
                            // activity's appEventsLogger.
                            val bundle = Bundle()
                            bundle.putString("app_version", "7.2.8")
                            bundle.putString("rgo_user_id", productActivity.userSession.getStringOrEmpty("user"))
                            bundle.putString("product_id", item.productId.toString())
                            bundle.putString("product_name", item.name)
                            if ("All Product".toLowerCase() == "campaign all product") {
                                productActivity.appEventsLogger.logEvent("Campaign All Product Click Event", bundle)
                            } else {
                                productActivity.appEventsLogger.logEvent("Campaign Product Click Event", bundle)
                            }
                            // Preview image fallback: promotionImageUrl first, then imageUrl if it
                            // is non-empty, then url, which must be non-null when reached.
                            val previewImage = item.promotionImageUrl ?: (item.imageUrl.takeIf { !it.isNullOrEmpty() } ?: item.url!!)
                            val i = Intent(productActivity, ProductDetailActivity::class.java)
                            // The product id must be non-null here; the description extra is
                            // always passed as an empty string.
                            i.putExtra("productId", item.productId!!.toString())
                            i.putExtra("productName", item.name)
                            i.putExtra("productSku", item.sku)
                            i.putExtra("description", "")
                            i.putExtra("regularPrice", item.regularPrice)
                            i.putExtra("previewImage", previewImage)
                            productActivity.startActivity(i)
                        }
                    }
                }
            }
        }
    }

    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val loadingProgress: ProgressBar = itemView.findViewById(R.id.pb_loading)
        val reloadCard: CardView = itemView.findViewById(R.id.cvReloadPaginate)
        val endOfListLayout: RelativeLayout = itemView.findViewById(R.id.rlEndOfList)
        val endOfListMessage: TextView = itemView.findViewById(R.id.tvEndOfListMessage)
        val endOfListAnimation: LottieAnimationView = itemView.findViewById(R.id.lottieEndOfList)
        val networkMessage: TextView = itemView.findViewById(R.id.tvNetworkDisconnected)
        val tapToRetryText : TextView = itemView.findViewById(R.id.tvTapToRetry)
        init {
            // A retry tap clears showRetry and rebinds the last position, which is the footer, so
            // it switches to the spinner; it then reloads whichever pages the activity has
            // flagged, and both can run on one tap.
            reloadCard.setOnClickListener {
                showRetry = false
                notifyItemChanged(items.size - 1)
                val productActivity = context as CampaignActivity
                if(productActivity.productRetry) {
                    productActivity.loadProductPage()
                }
                if(productActivity.gridRetry) {
                    productActivity.loadGridPage()
                }
            }
        }
    }

    /**
     * Implemented by the adapter's owner; every argument comes from a non-null field of the
     * clicked grid.
     */
    interface GridClickListener {
        fun onViewAllClicked(gridName: String, relatedId: String, type: String, layout: String)
    }

    /**
     * Appends a row whose three fields are null, so getItemViewType maps it to the footer; with 10
     * rows already present it is inserted and notified at index 10. Calling it again appends
     * another footer row, because loadingAdded is not checked first.
     */
    fun addLoadingItem() {
        items.add(CampaignNewGridModel(null, null, null))
        notifyItemInserted(items.size - 1)
        loadingAdded = true
    }
}
