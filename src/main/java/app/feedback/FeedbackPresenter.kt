/*
 * Sends a feedback message with its channel through a ServiceApi that the presenter builds itself,
 * running on the IO scheduler and delivering on the main thread. A result goes to
 * showFeedbackResult, and a failure sends the error's localized message to showFeedbackError.
 */
package app.feedback

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.FeedbackView
import app.callback.LinkView
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class FeedbackPresenter(private val context: Context, private val view: FeedbackView) : LinkView {

    private val api: ServiceApi = ServiceApi(context,false)

    @SuppressLint("CheckResult")
    override fun showLink(message: String, channel: String) {

        api.apiService.submitFeedback(message, channel).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ model -> view.showFeedbackResult(model) }) { error ->

            view.showFeedbackError(error.localizedMessage)

        }

    }

}
