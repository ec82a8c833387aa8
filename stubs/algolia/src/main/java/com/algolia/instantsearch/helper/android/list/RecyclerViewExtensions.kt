// Stand-in for Algolia InstantSearch Android (com.algolia:instantsearch-android, not on Maven Central): scrolls a
// list back to its top whenever new results are inserted at the start.
package com.algolia.instantsearch.helper.android.list

import androidx.recyclerview.widget.RecyclerView

public fun RecyclerView.autoScrollToStart(adapter: RecyclerView.Adapter<*>) {
    adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            if (positionStart == 0) scrollToPosition(0)
        }
    })
}
