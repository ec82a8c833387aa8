/*
 * Delivers a wallet response or a top-up response, and reports failure as a Throwable rather than
 * a message string.
 */
package app.callback.agent

import com.gardemex.app.model.Response.TopupResponse
import com.gardemex.app.model.Response.WalletResponse

interface TopupCallback {
    fun showWallet (wallet: WalletResponse)
    fun showTopup (topup: TopupResponse)
    fun onError (e:Throwable)
}
