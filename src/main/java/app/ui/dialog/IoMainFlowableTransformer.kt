/*
 * Subscribes an Observable on the scheduler t.b.s.a.a_4 and delivers its items on the Android main
 * thread. No item is mapped; the cast only retypes the stream, and instance is one shared untyped
 * copy.
 */
package app.ui.dialog

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers

class IoMainFlowableTransformer<Upstream, Downstream> :
        ObservableTransformer<Upstream, Downstream> {
    override fun apply(upstream: Observable<Upstream>): ObservableSource<Downstream> {
        return upstream.subscribeOn(t.b.s.a.a_4)
                .observeOn(AndroidSchedulers.mainThread()) as ObservableSource<Downstream>
    }

    companion object {
         val instance = IoMainFlowableTransformer<Any,Any>()
    }
}
