/*
 * Declares an empty marker interface; SolreVioResultView.setPresenter accepts it.
 */
package app.callback

interface CheckoutMarker
