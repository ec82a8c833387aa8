/*
 * Shows a transaction response, an error, the empty state or a loading flag.
 */
package app.callback

import com.gardemex.app.model.Response.TransactionResponse

interface TransactionView {
    fun showTransaction(response: TransactionResponse)
    fun showTransactionError(message: String)
    fun showTransactionEmpty()
    fun setTransactionLoading(isLoading: Boolean)
}
