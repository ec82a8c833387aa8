package app.shop.presenter

import io.reactivex.functions.Consumer

/**
 *
 * [io.reactivex.functions.Consumer] accepts any errors encountered
 * in the chain of method calls leading up to this point
 *
 */
class SectionErrorHandler : Consumer<Throwable> {
    /**
     * Empty, but it keeps failures out of RxJava's global error hook.
     */
    override fun accept(t: Throwable) {
    }
}
