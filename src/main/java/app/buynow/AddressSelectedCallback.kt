package app.buynow

import com.gardemex.app.model.AddressModel
import com.gardemex.app.view.buynow.BuyNowActivity

/**
 * Forwards the chosen address unchanged to the owner's activity.
 */
class AddressSelectedCallback(private val activity: BuyNowActivity) : (AddressModel) -> Unit {

    override fun invoke(addressModel: AddressModel) {
        activity.selectAddress(addressModel)
    }
}
