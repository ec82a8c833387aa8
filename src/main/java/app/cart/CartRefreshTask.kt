/*
 * Runs the right-swipe action for one cart row after CartSwipeCallback posts it. When the device
 * is connected and the user is logged in, it passes the row's product id and position to the
 * presenter; otherwise it shows the register dialog or the no-internet dialog.
 */
package app.cart

import com.gardemex.app.base.BaseActivity
import com.gardemex.app.R

class CartRefreshTask(private val callback: CartSwipeCallback, private val position: Int) : Runnable {

    override fun run() {

        val isConnected = callback.activity.tracker.isConnected(callback.activity.applicationContext)!!

        if (isConnected) {

            if (callback.activity.userSession.getString("api_token").isNotEmpty()) {
                callback.activity.presenter.showProductPosition(callback.activity.cartData!!.cartProductList[position].id!!, position)

                // Every branch calls notifyItemChanged, so the swiped row is redrawn in place
                // rather than staying swiped away.
                callback.activity.adapter.notifyItemChanged(position)
            } else {

                val activity = callback.activity as BaseActivity

                if (!activity.isFinishing)
                    activity.callbacks.showRegisterDialog(activity)

                callback.activity.adapter.notifyItemChanged(position)
            }
        } else {

            val activity = callback.activity as BaseActivity

            if (!activity.isFinishing)
                activity.callbacks.showInfoDialog(callback.activity as BaseActivity, (callback.activity as BaseActivity).getString(R.string.lbl_no_internet))

            callback.activity.adapter.notifyItemChanged(position)
        }
    }
}
