/*
 * Checks the typed phone number against the plan's prefix codes and sets the activity's isGiftCard
 * flag, which the confirm button checks. It compares only the first four characters, by exact
 * string equality. A match hides the error label. A miss shows a translated message naming the
 * plan. When the plan has no prefix codes, it never checks the number and leaves isGiftCard as it
 * was.
 */
package app.dataplan.listeners

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.gardemex.app.R
import com.gardemex.app.view.dataplan.DataPlanDetailActivity
import app.util.Translator

/**
 * Phone number field text watcher.
 * Validates the first 4 digits of the entered number against the plan's prefix codes.
 */
class PhoneNumberWatcher(private val activity: DataPlanDetailActivity) : TextWatcher {
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Under 4 characters, the error text is left as it was; isGiftCard is cleared when prefix codes exist.
        if (s.length < 4) {
            val codes = activity.giftPlan.prefixCode
            if (codes != null && codes.isNotEmpty()) activity.isGiftCard = false
        } else {
            var number = s.toString()
            // Longer input is cut to its first four characters, so "0812345" is compared as
            // "0812".
            if (number.length > 4) number = number.substring(0, 4)
            val prefixCodes = activity.giftPlan.prefixCode
            if (prefixCodes != null && prefixCodes.isNotEmpty()) {
                // The flag is cleared before the loop so a match from earlier typing cannot carry
                // over.
                activity.isGiftCard = false
                for (prefix in activity.giftPlan.prefixCode!!) {
                    if (prefix == number) {
                        activity.tvPhoneNumberError.text = ""
                        activity.tvPhoneNumberError.visibility = View.GONE
                        activity.isGiftCard = true
                        break
                    }
                }
                // The flag stays false only when no prefix matched, so the error is shown once
                // after the whole loop.
                if (!activity.isGiftCard) {
                    activity.tvPhoneNumberError.text = Translator.translate(
                        String.format(activity.getString(R.string.data_plan_wrong_ph_no), activity.giftPlan.name)
                    )
                    activity.tvPhoneNumberError.visibility = View.VISIBLE
                }
            }
        }
    }
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
