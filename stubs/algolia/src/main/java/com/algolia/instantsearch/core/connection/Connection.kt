// Stand-in for Algolia InstantSearch (com.algolia:instantsearch-core, not on Maven Central): a link between a
// view model and a view that can be made and undone.
package com.algolia.instantsearch.core.connection

public interface Connection {

    public val isConnected: Boolean

    public fun connect()

    public fun disconnect()
}
