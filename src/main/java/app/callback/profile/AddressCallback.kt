/*
 * Delivers an address response, an error or a finish signal; setPresenter defaults to doing
 * nothing.
 */
package app.callback.profile

import com.gardemex.app.model.Response.AddressResponse

interface AddressCallback {
    fun onError (message:String)
    fun onFinished ()
    fun showAddress (address: AddressResponse)
    fun setPresenter(presenter: SubmitCallback) {}
}
