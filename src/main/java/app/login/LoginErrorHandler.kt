/*
 * Maps a login failure to showLoginError on the SmsPresenter's view, passing "server" for an
 * HttpException and "network" for any other throwable or null.
 */
package app.login

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.functions.Consumer

class LoginErrorHandler(private val presenter: SmsPresenter) : Consumer<Throwable> {

    override fun accept(e: Throwable?) {
        if (e is HttpException) {
            presenter.view.showLoginError("server")
        } else {
            presenter.view.showLoginError("network")
        }

    }
}
