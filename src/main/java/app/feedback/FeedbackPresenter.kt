package app.feedback

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.FeedbackView
import app.callback.LinkView

/**
 * Sends the feedback, then passes either the result model or the error's localized message to the
 * view.
 */
class FeedbackPresenter(private val context: Context, private val view: FeedbackView) : LinkView {

    private val api: ServiceApi = ServiceApi(context,false)

    @SuppressLint("CheckResult")
    override fun showLink(message: String, channel: String) {

        api.apiService.sendFeedback(message, channel).g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a()).e({ model -> view.showFeedbackResult(model) }) { error ->

            view.showFeedbackError(error.localizedMessage)

        }

    }

}
