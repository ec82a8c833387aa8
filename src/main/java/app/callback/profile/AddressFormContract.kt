package app.callback.profile

/**
 * What the add and edit address screens ask of their presenter: region and township lookups, one
 * saved address by id, and saving the form.
 */
interface AddressFormContract {
    fun updateAddress(addressId: Int, countryId: String, addressName: String, townshipId: String, regionId: String, companyName: String, country: String, town: String, region: String, postal: String, phone: String, countryCode: String, townshipCode: String, addressType: Int)
    fun loadTownships(countryId: Int)
    fun loadAddressById(addressId: Int)
    fun loadRegions(townshipId: Int)
}
