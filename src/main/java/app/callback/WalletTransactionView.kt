/*
 * Shows wallet transactions and the wallet summary, with error, empty, hidden and loading states;
 * it uses the same TransactionResponse as TransactionView.
 */
package app.callback

import com.gardemex.app.model.Response.TransactionResponse
import com.gardemex.app.model.Response.WalletResponse

interface WalletTransactionView {
    fun showWalletTransaction(response: TransactionResponse)
    fun showWalletTransactionError(message: String)
    fun showWalletTransactionEmpty()
    fun hideWalletTransaction()
    fun showWalletSummary(response: WalletResponse)
    fun setWalletTransactionLoading(isLoading: Boolean)
}
