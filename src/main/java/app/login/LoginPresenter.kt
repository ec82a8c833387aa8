package app.login

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.profile.LoginCallback
import app.callback.profile.SimpleCallback

class LoginPresenter(private val context: Context, private val view: LoginCallback) : SimpleCallback {

    private val api: ServiceApi = ServiceApi(context, false)

    /**
     * The view gets the login model, or the error's localized message.
     */
    @SuppressLint("CheckResult")
    override fun onResult(name: String, phone: String) {

        api.apiService.login(name, phone)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a()).e({ model ->
                    view.showLogin(model)
                }) { error ->

                    view.onError(error.localizedMessage)

                }


    }

    /**
     * Checks the phone with checkUser; failures go to the same view onError as login.
     */
    @SuppressLint("CheckResult")
    override fun onError(phone: String) {

        api.apiService.checkUser(phone).g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a()).e({ model ->
                    view.showCheckUser(model)
                }) { error ->

                    view.onError(error.localizedMessage)

                }


    }


}
