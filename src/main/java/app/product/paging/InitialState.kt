/*
 * The load state before any load, when the adapter shows no footer.
 */
package app.product.paging

object InitialState : NetworkState()
