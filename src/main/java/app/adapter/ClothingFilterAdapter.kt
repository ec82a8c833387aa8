/*
 * Lists clothing filters as check boxes and records each checked row twice, keyed by adapter
 * position with the filter's id as the value. One copy goes in checkedPositions, which
 * onBindViewHolder reads to restore a recycled row. The other goes in the hosting
 * ProductListActivity's selectedSizes. In the code shown, the check box listener attached in each
 * holder's init is the only writer of both maps, so the two stay in step.
 */
package app.adapter

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import com.gardemex.app.R
import com.gardemex.app.model.clothingfilter.ClothingFilterModel
import com.gardemex.app.view.productlist.ProductListActivity

/**
 * Shows the clothing filters as check boxes and keeps each checked row in two places: the local
 * map used when rebinding rows, and the activity's selectedSizes.
 */
class ClothingFilterAdapter(private val context:Context): RecyclerView.Adapter<ClothingFilterAdapter.ClothingFilterViewHolder>() {
    val clothingFilters = mutableListOf<ClothingFilterModel>()
    var checkedPositions = SparseIntArray()

    override fun getItemCount(): Int  = clothingFilters.size

    override fun onBindViewHolder(holder: ClothingFilterViewHolder, position: Int) {
        // A missing key reads as 0, so the row shows checked only when the stored id equals this
        // row's id. The listener stays attached across binds, so this assignment also fires it
        // whenever the state flips.
        holder.checkBox.isChecked = (checkedPositions[position] == clothingFilters[position].id)
        holder.checkBox.text = clothingFilters[position].name
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClothingFilterViewHolder
            = ClothingFilterViewHolder(parent.inflate(R.layout.item_clothing_filter))

    inner class ClothingFilterViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = itemView.findViewById(R.id.cbClothingFilter)

        init {

            checkBox.setOnCheckedChangeListener { _, checked ->

                // Keep the activity's filter selection in sync with the check box
                (context as ProductListActivity).selectedSizes.let {
                    val id = adapterPosition
                    val value = clothingFilters[adapterPosition].id!!
                    if(checked) {
                        it.put(id, value)
                    } else {
                        it.delete(id)
                    }
                }

                if(checked) {
                    checkedPositions.put(adapterPosition, clothingFilters[adapterPosition].id!!)
                } else {
                    checkedPositions.delete(adapterPosition)
                }
            }
        }
    }
}
