/*
 * Delivers a message with its Int status first, unlike showOrderMessage and showCheckoutMessage,
 * which take the message first.
 */
package app.callback

interface MessageView {
    fun showMessage(status: Int, message: String)
}
