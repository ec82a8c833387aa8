package app.callback

import com.gardemex.app.model.checkout.OnePayCallbackModel

interface PaymentFormView {
    fun requestKbzPay(orderId: String)
    /**
     * Five Strings passed by position, so swapping two of them still compiles.
     */
    fun requestSaiSaiPay(phone: String, orderId: String, orderNo: String, totalAmount: String, totalWithFee: String)
    fun sendMptMoneyResult(result: String)

    /**
     * requestAyaPay, requestOnePay and requestMyTelPay each take six Strings by position.
     */
    fun requestAyaPay(orderId: String, orderNo: String, phone: String, channel: String, totalAmount: String, totalWithFee: String)

    fun checkMabPayStatus(orderId: String)
    fun checkCitizenPayStatus(orderId: String)
    fun requestUnionPay(userId: String, orderId: String, orderNo: String, totalAmount: String, channel: String)
    fun checkMyTelPayStatus(orderNo: String)
    fun updatePaymentStatus(id: String, isSuccess: Boolean)
    fun checkOnePayCallback(ref_id: String, token: String)

    fun requestOnePay(orderId: String, orderNo: String, onePayPhone: String, channel: String, customerPhone: String, totalAmount: String)

    fun requestMyTelPay(phone: String, totalAmount: String, orderNo: String, userId: String, channel: String, orderId: String)

    /**
     * Four Strings passed by position.
     */
    fun requestCitizenPay(orderId: String, totalAmount: String, userId: String, channel: String)
    fun updateMptMoneyAmount(orderId: String, totalAmount: String)
    /**
     * The callback model arrives with the token it answers.
     */
    fun updatePaymentStatusFromCallback(token: String, data: OnePayCallbackModel)
    /**
     * Both arguments are Strings. The implementer returns the Double total.
     */
    fun calculateFormTotal(orderId: String, onePayModel: String): Double
    fun checkAyaPayCallback(token: String)
    fun checkSaiSaiPayCallback(token: String)
}
