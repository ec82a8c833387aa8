/*
 * One callback that reports a changed integer count.
 */
package app.callback.message

interface CountCallback {
    fun onCountChanged (count:Int)
}
