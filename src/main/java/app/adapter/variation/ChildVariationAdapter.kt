/*
 * Draws one bundle's child products as a grid of image-and-name tiles and tracks a single selected
 * tile. selectedMap decides each tile's border on bind. selectedPosition remembers which entry to
 * clear when another tile is tapped. The creating adapter may set both, plus hasSelection, before
 * filling variations. Each tap is reported to the VariationSelectionListener with the child's id
 * and the parentPosition fixed at construction.
 */
package app.adapter.variation

import android.content.Context
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import app.image.buildController
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.ProductModel

class ChildVariationAdapter(private val context: Context,
                            private val parentPosition: Int,
                            private val selectionListener: VariationSelectionListener) :
    RecyclerView.Adapter<ChildVariationAdapter.ChildVariationViewHolder>() {
    val variations = mutableListOf<ProductModel>()
    var selectedPosition = 0
    var hasSelection = false
    /**
     * Absent keys read as false, so only positions stored as true draw the selected border.
     */
    var selectedMap = SparseBooleanArray()

    init {
        // Position 0 starts selected, matching selectedPosition's initial value of 0.
        selectedMap.put(0, true)
    }

    override fun getItemCount(): Int = variations.size

    override fun onBindViewHolder(holder: ChildVariationViewHolder, position: Int) {
        holder.variationNameView.text = variations[position].attributeName
        holder.variationImage.controller = buildController(variations[position].imageUrl!!, context, 150, 150, holder.variationImage.controller)

        if (selectedMap.get(position)) {
            holder.attributeLayout.setBackgroundResource(R.drawable.background_attribute_border_selected)
        } else {
            holder.attributeLayout.setBackgroundResource(R.drawable.background_attribute_border)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildVariationViewHolder
            = ChildVariationViewHolder(parent.inflate(R.layout.item_product_detail_child_bundle))

    inner class ChildVariationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val attributeLayout: ViewGroup = itemView.findViewById(R.id.llAttribute)
        val variationNameView: TextView = itemView.findViewById(R.id.tvChildProductVariationName)
        val variationImage: SimpleDraweeView = itemView.findViewById(R.id.sdvChildProductVariation)

        init {
            itemView.setOnClickListener {
                // This checks the tapped child's own useGroupQty, not the bundle's. When group
                // quantity applies, a child whose groupQty is exactly 0 keeps the current
                // selection and is reported with true. A null or non-zero groupQty moves the
                // selection, the same as the branch for useGroupQty 0.
                if (variations[adapterPosition].useGroupQty == null || variations[adapterPosition].useGroupQty != 0) {
                    if (variations[adapterPosition].groupQty == null || variations[adapterPosition].groupQty!! != 0) {
                        // The old tile is cleared and refreshed before the new one is set, so
                        // tapping the already-selected tile still ends with it marked. Example:
                        // with 0 selected, tapping 2 gives {0: false, 2: true} and
                        // selectedPosition 2.
                        selectedMap.put(selectedPosition, false)
                        notifyItemChanged(selectedPosition)

                        selectedMap.put(adapterPosition, true)
                        notifyItemChanged(adapterPosition)

                        selectedPosition = adapterPosition

                        selectionListener.onVariationSelected(variations[adapterPosition].id!!, parentPosition, false)
                    } else {
                        // A variation with no group quantity left is reported but not selected
                        selectionListener.onVariationSelected(variations[adapterPosition].id!!, parentPosition, true)
                    }
                } else {
                    selectedMap.put(selectedPosition, false)
                    notifyItemChanged(selectedPosition)

                    selectedMap.put(adapterPosition, true)
                    notifyItemChanged(adapterPosition)

                    selectedPosition = adapterPosition

                    selectionListener.onVariationSelected(variations[adapterPosition].id!!, parentPosition, false)
                }
            }
        }
    }

    interface VariationSelectionListener {
        fun onVariationSelected(productId: Int, parentPosition: Int, inStock: Boolean)
    }
}
