package app.ui.address

import android.widget.CompoundButton
import com.gardemex.app.view.address.EditAddressActivity

class DefaultAddressCheckListener(private val activity: EditAddressActivity): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Stored as 1 or 0, then sent to updateAddress as checkboxUse.
        activity.checkboxUse = if (isChecked) 1 else 0
    }
}
