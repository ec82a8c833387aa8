/*
 * Success hands back two strings; failure hands back one message string.
 */
package app.callback.auth

interface AuthCallback {
    fun onSuccess (first: String, second:String)
    fun onError (message:String)
}
