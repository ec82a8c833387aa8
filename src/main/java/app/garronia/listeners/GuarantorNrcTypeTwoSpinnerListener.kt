/*
 * Stores the chosen spinner item, as text from toString(), in the guarantor activity's
 * edtGrantorTwoNrcType field, and replaces the earlier value on each new selection.
 */
package app.garronia.listeners

import android.view.View
import android.widget.AdapterView

import com.gardemex.app.view.sugardaddy.registerloanform.GuarantorInfoActivity

class GuarantorNrcTypeTwoSpinnerListener(val activity: GuarantorInfoActivity):AdapterView.OnItemSelectedListener{
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val nrcType = parent!!.getItemAtPosition(position).toString()
        activity.edtGrantorTwoNrcType = nrcType
    }

}
