/*
 * Sends address edits and address, township and region lookups to the service API and reports each
 * outcome to a RegionCallback view. Each method starts one request on an IO thread and delivers
 * its response or error on the Android main thread. Successes go to a view method specific to the
 * call. Every failure goes to view.onSelect with the error message and an HTTP status, or 0 when
 * the error carries none. Two ServiceApi instances are held: the one built with false saves and
 * loads an address, and the one built with true serves the township and region lookups.
 */
package app.account

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.profile.AddressFormContract
import app.callback.profile.RegionCallback
import com.gardemex.app.model.Response.RegionResponse
import com.gardemex.app.model.Response.TownshipResponse
import com.gardemex.app.model.Response.UpdateAddressResponse
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.functions.Consumer
import timber.log.Timber
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class AddressFormPresenter(private val context: Context, private val view: RegionCallback) : AddressFormContract {
    private val repo: ServiceApi = ServiceApi(context, false)
    /**
     * Built with true, unlike repo; only loadTownships and loadRegions use it.
     */
    private val repoWithFlag: ServiceApi = ServiceApi(context, true)

    /**
     * subscribe returns a Disposable that is not kept, so nothing here cancels a request once
     * started; the annotation silences the lint warning about that.
     */
    @SuppressLint("CheckResult")
    override fun updateAddress(addressId: Int, countryId: String, addressName: String, townshipId: String, regionId: String, companyName: String, country: String, town: String, region: String, postal: String, phone: String, countryCode: String, townshipCode: String, addressType: Int) {
        Timber.tag("FUCK::").d("GG")
        // All fourteen arguments pass through to apiService.updateAddress in the same order, so
        // the two parameter lists must stay aligned; the response is logged before onAddressSaved
        // receives it.
        repo.apiService.updateAddress(addressId, countryId, addressName, townshipId, regionId, companyName, country, town, region, postal, phone, countryCode, townshipCode, addressType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response: UpdateAddressResponse -> Timber.tag("FUCK::").d(response.toString())
            view.onAddressSaved(response)}, Consumer { throwable: Throwable ->
            Timber.tag("FUCK::").d(throwable.localizedMessage)
            // An HTTP error passes its status, for example 404, to onSelect; any other throwable,
            // such as a dropped connection, reports 0.
            if (throwable is HttpException) {
                view.onSelect(throwable.localizedMessage, throwable.code())
            } else {
                view.onSelect(throwable.localizedMessage, 0)
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun loadTownships(countryId: Int) {
        // The lookups chain: countryId gives townships, and loadRegions then takes a townshipId.
        repoWithFlag.apiService.getTownships(countryId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response: TownshipResponse -> view.showTownships(response) }, Consumer { throwable: Throwable ->
            if (throwable is HttpException) {
                view.onSelect(throwable.localizedMessage, throwable.code())
            } else {
                view.onSelect(throwable.localizedMessage, 0)
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun loadAddressById(addressId: Int) {
        repo.apiService.getAddress(addressId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response: UpdateAddressResponse -> view.showUpdateAddress(response) }, Consumer { throwable: Throwable ->
            if (throwable is HttpException) {
                view.onSelect(throwable.localizedMessage, throwable.code())
            } else {
                view.onSelect(throwable.localizedMessage, 0)
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun loadRegions(townshipId: Int) {
        repoWithFlag.apiService.getRegions(townshipId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { response: RegionResponse -> view.showRegions(response) }, Consumer { throwable: Throwable ->
            if (throwable is HttpException) {
                view.onSelect(throwable.localizedMessage, throwable.code())
            } else {
                view.onSelect(throwable.localizedMessage, 0)
            }
        })
    }
}
