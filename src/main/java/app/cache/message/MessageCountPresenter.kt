/*
 * Requests messages for the count it is given and passes the result to showMessage, or an error's
 * localized message to onMessage. A new request starts on each count change, and its Disposable is
 * not kept.
 */
package app.cache.message

import io.reactivex.android.schedulers.AndroidSchedulers

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.message.CountCallback
import app.callback.message.MessageCallback

class MessageCountPresenter(private val context: Context, private val callback: MessageCallback) :
    CountCallback {

    private val api = ServiceApi(context, false)

    @SuppressLint("CheckResult")
    override fun onCountChanged(count: Int) {
        api.apiService.getMessages(count)
            .subscribeOn(t.b.s.a.a_4)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                callback.showMessage(it)
            }, {
                callback.onMessage(it.localizedMessage)
            })
    }

}
