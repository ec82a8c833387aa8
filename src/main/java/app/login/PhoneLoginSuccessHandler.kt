/*
 * Reads the code inside a phone login reply. A 200 makes the SmsPresenter's view show the login
 * form, and any other code shows an SMS send error with the server's message and code.
 */
package app.login

import com.gardemex.app.model.PhoneLoginModel
import io.reactivex.functions.Consumer

class PhoneLoginSuccessHandler(private val presenter: SmsPresenter) : Consumer<PhoneLoginModel> {

    override fun accept(response: PhoneLoginModel) {
        if (response.responseModel!!.code != null && response.responseModel.code == 200) {
            presenter.view.showLoginForm()
        } else {
            presenter.view.showSmsSendError(response.responseModel.message!!, response.responseModel.code!!)
        }

    }
}
