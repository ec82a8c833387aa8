// Stand-in for Algolia InstantSearch (com.algolia:instantsearch-core, not on Maven Central): the query typed in
// a search box, with listeners told of every change and every submit.
package com.algolia.instantsearch.core.searchbox

public open class SearchBoxViewModel {

    public var query: String? = null
        set(value) {
            field = value
            onQueryChanged.forEach { it(value) }
        }

    public val onQueryChanged: MutableList<(String?) -> Unit> = mutableListOf()

    public val onQuerySubmitted: MutableList<(String?) -> Unit> = mutableListOf()

    public fun submitQuery() {
        onQuerySubmitted.forEach { it(query) }
    }
}
