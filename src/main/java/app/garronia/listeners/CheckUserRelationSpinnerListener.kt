/*
 * Keeps the activity's nrcCode equal to the text of the selected spinner item.
 */
package app.garronia.listeners

import android.view.View
import android.widget.AdapterView
import com.gardemex.app.view.sugardaddy.registerloanform.CheckUserActivity

class CheckUserRelationSpinnerListener(val activity: CheckUserActivity) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        activity.nrcCode = parent!!.getItemAtPosition(position).toString()
    }

    /**
     * When the selection is cleared, nrcCode falls back to the first item's text instead of
     * keeping the old value.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
        activity.nrcCode = parent!!.getItemAtPosition(0).toString()
    }
}
