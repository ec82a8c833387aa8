package com.gardemex.app.utlis.background

import t.b.p.b

class PaymentCheckerErrorCallback(
    private val worker: PaymentCheckerWorker,
) : b<Any?> {
    override fun a(t: Any?) {
        worker.orderStatus = false
    }
}
