/*
 * Shows one bundle product's variations as images with a check icon on the chosen one, keeping a
 * single selection per product. Position 0 starts selected, and a click moves the single true key
 * in selectedPositions and rebinds the old and new rows. Each click also writes the chosen
 * position into the host activity's checkedItems under parentPosition, so the context passed in
 * must be a BundleProductDetailActivity.
 */
package app.bundleproduct.adapter

import android.content.Context
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.view.bundleproductdetail.BundleProductDetailActivity
import app.image.buildRequest
import com.gardemex.app.model.bundleproduct.ProductVariationModel
import app.util.inflate

class BundleProductChildAdapter(
    val context: Context,
    val parentPosition: Int
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; it must stay equal to the one key set true in selectedPositions, or a
     * click clears the wrong row.
     */
    var selectedPosition = 0
    private val selectedPositions = SparseBooleanArray()
    private val variations = ArrayList<ProductVariationModel>()

    fun add(list: List<ProductVariationModel>){
        variations.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Marks the first variation selected to match selectedPosition's start value of 0.
     */
    init {
        selectedPositions.put(0,true)
    }

    override fun getItemCount() = variations.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = with(holder as ChildViewHolder){
        nameText.text = variations[position].valueName
        imageView.controller = Fresco.newDraweeControllerBuilder()
            .setOldController(imageView.controller)
            .setImageRequest(buildRequest(variations[position].valueUrl!!,context,200,200))
            .build()

        // Missing keys read as false, so only the selected position shows the icon.
        when(selectedPositions[position]){
            true -> selectedIcon.visibility = View.VISIBLE
            false -> selectedIcon.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChildViewHolder(parent.inflate(R.layout.item_bundle_product_child))
    }

    inner class ChildViewHolder(view: View): RecyclerView.ViewHolder(view){
        val imageView: SimpleDraweeView = view.findViewById<SimpleDraweeView>(R.id.sdvBundleProductChild)!!
        val nameText: TextView = view.findViewById<TextView>(R.id.tvBundleProductName)!!
        val selectedIcon: ImageView = view.findViewById<ImageView>(R.id.ivCurrentChildProduct)!!

        init {
            // The context cast throws ClassCastException when the adapter was created with any
            // other context. Tapping position 3 in the second product row stores key 1 with value
            // 3 in checkedItems.
            itemView.setOnClickListener {
                // The old position is cleared before selectedPosition is reassigned; going from 0
                // to 3 sets key 0 false and key 3 true, then both rows rebind.
                selectedPositions.put(selectedPosition,false)
                notifyItemChanged(selectedPosition)
                selectedPositions.put(adapterPosition,true)
                selectedPosition = adapterPosition
                notifyItemChanged(selectedPosition)
                // Set the checked item adapter position according to its parent adapter position
                (context as BundleProductDetailActivity).checkedItems.put(parentPosition,adapterPosition)
            }
        }
    }

}
