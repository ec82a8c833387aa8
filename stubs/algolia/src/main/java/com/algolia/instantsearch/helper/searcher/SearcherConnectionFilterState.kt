// Stand-in for Algolia InstantSearch (com.algolia:instantsearch-android, not on Maven Central): searches again,
// with the new filters, whenever the filter state changes.
package com.algolia.instantsearch.helper.searcher

import com.algolia.instantsearch.core.connection.Connection
import com.algolia.instantsearch.core.searcher.Debouncer
import com.algolia.instantsearch.helper.filter.state.FilterState

public fun SearcherSingleIndex.connectFilterState(filterState: FilterState, debouncer: Debouncer = Debouncer(100L)): Connection =
    SearcherConnectionFilterState(this, filterState, debouncer)

private class SearcherConnectionFilterState(
    private val searcher: SearcherSingleIndex,
    private val filterState: FilterState,
    private val debouncer: Debouncer
) : Connection {
    override var isConnected: Boolean = false
        private set
    private val listener: (FilterState) -> Unit = {
        searcher.query.filters = it.toSQL()
        debouncer.debounce { searcher.searchAsync() }
    }

    override fun connect() {
        searcher.query.filters = filterState.toSQL()
        filterState.onChanged += listener
        isConnected = true
    }

    override fun disconnect() {
        filterState.onChanged -= listener
        isConnected = false
    }
}
