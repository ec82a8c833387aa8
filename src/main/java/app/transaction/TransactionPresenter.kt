/*
 * Fetches one page of the user's transactions for a from/to range and an orders value, and shows
 * it on a TransactionView. Only page 1 controls the loading indicator and the translated "no
 * transaction" message. This lets later pages act as silent pagination: an empty later page simply
 * adds nothing.
 */
package app.transaction

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.PaymentResultView
import app.callback.TransactionView
import com.gardemex.app.R
import java.io.IOException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import app.util.Translator
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class TransactionPresenter(private val context: Context, private val view: TransactionView)
    : PaymentResultView {

    private val apiService = ServiceApi(context, false)

    @SuppressLint("CheckResult")
    override fun showPaymentResult(page: Int, userId: String?, from: String, to: String, orders: String) {
        // A null userId throws at the `!!` before the request is made.
        apiService.apiService.getTransactions(page, userId!!, from, to, orders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only the first page has a full-screen loader to hide. Later pages keep
                    // whatever paging state the view holds.
                    if (page == 1) {
                        view.setTransactionLoading(false)
                    }
                    // An empty page 1 shows the translated empty message. An empty page 2 or later
                    // shows nothing, which works as the end of the list.
                    if (it.data.isEmpty()) {
                        if (page == 1) {
                            view.showTransactionError(Translator.translate(context.resources.getString(R.string.no_transaction)))
                        }
                    } else {
                        view.showTransaction(it)
                    }
                }, {
                    view.setTransactionLoading(false)
                    if (it is HttpException) {
                        if (it.code() == 403) {
                            view.showTransactionEmpty()
                        } else {
                            // A non-403 HTTP error on page 1 becomes an error message. On a later
                            // page, 504 or 429 only repeats the loading reset, and any other code
                            // does nothing more.
                            if (page == 1) {
                                view.showTransactionError("Network Disconnected")
                            } else if (it.code() == 504 || it.code() == 429) {
                                view.setTransactionLoading(false)
                            }
                        }
                    }
                    // An IOException shows the disconnection message on every page, including
                    // later ones.
                    if (it is IOException) {
                        view.showTransactionError("Network Disconnected")
                    }
                })
    }


}
