package app.login

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.profile.PasswordCallback
import app.callback.profile.ErrorCallback

class PasswordPresenter(private val context:Context, private val view:PasswordCallback):ErrorCallback{
    private  val api = ServiceApi(context,false)


    /**
     * Sends the password check for this phone; failures pass the localized message to
     * view.onError.
     */
    @SuppressLint("CheckResult")
    override fun onError(phone: String) {

         api.apiService.passwordCheck(phone).g(t.b.s.a.a_4)
                 .d(t.b.m.a.a.a()).e({ model ->
                     view.showPassword(model)
                 }) { error ->

                     view.onError(error.localizedMessage)

                 }


    }



}
