/*
 * Shows a track status model, or an error with no detail; setPresenter takes a TextResultView.
 */
package app.callback

import com.gardemex.app.model.ordertrack.AllOrderTrackModel

interface OrderTrackView {
    fun showTrackStatus(response: AllOrderTrackModel)

    fun showTrackError()

    fun setPresenter(presenter: TextResultView)
}
