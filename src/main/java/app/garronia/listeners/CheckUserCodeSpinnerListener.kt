/*
 * Stores the selected spinner item's text as the activity's nrcPrefix, then calls setSpiinnerCode
 * with the same position. Clearing the selection changes nothing.
 */
package app.garronia.listeners

import android.view.View
import android.widget.AdapterView
import com.gardemex.app.view.sugardaddy.registerloanform.CheckUserActivity

class CheckUserCodeSpinnerListener(val activity: CheckUserActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.nrcPrefix = parent!!.getItemAtPosition(position).toString()
        activity.setSpiinnerCode(position)

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
