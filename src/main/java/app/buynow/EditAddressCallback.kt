/*
 * Handles an edit request from an address list: stores the row position and the edit flag on the
 * activity, logs an edit-address event, and opens EditAddressActivity with only the address id
 * under the key address.
 */
package app.buynow

import android.content.Intent
import android.os.Bundle
import com.gardemex.app.model.AddressModel
import com.gardemex.app.view.address.EditAddressActivity

class EditAddressCallback(private val owner: BuyNowOwner) : (Int, Boolean, AddressModel) -> Unit {

    override fun invoke(position: Int, toEdit: Boolean, addressModel: AddressModel) {
        owner.activity.updateAddressPosition = position
        owner.activity.updateAddressSelected = toEdit
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", owner.activity.userSession.getString("user"))
        owner.activity.appEventsLogger.logEvent("Buy Now Edit Address Click Event", bundle)
        val intent = Intent(owner.activity, EditAddressActivity::class.java)
        intent.putExtra("address", addressModel.addressId)
        owner.activity.startActivity(intent)
    }
}
