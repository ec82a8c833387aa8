/*
 * onTransfer carries the transfer strings and a withFee flag; onStart and onFinish take no
 * arguments.
 */
package app.callback.agent

interface TransferCallback {
    fun onTransfer(uid: String, sec_hash: String, amount: String, withFee: Boolean, currency: String)
    fun onStart ()
    fun onFinish ()
}
