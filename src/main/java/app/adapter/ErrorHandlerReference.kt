/*
 * Shows the throwable's localized message as a short toast, using the address adapter's context.
 */
package app.adapter

import android.widget.Toast

class ErrorHandlerReference(val adapter: AddressAdapter2) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        Toast.makeText(adapter.context, error.localizedMessage, Toast.LENGTH_SHORT).show()
    }
}
