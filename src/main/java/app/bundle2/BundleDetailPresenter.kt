/*
 * Loads the detail of one bundle by id and shows it on the BundleDetailView. The request runs on
 * an IO thread and the result comes back on the main thread, or a readable error message comes
 * back if it fails.
 */
package app.bundle2

import android.annotation.SuppressLint
import android.content.Context
import app.api.ServiceApi
import app.callback.BundleDetailView
import app.callback.RatingView
import app.ui.dialog.SchedulerProvider
import java.io.IOException

class BundleDetailPresenter(
    private val context: Context,
    private val view: BundleDetailView
) : RatingView {

    private val apiService by lazy { ServiceApi(context, false) }

    @SuppressLint("CheckResult")
    override fun showRating(id: Int) {
        apiService.apiService.getBundleDetail(id)
        .compose(SchedulerProvider.ioToMain())
            .subscribe({
                view.showBundleDetail(it)
            }, {
                // A network-level IOException gets a fixed no-connection text. Any other failure
                // shows its own message, or a generic text when that message is null.
                if (it is IOException) {
                    view.showBundleError("No Internet Connection")
                } else {
                    view.showBundleError(it.message ?: "Something went wrong")
                }
            })
    }

}
