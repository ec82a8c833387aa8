/*
 * Applies the same threading to a Single: subscription runs on t.b.s.a.a_4, and the result or
 * error arrives on the Android main thread. The cast only retypes it, and instance is one shared
 * copy.
 */
package app.ui.dialog

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

class IoMainObservableTransformer<Upstream, Downstream> :
        SingleTransformer<Upstream, Downstream> {
    override fun apply(upstream: Single<Upstream>): SingleSource<Downstream> {
        return upstream.subscribeOn(t.b.s.a.a_4)
                .observeOn(AndroidSchedulers.mainThread()) as SingleSource<Downstream>
    }

    companion object {
        val instance = IoMainObservableTransformer<Any,Any>()
    }
}
