/*
 * Shows the wallet balance, profile, top-up list and top-up result, with loading, error and empty
 * states.
 */
package app.callback

import com.gardemex.app.model.Response.ProfileResponse
import com.gardemex.app.model.Response.TopupResponse
import com.gardemex.app.model.Response.WalletResponse
import com.gardemex.app.model.topup.AllTopUpModel

interface WalletView {
    fun setWalletLoading(isLoading: Boolean)
    fun showTopupResult(response: TopupResponse)
    fun showWalletError(message: String)
    fun showWalletEmpty()
    /**
     * The Boolean second parameter is named position.
     */
    fun showWalletBalance(response: WalletResponse, position: Boolean)
    /**
     * The profile response may be null, and id and credit are Ints passed by position before the
     * empty flag.
     */
    fun showProfile(response: ProfileResponse?, id: Int, credit: Int, empty: Boolean)
    fun showTopUpList(response: AllTopUpModel)
}
