/*
 * Has one call that tells the view an order was placed; LotteryCallbackView.setPresenter takes it.
 */
package app.callback

interface OrderPlacedView {
    fun showOrderPlaced()
}
