/*
 * Reports an SMS send failure to the SmsPresenter's view. The HTTP status code is added when the
 * throwable is an HttpException and left out otherwise.
 */
package app.login

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.functions.Consumer

class SmsSendErrorHandler(private val presenter: SmsPresenter) : Consumer<Throwable> {

    override fun accept(e: Throwable?) {
        if (e is HttpException) {
            presenter.view.showSmsSendError("", e.code())
        } else {
            presenter.view.showSmsSendError("")
        }

    }
}
