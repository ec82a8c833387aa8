/*
 * Opens an error dialog, or passes an error's Int status and four nullable strings.
 */
package app.callback

interface ErrorView {
    fun showErrorDialog()
    fun showErrorDetail(
        status: Int,
        message: String?,
        action: String?,
        route: String?,
        error: String?
    )
}
