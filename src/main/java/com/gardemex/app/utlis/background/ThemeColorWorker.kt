/*
 * Background job that fetches theme colors from the server and passes them to ThemeColorConsumer,
 * which receives this worker; errors go to ErrorDiscardConsumer.
 */
package com.gardemex.app.utlis.background

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.api.ServiceApi
import app.ui.dialog.AppPrefs
import app.ui.dialog.SchedulerProvider
import app.worker.callbacks.ErrorDiscardConsumer
import app.worker.callbacks.ThemeColorConsumer

class ThemeColorWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    val repository = lazy { ServiceApi(applicationContext,false) }
    /**
     * Delegated with by lazy, so preferences are created on first access and read directly, unlike
     * repository, which is a Lazy object read through .value.
     */
    val preferenceHelper by lazy { AppPrefs(context) }

    override fun doWork(): Result {

        repository.value.apiService.getThemeColors()
            .compose(SchedulerProvider.ioToMain())
            .subscribe(ThemeColorConsumer(this), ErrorDiscardConsumer.instance)

        // Always reports Success once the subscription is made, whatever the outcome of the
        // request.
        return Result.Success()

    }
}
