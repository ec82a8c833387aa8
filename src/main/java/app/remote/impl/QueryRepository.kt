/*
 * Reports an instalment's location, device id, progress and sync status to the loan service and
 * shows the returned receipt through the DocumentCallback, on the main thread.
 */
package app.remote.impl

import android.annotation.SuppressLint
import android.content.Context
import app.api.ApiHolder
import app.callback.instalment.DocumentCallback
import app.callback.instalment.ProgressCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class QueryRepository(private val context: Context, private val view: DocumentCallback) : ProgressCallback {
    private val client = ApiHolder(context)
    @SuppressLint("CheckResult")
    override fun onUploadDone(
        instalmentId: Int,
        lat: String,
        lng: String,
        deviceId: String,
        progress: Int,
        syncStatus: Int
    ) {
        // All six values go through unchanged as positional arguments; lat and lng are sent as
        // strings, so any number formatting is the caller's job.
        client.apiClient.createLoanService(client.context).submitLoanInfo(
            instalmentId,
            lat,
            lng,
            deviceId,
            progress,
            syncStatus
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    view.showReceipt(it)
                },
                {
                    // The message passed on can be null when the throwable has none.
                    view.onError(it.localizedMessage)

                }
            )
    }
}
