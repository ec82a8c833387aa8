/*
 * Background job that requests the list of payment methods and hands the reply to
 * PaymentCheckConsumer, which receives this worker; errors go to ErrorIgnoringConsumer.
 */
package com.gardemex.app.utlis.background

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.api.ServiceApi
import app.worker.callbacks.ErrorIgnoringConsumer
import app.worker.callbacks.PaymentCheckConsumer

class PaymentMethodWorker(val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    val repository = lazy { ServiceApi(applicationContext,false) }

    override fun doWork(): Result {

        repository.value.apiService.getPaymentMethods()
            .subscribeOn(t.b.s.a.a_4)
            .observeOn(t.b.s.a.a_4)
            .subscribe(PaymentCheckConsumer(this), ErrorIgnoringConsumer.instance)

        // Success is returned right after subscribing, regardless of how the request ends.
        return Result.Success()

    }
}
