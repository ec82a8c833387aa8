/*
 * Loads one page of promotion products for a ProductListLoadView when the MessageView hook
 * showMessage is called with a page number and token. The request runs on an IO thread, and the
 * loaded list goes to showLoadedProducts on the main thread. Failures are sorted by exception type
 * and page. Page 1 failures show a "Network Disconnected" load error. Later pages call
 * showLoadEmpty instead, or nothing at all for most HTTP codes. The ServiceApi is created on the
 * first call and reused afterwards.
 */
package app.promotion3

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.system.ErrnoException
import app.api.ServiceApi
import app.callback.MessageView
import app.callback.ProductListLoadView
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class PromotionPresenter(private val context: Context, private val view: ProductListLoadView) :
    MessageView {

    /**
     * Kotlin's lazy is synchronized by default, so the ServiceApi is built once, on the first
     * showMessage, and then reused.
     */
    private val lazyApi = lazy { ServiceApi(context, false) }

    @SuppressLint("CheckResult")
    override fun showMessage(curPage: Int, token: String) {
        // Only the token, the page and "promotion" carry values; the nine remaining arguments are
        // empty strings.
        lazyApi.value.fetchProducts(
            token,
            curPage,
            "promotion",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            ""
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.showLoadedProducts(it)
            }, {
                // On page 1 any HttpException stops the refresh and shows the error. On later
                // pages only 504 or 429 show empty; other codes change nothing.
                if (it is HttpException) {

                    if (curPage == 1) {
                        // This is the only branch that calls setLoadRefreshing; no failure on a
                        // later page touches it.
                        view.setLoadRefreshing(false)
                        view.showLoadError("Network Disconnected")
                    } else if (it.code() == 504 || it.code() == 429) {
                        view.showLoadEmpty()
                    }
                }

                // Every other IOException lands here: a later page shows empty, and page 1 shows
                // the error.
                if (it is IOException && !(it is SocketTimeoutException || it is ConnectException || it is UnknownHostException)) {
                    if (curPage > 1) {
                        view.showLoadEmpty()
                    } else view.showLoadError("Network Disconnected")
                }

                // These three types extend IOException, so the block above skips them and they
                // are handled here.
                if (it is SocketTimeoutException || it is ConnectException || it is UnknownHostException) {
                    if (curPage > 1) {
                        view.showLoadEmpty()
                    } else view.showLoadError("Network Disconnected")
                }

                // ErrnoException is not an IOException, so none of the blocks above match it; the
                // SDK check limits the type test to API 21 and up, where that class exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (it is ErrnoException) {
                        if (curPage > 1) {
                            view.showLoadEmpty()
                        } else {
                            view.showLoadError("Network Disconnected")
                        }
                    }


                }
            })
    }

}
