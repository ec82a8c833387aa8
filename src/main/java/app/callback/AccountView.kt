/*
 * Lets a presenter fill an account form with eight plain strings passed by position.
 */
package app.callback

interface AccountView {
    fun showAccountForm(
        name: String,
        phone: String,
        email: String,
        region: String,
        city: String,
        address: String,
        nrc: String,
        username: String
    )
}
