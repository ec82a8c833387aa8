/*
 * Shows each bundle product with its name, price and image, and under it a four-column grid of the
 * bundle's child products. A fresh ChildVariationAdapter serves that grid on every bind. This
 * adapter is that child adapter's VariationSelectionListener and forwards each selection, tagged
 * with the bundle's position, to the BundleVariationListener it was built with. While binding, it
 * seeds the child adapter's selection state from the bundle's useGroupQty and the children's
 * groupQty, then adds the children and refreshes the grid.
 */
package app.adapter.variation

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.toUnicode
import app.util.toZawgyi
import app.util.inflate
import app.image.buildController
import app.ui.dialog.CurrencyLabel
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel
import java.text.NumberFormat
import java.util.Locale

class BundleAdapter(private val context: Context,
                    private val childAdapter: BundleVariationListener) :
    RecyclerView.Adapter<BundleAdapter.BundleViewHolder>(), ChildVariationAdapter.VariationSelectionListener {

    val bundles = mutableListOf<ProductModel>()

    /**
     * Forwards unchanged; the third argument is true only when the tapped child has group quantity
     * in use and its groupQty is exactly 0.
     */
    override fun onVariationSelected(productId: Int, parentPosition: Int, selected: Boolean) {
        childAdapter.onVariationChanged(productId, parentPosition, selected)
    }

    override fun getItemCount(): Int = bundles.size

    override fun onBindViewHolder(holder: BundleViewHolder, position: Int) {
        var smallDescription = bundles[position].name

        // Both settings come from the same private preferences file, and the language defaults to
        // "mm". A null or empty name becomes "". Otherwise the name goes through toUnicode only
        // when the unicode flag is set and the language is not "mm", or through toZawgyi only when
        // the flag is unset and the language is "mm".
        val language = context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getString("language", "mm")!!
        if (smallDescription.isNullOrEmpty()) {
            smallDescription = ""
        } else if (context.getSharedPreferences("rgo47", Context.MODE_PRIVATE).getBoolean("unicode", false)) {
            if (language != "mm") {
                smallDescription = smallDescription.toUnicode()
            }
        } else {
            if (language == "mm") {
                smallDescription = smallDescription.toZawgyi()
            }
        }

        holder.nameView.text = smallDescription

        // A discount counts only when it parses to a number above zero; an unparsable string reads
        // as 0.0 and takes the plain-price branch. Example: regularPrice "2000" and discountPrice
        // "1500" put "2,000" struck through and "1,500" in red, since the US number format groups
        // thousands with commas.
        if(bundles[position].discountPrice != null && ((bundles[position].discountPrice?.toDoubleOrNull() ?: 0.0) > 0)) {
            holder.normalPriceView.visibility = View.VISIBLE
            holder.normalPriceView.text = String.format(context.getString(R.string.product_price), if (bundles[position].regularPrice!!.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(bundles[position].regularPrice!!.toDouble()) else "", CurrencyLabel.toDisplayCurrency(bundles[position].currency!!))
            // Strike through the regular price when a discount applies
            holder.normalPriceView.paintFlags = holder.normalPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            holder.priceView.text = String.format(context.getString(R.string.product_price), if (bundles[position].discountPrice!!.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(bundles[position].discountPrice!!.toDouble()) else "", CurrencyLabel.toDisplayCurrency(bundles[position].currency!!))
            holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.red))
        } else {
            // Hides the regular-price view so a recycled row from a discounted bundle does not
            // keep showing it.
            holder.normalPriceView.visibility = View.GONE
            holder.priceView.text = String.format(context.getString(R.string.product_price), if (bundles[position].regularPrice!!.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US).format(bundles[position].regularPrice!!.toDouble()) else "", CurrencyLabel.toDisplayCurrency(bundles[position].currency!!))
            holder.priceView.setTextColor(ContextCompat.getColor(context, R.color.black))
        }

        holder.mainImage.controller = buildController(bundles[position].imageUrl!!, context, 200, 200, holder.mainImage.controller)

        // A new child adapter is built on every bind, so its selection state starts from that
        // adapter's defaults, with position 0 marked selected.
        val adapter = ChildVariationAdapter(context, position, this)
        holder.variationList.run {
            layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = false
            this.adapter = adapter
        }

        val parent: ProductModel = bundles[position]

        val children = bundles[position].childProducts!!

        // Preselect the first child with group quantity left, or the first child when group quantity is not used
        if (parent.useGroupQty == null || parent.useGroupQty != 0) {
            for (index in 0 until children.size) {
                if (children[index].groupQty!! > 0) {
                    adapter.selectedMap.put(0, false)

                    adapter.selectedMap.put(index, true)

                    adapter.selectedPosition = index
                    adapter.hasSelection = true

                    break
                }
            }
        } else {
            adapter.selectedMap.put(0, true)
            adapter.selectedPosition = 0
            adapter.hasSelection = true
        }

        if (!adapter.hasSelection) {
            adapter.selectedMap.put(adapter.selectedPosition, false)
        }

        // Children are added only after the selection is set, and one full refresh then draws the
        // grid.
        adapter.variations.addAll(children)
        adapter.notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BundleViewHolder
            = BundleViewHolder(parent.inflate(R.layout.item_product_detail_main_bundle))

    inner class BundleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mainImage: SimpleDraweeView = itemView.findViewById(R.id.sdvBundleMainProduct)
        val nameView: TextView = itemView.findViewById(R.id.tvBundleProductName)
        val priceView: TextView = itemView.findViewById(R.id.tvBundleProductPrice)
        val normalPriceView: TextView = itemView.findViewById(R.id.tvBundleProductNormalPrice)
        val variationList: RecyclerView = itemView.findViewById(R.id.rvBundleProductVariation)
    }

    interface BundleVariationListener {
        fun onVariationChanged(productId: Int, parentPosition: Int, inStock: Boolean)
    }
}
