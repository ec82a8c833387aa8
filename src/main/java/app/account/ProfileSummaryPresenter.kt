/*
 * Loads the profile when onComplete is called and shows it through a ProfileUpdateCallback view,
 * with the request on an IO thread and the callback on the main thread.
 */
package app.account

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.profile.CompleteCallback
import app.callback.profile.ProfileUpdateCallback
import com.gardemex.app.model.Response.ProfileResponse
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.functions.Consumer
import java.io.IOException
import java.net.HttpURLConnection
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ProfileSummaryPresenter(private val context: Context, private val view: ProfileUpdateCallback) : CompleteCallback {
    private val repo: ServiceApi = ServiceApi(context, false)

    @SuppressLint("CheckResult")
    override fun onComplete() {
        repo.apiService.getProfile().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response: ProfileResponse -> view.showProfile(response) }, Consumer { throwable: Throwable? ->
            if (throwable is HttpException) {
                // A 403 goes to view.onFinished; any other status, for example 401 or 500, and
                // every non-HTTP failure show the same "Network Disconnected" text.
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
