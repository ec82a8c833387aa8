/*
 * Shows product filter chips, at most four unless show-all is on, and tracks one picked chip by
 * position. Labels are converted with toUnicode or toZawgyi according to stored preferences, and
 * may use a font loaded from the app assets. A tap marks the chip, redraws the old and new rows,
 * and notifies the host: ProductListActivity through onFilterChanged, BrivaTroActivity by setting
 * its sort key. The remove icon clears every mark and tells the host the filter is gone.
 * setFilters, clearSelection and setShowAll each trigger a full redraw.
 */
package app.adapter

import android.content.Context
import android.graphics.Typeface
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.toZawgyi
import app.util.toUnicode
import app.util.inflate
import com.gardemex.app.R
import com.gardemex.app.model.ProductFilterModel
import com.gardemex.app.view.brivatro.BrivaTroActivity
import com.gardemex.app.view.productlist.ProductListActivity
import app.util.Translator

class ProductFilterAdapter(private val context: Context, private val query: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    private val filters: MutableList<ProductFilterModel> = mutableListOf()

    /**
     * Loaded once per adapter and applied in onBindViewHolder only while Translator reports the
     * font enabled.
     */
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

    /**
     * Last picked position, -1 before any pick; clearing the marks does not reset it.
     */
    private var selectedPosition = -1

    /**
     * Positions whose chip is marked. Marks are keyed by position, so they stay on the same
     * indexes after setFilters swaps the data.
     */
    private var selectedPositionAry = SparseBooleanArray()
    private var showAll = false

    override fun getItemCount(): Int {
        // The collapsed view shows at most four rows: seven filters give 4 rows, and 7 after
        // setShowAll(true); three filters give 3 either way.
        return if (!showAll) {
            if (filters.size > 4) {
                4
            } else {
                filters.size
            }
        } else {
            filters.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as FilterViewHolder
        // Mode 0 is private mode, and the language defaults to "mm" when unset.
        val preferences = context.getSharedPreferences("rgo47", 0)
        val language = preferences.getString("language", "mm")!!
        val name = filters[position].name
        // The label is converted to match the "unicode" preference and the chosen language
        holder.label.text = if (name.isNullOrEmpty()) {
            ""
        } else if (preferences.getBoolean("unicode", false)) {
            if (language != "mm") name.toUnicode() else name
        } else if (language == "mm") {
            name.toZawgyi()
        } else {
            name
        }
        holder.label.isSelected = true

        if (Translator.isUnicode()) {
            holder.label.typeface = typeface
        }

        // Missing keys in the SparseBooleanArray read as false, so unmarked positions take the
        // plain style.
        if (selectedPositionAry[position]) {
            holder.removeIcon.visibility = View.VISIBLE
            holder.label.setBackgroundResource(R.drawable.button_filter_selected)
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            holder.removeIcon.visibility = View.GONE
            holder.label.setBackgroundResource(R.drawable.button_filter)
            holder.label.setTextColor(ContextCompat.getColor(context, R.color.black))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FilterViewHolder(parent.inflate(R.layout.item_product_filter))
    }

    fun setFilters(filters: List<ProductFilterModel>) {
        this.filters.clear()
        this.filters.addAll(filters)
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selectedPositionAry.clear()
        notifyDataSetChanged()
    }

    fun setShowAll(showAll: Boolean) {
        this.showAll = showAll
        notifyDataSetChanged()
    }


    inner class FilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextView = itemView.findViewById(R.id.tvProductFilter)
        val removeIcon: ImageView = itemView.findViewById(R.id.ivFilterRemove)

        init {
            label.setOnClickListener {
                // On the first pick there is nothing to unmark. Only the entry at adapterPosition is marked
                // and redrawn.
                if (selectedPosition == -1) {
                    selectedPositionAry.put(adapterPosition, true)
                    notifyItemChanged(adapterPosition)
                    selectedPosition = adapterPosition
                } else {
                    // After clearSelection or the remove icon, selectedPosition still holds the
                    // old index, so this branch runs and writes false over an already cleared slot
                    // before marking the new one.
                    selectedPositionAry.put(selectedPosition, false)
                    selectedPositionAry.put(adapterPosition, true)
                    notifyItemChanged(selectedPosition)
                    selectedPosition = adapterPosition
                    notifyItemChanged(adapterPosition)
                }

                // ProductListActivity is told about the pick with true. BrivaTroActivity instead
                // stores the picked filter's name as its sort key.
                when (context) {
                    is ProductListActivity -> context.onFilterChanged(adapterPosition, query, true)

                    is BrivaTroActivity -> context.sortBy = context.filterList[adapterPosition].name


                }
            }
            removeIcon.setOnClickListener {
                // Removing clears every selection and redraws all rows. ProductListActivity is
                // then told with false, and BrivaTroActivity gets an empty sort key.
                selectedPositionAry.clear()
                notifyDataSetChanged()

                // Hosts other than these two get only the visual change and no callback.
                when (context) {
                    is ProductListActivity -> context.onFilterChanged(adapterPosition, query, false)
                    is BrivaTroActivity -> context.run {
                        sortBy = ""
                    }

                }
            }
        }
    }


}
