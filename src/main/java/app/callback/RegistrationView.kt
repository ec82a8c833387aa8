/*
 * Drives a registration screen: form fields with a validity flag and a nullable device id, a
 * loading flag, a summary with a count and a Double amount, and completion.
 */
package app.callback

interface RegistrationView {
    fun showRegistrationForm(
        mobile: String,
        sms: String,
        imei: String,
        formValid: Boolean,
        deviceId: String?
    )
    fun setRegistrationLoading(isLoading: Boolean)
    fun showRegistrationSummary(
        name: String,
        email: String,
        count: Int,
        amount: Double
    )

    fun showRegistrationDone()
}
