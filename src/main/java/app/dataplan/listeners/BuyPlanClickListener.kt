/*
 * On click, dismisses the confirm dialog and, when the activity's balance is above zero, logs a
 * buy event and passes the plan's option, prices and gift card code to the presenter. Otherwise it
 * shows a not-enough-balance message. All plan data is read from the activity when the click
 * happens, so giftPlan.opt and giftCardPlan with its prices and code must already be non-null.
 */
package app.dataplan.listeners

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.gardemex.app.R
import com.gardemex.app.view.dataplan.DataPlanDetailActivity

/**
 * Buy confirm listener.
 * Logs the buy event, then submits the purchase through the presenter;
 * shows a message when the balance is not enough.
 */
class BuyPlanClickListener(
    private val activity: DataPlanDetailActivity,
    private val dialog: Dialog,
    private val phoneNumber: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.balance.toDouble() > 0.0) {
            dialog.dismiss()
            val bundle = Bundle().apply {
                putString("app_version", "7.2.8")
                putString("rgo_user_id", activity.userSession["user"])
                putString("phone_number", phoneNumber)
                putString("gift_opt", activity.giftPlan.opt!!)
                putString("deduct_price", activity.giftCardPlan!!.deductPrice!!)
                putString("show_price", activity.giftCardPlan!!.showPrice!!)
            }
            // The value "dataplan" calls onSubmit; any other buy type calls onConfirm.
            if (activity.buyType == "dataplan") {
                activity.appEventsLogger.logEvent("Data Plan Buy Click Event", bundle)
                activity.presenter.onSubmit(
                    phoneNumber,
                    activity.giftPlan.opt!!,
                    activity.giftCardPlan!!.deductPrice!!,
                    activity.giftCardPlan!!.showPrice!!,
                    activity.giftCardPlan!!.giftCardCode!!
                )
            } else {
                // The gift card event is the only one that also carries the card code.
                bundle.putString("gift_card_code", activity.giftCardPlan!!.giftCardCode!!)
                activity.appEventsLogger.logEvent("Gift Card Buy Click Event", bundle)
                activity.presenter.onConfirm(
                    phoneNumber,
                    activity.giftPlan.opt!!,
                    activity.giftCardPlan!!.deductPrice!!,
                    activity.giftCardPlan!!.showPrice!!,
                    activity.giftCardPlan!!.giftCardCode!!
                )
            }
        } else {
            dialog.dismiss()
            // The message is skipped while the activity is finishing, so no dialog is attached to
            // a closing window.
            if (!activity.isFinishing) {
                activity.callbacks.showMessageDialog(activity, activity.getString(R.string.emoney_not_enough))
            }
        }
    }
}
