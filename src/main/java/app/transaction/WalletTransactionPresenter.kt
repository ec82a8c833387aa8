/*
 * Backs a wallet transaction screen through a WalletTransactionView. showErrorDialog loads the
 * wallet summary. showErrorDetail loads one page of transactions with the same paging rules as
 * TransactionPresenter. Both run on an IO thread and deliver on the main thread. The difference
 * from TransactionPresenter is that a 504 or 429 on a later page hides the transaction list.
 */
package app.transaction

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.ErrorView
import app.callback.WalletTransactionView
import com.gardemex.app.R
import java.io.IOException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import app.util.Translator
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class WalletTransactionPresenter(private val context: Context, private val view: WalletTransactionView)
    : ErrorView {

    private val apiService = ServiceApi(context, false)

    @SuppressLint("CheckResult")
    override fun showErrorDialog() {
        // Any failure here, whatever its type or HTTP code, shows the same disconnection text.
        apiService.getWallet()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.showWalletSummary(it)
                }, {
                    view.showWalletTransactionError("Network Disconnected")
                })
    }


    @SuppressLint("CheckResult")
    override fun showErrorDetail(page: Int, userId: String?, from: String?, to: String?, orders: String?) {
        // All four nullable arguments are asserted non-null. Any null throws to the caller before
        // a request is made.
        apiService.apiService.getTransactions(page, userId!!, from!!, to!!, orders!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (page == 1) {
                        view.setWalletTransactionLoading(false)
                    }
                    // Page 1 with no data shows the translated "no today transaction" text. Later
                    // empty pages are ignored.
                    if (it.data.isEmpty()) {
                        if (page == 1) {
                            view.showWalletTransactionError(Translator.translate(context.resources.getString(R.string.no_today_transaction)))
                        }
                    } else {
                        view.showWalletTransaction(it)
                    }
                }, {
                    view.setWalletTransactionLoading(false)
                    if (it is HttpException) {
                        if (it.code() == 403) {
                            view.showWalletTransactionEmpty()
                        } else {
                            if (page == 1) {
                                view.showWalletTransactionError("Network Disconnected")
                            } else if (it.code() == 504 || it.code() == 429) {
                                view.hideWalletTransaction()
                            }
                        }
                    }
                    if (it is IOException) {
                        view.showWalletTransactionError("Network Disconnected")
                    }
                })
    }


}
