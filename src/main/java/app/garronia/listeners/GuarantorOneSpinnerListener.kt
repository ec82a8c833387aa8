/*
 * For the first guarantor, stores the selected spinner item's text as edtGrantorOneNrcPrefix and
 * passes the position to setSpiinnerCodeForOne. The submit listener reads that prefix later.
 */
package app.garronia.listeners

import android.view.View
import android.widget.AdapterView
import com.gardemex.app.view.sugardaddy.registerloanform.GuarantorInfoActivity

class GuarantorOneSpinnerListener(val activity: GuarantorInfoActivity) :
        AdapterView.OnItemSelectedListener {
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.edtGrantorOneNrcPrefix = parent!!.getItemAtPosition(position).toString()
        activity.setSpiinnerCodeForOne(position)

    }

}
