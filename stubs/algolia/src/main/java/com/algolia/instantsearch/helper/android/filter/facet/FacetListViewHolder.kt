// Stand-in for Algolia InstantSearch Android (com.algolia:instantsearch-android, not on Maven Central): the row
// holder of a facet list and the factory that builds one row.
package com.algolia.instantsearch.helper.android.filter.facet

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

public abstract class FacetListViewHolder(public val view: View) : RecyclerView.ViewHolder(view) {

    public interface Factory {

        public fun createViewHolder(parent: ViewGroup): FacetListViewHolder
    }
}
