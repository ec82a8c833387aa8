/*
 * Shows the profile form and three kinds of message string: error, message and warning.
 */
package app.callback

interface ProfileActionView {
    fun showProfileForm()
    fun showProfileError(message: String)
    fun showProfileMessage(message: String)
    fun showProfileWarning(message: String)
}
