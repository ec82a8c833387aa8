/*
 * Shows product cards in a RecyclerView grid and handles taps on the card and on its favourite
 * button. updateProducts fills the backing list once, and a DiffUtil pass turns that into insert
 * notifications. onBindViewHolder then sizes each card and writes its localized title, image,
 * price or discount, and saved icon. The saved flag lives on each ProductModel and on AppPrefs,
 * and both binding and clicks rewrite it. Each ProductViewHolder fixes its click behaviour once,
 * from the concrete Activity type of the context, and calls that Activity's own save, delete,
 * analytics and navigation members.
 */
package app.home.grid

import timber.log.Timber
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.ProductDiffCallback
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.ui.dialog.NetworkChecker
import app.util.inflate
import app.util.toUnicode
import app.util.toZawgyi
import app.util.setImageController
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.homepage.HomePageActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

class ProductAdapter constructor(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing data for every position. It is filled only by updateProducts, and the isSaved field
     * of its items is changed in place by binding and by the save buttons.
     */
    private val products: MutableList<ProductModel> = mutableListOf()
    private val typeface: Typeface
    /**
     * Created on first access and shared by binding and clicks for favourite, deleted,
     * recent-product and login state.
     */
    val favorites: AppPrefs by lazy {
        AppPrefs(context)
    }

    /**
     * Created on first use. Only the save buttons of the ShopPageNew, Campaign and
     * ShopPageNewVersion branches read it.
     */
    private val networkUtils: NetworkChecker by lazy {
        NetworkChecker()
    }

    init {
        // The font asset is loaded once per adapter and reused for every bound title.
        typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_home_product)
        return ProductViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        // Ids come from the product id, so a product with a null id throws here when RecyclerView
        // asks for an item id.
        return products[position].id!!.toLong()
    }

    fun updateProducts(list: List<ProductModel>) {
        // Only fill the list while it is still empty
        if (products.isEmpty()) {
            // The snapshot is taken before addAll. It is therefore empty, and the diff against the
            // new list reports every item as an insertion.
            val oldList = ArrayList(products)
            products.addAll(list)
            val result = DiffUtil.calculateDiff(ProductDiffCallback(oldList, list))
            // Dispatching the diff takes the place of notifyDataSetChanged and sends one insert
            // notification for the new range.
            result.dispatchUpdatesTo(this)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Timber.tag("RECYCLED:: ").d("true")
        val viewHolder = holder as ProductViewHolder
        val params = viewHolder.cardView.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Each card is 5/12 of the physical screen width. For example, 1080 px gives 5 * 1080 / 12
        // = 450 px.
        params.width = 5 * Resources.getSystem().displayMetrics.widthPixels / 12
        // The bundled font is applied only when the stored "unicode" flag is true; otherwise the
        // holder keeps whatever typeface it already had.
        if (favorites.getBooleanPref("unicode") == true) {
            viewHolder.titleView.typeface = typeface
        }
        // Convert the title according to the stored language and unicode preferences
        val title = products[position].name
        // The language defaults to "mm" when no value is stored.
        val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
        // An empty or null title gives "". With the unicode flag set, only non-"mm" titles pass
        // through toUnicode. Without it, "mm" titles pass through toZawgyi, and all others are
        // shown unchanged.
        viewHolder.titleView.text = if (title.isNullOrEmpty()) {
            ""
        } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
            if (language != "mm") title.toUnicode() else title
        } else if (language == "mm") {
            title.toZawgyi()
        } else {
            title
        }
        // The promotion image wins whenever it is non-null. Otherwise imageUrl is used and must be
        // non-null, or the next line throws.
        val productImageUrl = if (products[position].imgPromotionUrl != null) products[position].imgPromotionUrl else products[position].imageUrl
        setImageController(viewHolder.imageView, productImageUrl!!, context, 201, 201)

        val currencyShortform = CurrencyLabel.toDisplayCurrency(products[position].currency!!)
        // A non-empty regular price is parsed as a double and grouped with US separators, so
        // "15000" becomes "15,000". An empty price gives "", and a non-numeric one throws.
        val regularPrice = if (products[position].regularPrice!!.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(products[position].regularPrice!!.toDouble()) else ""
        // discountPrice must be non-null. A value of 0 or less, or one that is not a number, means
        // no discount and uses the plain price layout.
        val discountResult = products[position].discountPrice!!.toDoubleOrNull() ?: 0.0
        // Discount layout: priceView gets the discount price in red, and discountPriceView gets
        // the regular price struck through.
        if (discountResult > 0) {
            viewHolder.discountView.visibility = View.VISIBLE
            viewHolder.priceView.text = String.format(context.getString(R.string.product_price),
                products[position].discountPrice!!.run { if (isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(toDouble()) else "" },
                currencyShortform)
            viewHolder.discountPriceView.text = String.format(context.getString(R.string.product_price),
                regularPrice,
                currencyShortform)
            viewHolder.priceView.setTextColor(Color.RED)
            viewHolder.discountPriceView.paintFlags = viewHolder.discountPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // The percentage is 100 - discount * 100 / regular, rounded. For example, a discount
            // of 15000 on a regular price of 20000 gives 100 - 75 = 25.
            viewHolder.discountView.text = String.format(context.getString(R.string.product_discount_percent), ((100.0 - (products[position].discountPrice!!.toDouble() * 100.0) / products[position].regularPrice!!.toDouble())).roundToInt().toString())
        } else {
            // Plain layout: the price is black, the second price is blank and the discount label
            // is removed from the layout.
            viewHolder.priceView.setTextColor(Color.BLACK)
            viewHolder.discountPriceView.text = ""
            viewHolder.priceView.text = String.format(context.getString(R.string.product_price), regularPrice, currencyShortform)
            viewHolder.discountView.visibility = View.GONE
        }

        // Stored preferences override the model's own flag. A product listed as deleted becomes
        // "unsave", but if it is also listed as saved, the saved check runs second and wins.
        if (favorites.isProductDeleted(products[position].id.toString())) {
            products[position].isSaved = "unsave"
        }
        if (favorites.isProductSaved(products[position].id.toString())) {
            products[position].isSaved = "saved"
        }
        // Only the exact string "saved" shows the filled icon; any other value, including null,
        // shows the empty one.
        if (products[position].isSaved == "saved") {
            viewHolder.saveButton.setImageResource(R.drawable.ic_favorite_save)
        } else {
            viewHolder.saveButton.setImageResource(R.drawable.ic_favorite_unsave)
        }
    }

    /**
     * Listeners are attached once per holder, in init, and not on every bind. Each listener reads
     * adapterPosition when the click happens, so it acts on the product the holder currently
     * shows.
     */
    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tvProductTitle)
        val priceView: TextView = itemView.findViewById(R.id.tvProductPrice)
        val discountView: TextView = itemView.findViewById(R.id.tvProductDiscount)
        val discountPriceView: TextView = itemView.findViewById(R.id.tvProductDiscountPrice)
        val saveButton: ImageButton = itemView.findViewById(R.id.ibProductSave)
        val imageView: SimpleDraweeView = itemView.findViewById(R.id.sdvProduct)
        val cardView: CardView = itemView.findViewById(R.id.cardView)

        init {
            // A context that is none of these four Activity types gets no click listeners at all.
            when (context) {
                is HomePageActivity -> {
                    // On the home page the icon and flag change at once, without a network check,
                    // before the Activity is asked to save or delete.
                    saveButton.setOnClickListener {
                        if (favorites.isLoggedIn()) {
                            if (products[adapterPosition].isSaved == "saved") {
                                products[adapterPosition].isSaved = "unsave"
                                saveButton.setImageResource(R.drawable.ic_favorite_unsave)
                                (context as HomePageActivity).deleteProduct(products[adapterPosition].id!!)
                            } else {
                                products[adapterPosition].isSaved = "saved"
                                saveButton.setImageResource(R.drawable.ic_favorite_save)
                                (context as HomePageActivity).saveProduct(products[adapterPosition].id!!)
                            }
                        } else {
                            (context as HomePageActivity).callbacks.showRegisterDialog(context)
                        }
                    }
                    // Here the whole item view is clickable. The other branches listen on the card
                    // view only.
                    itemView.setOnClickListener {
                        // The product is recorded as recently viewed before the detail screen
                        // opens.
                        favorites.addRecentProduct(products[adapterPosition].id!!.toString())
                        val activity = context as HomePageActivity
                        val model = products[adapterPosition]
                        val intent = Intent(activity, ProductDetailActivity::class.java)
                        // The whole model is passed as a single extra. The other branches pass
                        // separate id, name, sku, description, price and image extras instead.
                        intent.putExtra("productData", model)
                        activity.startActivity(intent)
                    }
                }
                is ShopPageNewActivity -> {
                    // The icon and flag change only when connected, but the Activity's delete or
                    // save call runs either way. isConnected must return non-null here, or the
                    // `!!` throws.
                    saveButton.setOnClickListener {
                        if (favorites.isLoggedIn()) {
                            if (products[adapterPosition].isSaved == "saved") {
                                if (networkUtils.isConnected(context)!!) {
                                    products[adapterPosition].isSaved = "unsave"
                                    saveButton.setImageResource(R.drawable.ic_favorite_unsave)
                                }
                                (context as ShopPageNewActivity).deleteProduct(products[adapterPosition].id!!)
                            } else {
                                if (networkUtils.isConnected(context)!!) {
                                    products[adapterPosition].isSaved = "saved"
                                    saveButton.setImageResource(R.drawable.ic_favorite_save)
                                }
                                (context as ShopPageNewActivity).saveProduct(products[adapterPosition].id!!)
                            }
                        } else {
                            (context as ShopPageNewActivity).callbacks.showRegisterDialog(context)
                        }
                    }

                    cardView.setOnClickListener {
                        favorites.addRecentProduct(products[adapterPosition].id!!.toString())

                        val model = products[adapterPosition]

                        // An analytics event with user, product and layout fields is logged before
                        // navigating.
                        val firebaseAnalytics = (context as ShopPageNewActivity).appEventsLogger
                        val bundle = Bundle()
                        bundle.putString("app_version", "7.2.8")
                        bundle.putString("rgo_user_id", context.userSession.getStringOrEmpty("user"))
                        bundle.putString("product_id", model.id.toString())
                        bundle.putString("product_name", model.name)
                        bundle.putString("layout_type", "Layout 9")
                        firebaseAnalytics.logEvent("Shop Page Grid Click Event", bundle)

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
                is CampaignActivity -> {
                    // Same pattern as ShopPageNew, except that unsaving calls removeProduct on the
                    // Activity.
                    saveButton.setOnClickListener {
                        if (favorites.isLoggedIn()) {
                            if (products[adapterPosition].isSaved == "saved") {
                                if (networkUtils.isConnected(context)!!) {
                                    products[adapterPosition].isSaved = "unsave"
                                    saveButton.setImageResource(R.drawable.ic_favorite_unsave)
                                }
                                (context as CampaignActivity).removeProduct(products[adapterPosition].id!!)
                            } else {
                                if (networkUtils.isConnected(context)!!) {
                                    products[adapterPosition].isSaved = "saved"
                                    saveButton.setImageResource(R.drawable.ic_favorite_save)
                                }
                                (context as CampaignActivity).saveProduct(products[adapterPosition].id!!)
                            }
                        } else {
                            (context as CampaignActivity).callbacks.showRegisterDialog(context)
                        }
                    }

                    cardView.setOnClickListener {
                        favorites.addRecentProduct(products[adapterPosition].id!!.toString())

                        val model = products[adapterPosition]

                        val firebaseAnalytics = (context as CampaignActivity).appEventsLogger
                        val bundle = Bundle()
                        bundle.putString("app_version", "7.2.8")
                        bundle.putString("rgo_user_id", context.userSession.getStringOrEmpty("user"))
                        bundle.putString("product_id", model.id.toString())
                        bundle.putString("product_name", model.name)
                        bundle.putString("layout_type", "Layout 9")
                        firebaseAnalytics.logEvent("Campaign New Grid Click Event", bundle)

                        // Preview image order: the promotion image, then a non-empty image, then
                        // imageUrl. imageUrl must be non-null when it is reached.
                        val productImageUrl = if (products[adapterPosition].imgPromotionUrl != null) products[adapterPosition].imgPromotionUrl else if (products[adapterPosition].image.isNullOrEmpty().not()) products[adapterPosition].image else products[adapterPosition].imageUrl!!

                        val intent = Intent(context, ProductDetailActivity::class.java)
                        intent.putExtra("productId", model.id!!.toString())
                        intent.putExtra("productName", model.name)
                        intent.putExtra("productSku", model.sku)
                        // An empty description is sent here, whereas the shop branches send the
                        // model's description.
                        intent.putExtra("description", "")
                        intent.putExtra("regularPrice", model.regularPrice)
                        intent.putExtra("previewImage", productImageUrl)
                        context.startActivity(intent)
                    }
                }
                is ShopPageNewVersionActivity -> {
                    // The icon flips only when networkUtils reports a connection. The analytics
                    // event and presenter call depend on a separate check through the Activity's
                    // tracker.
                    saveButton.setOnClickListener {
                        if (favorites.isLoggedIn()) {
                            if (products[adapterPosition].isSaved == "saved") {
                                if (networkUtils.isConnected(context)!!) {
                                    products[adapterPosition].isSaved = "unsave"
                                    saveButton.setImageResource(R.drawable.ic_favorite_unsave)
                                }
                                val activity = (context as ShopPageNewVersionActivity)

                                val id = products[adapterPosition].id!!
                                if (activity.tracker.isConnected(activity)) {
                                    val firebaseAnalytics = activity.appEventsLogger
                                    val bundle = Bundle()
                                    bundle.putString("app_version", "7.2.8")
                                    bundle.putString("rgo_user_id", activity.userSession.getStringOrEmpty("user"))
                                    bundle.putString("product_id", id.toString())
                                    firebaseAnalytics.logEvent("Shop Page Product Delete Click Event", bundle)
                                    // Unsaving calls presenter.showSearchCount with the product
                                    // id, and saving calls showSearchPage.
                                    activity.presenter.showSearchCount(id)
                                } else if (!activity.isFinishing)
                                    activity.callbacks.showInfoDialog(activity, activity.getString(R.string.lbl_no_internet))
                            } else {
                                if (networkUtils.isConnected(context)!!) {
                                    products[adapterPosition].isSaved = "saved"
                                    saveButton.setImageResource(R.drawable.ic_favorite_save)
                                }
                                val activity = (context as ShopPageNewVersionActivity)

                                val id = products[adapterPosition].id!!
                                if (activity.tracker.isConnected(activity)) {
                                    val firebaseAnalytics = activity.appEventsLogger
                                    val bundle = Bundle()
                                    bundle.putString("app_version", "7.2.8")
                                    bundle.putString("rgo_user_id", activity.userSession.getStringOrEmpty("user"))
                                    bundle.putString("product_id", id.toString())
                                    firebaseAnalytics.logEvent("Shop Page Product Save Click Event", bundle)
                                    activity.presenter.showSearchPage(id)
                                } else if (!activity.isFinishing)
                                    activity.callbacks.showInfoDialog(activity, activity.getString(R.string.lbl_no_internet))
                            }
                        } else {
                            (context as ShopPageNewVersionActivity).callbacks.showRegisterDialog(context)
                        }
                    }

                    // Same card navigation and event as the ShopPageNew branch, including the
                    // model's description and imageUrl as the preview.
                    cardView.setOnClickListener {
                        favorites.addRecentProduct(products[adapterPosition].id!!.toString())

                        val model = products[adapterPosition]

                        val firebaseAnalytics = (context as ShopPageNewVersionActivity).appEventsLogger
                        val bundle = Bundle()
                        bundle.putString("app_version", "7.2.8")
                        bundle.putString("rgo_user_id", context.userSession.getStringOrEmpty("user"))
                        bundle.putString("product_id", model.id.toString())
                        bundle.putString("product_name", model.name)
                        bundle.putString("layout_type", "Layout 9")
                        firebaseAnalytics.logEvent("Shop Page Grid Click Event", bundle)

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
        }
    }
}
