/*
 * Fetches the address list when onSubmitted is called and hands it to an AddressCallback view. The
 * request runs on an IO thread and its result or error is delivered on the main thread. A failure
 * never reaches showAddress; it becomes either view.onFinished or an error message.
 */
package app.account

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.profile.AddressCallback
import app.callback.profile.SubmitCallback
import com.gardemex.app.model.Response.AddressResponse
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.functions.Consumer
import java.io.IOException
import java.net.HttpURLConnection
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class AddressPresenter(private val context: Context, private val view: AddressCallback) : SubmitCallback {
    private val repo: ServiceApi = ServiceApi(context, false)

    @SuppressLint("CheckResult")
    override fun onSubmitted() {
        // A c value of 403 calls onFinished. Any other c value, and any IOException, shows
        // "Network Disconnected". Throwables matching neither also show "Network Disconnected".
        repo.apiService.getAddresses().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response: AddressResponse -> view.showAddress(response) }, Consumer { throwable: Throwable? ->
            if (throwable is HttpException) {
                // HTTP_FORBIDDEN is 403, and it is the only status routed to onFinished instead of
                // onError; a 500, for example, shows the same text as a dropped connection.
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
