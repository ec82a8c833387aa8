package app.buynow

import android.content.Intent
import android.os.Bundle
import com.gardemex.app.model.AddressModel
import com.gardemex.app.view.address.EditAddressActivity
import com.gardemex.app.view.buynow.BuyNowActivity

class EditAddressCallback(private val activity: BuyNowActivity) : (Int, Boolean, AddressModel) -> Unit {

    override fun invoke(position: Int, toEdit: Boolean, addressModel: AddressModel) {
        // Position and edit flag are kept on the activity, not in the intent; only the address id
        // reaches EditAddressActivity.
        activity.updateAddressPosition = position
        activity.updateAddressSelected = toEdit
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", activity.userSession.getStringOrEmpty("user"))
        activity.appEventsLogger.logEvent("Buy Now Edit Address Click Event", bundle)
        val intent = Intent(activity, EditAddressActivity::class.java)
        // The "address" extra holds the address id, not the AddressModel itself.
        intent.putExtra("address", addressModel.addressId)
        activity.startActivity(intent)
    }
}
