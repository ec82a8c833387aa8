/*
 * Handles the card form's pay click by validating four fields, each check writing its own error
 * into the matching TextInputLayout. Only when the device is online and all checks pass does it
 * read the fields, add the activity's transaction fee to the parsed amount and pass them with a
 * card-type label to the presenter. The listener holds no state of its own; it reads the
 * activity's views and flags afresh on every click.
 */
package app.orderreceipt.callbacks

import android.view.View
import android.widget.EditText
import app.ViewIds
import com.google.android.material.textfield.TextInputLayout
import com.gardemex.app.R
import com.gardemex.app.view.orderreceipt.CbMasterActivity

/**
 * Pay button of the CB card form: validates the card fields, then sends the card
 * payment through the presenter when online and a card type is selected.
 */
class CbMasterPayClickListener(
    private val activity: CbMasterActivity
) : View.OnClickListener {

    /**
     * All four validators run before the connectivity check and none short-circuits another, so
     * even an offline click marks every bad field at once.
     */
    override fun onClick(v: View?) {
        val cardNumberError = betterValidateCardNumber()
        val expireMonthError = betterValidateExpireMonth()
        val expireYearError = betterValidateExpireYear()
        val securityCodeError = betterValidateSecurityCode()

        val serviceFee = activity.transactionFee

        val internetOk = activity.tracker.isConnected(activity)
        if (internetOk) {
            // If any field is invalid nothing more happens; the field errors are the only
            // feedback.
            if (!cardNumberError && !expireMonthError && !expireYearError && !securityCodeError) {
                val card_number = activity.findViewById<EditText>(ViewIds.etVisaCardNumber)
                    .text.toString()
                val expire_month = activity.findViewById<EditText>(ViewIds.etExpireMonth)
                    .text.toString()
                val expire_year = activity.findViewById<EditText>(ViewIds.etExpireYear)
                    .text.toString()
                val security_code = activity.findViewById<EditText>(ViewIds.etSecurityCode)
                    .text.toString()

                // parseLong throws NumberFormatException for text that is not a whole number, such
                // as "1500.50"; amount "10000" plus a fee of 500 gives a total of 10500.
                val long_amount = java.lang.Long.parseLong(activity.amount)
                val total_amount = long_amount + serviceFee

                var card_type = ""

                // Flags are tested in order Visa, JCB, Mastercard, so the first true one wins; if
                // none is true, card_type stays empty and the invalid-card dialog replaces the
                // request.
                if (activity.isVisa) {
                    card_type = "VISA"
                } else if (activity.isJcb) {
                    card_type = "JCB"
                } else if (activity.isMasterCard) {
                    card_type = "MASTERCARD"
                }

                if (card_type.isNotEmpty()) {
                    // isFinishing guards each dialog so none is shown on a closing activity; the
                    // presenter call itself is not guarded.
                    if (!activity.isFinishing) {
                        activity.progressDialog.show()
                    }
                    activity.cbMasterPresenter.showAccountForm(
                        activity.orderId,
                        activity.orderNo,
                        card_number,
                        expire_month,
                        expire_year,
                        security_code,
                        total_amount.toString(),
                        card_type
                    )
                } else {
                    if (!activity.isFinishing) {
                        activity.callbacks.showInfoDialog(
                            activity,
                            activity.getString(R.string.invalid_card)
                        )
                    }
                }
            }
        } else {
            if (!activity.isFinishing) {
                activity.callbacks.showInfoDialog(
                    activity, activity.getString(R.string.lbl_no_internet)
                )
            }
        }
    }

    // Each validator sets the field's error text and returns true when the field is invalid.
    private fun betterValidateCardNumber(): Boolean {
        val text = activity.findViewById<EditText>(ViewIds.etVisaCardNumber).text
        val layout = activity.findViewById<TextInputLayout>(ViewIds.tipCardNumber)
        return if (text.isEmpty()) {
            layout.error = "Please fill Card Number."
            true
        } else {
            // Resetting the error replaces a message left by an earlier failed click.
            layout.error = ""
            false
        }
    }

    /**
     * Only length is checked: "07" passes, a single "7" gets the invalid message.
     */
    private fun betterValidateExpireMonth(): Boolean {
        val text = activity.findViewById<EditText>(ViewIds.etExpireMonth).text
        val layout = activity.findViewById<TextInputLayout>(ViewIds.tipExpireMonth)
        return if (text.isEmpty()) {
            layout.error = "Please fill Month."
            true
        } else if (text.length >= 2) {
            layout.error = ""
            false
        } else {
            layout.error = "Invalid Expire Month."
            true
        }
    }

    /**
     * Same rule as the month, so any two characters such as "27" pass unconverted.
     */
    private fun betterValidateExpireYear(): Boolean {
        val text = activity.findViewById<EditText>(ViewIds.etExpireYear).text
        val layout = activity.findViewById<TextInputLayout>(ViewIds.tipExpireYear)
        return if (text.isEmpty()) {
            layout.error = "Please fill Year."
            true
        } else if (text.length >= 2) {
            layout.error = ""
            false
        } else {
            layout.error = "Invalid Expire Year."
            true
        }
    }

    /**
     * Three or more characters pass: "123" is accepted, "12" rejected.
     */
    private fun betterValidateSecurityCode(): Boolean {
        val text = activity.findViewById<EditText>(ViewIds.etSecurityCode).text
        val layout = activity.findViewById<TextInputLayout>(ViewIds.tipSecurityCode)
        return if (text.isEmpty()) {
            layout.error = "Please fill Security Code."
            true
        } else if (text.length >= 3) {
            layout.error = ""
            false
        } else {
            layout.error = "Invalid Security Code."
            true
        }
    }
}
