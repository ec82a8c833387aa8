/*
 * Shows up to nine brand tiles in a RecyclerView hosted by CategoryListActivity, each either a
 * remote image or, when it has none, its name over a rounded border. The owner fills brands and
 * notifies the adapter, and getItemCount limits what is bound. Tapping a tile whose type is set
 * logs an analytics event through the host activity and opens ProductListActivity for that brand.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import app.image.buildController
import app.util.bundleWithString
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.home.Brand
import com.gardemex.app.view.categorylist.CategoryListActivity
import com.gardemex.app.view.productlist.ProductListActivity
import java.util.ArrayList

class BrandAdapter2(
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled from outside the adapter; only the first nine entries are ever bound or clicked.
     */
    internal var brands: MutableList<Brand> = ArrayList()

    override fun getItemCount(): Int {
        // Caps the row count at nine: with 12 brands, positions 0 to 8 are shown and the rest are
        // ignored.
        return if (brands.size <= 9) brands.size else 9
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val brandViewHolder = holder as BrandViewHolder
        val brand = brands[position]
        val brandImage = brand.imageUrl
        // An image takes priority over the name; if both imageUrl and name are null, neither
        // branch runs and the holder keeps whatever its previous binding set.
        if (brandImage != null) {
            brandViewHolder.brandImage.controller = buildController(brandImage, context, 0, 0, brandViewHolder.brandImage.controller)
            brandViewHolder.brandNameText.visibility = View.GONE
        } else if (brand.name != null) {
            brandViewHolder.brandImage.setImageResource(R.drawable.bg_round_border)
            brandViewHolder.brandNameText.visibility = View.VISIBLE
            brandViewHolder.brandNameText.text = brand.name
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return BrandViewHolder(parent.inflate(R.layout.item_category_brand))
    }

    inner class BrandViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        internal var brandImage: SimpleDraweeView =
            itemView.findViewById(R.id.img_brand)
        internal var brandNameText: TextView = itemView.findViewById(R.id.brand_name)

        init {
            itemView.setOnClickListener {
                val brand = brands[adapterPosition]
                // Brands without a type do nothing on tap. The cast below needs the adapter's
                // context to be a CategoryListActivity, and typeName and name must be non-null or
                // the !! throws.
                if (brand.type != null) {
                    val activity = context as CategoryListActivity
                    val brandId = brands[adapterPosition].typeName!!
                    val brandName = brands[adapterPosition].name!!
                    val bundle = bundleWithString("app_version", "7.2.8")
                    val userId = activity.userSession.getStringOrEmpty("user")
                    bundle.putString("rgo_user_id", userId)
                    bundle.putString("brand_id", brandId)
                    bundle.putString("brand_name", brandName)
                    activity.appEventsLogger.logEvent("Category Brand Click Event", bundle)

                    val intent = Intent(activity, ProductListActivity::class.java)
                    // The brand's typeName is sent as the brandId extra, and its name is sent as
                    // categoryName.
                    intent.putExtra("brandId", brandId)
                    intent.putExtra("categoryName", brandName)
                    activity.startActivity(intent)
                }
            }
        }
    }
}
