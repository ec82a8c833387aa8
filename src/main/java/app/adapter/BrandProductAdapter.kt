/*
 * Shows brand product images in a RecyclerView. On a tap it records the product as recent, logs a
 * click event through the hosting HomePageActivity and opens ProductDetailActivity for that
 * product. Callers fill the public brands list directly. getItemCount and onBindViewHolder read
 * that list, and the click listener reads it at the holder's current adapterPosition. Binding sets
 * only the image, at a 150 by 150 size.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.image.buildController
import app.ui.dialog.AppPrefs
import app.util.inflate
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.BrandProductModel
import com.gardemex.app.view.homepage.HomePageActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity

class BrandProductAdapter(
    val context: Context,
    val brandName: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val preferenceHelper: AppPrefs by lazy { AppPrefs(context) }
    val brands = mutableListOf<BrandProductModel>()
    override fun getItemCount(): Int {
        return brands.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = holder as BrandViewHolder
        // imageUrl must be non-null for every bound item. The holder's current controller is
        // passed in with the URL and size, and the result replaces it.
        val controller = buildController(
            brands[position].imageUrl!!,
            context,
            150,
            150,
            product.productImage.controller
        )
        product.productImage.controller = controller
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BrandViewHolder(parent.inflate(R.layout.item_brand_product_detail))
    }

    inner class BrandViewHolder(
        view: View
    ) : RecyclerView.ViewHolder(view) {
        val productImage: SimpleDraweeView = itemView.findViewById(R.id.sdvProduct)

        init {
            // The listener is set once per holder and looks up the item at click time through
            // adapterPosition, so a recycled holder opens whichever product it currently shows.
            // The context must be a HomePageActivity because its session and event logger are
            // used.
            view.setOnClickListener {
                preferenceHelper.addRecentProduct(brands[adapterPosition].id!!.toString())
                val activity = context as HomePageActivity
                val id = brands[adapterPosition].id
                val image = brands[adapterPosition].imageUrl
                val name = brandName
                val params = Bundle().apply {
                    putString("app_version", "7.2.8")
                    putString("rgo_user_id", activity.userSession.getStringOrEmpty("user"))
                    putString("product_id", id.toString())
                    putString("product_name", "")
                }
                activity.appEventsLogger.logEvent("Home Brand Product Click Event", params)
                // Only the id and the preview image carry data, and the other detail extras are
                // sent as empty strings. If starting the activity throws, a short toast is shown
                // and the exception goes no further.
                try {
                    val intent = Intent(activity, ProductDetailActivity::class.java)

                    intent.putExtra("productId", id.toString())
                    intent.putExtra("previewImage", image)
                    intent.putExtra("productName", "")
                    intent.putExtra("productSku", "")
                    intent.putExtra("description", "")
                    intent.putExtra("regularPrice", "")
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(activity, "Something Wrong", Toast.LENGTH_SHORT).show()
                }

            }
        }
    }
}
