package app.common.core.presenter

/**
 * The presenter type SupplierOrderActivity.setPresenter expects. The supplier order list shows
 * fixed rows, so nothing is called on it yet.
 */
interface SupplierOrderPresenter
