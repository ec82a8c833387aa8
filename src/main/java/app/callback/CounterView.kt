/*
 * Exposes a single call that resets a counter on the implementing view.
 */
package app.callback

interface CounterView {
    fun resetCounter()
}
