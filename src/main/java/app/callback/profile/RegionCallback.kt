/*
 * Carries region and township lists, address update and saved results, and a selection given as a
 * name and an integer id.
 */
package app.callback.profile

import com.gardemex.app.model.Response.RegionResponse
import com.gardemex.app.model.Response.TownshipResponse
import com.gardemex.app.model.Response.UpdateAddressResponse

interface RegionCallback {
    fun showUpdateAddress (address: UpdateAddressResponse)
    fun onAddressSaved (address: UpdateAddressResponse)
    fun onSelect (name:String,id:Int)
    fun showTownships (township: TownshipResponse)
    fun showRegions (region: RegionResponse)
    /**
     * Both setPresenter overloads default to doing nothing; an argument typed as
     * AddressFormContract resolves to this more specific overload, and any other argument resolves
     * to the Any one.
     */
    fun setPresenter(presenter: AddressFormContract) {}
    fun setPresenter(presenter: Any) {}
}
