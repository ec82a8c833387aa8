// Stand-in for Algolia InstantSearch Android (com.algolia:instantsearch-android, not on Maven Central): reloads a
// paged list of hits whenever the filters change.
package com.algolia.instantsearch.helper.android.filter.state

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.algolia.instantsearch.core.connection.Connection
import com.algolia.instantsearch.helper.filter.state.FilterState

public fun <T> FilterState.connectPagedList(pagedList: LiveData<PagedList<T>>): Connection =
    FilterStateConnectionPagedList(this, pagedList)

private class FilterStateConnectionPagedList<T>(
    private val filterState: FilterState,
    private val pagedList: LiveData<PagedList<T>>
) : Connection {
    override var isConnected: Boolean = false
        private set
    // The reload is posted, so it starts after every listener (the searcher's filters among them) has the change.
    private val listener: (FilterState) -> Unit = {
        Handler(Looper.getMainLooper()).post { pagedList.value?.dataSource?.invalidate() }
    }

    override fun connect() {
        filterState.onChanged += listener
        isConnected = true
    }

    override fun disconnect() {
        filterState.onChanged -= listener
        isConnected = false
    }
}
