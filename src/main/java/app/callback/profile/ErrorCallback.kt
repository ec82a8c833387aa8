/*
 * One callback that reports an error as a message string.
 */
package app.callback.profile

interface ErrorCallback {
    fun onError (message:String)
}
