package app.callback

import com.gardemex.app.model.Response.KBZPayResponse
import com.gardemex.app.model.checkout.MPTMoneyModel
import com.gardemex.app.model.checkout.OnePayCallbackModel
import com.gardemex.app.model.checkout.OnePayModel
import java.io.IOException

/**
 * The callback methods take OnePayCallbackModel and the others take OnePayModel. The suffixes only
 * keep the names apart.
 */
interface OnePayView {
    fun showOnePayCallbackI(response: OnePayCallbackModel)
    fun showOnePayQ(response: OnePayModel)
    fun showOnePayCallbackR(response: OnePayCallbackModel)
    fun showOnePayCallbackV(response: OnePayCallbackModel)
    fun showOnePayX(response: OnePayModel)
    fun showOnePayA(response: OnePayModel)
    fun hideOnePay()
    fun showOnePayCallbackT(response: OnePayCallbackModel)
    fun showOnePayK(response: OnePayModel)
    fun showOnePayCallbackM(response: OnePayCallbackModel)
    fun showOnePayO(response: OnePayModel)
    fun showOnePayCallbackU(response: OnePayCallbackModel)
    fun showOnePayW(response: OnePayModel)
    /**
     * The MPT money result has its own model type.
     */
    fun showMptMoney(response: MPTMoneyModel)
    @Throws(IOException::class)
    fun showKbzPay(response: KBZPayResponse)
}
