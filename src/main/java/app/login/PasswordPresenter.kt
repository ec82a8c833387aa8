/*
 * Sends the phone number to setPassword through its own ServiceApi, on the IO scheduler with
 * results on the main thread. The returned model goes to showPassword, and a failure sends its
 * localized message to the view's onError.
 */
package app.login

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.profile.PasswordCallback
import app.callback.profile.ErrorCallback
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class PasswordPresenter(private val context:Context, private val view:PasswordCallback):ErrorCallback{
    private  val api = ServiceApi(context,false)


    @SuppressLint("CheckResult")
    override fun onError(phone: String) {

         api.apiService.setPassword(phone).subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread()).subscribe({ model ->
                     view.showPassword(model)
                 }) { error ->

                     view.onError(error.localizedMessage)

                 }


    }



}
