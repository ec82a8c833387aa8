/*
 * Keeps EditGuarantorInfoActivity's first guarantor NRC prefix in step with a spinner's selection.
 */
package app.mitato.listeners

import android.view.View
import android.widget.AdapterView
import com.gardemex.app.view.sugardaddy.rejectloanform.EditGuarantorInfoActivity

class GuarantorOneSpinnerListener(private val activity: EditGuarantorInfoActivity)
    : AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(p0: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The item's text becomes the prefix GuarantorSubmitListener sends, and the position goes
        // to setSpinnerCodeForOne.
        activity.edtGrantorOneNrcPrefix = parent!!.getItemAtPosition(position).toString()
        activity.setSpinnerCodeForOne(position)
    }

}
