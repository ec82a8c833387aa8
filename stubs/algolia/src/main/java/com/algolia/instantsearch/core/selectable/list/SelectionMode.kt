// Stand-in for Algolia InstantSearch (com.algolia:instantsearch-core, not on Maven Central): how many items of a
// list may be selected at once.
package com.algolia.instantsearch.core.selectable.list

public enum class SelectionMode {
    Single,
    Multiple
}
