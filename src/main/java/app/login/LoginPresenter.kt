/*
 * Runs two login requests against its own ServiceApi: onResult sends name and phone to
 * loginWithCode, and onError passes the phone to checkUsername. Both run on the IO scheduler and
 * deliver on the main thread. Each failure sends the error's localized message to the view's
 * onError.
 */
package app.login

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.profile.LoginCallback
import app.callback.profile.SimpleCallback
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class LoginPresenter(private val context: Context, private val view: LoginCallback) : SimpleCallback {

    private val api: ServiceApi = ServiceApi(context, false)

    @SuppressLint("CheckResult")
    override fun onResult(name: String, phone: String) {

        api.apiService.loginWithCode(name, phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ model ->
                    view.showLogin(model)
                }) { error ->

                    view.onError(error.localizedMessage)

                }


    }

    /**
     * Although it implements onError, this method starts a new request rather than handling one.
     */
    @SuppressLint("CheckResult")
    override fun onError(phone: String) {

        api.apiService.checkUsername(phone).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({ model ->
                    view.showCheckUser(model)
                }) { error ->

                    view.onError(error.localizedMessage)

                }


    }


}
