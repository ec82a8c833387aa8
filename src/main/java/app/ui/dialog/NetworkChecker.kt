package app.ui.dialog

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device has a network connection before a request is sent.
 */
class NetworkChecker {

    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
