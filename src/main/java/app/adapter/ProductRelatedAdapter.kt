/*
 * Shows product cards on a product detail screen, each with a title, image, plain or discounted
 * price, and a save toggle. addProducts appends models. onBindViewHolder sizes each card to five
 * twelfths of the screen width, converts the title using two stored preferences, and picks plain
 * or discount pricing. It also reconciles each model's isSaved flag with AppPrefs before choosing
 * the heart icon. In the view holder, the save button flips isSaved and asks
 * ProductDetailActivity's presenter to save or remove the favorite, and a card tap records the
 * product as recent, logs an event chosen by source, and opens another ProductDetailActivity.
 */
package app.adapter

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
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductRelatedModel
import com.gardemex.app.view.productdetail.ProductDetailActivity
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.ui.dialog.NetworkChecker
import app.image.buildController
import app.util.toUnicode
import app.util.toZawgyi
import app.util.inflate
import app.util.Translator
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

class ProductRelatedAdapter(
        private val context: Context,
        private val source: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created on first use; binding asks it whether a product id was saved or deleted on the
     * device, the save button reads api_token from it, and card taps record recent products in it.
     */
    private val savedProductStore by lazy { AppPrefs(context) }

    private val networkUtils by lazy { NetworkChecker() }
    /**
     * Only grows: addProducts appends, and binding writes isSaved back into these models.
     */
    private var productList: MutableList<ProductRelatedModel> = ArrayList()
    /**
     * Loaded once per adapter. It is applied to titles only when
     * Translator.isUnicode() is true.
     */
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!
    override fun getItemCount(): Int = productList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val productHolder = holder as ProductViewHolder

        productHolder.cardView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Width is set on every bind: 1080 * 5 / 12 = 450 pixels on a 1080-pixel-wide screen.
        productHolder.cardView.layoutParams.width = Resources.getSystem().displayMetrics.widthPixels * 5 / 12

        if (Translator.isUnicode()) {
            productHolder.titleView.typeface = typeface
        }

        // Convert the title to match the stored language and font settings
        val productName = productList[position].name
        // The stored language defaults to "mm" and the unicode flag to false. With unicode true
        // and language "en" the title goes through toUnicode(); with unicode false and "mm" it
        // goes through toZawgyi(); the other two combinations show the name unchanged, and a null
        // or empty name shows "".
        val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
        productHolder.titleView.text = if (productName == null || productName.isEmpty()) {
            ""
        } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
            if (language != "mm") productName.toUnicode() else productName
        } else {
            if (language == "mm") productName.toZawgyi() else productName
        }

        // A promotion image wins when present; otherwise imageUrl must be non-null or the !!
        // throws.
        val imageUrl = if (productList[position].promotionImage == null) productList[position].imageUrl!! else productList[position].promotionImage!!

        productHolder.productImage.controller = buildController(imageUrl, context, 201, 201, productHolder.productImage.controller)

        val price = productList[position].regularPrice
        val currencyLabel = CurrencyLabel.toDisplayCurrency(productList[position].currency.toString())

        val discountPrice = productList[position].discountPrice

        // Discount mode needs discountPrice to parse as a number above zero. A decimal string such
        // as "12.5" is accepted.
        if (discountPrice != null && discountPrice.isNotEmpty() && discountPrice.toDouble() > 0) {
            // The discounted price goes in priceView in red and the regular price in
            // discountPriceView struck through; price must be non-null and parse as a number here,
            // or this branch throws.
            productHolder.discountView.visibility = View.VISIBLE
            // Locale.US formatting groups thousands and keeps up to three decimals, so "12500"
            // becomes "12,500" and "12.5" stays "12.5".
            productHolder.priceView.text = context.getString(R.string.product_price).format(if(discountPrice.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(discountPrice.toDouble()) else "", currencyLabel)
            productHolder.discountPriceView.text = context.getString(R.string.product_price).format(if (price!!.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(price.toDouble()) else "", currencyLabel)
            productHolder.priceView.setTextColor(Color.RED)
            productHolder.discountPriceView.paintFlags = productHolder.discountPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            // Percent off, rounded: price "1000" and discount "800" give 100 - 800 * 100 / 1000 =
            // 20, shown as "20".
            productHolder.discountView.text = context.getString(R.string.product_discount_percent).format(((100 - (discountPrice.toDouble()) * 100 / (price.toDouble())).roundToInt().toString()))
        } else {
            // Colour, text and visibility set by the discount branch are reset here because
            // holders are recycled across positions.
            productHolder.priceView.setTextColor(Color.BLACK)
            productHolder.discountPriceView.text = ""
            productHolder.priceView.text = context.getString(R.string.product_price).format(if (price!!.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(price.toDouble()) else "", currencyLabel)
            productHolder.discountView.visibility = View.GONE
        }
        //begin block code for checking productDeleted stored in device
        if (savedProductStore.isProductDeleted(productList[position].id.toString())) {
            productList[position].isSaved = "unsave"
        }

        //begin block code for checking productSaved stored in device
        if (savedProductStore.isProductSaved(productList[position].id.toString())) {
            productList[position].isSaved = "saved"
        }

        // Any value other than "saved", including null, shows the unsaved icon.
        if (productList[position].isSaved == "saved") {
            productHolder.saveButton.setImageResource(R.drawable.ic_favorite_save)
        } else {
            productHolder.saveButton.setImageResource(R.drawable.ic_favorite_unsave)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProductViewHolder(parent.inflate(R.layout.item_home_product))
    }

    inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView: TextView = itemView.findViewById(R.id.tvProductTitle)
        val priceView: TextView = itemView.findViewById(R.id.tvProductPrice)
        val discountView: TextView = itemView.findViewById(R.id.tvProductDiscount)
        val discountPriceView: TextView = itemView.findViewById(R.id.tvProductDiscountPrice)
        val saveButton: ImageButton = itemView.findViewById(R.id.ibProductSave)
        val productImage: SimpleDraweeView = itemView.findViewById(R.id.sdvProduct)
        val cardView: CardView = itemView.findViewById(R.id.cardView)

        init {
            saveButton.setOnClickListener {
                // With an empty api_token stored, the register dialog is shown and nothing is
                // saved.
                if (savedProductStore.getString("api_token").isEmpty()) {
                    (context as ProductDetailActivity).callbacks.showRegisterDialog(context)
                } else {
                    if (productList[adapterPosition].isSaved == "saved") {
                        // The local flag and icon flip only when networkUtils reports a
                        // connection; the presenter call below depends on a separate check through
                        // the activity's tracker, and without a connection an info dialog is shown
                        // unless the activity is finishing.
                        val isConnected = networkUtils.isConnected(context)!!
                        if (isConnected) {
                            productList[adapterPosition].isSaved = "unsave"
                            saveButton.setImageResource(R.drawable.ic_favorite_unsave)
                        }
                        (context as ProductDetailActivity).apply {
                            val productId = productList[adapterPosition].id!!
                            val isNetworkConnected = tracker.isConnected(context)!!
                            if (isNetworkConnected) {//begin block delete save product
                                // Each event bundle carries the app version, the user from
                                // userSession and the product id.
                                val bundle = Bundle()
                                bundle.putString("app_version", "7.2.8")
                                bundle.putString("rgo_user_id", userSession.getString("user"))
                                bundle.putString("product_id", productId.toString())
                                appEventsLogger.logEvent("Detail Product Delete Click Event", bundle)
                                productDetailPresenter.removeFavorite(productId)
                            } else {
                                if (!isFinishing) {
                                    this.callbacks.showInfoDialog(context, getString(R.string.lbl_no_internet))
                                }
                            }
                        }
                    } else {
                        // Mirrors the remove path: marks the model "saved" and calls saveFavorite
                        // instead of removeFavorite.
                        val isConnected = networkUtils.isConnected(context)!!
                        if (isConnected) {
                            productList[adapterPosition].isSaved = "saved"
                            saveButton.setImageResource(R.drawable.ic_favorite_save)
                        }
                        (context as ProductDetailActivity).apply {
                            val productId = productList[adapterPosition].id!!
                            val isNetworkConnected = tracker.isConnected(context)!!
                            if (isNetworkConnected) {//begin block save product
                                val bundle = Bundle()
                                bundle.putString("app_version", "7.2.8")
                                bundle.putString("rgo_user_id", userSession.getString("user"))
                                bundle.putString("product_id", productId.toString())
                                appEventsLogger.logEvent("Detail Product Save Click Event", bundle)
                                productDetailPresenter.saveFavorite(productId)
                            } else {
                                if (!isFinishing) {
                                    this.callbacks.showInfoDialog(context, getString(R.string.lbl_no_internet))
                                }
                            }
                        }
                    }
                }
            }
            itemView.setOnClickListener {
                // The tapped product is recorded as recent in both savedProductStore and the
                // activity's userSession.
                savedProductStore.addRecentProduct(productList[adapterPosition].id!!.toString())
                val activity = context as ProductDetailActivity
                val product = productList[adapterPosition]
                val productId = product.id
                val productName = product.name
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", activity.userSession.getString("user"))
                bundle.putString("product_id", productId.toString())
                bundle.putString("product_name", productName)

                activity.userSession.addRecentProduct(productId.toString())
                // Lowercased first, so "Related" and "related" log the same event; sources not
                // listed log nothing but still open the product.
                when (source.toLowerCase()) {
                    "recent" -> activity.appEventsLogger.logEvent("Recent Product Click Event", bundle)
                    "related" -> activity.appEventsLogger.logEvent("Related Product Click Event", bundle)
                    "brandrelated" -> activity.appEventsLogger.logEvent("Related Brand Product Click Event", bundle)
                    "similar" -> activity.appEventsLogger.logEvent("Similar Product Click Event", bundle)
                }
                // Opens a new ProductDetailActivity on top of the current one, passing id, name,
                // sku, regular price and image, with description always empty.
                val intent = Intent(context, ProductDetailActivity::class.java)
                intent.putExtra("productId", productList[adapterPosition].id!!.toString())
                intent.putExtra("productName", productList[adapterPosition].name)
                intent.putExtra("productSku", productList[adapterPosition].sku)
                intent.putExtra("description", "")
                intent.putExtra("regularPrice", productList[adapterPosition].regularPrice)
                intent.putExtra("previewImage", productList[adapterPosition].imageUrl)
                context.startActivity(intent)
            }
        }
    }

    fun addProducts(products: List<ProductRelatedModel>?) {
        // Appends rather than replaces, then redraws the whole list; a null argument throws from
        // the !!.
        this.productList.addAll(products!!)
        notifyDataSetChanged()
    }

}
