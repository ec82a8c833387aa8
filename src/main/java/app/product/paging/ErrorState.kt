/*
 * A load state that carries a failure message, which may be null.
 */
package app.product.paging

data class ErrorState(val message: String?) : NetworkState() {
    override fun toString(): String = "Error(message=$message)"
}
