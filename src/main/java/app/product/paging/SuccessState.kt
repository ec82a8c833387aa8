/*
 * The load state after a fetch succeeds, which hides the adapter's footer.
 */
package app.product.paging

object SuccessState : NetworkState()
