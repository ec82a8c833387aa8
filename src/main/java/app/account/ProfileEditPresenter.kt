/*
 * Submits profile edits and re-reads the profile for a ProfileCallback view, reporting each
 * outcome on the main thread. onRegister sends eight profile fields and passes the returned
 * profile to showProfile; onFinished requests the current profile and passes it to
 * showProfileUpdate. Both share one error mapping: a 403 response calls view.onFinished, and every
 * other failure shows "Network Disconnected".
 */
package app.account

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.profile.ProfileCallback
import app.callback.profile.RegisterCallback
import com.gardemex.app.model.Response.ProfileResponse
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.functions.Consumer
import java.io.IOException
import java.net.HttpURLConnection
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ProfileEditPresenter(private val context: Context, private val view: ProfileCallback) : RegisterCallback {
    private val repo: ServiceApi = ServiceApi(context, false)

    @SuppressLint("CheckResult")
    override fun onRegister(city: String, country: String, dob: String, gender: String, lastBody: String, phone: String, region: String, township: String) {
        // The eight strings pass to updateProfile in the declared order, city first and township
        // last, so both signatures must stay aligned.
        repo.apiService.updateProfile(city, country, dob, gender, lastBody, phone, region, township).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response: ProfileResponse -> view.showProfile(response) }, Consumer { throwable: Throwable? ->
            if (throwable is HttpException) {
                if (throwable.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                    view.onFinished()
                } else {
                    view.onError("Network Disconnected")
                }
            } else if (throwable is IOException) {
                view.onError("Network Disconnected")
            } else {
                view.onError("Network Disconnected")
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun onFinished() {
        repo.apiService.getProfile().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response: ProfileResponse -> view.showProfileUpdate(response) }, Consumer { throwable: Throwable? ->
            if (throwable is HttpException) {
                if (throwable.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                    view.onFinished()
                } else {
                    view.onError("Network Disconnected")
                }
            } else if (throwable is IOException) {
                view.onError("Network Disconnected")
            } else {
                view.onError("Network Disconnected")
            }
        })
    }
}
