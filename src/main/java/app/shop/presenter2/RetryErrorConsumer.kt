package app.shop.presenter2

import java.io.IOException

/**
 * Notifies the view of server timeout, rate limit and network errors when the attempt is not the first.
 */
internal class RetryErrorConsumer<T : Any>(private val presenter: ShopPresenter, private val attempt: Int)
    : t.b.p.b<T> {

    override fun a(error: T) {
        error as Throwable
        // 504 or 429 fires on any attempt but 1, including 0; IOException needs attempt above 1.
        if (error is d.n.a.a.a.c && attempt != 1 && (error.c == 504 || error.c == 429)) {
            presenter.view.onStart()
        }
        if (error is IOException && attempt > 1) {
            presenter.view.onStart()
        }
    }
}
