package app.login

import com.gardemex.app.model.PhoneLoginModel

class PhoneLoginSuccessHandler(private val presenter: SmsPresenter) : t.b.p.b<PhoneLoginModel> {

    override fun a(response: PhoneLoginModel) {
        // A null response throws. Code 200 shows the login form; any other code shows the error,
        // and a null message or code throws.
        if (response.response!!.code != null && response.response.code == 200) {
            presenter.view.showLoginForm()
        } else {
            presenter.view.showSmsSendError(response.response.message!!, response.response.code!!)
        }

    }
}
