package app.account

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.profile.AddressFormContract
import app.callback.profile.RegionCallback
import com.gardemex.app.model.Response.RegionResponse
import com.gardemex.app.model.Response.TownshipResponse
import com.gardemex.app.model.Response.UpdateAddressResponse
import d.n.a.a.a.c
import t.b.p.b

class AddressFormPresenter(private val context: Context, private val view: RegionCallback) : AddressFormContract {
    /**
     * Address calls use repo, with the flag false. Township and region lookups use repoWithFlag,
     * with the flag true.
     */
    private val repo: ServiceApi = ServiceApi(context, false)
    private val repoWithFlag: ServiceApi = ServiceApi(context, true)

    @SuppressLint("CheckResult")
    override fun updateAddress(addressId: Int, countryId: String, addressName: String, townshipId: String, regionId: String, companyName: String, country: String, town: String, region: String, postal: String, phone: String, countryCode: String, townshipCode: String, addressType: Int) {
        j1.a.a.a("FUCK::").a("GG")
        // The parameters are forwarded in the order they are declared. The response is logged
        // before onAddressSaved receives it.
        repo.apiService.fetchUpdateAddressApi(addressId, countryId, addressName, townshipId, regionId, companyName, country, town, region, postal, phone, countryCode, townshipCode, addressType).g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e(b { response: UpdateAddressResponse -> j1.a.a.a("FUCK::").a(response.toString())
            view.onAddressSaved(response)}, b { throwable: Throwable ->
            j1.a.a.a("FUCK::").a(throwable.localizedMessage)
            // Every failure goes to onSelect. A c passes its c value as the code, and any other
            // throwable passes 0, so 0 means no such value was present.
            if (throwable is c) {
                view.onSelect(throwable.localizedMessage, throwable.c)
            } else {
                view.onSelect(throwable.localizedMessage, 0)
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun loadTownships(countryId: Int) {
        // The lookups chain: countryId gives townships, and loadRegions then takes a townshipId. A
        // null response is passed to the view as is.
        repoWithFlag.apiService.fetchTownshipApi(countryId).g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e(b { response: TownshipResponse? -> view.showTownships(response) }, b { throwable: Throwable ->
            if (throwable is c) {
                view.onSelect(throwable.localizedMessage, throwable.c)
            } else {
                view.onSelect(throwable.localizedMessage, 0)
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun loadAddressById(addressId: Int) {
        // This loads the same response type that updateAddress returns, so one view model serves
        // both edit and save.
        repo.apiService.fetchAddressByIdApi(addressId).g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e(b { response: UpdateAddressResponse -> view.showUpdateAddress(response) }, b { throwable: Throwable ->
            if (throwable is c) {
                view.onSelect(throwable.localizedMessage, throwable.c)
            } else {
                view.onSelect(throwable.localizedMessage, 0)
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun loadRegions(townshipId: Int) {
        repoWithFlag.apiService.fetchRegionApi(townshipId).g(t.b.s.a.a_4).d(t.b.m.a.a.a()).e(b { response: RegionResponse? -> view.showRegions(response) }, b { throwable: Throwable ->
            if (throwable is c) {
                view.onSelect(throwable.localizedMessage, throwable.c)
            } else {
                view.onSelect(throwable.localizedMessage, 0)
            }
        })
    }
}
