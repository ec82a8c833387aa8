/*
 * Binds up to ten HomeProductModel entries into fixed-width home page cards, each with a title,
 * image, price, discount badge and save toggle. Every bind reads shared preferences to pick the
 * title's script conversion, and reads AppPrefs to decide the saved state, which it writes back
 * into the model. Clicks go to HomePageActivity: opening a product first records it as recent, and
 * the save button updates the icon when online before asking the activity to save or delete. The
 * context must therefore be a HomePageActivity.
 */
package app.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.AppPrefs
import app.ui.dialog.NetworkChecker
import app.image.buildController
import app.ui.dialog.CurrencyLabel
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.home.HomeProductModel
import com.gardemex.app.view.homepage.HomePageActivity
import app.util.inflate
import app.util.toUnicode
import app.util.toZawgyi
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

class ProductAdapter2(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val products: MutableList<HomeProductModel> = mutableListOf()
    val typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    val favorites by lazy {
        AppPrefs(context)
    }
    private val networkUtils: NetworkChecker by lazy {
        NetworkChecker()
    }

    /**
     * Caps the visible count at ten: 25 products show 10, and 4 products show 4.
     */
    override fun getItemCount(): Int {
        return if (products.size <= 10) products.size else 10
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val productHolder = holder as ProductViewHolder
        var lp = productHolder.cardView.layoutParams
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Each card is five twelfths of the physical screen width, taken from system display
        // metrics rather than the parent; for example, 1080 px gives 450 px.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels * 5 / 12
        lp.width = screenWidth

        if (favorites.getBooleanPref("unicode")) {
            productHolder.titleView.typeface = typeface
        }

        // Language falls back to "mm" when unset.
        val lang = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!

        // Empty names stay empty. Otherwise the stored "unicode" flag and the language choose the
        // conversion: flag on with a non-"mm" language converts to Unicode, flag off with "mm"
        // converts to Zawgyi, and the other two cases show the name unchanged.
        productHolder.titleView.text =
                if (products[position].name.toString().isEmpty()) {
                    ""
                } else {
                    if (context.getSharedPreferences("rgo47",
                                    Context.MODE_PRIVATE).getBoolean("unicode", false)) {

                        if (lang != "mm") products[position].name.toString().toUnicode() else products[position].name.toString()
                    } else {
                        if (lang == "mm") products[position].name.toString().toZawgyi() else products[position].name.toString()
                    }

                }

        // Prefers the promotion image and falls back to imageUrl, which must then be non-null,
        // requesting a 200 by 200 image.
        productHolder.productImage.controller = buildController(products[position].promotionUrl
                ?: products[position].imageUrl!!, context, 200, 200, productHolder.productImage.controller)

        val originalFormat = products[position].regularPrice
        val regularPrice = if (originalFormat.toString().isEmpty()) {
            ""
        } else {
            // Uses US grouping, so "12500" shows as "12,500".
            val formatterRegular = NumberFormat.getNumberInstance(Locale.US)
            formatterRegular.format(originalFormat.toString().toDouble()).toString()
        }

        val currency = CurrencyLabel.toDisplayCurrency(products[position].currency!!)
        val discountPrice = products[position].discountPrice!!

        // A discount counts only if it parses to a number above zero; empty or non-numeric text
        // falls to the regular-price branch.
        if ((discountPrice.toDoubleOrNull() ?: 0.0) > 0) {

            productHolder.discountView.visibility = View.VISIBLE;
            productHolder.priceView.text = String.format(context.getString(R.string.product_price),
                    if (discountPrice.isEmpty()) "" else NumberFormat.getNumberInstance(Locale.US).format(discountPrice.toDouble()).toString()
                    , currency)
            // In the discount case this second view shows the regular price struck through, while
            // the red main price shows the discounted one.
            productHolder.discountPriceView.text = String.format(context.getString(R.string.product_price),
                    regularPrice, currency)

            productHolder.priceView.setTextColor(Color.RED)
            productHolder.discountPriceView.paintFlags = productHolder.discountPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // The badge is the rounded saving: a discount of 750 on a regular price of 1000 gives
            // 100 - 75, shown as "25 %".
            productHolder.discountView.text = "${(100 - ((discountPrice.toDouble() * 100) / products[position].regularPrice!!.toDouble())).roundToInt()} %"
        } else {

            productHolder.priceView.setTextColor(Color.BLACK)
            productHolder.discountPriceView.text = ""
            productHolder.priceView.text = String.format(context.getString(R.string.product_price),
                    regularPrice
                    , currency)
            productHolder.discountView.visibility = View.GONE
        }

        // Save Item
        if (favorites.isProductDeleted(products[position].productId.toString())) {
            products[position].isSaved = "unsave"
        }
        // This runs after the deleted test, so a product both checks report ends up "saved"; if
        // neither matches, the model keeps its existing value.
        if (favorites.isProductSaved(products[position].productId.toString())) {
            products[position].isSaved = "saved"
        }

        if (products[position].isSaved == "saved") {
            productHolder.saveButton.setImageResource(R.drawable.ic_favorite_save)
        } else {
            productHolder.saveButton.setImageResource(R.drawable.ic_favorite_unsave)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = parent.inflate(R.layout.item_home_product)
        return ProductViewHolder(itemView)
    }


    inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var titleView: TextView
        var priceView: TextView
        var discountPriceView: TextView
        var saveButton: ImageButton
        var discountView: TextView
        var productImage: SimpleDraweeView
        var cardView: CardView

        init {
            titleView = itemView.findViewById(R.id.tvProductTitle)
            priceView = itemView.findViewById(R.id.tvProductPrice)
            discountPriceView = itemView.findViewById(R.id.tvProductDiscountPrice)
            saveButton = itemView.findViewById(R.id.ibProductSave)
            discountView = itemView.findViewById(R.id.tvProductDiscount)
            productImage = itemView.findViewById(R.id.sdvProduct)
            cardView = itemView.findViewById(R.id.cardView)

            // Records the product as recent before opening its detail, passing the card image
            // along.
            itemView.setOnClickListener {
                favorites.addRecentProduct(products[adapterPosition].productId!!.toString())
                (context as HomePageActivity).openProductDetail(products[adapterPosition], "Home Product List", productImage)
            }


            // save Product
            saveButton.setOnClickListener {
                // Guests get the register dialog instead of any change to the saved state.
                if (favorites.isLoggedIn()) {
                    if (products[adapterPosition].isSaved == "saved") {
                        // Icon and model flip only when connected, but the activity's delete or
                        // save call is made either way.
                        val isConnected = networkUtils.isConnected(context)!!
                        if (isConnected) {
                            products[adapterPosition].isSaved = "unsave"
                            saveButton.setImageResource(R.drawable.ic_favorite_unsave)
                        }

                        (context as HomePageActivity).deleteProduct(products[adapterPosition].productId!!)
                    } else {
                        val isConnected = networkUtils.isConnected(context)!!
                        if (isConnected) {
                            products[adapterPosition].isSaved = "saved"
                            saveButton.setImageResource(R.drawable.ic_favorite_save)
                        }
                        (context as HomePageActivity).saveProduct(products[adapterPosition].productId!!)
                    }


                } else {
                    (context as HomePageActivity).callbacks.showRegisterDialog(context)
                }
            }
        }
    }

}
