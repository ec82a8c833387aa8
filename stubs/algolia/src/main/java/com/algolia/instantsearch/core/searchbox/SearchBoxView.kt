// Stand-in for Algolia InstantSearch (com.algolia:instantsearch-core, not on Maven Central): a search box view
// that reports query changes and submits, and can be given a query text.
package com.algolia.instantsearch.core.searchbox

import com.algolia.instantsearch.core.Callback

public interface SearchBoxView {

    public var onQueryChanged: Callback<String?>?

    public var onQuerySubmitted: Callback<String?>?

    public fun setText(text: String?, submitQuery: Boolean = false)
}
