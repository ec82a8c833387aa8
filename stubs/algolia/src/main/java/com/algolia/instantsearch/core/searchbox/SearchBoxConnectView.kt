// Stand-in for Algolia InstantSearch (com.algolia:instantsearch-core, not on Maven Central): connects a search
// box view to its view model, so typing updates the query and a submit submits it.
package com.algolia.instantsearch.core.searchbox

import com.algolia.instantsearch.core.connection.Connection

public fun SearchBoxViewModel.connectView(view: SearchBoxView): Connection = SearchBoxViewConnection(this, view)

private class SearchBoxViewConnection(
    private val viewModel: SearchBoxViewModel,
    private val view: SearchBoxView
) : Connection {

    override var isConnected: Boolean = false
        private set

    override fun connect() {
        view.setText(viewModel.query)
        view.onQueryChanged = { viewModel.query = it }
        view.onQuerySubmitted = {
            viewModel.query = it
            viewModel.submitQuery()
        }
        isConnected = true
    }

    override fun disconnect() {
        view.onQueryChanged = null
        view.onQuerySubmitted = null
        isConnected = false
    }
}
