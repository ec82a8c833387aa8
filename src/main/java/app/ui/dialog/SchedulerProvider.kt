package app.ui.dialog

import io.reactivex.ObservableTransformer
import io.reactivex.SingleTransformer

/**
 * Runs a request on the io scheduler and delivers its result on the main thread.
 */
object SchedulerProvider {

    /** For the Single that most service calls return. */
    fun <T> ioToMain(): SingleTransformer<T, T> = IoMainObservableTransformer()

    /** For a service call that returns an Observable. */
    fun <T> ioToMainObservable(): ObservableTransformer<T, T> = IoMainFlowableTransformer()
}
