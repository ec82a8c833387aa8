/*
 * Adapts a deletion response to a plain Kotlin function by passing it straight to the adapter's
 * handleResponse.
 */
package app.adapter

import com.gardemex.app.model.Response.DeleteAddressResponse

class DeleteResponseHandler(private val adapter: AddressAdapter2): Function1<DeleteAddressResponse,
        Unit> {

    override fun invoke(response: DeleteAddressResponse) {
        adapter.handleResponse(response)
    }
}
