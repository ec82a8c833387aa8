package com.gardemex.app.utlis.background

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.api.ServiceApi
import app.worker.callbacks.ErrorIgnoringConsumer
import app.worker.callbacks.PaymentCheckConsumer

class PaymentMethodWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    val repository = lazy { ServiceApi(applicationContext,false) }

    override fun doWork(): Result {

        repository.value.apiService.fetchPaymentMethods()
            .g(t.b.s.a.a_4)
            .d(t.b.s.a.a_4)
            .e(PaymentCheckConsumer(this), ErrorIgnoringConsumer.INSTANCE)

        return Result.Success()

    }
}
