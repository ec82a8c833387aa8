/*
 * One submit callback that takes phone, nrc, amount, currency and term, all as strings.
 */
package app.callback.instalment

interface ActionCallback {
    fun onSubmit (phone:String,nrc:String,amount:String,currency:String,term: String)
}
