// Stand-in for Algolia InstantSearch Android (com.algolia:instantsearch-android, not on Maven Central): a search
// box whose query is the searcher's query; each new query reloads the given paged lists.
package com.algolia.instantsearch.helper.android.searchbox

import androidx.lifecycle.LiveData
import androidx.paging.PagedList
import com.algolia.instantsearch.core.connection.Connection
import com.algolia.instantsearch.core.searchbox.SearchBoxView
import com.algolia.instantsearch.core.searchbox.SearchBoxViewModel
import com.algolia.instantsearch.core.searchbox.connectView
import com.algolia.instantsearch.helper.searcher.SearcherSingleIndex

public class SearchBoxConnectorPagedList<R>(
    public val searcher: SearcherSingleIndex,
    public val pagedList: List<LiveData<out PagedList<out Any>>>,
    public val viewModel: SearchBoxViewModel = SearchBoxViewModel()
) : Connection {
    override var isConnected: Boolean = false
        private set
    private val onQuery: (String?) -> Unit = { query ->
        searcher.query.query = query
        searcher.searchAsync()
        pagedList.forEach { it.value?.dataSource?.invalidate() }
    }

    public fun connectView(view: SearchBoxView): Connection = viewModel.connectView(view)

    override fun connect() {
        viewModel.onQueryChanged += onQuery
        isConnected = true
    }

    override fun disconnect() {
        viewModel.onQueryChanged -= onQuery
        isConnected = false
    }
}
