/*
 * For the second guarantor, stores the selected spinner item's text as edtGrantorTwoNrcPrefix and
 * passes the position to setSpiinnerCodeForTwo. Clearing the selection changes nothing.
 */
package app.garronia.listeners

import android.view.View
import android.widget.AdapterView
import com.gardemex.app.view.sugardaddy.registerloanform.GuarantorInfoActivity

class GuarantorTwoSpinnerListener(val activity: GuarantorInfoActivity) :
        AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        activity.edtGrantorTwoNrcPrefix = parent!!.getItemAtPosition(pos).toString()
        activity.setSpiinnerCodeForTwo(pos)

    }


    override fun onNothingSelected(parent: AdapterView<*>?) {
    }


}
