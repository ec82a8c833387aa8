package app.account

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.profile.ProfileCallback
import app.callback.profile.RegisterCallback
import com.gardemex.app.model.Response.ProfileResponse
import d.n.a.a.a.c
import t.b.p.b
import java.io.IOException
import java.net.HttpURLConnection

class ProfileEditPresenter(private val context: Context, private val view: ProfileCallback) : RegisterCallback {
    private val repo: ServiceApi = ServiceApi(context, false)

    @SuppressLint("CheckResult")
    override fun onRegister(city: String, country: String, dob: String, gender: String, lastBody: String, phone: String, region: String, township: String) {
        // The eight fields are forwarded in declaration order, and a successful save goes to
        // showProfile.
        repo.apiService.fetchProfileEditApi(city, country, dob, gender, lastBody, phone, region, township).g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e(b { response: ProfileResponse -> view.showProfile(response) }, b { throwable: Throwable? ->
            if (throwable is c) {
                if (throwable.c == HttpURLConnection.HTTP_FORBIDDEN) {
                    view.onFinished()
                } else {
                    view.onError("Network Disconnected")
                }
            }
            if (throwable is IOException) {
                view.onError("Network Disconnected")
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun onFinished() {
        // This fetches the app user again and passes it to showProfileUpdate, separately from
        // showProfile.
        repo.apiService.fetchAppUserApi().g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e(b { response: ProfileResponse -> view.showProfileUpdate(response) }, b { throwable: Throwable? ->
            if (throwable is c) {
                if (throwable.c == HttpURLConnection.HTTP_FORBIDDEN) {
                    view.onFinished()
                } else {
                    view.onError("Network Disconnected")
                }
            } else {
                view.onError("Network Disconnected")
            }
            if (throwable is IOException) {
                view.onError("Network Disconnected")
            } else {
                view.onError("Network Disconnected")
            }
        })
    }
}
