/*
 * Signals that a refresh has started and that it has finished, as two separate calls.
 */
package app.callback

interface RefreshView {
    fun onRefreshStarted()
    fun onRefreshFinished()
}
