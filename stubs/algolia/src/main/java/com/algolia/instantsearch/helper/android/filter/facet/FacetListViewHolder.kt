// Stand-in for Algolia InstantSearch Android (com.algolia:instantsearch-android, not on Maven Central): the row
// holder of a facet list and the factory that builds one row.
package com.algolia.instantsearch.helper.android.filter.facet

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.algolia.search.model.search.Facet

public abstract class FacetListViewHolder(public val view: View) : RecyclerView.ViewHolder(view) {

    /** Shows "value (count)" in the row's text view (one is added to an empty row) and marks a selected row. */
    public open fun bind(item: Facet, selected: Boolean, onClick: View.OnClickListener) {
        val text = view as? TextView ?: (view as? ViewGroup)?.let { group ->
            (0 until group.childCount).map { group.getChildAt(it) }.firstOrNull { it is TextView } as TextView?
                ?: TextView(view.context).also { group.addView(it) }
        }
        text?.text = "${item.value} (${item.count})"
        view.isSelected = selected
        view.setOnClickListener(onClick)
    }

    public interface Factory {

        public fun createViewHolder(parent: ViewGroup): FacetListViewHolder
    }
}
