/*
 * Defines a facet list row holder with no binding code of its own, plus a nested factory that
 * builds it from the item_facet layout inflated into the given parent.
 */
package app.product.list

import android.view.View
import android.view.ViewGroup
import app.util.inflate
import com.algolia.instantsearch.helper.android.filter.facet.FacetListViewHolder
import com.gardemex.app.R

class FacetViewHolder constructor(itemView: View) : FacetListViewHolder(itemView) {

    object FacetViewHolderFactory : FacetListViewHolder.Factory {
        override fun createViewHolder(parent: ViewGroup): FacetListViewHolder {
            return FacetViewHolder(parent.inflate(R.layout.item_facet))
        }
    }

}
