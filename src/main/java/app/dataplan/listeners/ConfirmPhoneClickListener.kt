/*
 * Checks that the phone field has text before moving on to confirmation. An empty field shows a
 * translated prompt in the error label and stops there. The dialog is dismissed and confirmDialog
 * opened only while isGiftCard is true, so if that flag is false the click changes nothing.
 */
package app.dataplan.listeners

import android.app.Dialog
import android.view.View
import com.gardemex.app.R
import com.gardemex.app.view.dataplan.DataPlanDetailActivity
import app.util.Translator

/**
 * Confirm phone number button listener.
 * Validates phone input then triggers the confirmation dialog.
 */
class ConfirmPhoneClickListener(
    private val activity: DataPlanDetailActivity,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val phoneInput = activity.edtPhoneNum.text
        if (phoneInput == null || phoneInput.isEmpty()) {
            activity.tvPhoneNumberError.text = Translator.translate(
                activity.getString(R.string.ent_phone_number)
            )
            activity.tvPhoneNumberError.visibility = View.VISIBLE
            return
        }
        if (activity.isGiftCard) {
            dialog.dismiss()
            activity.confirmDialog()
        }
    }
}
