/*
 * Shows the check button while the compound button is checked. When it is unchecked, the button is
 * set to GONE rather than INVISIBLE, so it takes no layout space.
 */
package app.garronia.listeners

import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import app.ViewIds
import com.gardemex.app.view.sugardaddy.registerloanform.GuarantorInfoActivity

class GuarantorCheckListener(val activity: GuarantorInfoActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked)
            activity.findViewById<Button>(ViewIds.btn_check).visibility = View.VISIBLE
        else
            activity.findViewById<Button>(ViewIds.btn_check).visibility = View.GONE
    }
}
