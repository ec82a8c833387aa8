/*
 * Signals verification, errors, a sent message with its token, and resend requests.
 */
package app.callback.profile

interface VerifyCallback {
    fun onVerified()
    fun onError (message: String)
    fun onSent (message: String, token:String)
    fun onResend ()
}
