// Stand-in for Algolia InstantSearch (com.algolia:instantsearch-core, not on Maven Central): the callback type its views use.
package com.algolia.instantsearch.core

public typealias Callback<T> = (T) -> Unit
