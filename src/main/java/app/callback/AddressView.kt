/*
 * Passes an address list a from-to index range, or signals that it has nothing to show.
 */
package app.callback

interface AddressView {
    fun showAddressRange(from: Int, to: Int)
    fun showAddressEmpty()
}
