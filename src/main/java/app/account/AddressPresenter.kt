package app.account

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.profile.AddressCallback
import app.callback.profile.SubmitCallback
import com.gardemex.app.model.Response.AddressResponse
import d.n.a.a.a.c
import t.b.p.b
import java.io.IOException
import java.net.HttpURLConnection

class AddressPresenter(private val context: Context, private val view: AddressCallback) : SubmitCallback {
    private val repo: ServiceApi = ServiceApi(context, false)

    @SuppressLint("CheckResult")
    override fun onSubmitted() {
        // A c value of 403 calls onFinished. Any other c value, and any IOException, shows
        // "Network Disconnected". Throwables matching neither reach no view method.
        repo.apiService.fetchAddressApi().g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e(b { response: AddressResponse -> view.showAddress(response) }, b { throwable: Throwable? ->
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
}
