package app.callback

import com.gardemex.app.model.checkout.OnePayCallbackModel

interface PaymentFormView {
    fun showFormB(image: String?)
    /**
     * Five nullable Strings passed by position. Swapping lat and long still compiles.
     */
    fun showFormJ(city: String?, township: String?, address: String?, lat: String?, long: String?)
    fun showFormK(section: String)

    /**
     * showFormA, showFormH and showFormI share the same six nullable String parameters in the same
     * order.
     */
    fun showFormA(
        phone: String?,
        email: String?,
        address: String?,
        accountNo: String?,
        accountName: String?,
        memberNo: String?
    )

    fun showFormBError(image: String?)
    fun showFormC(image: String?)
    fun showFormD(city: String?, township: String?, address: String?, lat: String?, long: String?)
    fun showFormE(image: String?)
    fun showFormF(list: String?, clickListener: Boolean)
    fun showFormG(image: String?, list: String?)

    fun showFormH(
        phone: String?,
        email: String?,
        address: String?,
        accountNo: String?,
        accountName: String?,
        memberNo: String?
    )

    fun showFormI(
        phone: String?,
        email: String?,
        address: String?,
        accountNo: String?,
        accountName: String?,
        memberNo: String?
    )

    /**
     * Same first four parameters as showFormJ, without long.
     */
    fun showFormJFour(city: String?, township: String?, address: String?, lat: String?)
    fun showFormK2(section: String, title: String)
    /**
     * The response is nullable, so a section can arrive with no callback model.
     */
    fun showFormL(section: String, response: OnePayCallbackModel?)
    /**
     * amount is nullable but qty is not. The view returns the Double total.
     */
    fun calculateFormTotal(amount: String?, qty: String): Double
    fun showFormP(message: String)
    fun showFormU(message: String)
}
