package app.account

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.profile.CompleteCallback
import app.callback.profile.ProfileUpdateCallback
import com.gardemex.app.model.Response.ProfileResponse
import d.n.a.a.a.c
import t.b.p.b
import java.io.IOException
import java.net.HttpURLConnection

class ProfileSummaryPresenter(private val context: Context, private val view: ProfileUpdateCallback) : CompleteCallback {
    /**
     * Built eagerly with the flag false, so constructing the presenter creates its ServiceApi
     * immediately.
     */
    private val repo: ServiceApi = ServiceApi(context, false)

    @SuppressLint("CheckResult")
    override fun onComplete() {
        // The app user goes to showProfile. A c value of 403 calls onFinished, and every other
        // failure shows "Network Disconnected".
        repo.apiService.fetchAppUserApi().g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e(b { response: ProfileResponse -> view.showProfile(response) }, b { throwable: Throwable? ->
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
