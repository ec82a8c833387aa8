/*
 * Gives a payment screen one method per payment channel result, so each channel's outcome reaches
 * the view through its own call. Some channels have both a callback and a response method, others
 * only one, and a few use their own model types.
 */
package app.callback

import com.gardemex.app.model.Response.KBZPayResponse
import com.gardemex.app.model.checkout.MPTMoneyModel
import com.gardemex.app.model.checkout.OnePayCallbackModel
import com.gardemex.app.model.checkout.OnePayModel
import java.io.IOException

/**
 * The callback methods take OnePayCallbackModel and the response methods take OnePayModel; each
 * model may be null when the request failed.
 */
interface OnePayView {
    fun showOnePayCallback(model: OnePayCallbackModel?)
    fun showOnePayResponse(model: OnePayModel?)
    fun showSaiSaiPayCallback(model: OnePayCallbackModel?)
    fun showAyaPayCallback(model: OnePayCallbackModel?)
    fun showAyaPayResponse(model: OnePayModel?)
    fun showSaiSaiPayResponse(model: OnePayModel?)
    /**
     * The only call here with no argument.
     */
    fun hideOnePay()
    /**
     * This channel has only a callback method, and UnionPay has only a response method.
     */
    fun showMabPayCallback(model: OnePayCallbackModel?)
    fun showUnionPayResponse(model: OnePayModel?)
    fun showMyTelPayCallback(model: OnePayCallbackModel?)
    fun showMyTelPayResponse(model: OnePayModel?)
    fun showCitizenPayCallback(model: OnePayCallbackModel?)
    fun showCitizenPayResponse(model: OnePayModel?)
    /**
     * The one channel that uses its own model type, MPTMoneyModel.
     */
    fun showMptMoney(model: MPTMoneyModel?)
    @Throws(IOException::class)
    fun showKbzPay(response: KBZPayResponse?)

    /**
     * Takes a PaymentFormView and has no default body.
     */
    fun setPresenter(presenter: PaymentFormView)
}
