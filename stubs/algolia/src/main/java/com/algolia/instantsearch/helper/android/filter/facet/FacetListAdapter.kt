// Stand-in for Algolia InstantSearch Android (com.algolia:instantsearch-android, not on Maven Central): the
// RecyclerView adapter that shows a facet list and reports a tapped facet.
package com.algolia.instantsearch.helper.android.filter.facet

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.algolia.instantsearch.helper.filter.facet.FacetListView
import com.algolia.instantsearch.helper.filter.facet.SelectableFacet
import com.algolia.search.model.search.Facet

/**
 * Redraws the whole list on each setItems call; tapping a row passes its facet to onSelection, if
 * one is set.
 */
public class FacetListAdapter(private val factory: FacetListViewHolder.Factory) :
    RecyclerView.Adapter<FacetListViewHolder>(), FacetListView {

    override var onSelection: ((Facet) -> Unit)? = null
    private var items: List<SelectableFacet> = emptyList()

    override fun setItems(items: List<SelectableFacet>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FacetListViewHolder = factory.createViewHolder(parent)

    override fun onBindViewHolder(holder: FacetListViewHolder, position: Int) {
        val (facet, selected) = items[position]
        holder.bind(facet, selected) { onSelection?.invoke(facet) }
    }

    override fun getItemCount(): Int = items.size
}
