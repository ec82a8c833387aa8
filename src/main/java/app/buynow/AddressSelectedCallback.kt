/*
 * Function object that forwards a picked address model to the owning activity's selectAddress.
 */
package app.buynow

import com.gardemex.app.model.AddressModel

class AddressSelectedCallback(private val owner: BuyNowOwner) : (AddressModel) -> Unit {

    override fun invoke(addressModel: AddressModel) {
        owner.activity.selectAddress(addressModel)
    }
}
