/*
 * Re-derives the operator from the phone number on each text change. Text matching
 * activity.digitsPattern clears the operator and amount fields, then the first four characters
 * select an operator whose code, amounts and percentage feed OperatorTouchListener,
 * AmountSelectListener and the top-up confirmation; without a match, defaults are restored. Text
 * that fails the pattern only gets an error message.
 */
package app.topup.ui

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.ViewIds
import com.google.android.material.textfield.TextInputLayout
import com.gardemex.app.R
import com.gardemex.app.view.topup.TopupActivity
import me.myatminsoe.mdetect.MMEditText
import timber.log.Timber

class PhoneNumberWatcher(val activity: TopupActivity) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        // The regex is rebuilt from digitsPattern on each change and must match the whole text,
        // not just a prefix.
        Timber.tag("MATCH :: ").d(Regex(activity.digitsPattern).matches(charSequence).toString())
        if (Regex(activity.digitsPattern).matches(charSequence)) {
            // Clearing on every valid edit keeps a shortened or changed number from holding a
            // stale operator or amount.
            activity.findViewById<MMEditText>(ViewIds.edt_operator).setText("")
            activity.findViewById<MMEditText>(ViewIds.edt_amount).setText("")
            if (charSequence.isNotEmpty()) {
                activity.findViewById<TextInputLayout>(ViewIds.layout_phone_number).error = ""
            }
            if (charSequence.length >= 4) {
                // Only the first four characters are used, so 09451234 looks up 0945; exactly four
                // characters are used as they are.
                var first4Digits = charSequence.toString()
                if (first4Digits.length > 4) {
                    first4Digits = first4Digits.substring(0, 4)
                }
                if (activity.allTopUpModel != null) {
                    // The first four digits pick the operator by its prefix codes
                    val matchingOperator = activity.allTopUpModel!!.topUpList!!.firstOrNull { it.prefixCode!!.contains(first4Digits) }
                    // With no match, the operator fields stay cleared and the code, amounts
                    // and percentage are reset to their defaults.
                    if (matchingOperator != null) {
                        activity.findViewById<MMEditText>(ViewIds.edt_operator).setText(
                            matchingOperator.optName
                        )
                        activity.operatorCode = matchingOperator.optId!!.toInt()
                        activity.amountOptions = matchingOperator.amount!!.toTypedArray()
                        activity.selectedPercentage = matchingOperator.percentage!!.toDouble()
                    } else {
                        activity.operatorCode = 0
                        activity.amountOptions = arrayOf("1,000 Ks", "3,000 Ks", "5,000 Ks", "10,000 Ks")
                        activity.selectedPercentage = 0.0
                    }
                } else {
                    // With no top-up model yet, the lookup is skipped and the presenter is asked
                    // again, as RefreshListener does in the same case.
                    activity.progressDialog.show()
                    activity.presenter.showRegistrationDone()
                }
            } else {
                // Under four characters no operator can match, so the defaults apply.
                activity.operatorCode = 0
                activity.amountOptions = arrayOf("1,000 Ks", "3,000 Ks", "5,000 Ks", "10,000 Ks")
                activity.selectedPercentage = 0.0
            }
            activity.findViewById<TextInputLayout>(ViewIds.layout_phone_number).error = ""
            // The contacts icon goes into the right compound drawable slot, which
            // ContactPickerTouchListener reads; before Lollipop the vector is built through
            // VectorDrawableCompat.
            activity.findViewById<MMEditText>(ViewIds.edt_phone_num).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) activity.resources.getDrawable(
                    R.drawable.ic_contacts,
                    activity.theme
                ) else VectorDrawableCompat.create(activity.resources, R.drawable.ic_contacts, activity.theme),
                null
            )
        } else {
            // Invalid text leaves the operator fields and derived values as they were and only
            // sets the error.
            activity.findViewById<TextInputLayout>(ViewIds.layout_phone_number).error =
                    "Please fill valid phone number."
        }
    }

    override fun afterTextChanged(editable: Editable) {

    }
}
