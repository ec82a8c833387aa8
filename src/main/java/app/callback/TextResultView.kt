/*
 * Shows a result as a title and a message string; OrderTrackView.setPresenter takes it.
 */
package app.callback

interface TextResultView {
    fun showTextResult(
        title: String,
        message: String
    )
}
