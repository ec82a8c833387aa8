/*
 * Reports login errors, success with its response, SMS send failures and form display. code in
 * showSmsSendError defaults to 0, and setPresenter requires a LoginPresenter.
 */
package app.callback

import app.login.LoginPresenter

import com.gardemex.app.model.Response.LoginResponse

interface LoginView {
    fun showLoginError(message: String)
    fun showLoginSuccess(response: LoginResponse)
    fun showSmsSendError(message: String, code: Int = 0)
    fun showLoginForm()

    fun setPresenter(presenter: LoginPresenter)
}
