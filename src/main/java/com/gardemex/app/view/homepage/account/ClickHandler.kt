/*
 * Turns a tap on an account-screen menu item into navigation. Each instance carries one action
 * code and its AccountActivity, and onClick runs the branch for that code. The wallet, favourite,
 * order, profile, referral, top-up and address branches first require a non-empty apiToken and
 * userId on the activity. Without them, a register dialog is shown instead unless the activity is
 * finishing. The target is stored as Any and cast to AccountActivity on each use, so any other
 * target throws ClassCastException when the listener fires.
 */
package com.gardemex.app.view.homepage.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gardemex.app.view.ordertrack.OrderTrackActivity
import com.gardemex.app.view.supplierorder.SupplierOrderActivity

/**
 * Holds no state beyond the action code and the target, so one instance can be attached to a view
 * and replaced freely on each refresh.
 */
internal class ClickHandler(private val action: Int, target: Any): View.OnClickListener {
    private val target: Any
    init {
        this.target         = target
    }

    /**
     * An action code with no matching branch does nothing.
     */
    override fun onClick(v: View) {
        when (action) {
            // Settings, login, contact, feedback, cart and both order-tracking branches open
            // without any login check.
            TO_SETTING      -> {
                val params = Bundle()
                params.putString("app_version", "7.2.8")
                params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                (target as AccountActivity).appEventsLogger.logEvent("Account Setting Click Event", params)
                (target as AccountActivity).goToSetting()
            }
            TO_WALLET -> {

                // Uses the activity's fields as last copied by refreshUserState rather than
                // reading the session again at tap time. This check is the same on every guarded
                // branch.
                if ((target as AccountActivity).apiToken.isNotEmpty() && (target as AccountActivity).userId.isNotEmpty()) {
                    val params = Bundle()
                    params.putString("app_version", "7.2.8")
                    params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                    (target as AccountActivity).appEventsLogger.logEvent("Account Wallet Click Event", params)
                    (target as AccountActivity).goToWallet()
                } else {
                    // The register dialog is shown through the activity's callbacks object, and
                    // the isFinishing check avoids showing it on an activity that is closing.
                    if (!(target as AccountActivity).isFinishing)  (target as AccountActivity).callbacks.showRegisterDialog(target as AccountActivity)
                }
            }
            TO_FAVORITE -> {
                if ((target as AccountActivity).apiToken.isNotEmpty() && (target as AccountActivity).userId.isNotEmpty()) {
                    val params = Bundle()
                    params.putString("app_version", "7.2.8")
                    params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                    (target as AccountActivity).appEventsLogger.logEvent("Favourite Click Event", params)
                    (target as AccountActivity).goToFavorite()
                } else {
                    if (!(target as AccountActivity).isFinishing)  (target as AccountActivity).callbacks.showRegisterDialog(target as AccountActivity)
                }
            }
            TO_MY_ORDER -> {
                if ((target as AccountActivity).apiToken.isNotEmpty() && (target as AccountActivity).userId.isNotEmpty()) {
                    val params = Bundle()
                    params.putString("app_version", "7.2.8")
                    params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                    (target as AccountActivity).appEventsLogger.logEvent("My Order Click Event", params)
                    (target as AccountActivity).goToOrder()
                } else {
                    if (!(target as AccountActivity).isFinishing)  (target as AccountActivity).callbacks.showRegisterDialog(target as AccountActivity)
                }
            }
            TO_ORDER_TRACK  -> {
                val params = Bundle()
                params.putString("app_version", "7.2.8")
                params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                (target as AccountActivity).appEventsLogger.logEvent("Order Track Click Event", params)
                (target as AccountActivity).startActivity(Intent((target as AccountActivity), OrderTrackActivity::class.java))
            }
            // The only branch that opens its screen without logging an analytics event first.
            TO_SUPPLIER_ORDER_TRACK -> {
                (target as AccountActivity).startActivity(Intent((target as AccountActivity), SupplierOrderActivity::class.java))
            }
            TO_PROFILE      -> {
                if ((target as AccountActivity).apiToken.isNotEmpty() && (target as AccountActivity).userId.isNotEmpty()) {
                    val params = Bundle()
                    params.putString("app_version", "7.2.8")
                    params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                    (target as AccountActivity).appEventsLogger.logEvent("Profile Click Event", params)
                    (target as AccountActivity).goToProfile()
                } else {
                    if (!(target as AccountActivity).isFinishing)  (target as AccountActivity).callbacks.showRegisterDialog(target as AccountActivity)
                }
            }
            TO_LOGIN -> {
                val params = Bundle()
                params.putString("app_version", "7.2.8")
                // The event is logged with whatever user id the session holds at that moment.
                params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                (target as AccountActivity).appEventsLogger.logEvent("Account Log In Click Event", params)
                (target as AccountActivity).goToLogin()
            }
            TO_CONTACT -> {
                val params = Bundle()
                params.putString("app_version", "7.2.8")
                params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                (target as AccountActivity).appEventsLogger.logEvent("Account Contact Us Click Event", params)
                (target as AccountActivity).goToContact()
            }

            TO_FEEDBACK -> {
                val params = Bundle()
                params.putString("app_version", "7.2.8")
                params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                (target as AccountActivity).appEventsLogger.logEvent("Account Feedback Click Event", params)
                (target as AccountActivity).goToFeedback()
            }
            TO_CART -> {
                val params = Bundle()
                params.putString("app_version", "7.2.8")
                params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                (target as AccountActivity).appEventsLogger.logEvent("Account Cart Click Event", params)
                (target as AccountActivity).goToCart()
            }
            TO_REFERRAL -> {
                if ((target as AccountActivity).apiToken.isNotEmpty() && (target as AccountActivity).userId.isNotEmpty()) {
                    val params = Bundle()
                    params.putString("app_version", "7.2.8")
                    params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                    (target as AccountActivity).appEventsLogger.logEvent("Account Referral Click Event", params)
                    (target as AccountActivity).goToReferral()
                } else {
                    if (!(target as AccountActivity).isFinishing)  (target as AccountActivity).callbacks.showRegisterDialog(target as AccountActivity)
                }
            }

            TO_TOPUP        -> {

                if ((target as AccountActivity).apiToken.isNotEmpty() && (target as AccountActivity).userId.isNotEmpty()) {
                    val params = Bundle()
                    params.putString("app_version", "7.2.8")
                    params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                    (target as AccountActivity).appEventsLogger.logEvent("Account Top Up Click Event", params)
                    (target as AccountActivity).goToTopup()
                } else {
                    if (!(target as AccountActivity).isFinishing)  (target as AccountActivity).callbacks.showRegisterDialog(target as AccountActivity)
                }
            }
            TO_ADDRESS      -> {
                if ((target as AccountActivity).apiToken.isNotEmpty() && (target as AccountActivity).userId.isNotEmpty()) {
                    val params = Bundle()
                    params.putString("app_version", "7.2.8")
                    params.putString("rgo_user_id", (target as AccountActivity).userSession.getString("user"))
                    (target as AccountActivity).appEventsLogger.logEvent("Address Click Event", params)
                    (target as AccountActivity).goToAddress()
                } else {
                    if (!(target as AccountActivity).isFinishing)  (target as AccountActivity).callbacks.showRegisterDialog(target as AccountActivity)
                }
            }
        }
    }

    /**
     * The action codes are distinct ints from 0 to 13; only their distinctness matters, because
     * they are compared in the when in onClick and never stored or sent.
     */
    companion object {
        const val TO_SETTING    = 13
        const val TO_WALLET     = 12
        const val TO_FAVORITE   = 11
        const val TO_ORDER_TRACK      = 9

        const val TO_SUPPLIER_ORDER_TRACK      = 10
        const val TO_MY_ORDER   = 8
        const val TO_PROFILE    = 7
        const val TO_LOGIN      = 6
        const val TO_CONTACT    = 5
        const val TO_FEEDBACK   = 4
        const val TO_CART       = 3
        const val TO_REFERRAL   = 2
        const val TO_ADDRESS    = 1
        const val TO_TOPUP      = 0
    }

}
