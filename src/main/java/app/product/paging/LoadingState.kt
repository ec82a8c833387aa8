/*
 * The load state while a page fetch runs; the adapter then shows a progress footer.
 */
package app.product.paging

object LoadingState : NetworkState()
