/*
 * Returns a feedback result or an error message to the screen; setPresenter is optional.
 */
package app.callback

import com.gardemex.app.model.Response.FeedbackResponse

interface FeedbackView {
    fun showFeedbackResult(response: FeedbackResponse)
    fun showFeedbackError(message: String)
    fun setPresenter(presenter: LinkView) {}
}
