// Stand-in for Algolia InstantSearch (com.algolia:instantsearch-core, not on Maven Central): holds connections,
// connects each one as it is added and disconnects them all together.
package com.algolia.instantsearch.core.connection

public class ConnectionHandler(vararg connections: Connection) {

    private val connections: MutableList<Connection> = mutableListOf()

    init {
        connections.forEach { this += it }
    }

    public operator fun plusAssign(connection: Connection) {
        if (!connection.isConnected) connection.connect()
        connections += connection
    }

    public fun disconnect() {
        connections.forEach { if (it.isConnected) it.disconnect() }
        connections.clear()
    }
}
