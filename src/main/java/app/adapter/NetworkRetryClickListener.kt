/*
 * Handles a dialog button: it dismisses the dialog, then deletes the given address when a network
 * is connected, and otherwise shows the adapter's no-connection dialog.
 */
package app.adapter

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkRetryClickListener(
    private val adapter: AddressAdapter2,
    private val position: Int,
    private val addressId: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        // Stored before the connectivity check so that DeleteConfirmListener, which removes
        // adapter.lastPosition, targets this row.
        adapter.lastPosition = position
        val connManager = adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = connManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isConnected) {
            // Execute the delete addresses
            adapter.deleteAddress(addressId)
        } else {
            adapter.showNoInternetConnectionDialog()
        }
    }
}
