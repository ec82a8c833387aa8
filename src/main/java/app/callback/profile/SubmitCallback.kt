/*
 * One no-argument callback that signals a submission is done.
 */
package app.callback.profile

interface SubmitCallback {
    fun onSubmitted ()
}
