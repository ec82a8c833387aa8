/*
 * Stores the second guarantor's NRC code on EditGuarantorInfoActivity as the text of the selected
 * spinner item, for GuarantorSubmitListener to send.
 */
package app.mitato.listeners

import android.view.View
import android.widget.AdapterView
import com.gardemex.app.view.sugardaddy.rejectloanform.EditGuarantorInfoActivity

class NrcCodeTwoSpinnerListener(private val activity: EditGuarantorInfoActivity)
    : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.edtGrantorTwoNrcCode = parent!!.getItemAtPosition(position).toString()
    }

    /**
     * Empty: the previous code stays.
     */
    override fun onNothingSelected(p0: AdapterView<*>?) {

    }
}
