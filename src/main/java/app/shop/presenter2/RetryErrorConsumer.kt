package app.shop.presenter2

import io.reactivex.functions.Consumer
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import java.io.IOException

/**
 * Notifies the view of server timeout, rate limit and network errors when the attempt is not the first.
 */
internal class RetryErrorConsumer<T : Any>(private val presenter: ShopPresenter, private val attempt: Int)
    : Consumer<T> {

    override fun accept(error: T) {
        error as Throwable
        // 504 or 429 fires on any attempt but 1, including 0; IOException needs attempt above 1.
        if (error is HttpException && attempt != 1 && (error.code() == 504 || error.code() == 429)) {
            presenter.view.onLoadMoreFailed()
        }
        if (error is IOException && attempt > 1) {
            presenter.view.onLoadMoreFailed()
        }
    }
}
