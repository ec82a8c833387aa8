/*
 * Returns a result as two strings, or reports an error message.
 */
package app.callback.profile

interface SimpleCallback {
    fun onResult (first:String,second:String)
    fun onError (message:String)
}
