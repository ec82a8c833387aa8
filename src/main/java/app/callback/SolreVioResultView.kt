/*
 * Shows the list and related type lists as mutable lists, and a page list model that may be null
 * together with its position; setPresenter takes a CheckoutMarker.
 */
package app.callback

import com.gardemex.app.model.solrevio.AllSolreVioModel
import com.gardemex.app.model.solrevio.SolreVioTypeModel

interface SolreVioResultView {
    fun showListTypes(types: MutableList<SolreVioTypeModel>)
    fun showRelatedTypes(types: MutableList<SolreVioTypeModel>)
    fun showPageList(response: AllSolreVioModel?, position: Int)
    fun setPresenter(presenter: CheckoutMarker)
}
