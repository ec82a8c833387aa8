package app.ui.address

import android.widget.CompoundButton
import com.gardemex.app.view.address.AddNewAddressActivity

internal class AddressCheckedListener(
    private val activity: AddNewAddressActivity
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Stored as 1 or 0 because updateAddress takes the default flag as an Int.
        activity.isDefault = if (isChecked) 1 else 0
    }
}
