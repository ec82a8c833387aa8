/*
 * Supplies the row factory used by an Algolia InstantSearch facet list, building a FacetViewHolder
 * on each call from the item_facet layout.
 */
package app.product.list

import android.view.ViewGroup
import app.util.inflate
import com.algolia.instantsearch.helper.android.filter.facet.FacetListViewHolder
import com.gardemex.app.R

object FacetAdapterFactory : FacetListViewHolder.Factory {
    override fun createViewHolder(parent: ViewGroup): FacetListViewHolder {
        return FacetViewHolder(parent.inflate(R.layout.item_facet))
    }
}
