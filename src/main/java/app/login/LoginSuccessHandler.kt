/*
 * Reads the nested response code of a login reply. A 200 shows login success on the SmsPresenter's
 * view, and any other code shows the server's message as a login error.
 */
package app.login

import com.gardemex.app.model.Response.LoginResponse
import io.reactivex.functions.Consumer

class LoginSuccessHandler(private val presenter: SmsPresenter) : Consumer<LoginResponse> {

    override fun accept(response: LoginResponse) {
        if (response.response!!.code != null && response.response.code == 200) {
            presenter.view.showLoginSuccess(response)
        } else {
            presenter.view.showLoginError(response.response.message!!)
        }

    }
}
