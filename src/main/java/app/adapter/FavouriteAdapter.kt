/*
 * Binds a list of ProductModel items into favourite rows inside FavouriteActivity, with image,
 * optional SKU, title and price, and routes row taps and remove taps back to that activity. The
 * owner fills the public products list, and onCreateViewHolder inflates item_favourite. Each
 * holder looks up its views and installs its click listeners once, and onBindViewHolder refreshes
 * the content on every bind. Text passes through a conversion chosen from the language and unicode
 * values in a shared preferences file. Row taps read details from the activity's favouriteModel by
 * adapter position, so that data must line up with products.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import com.gardemex.app.view.favourite.FavouriteActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import app.util.inflate
import app.util.toUnicode
import app.util.toZawgyi
import app.ui.favourite.EnableButtonAction
import app.ui.dialog.AppPrefs
import app.ui.dialog.CurrencyLabel
import app.image.buildController
import com.afollestad.materialdialogs.MaterialDialog
import unnamed.FavouriteRemoveConfirmListener
import java.text.NumberFormat
import java.util.Locale
import app.util.Translator

class FavouriteAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter never changes this list; callers fill it and must notify the adapter themselves.
     */
    val products: MutableList<ProductModel> = ArrayList()
    private
    /**
     * Loaded once per adapter from the assets and applied to titles only when
     * Translator.isUnicode() is true.
     */
    val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    private
    /**
     * Created on first use, which is the first row tap, where it records the tapped product as
     * recent.
     */
    val preferenceHelper: AppPrefs by lazy { AppPrefs(context) }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as FavouriteViewHolder
        // Prefers imgPromotionUrl whenever it is non-null, otherwise imageUrl; the holder's
        // existing controller goes to buildController along with 250 and 250.
        var imageUrl: String? = null
        if (products[position].imgPromotionUrl != null) {
            imageUrl = products[position].imgPromotionUrl
        } else {
            imageUrl = products[position].imageUrl
        }
        holder.photo.controller = buildController(imageUrl!!, context, 250, 250, holder.photo.controller)
        // Rows without a SKU use GONE so the view takes no space; holders are recycled, so the
        // other branch must set VISIBLE again.
        if (!products[position].sku.isNullOrEmpty()) {
            var sku = products[position].sku!!
            val language: String = context.getSharedPreferences("rgo47", 0).getString("language", "mm")!!
            // Convert the text to the encoding that matches the font setting and language
            sku = if (sku.isEmpty()) {
                ""
            } else {
                // There are four cases: flag on and language not "mm" uses toUnicode, flag on and
                // "mm" keeps the text, flag off and "mm" uses toZawgyi, and flag off with any
                // other language keeps it. Missing keys default to flag off and "mm", so the text
                // goes through toZawgyi.
                if (context.getSharedPreferences("rgo47", 0).getBoolean("unicode", false)) {
                    if (language != "mm") {
                        sku.toUnicode()
                    } else {
                        sku
                    }
                } else {
                    if (language == "mm") {
                        sku.toZawgyi()
                    } else {
                        sku
                    }
                }
            }
            holder.skuView.visibility = View.VISIBLE
            holder.skuView.text = sku
        } else {
            holder.skuView.visibility = View.GONE
        }
        // A null name becomes empty and skips conversion; otherwise the title follows the same
        // four-way choice as the SKU.
        var title = products[position].name ?: ""
        val language: String = context.getSharedPreferences("rgo47", 0).getString("language", "mm")!!
        title = if (title.isEmpty()) {
            ""
        } else {
            if (context.getSharedPreferences("rgo47", 0).getBoolean("unicode", false)) {
                if (language != "mm") {
                    title.toUnicode()
                } else {
                    title
                }
            } else {
                if (language == "mm") {
                    title.toZawgyi()
                } else {
                    title
                }
            }
        }
        holder.titleView.text = title
        // A discount counts only when it parses as a number above zero.
        if (products[position].discountPrice != null && products[position].discountPrice!!.toDouble() > 0) {
            // Show the regular price struck through next to the discounted price
            holder.priceView.visibility = View.VISIBLE
            // The OR keeps the view's other paint flags while adding the strike-through.
            holder.priceView.paintFlags =
                holder.priceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.priceView.text =
                String.format(context.getString(R.string.product_price), if (products[position].regularPrice!!.isNotEmpty()) {
                    NumberFormat.getNumberInstance(Locale.US).format(products[position].regularPrice!!.toDouble())
                } else {
                    ""
                }, CurrencyLabel.toDisplayCurrency(products[position].currency!!))
            // Red marks the discounted price; the else branch sets black again because a recycled
            // view may come from a discounted row.
            holder.discountPriceView.setTextColor(Color.RED)
            holder.discountPriceView.text =
                String.format(context.getString(R.string.product_price), if (products[position].discountPrice!!.isNotEmpty()) {
                    NumberFormat.getNumberInstance(Locale.US).format(products[position].discountPrice!!.toDouble())
                } else {
                    ""
                }, CurrencyLabel.toDisplayCurrency(products[position].currency!!))
        } else {
            // Without a discount, the regular price goes into discountPriceView and the
            // struck-through view is hidden.
            holder.priceView.visibility = View.GONE
            holder.discountPriceView.setTextColor(Color.BLACK)
            holder.discountPriceView.text =
                String.format(context.getString(R.string.product_price), if (products[position].regularPrice!!.isNotEmpty()) {
                    NumberFormat.getNumberInstance(Locale.US).format(products[position].regularPrice!!.toDouble())
                } else {
                    ""
                }, CurrencyLabel.toDisplayCurrency(products[position].currency!!))
        }
        // Only the title gets the asset typeface, and only in unicode mode.
        if (Translator.isUnicode()) {
            holder.titleView.typeface = typeface
        }
    }

    /**
     * There is one view type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = parent.inflate(R.layout.item_favourite)
        return FavouriteViewHolder(view)
    }

    /**
     * It is inner so its listeners can reach the adapter's context, products and preferenceHelper.
     * The listeners read adapterPosition at click time rather than keeping the bound position.
     */
    inner class FavouriteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: SimpleDraweeView
        val skuView: TextView
        val titleView: TextView
        val priceView: TextView
        val discountPriceView: TextView
        val removeButton: ImageButton

        init {
            photo = itemView.findViewById(R.id.sdvFavourite)
            skuView = itemView.findViewById(R.id.tvFavouriteProductSku)
            titleView = itemView.findViewById(R.id.tvFavouriteProductTitle)
            priceView = itemView.findViewById(R.id.tvFavouriteProductPrice)
            discountPriceView = itemView.findViewById(R.id.tvFavouriteProductDiscountPrice)
            removeButton = itemView.findViewById(R.id.ibFavouriteRemoveProduct)
            // This cast throws unless the adapter was created with a FavouriteActivity as its
            // context.
            val screen: FavouriteActivity = context as FavouriteActivity
            itemView.setOnClickListener(View.OnClickListener {
                // The recent-product entry comes from this adapter's list. The analytics and
                // intent below read screen.favouriteModel.favouriteData at the same index, so both
                // lists must stay in the same order.
                preferenceHelper.addRecentProduct(products[adapterPosition].id!!.toString())
                // This is read at click time, so a row that has moved since binding maps to its
                // current index.
                val position = adapterPosition
                // The event bundle holds the session user and the product's id and name under
                // fixed keys.
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", screen.userSession.getStringOrEmpty("user"))
                bundle.putString("product_id", screen.favouriteModel!!.favouriteData!![position].id!!.toString())
                bundle.putString("product_name", screen.favouriteModel!!.favouriteData!![position].name)
                screen.appEventsLogger.logEvent("Favourite Product Click Event", bundle)
                // ProductDetailActivity gets the id, name, SKU, description, regular price and the
                // plain imageUrl as extras.
                val intent = Intent(screen, ProductDetailActivity::class.java)
                intent.putExtra("productId", screen.favouriteModel!!.favouriteData!![position].id!!.toString())
                intent.putExtra("productName", screen.favouriteModel!!.favouriteData!![position].name)
                intent.putExtra("productSku", screen.favouriteModel!!.favouriteData!![position].sku)
                intent.putExtra("description", screen.favouriteModel!!.favouriteData!![position].description)
                intent.putExtra("regularPrice", screen.favouriteModel!!.favouriteData!![position].regularPrice)
                intent.putExtra("previewImage", screen.favouriteModel!!.favouriteData!![position].imageUrl)
                screen.startActivity(intent)
            })
            removeButton.setOnClickListener(View.OnClickListener {
                // Captured before the dialog opens and stored in screen.removedPosition at the end
                // of this listener, whether or not a dialog was shown.
                val position = adapterPosition
                val button = removeButton
                // Nothing is shown while the activity is finishing, and without a connection a
                // message dialog takes the confirmation's place.
                if (!screen.isFinishing) {
                    if (screen.tracker.isConnected(screen)!!) {
                        // Disabled until the confirmation dialog is answered
                        button.isEnabled = false
                        // The negative listener gets this wrapper around the disabled button and
                        // the positive listener gets the activity, built with 0 and 1
                        // respectively.
                        val enableAction = EnableButtonAction(button)
                        // A separate typeface from the activity's assets is used for the dialog
                        // text and buttons, applied only in unicode mode.
                        val dialogTypeface = Typeface.createFromAsset(screen.assets, "fonts/padauk_regular.ttf")
                        val builder = MaterialDialog.Builder(screen)
                        // The labels are English string resources passed through
                        // Translator.translate.
                        builder.content(Translator.translate(screen.resources.getString(R.string.lbl_dialog_remove_fav_content_en)))
                        builder.positiveText(Translator.translate(screen.resources.getString(R.string.lbl_dialog_yes_en)))
                        builder.negativeText(Translator.translate(screen.resources.getString(R.string.lbl_dialog_no_en)))
                        // Back presses and outside taps are both turned off, leaving the buttons
                        // to close the dialog.
                        builder.cancelable(false)
                        builder.canceledOnTouchOutside(false)
                        builder.contentColorRes(R.color.black)
                        builder.positiveColorRes(R.color.colorAccent)
                        builder.negativeColorRes(R.color.black)
                        builder.onPositive(FavouriteRemoveConfirmListener(0, screen))
                        builder.onNegative(FavouriteRemoveConfirmListener(1, enableAction))
                        if (Translator.isUnicode()) {
                            builder.typeface(dialogTypeface, dialogTypeface)
                        }
                        builder.build().show()
                    } else {
                        screen.callbacks.showMessageDialog(screen, screen.getString(R.string.lbl_no_internet))
                    }
                }
                screen.removedPosition = position
            })
        }
    }

}
