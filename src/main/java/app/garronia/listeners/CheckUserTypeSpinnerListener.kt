/*
 * Copies the selected spinner item's text into the activity's nrcType, which
 * CheckUserClickListener later passes to onSubmit. Clearing the selection leaves the last value.
 */
package app.garronia.listeners

import android.view.View
import android.widget.AdapterView
import com.gardemex.app.view.sugardaddy.registerloanform.CheckUserActivity

class CheckUserTypeSpinnerListener(val activity: CheckUserActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(adapter: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.nrcType = adapter!!.getItemAtPosition(position).toString()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

}
