/*
 * One no-argument callback that signals completion.
 */
package app.callback.profile

interface CompleteCallback {
    fun onComplete ()
}
