package app.transaction

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.PaymentResultView
import app.callback.TransactionView
import com.gardemex.app.R
import java.io.IOException

class TransactionPresenter(private val context: Context, private val view: TransactionView)
    : PaymentResultView {

    private val apiService = ServiceApi(context, false)

    @SuppressLint("CheckResult")
    override fun showPaymentResult(page: Int, userId: String, from: String, to: String, orders: String) {
        apiService.apiService.getTransactions(page, userId, from, to, orders)
                .g(t.b.s.a.a_4)
                .d(t.b.m.a.a.a())
                .e({
                    // Only the first page controls the loading state; later pages leave it as it
                    // is.
                    if (page == 1) {
                        view.setTransactionLoading(false)
                    }
                    // An empty first page shows the no-transaction text; an empty later page shows
                    // nothing.
                    if (it.data.isEmpty()) {
                        if (page == 1) {
                            view.showTransactionError(e1.b.a.a.d_4.a(context.resources.getString(R.string.no_transaction)))
                        }
                    } else {
                        view.showTransaction(it)
                    }
                }, {
                    view.setTransactionLoading(false)
                    if (it is d.n.a.a.a.c) {
                        if (it.c == 403) {
                            view.showTransactionEmpty()
                        } else {
                            // After page 1, a coded error other than 403 shows no message.
                            if (page == 1) {
                                view.showTransactionError("Network Disconnected")
                            } else if (it.c == 504 || it.c == 429) {
                                view.setTransactionLoading(false)
                            }
                        }
                    }
                    // An IOException shows the message on every page, not just the first.
                    if (it is IOException) {
                        view.showTransactionError("Network Disconnected")
                    }
                })
    }


}
