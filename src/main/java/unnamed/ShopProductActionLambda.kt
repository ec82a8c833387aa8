/*
 * Handles save and delete taps on products of a shop page fragment. Both paths follow the same
 * order: check connectivity, log an analytics event with the user and product id, then hand the id
 * to collectionPresenter. When offline, they show a no-internet dialog instead.
 */
package unnamed

import android.os.Bundle
import app.shop.page.ShopPageFragment
import com.gardemex.app.R

/**
 * p1 must be a Number holding the product id, and host must be a ShopPageFragment. kind 0 saves
 * the product and kind 1 deletes it. Other kinds throw.
 */
class ShopProductActionLambda(@JvmField val kind: Int, @JvmField val host: Any) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val productId = (p1 as Number).toInt()
                host as ShopPageFragment
                // requireContext and requireActivity throw if the fragment is detached, and !!
                // throws if the connectivity check returns null.
                if (host.dataSource.isConnected(host.requireContext())!!) {
                    val params = Bundle()
                    params.putString("app_version", "7.2.8")
                    params.putString("rgo_user_id", host.userSession.getStringOrEmpty("user"))
                    params.putString("product_id", productId.toString())
                    host.analytics.logEvent("Shop Page Product Save Click Event", params)
                    // Saving goes through showCount with the product id; the delete path below
                    // uses showPage instead.
                    host.collectionPresenter.showCount(productId)

                } else {
                    // The info dialog is skipped while the activity is finishing, so nothing is
                    // shown on a closing screen.
                    if (!host.requireActivity().isFinishing) {
                        host.repository.showInfoDialog(host.requireActivity(), host.getString(R.string.lbl_no_internet))
                    }
                }

            }
            1 -> {
                val productId = (p1 as Number).toInt()
                host as ShopPageFragment
                if (host.dataSource.isConnected(host.requireContext())!!) {
                    val params = Bundle()
                    params.putString("app_version", "7.2.8")
                    params.putString("rgo_user_id", host.userSession.getStringOrEmpty("user"))
                    params.putString("product_id", productId.toString())
                    host.analytics.logEvent("Shop Page Product Delete Click Event", params)
                    // Delete differs from save only in the event name and in calling showPage.
                    host.collectionPresenter.showPage(productId)

                } else {
                    if (!host.requireActivity().isFinishing) {
                        host.repository.showInfoDialog(host.requireActivity(), host.getString(R.string.lbl_no_internet))
                    }
                }
            }
            else -> throw NullPointerException()
        }

    }
}
