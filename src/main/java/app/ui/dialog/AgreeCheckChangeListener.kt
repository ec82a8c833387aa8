/*
 * Copies each checked-state change onto a button's enabled flag; the button's starting state is
 * not set here.
 */
package app.ui.dialog

import android.widget.Button
import android.widget.CompoundButton

class AgreeCheckChangeListener(private val button: Button) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        button.isEnabled = isChecked
    }
}
