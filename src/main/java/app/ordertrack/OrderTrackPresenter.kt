/*
 * Looks up an order's tracking status for an OrderTrackView and shows either the result or a
 * generic tracking error.
 */
package app.ordertrack

import android.annotation.SuppressLint
import android.content.Context
import app.api.TrackApiProvider
import app.callback.OrderTrackView
import app.callback.TextResultView
import app.ui.dialog.IoMainObservableTransformer
import com.gardemex.app.model.ordertrack.AllOrderTrackModel
import io.reactivex.functions.Consumer

class OrderTrackPresenter(private val context: Context, private val view: OrderTrackView) : TextResultView {
    /**
     * Built on the first showTextResult call, not when the presenter is created.
     */
    private val repo: TrackApiProvider by lazy {
        TrackApiProvider(context)
    }

    @SuppressLint("CheckResult")
    override fun showTextResult(orderUuid: String, schoolId: String) {
        // A track service is created from the provider's context on every call, then queried with
        // the order UUID and school ID.
        repo.trackApi.createTrackService(repo.context).getOrderTracking(orderUuid, schoolId).compose(IoMainObservableTransformer<AllOrderTrackModel, AllOrderTrackModel>()).subscribe(Consumer { model: AllOrderTrackModel ->
            view.showTrackStatus(model)
        }, OrderTrackErrorHandler())
    }

    /**
     * Inner so it can reach the presenter's view; it ignores the throwable's type, so every
     * failure ends in showTrackError.
     */
    private inner class OrderTrackErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            view.showTrackError()
        }
    }
}
