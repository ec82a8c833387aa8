/*
 * One callback that returns a result as two strings, first and second.
 */
package app.callback.pair

interface PairCallback {
    fun onResult(first: String, second: String)
}
