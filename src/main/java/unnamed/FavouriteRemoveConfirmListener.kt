/*
 * Handles confirm-button presses of a MaterialDialog. Kind 0 removes the favourite at host.savedId
 * from the FavouriteActivity. Kind 1 runs host as a no-argument function and then closes the
 * dialog. Other kinds throw NullPointerException.
 */
package unnamed

import android.os.Bundle
import com.gardemex.app.view.favourite.FavouriteActivity
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

class FavouriteRemoveConfirmListener(@JvmField val kind: Int, @JvmField val host: Any) : MaterialDialog.SingleButtonCallback {

    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                host as FavouriteActivity
                val params = Bundle()
                params.putString("app_version", "7.2.8")
                params.putString("rgo_user_id", host.userSession.getString("user"))
                // favouriteModel, savedId and favouriteData must be non-null, and savedId must be in range, or
                // this throws.
                val productId = host.allFavouriteData.favouriteData!![host.savedId!!].id!!
                params.putString("product_id", productId.toString())
                host.appEventsLogger.logEvent("Remove From Favourite Click Event", params)
                // The id is read through favouriteModel before any list shrinks, since the
                // removals below shift later items down.
                host.presenter.showQuantity(host.favouriteModel!!.favouriteData!![host.savedId!!].id!!)
                // The adapter's list and allFavouriteData are each trimmed at the same index. The
                // adapter is told that one row was removed, so it updates only that row.
                host.favouriteAdapter.products.removeAt(host.savedId!!)
                host.favouriteAdapter.notifyItemRangeRemoved(host.savedId!!, 1)
                host.allFavouriteData.favouriteData!!.removeAt(host.savedId!!)
                if (host.allFavouriteData.favouriteData!!.isEmpty()) {
                    host.showFavouriteEmpty()
                }
            }

            1 -> {
                (host as Function0<*>).invoke()
                dialog.dismiss()
            }

            else -> throw NullPointerException()
        }

    }
}
