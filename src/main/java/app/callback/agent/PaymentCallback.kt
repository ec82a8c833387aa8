/*
 * Submit and confirm take the same five strings (userId, secHash, amount, currency, fee); onCancel
 * takes none.
 */
package app.callback.agent

interface PaymentCallback {
    fun onSubmit (userId:String,secHash:String,amount:String,currency:String,
                  fee:String)
    fun onConfirm (userId:String,secHash:String,amount:String,currency:String,
                   fee:String)
    fun onCancel ()
}
