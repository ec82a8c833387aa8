/*
 * Returns a payment callback model or an error message; setPresenter takes Any? and has no default
 * body.
 */
package app.callback

import com.gardemex.app.model.checkout.OnePayCallbackModel

interface OnePayResultView {
    fun showOnePayResultError(message: String)
    fun showOnePayResult(response: OnePayCallbackModel)

    fun setPresenter(presenter: Any?)
}
