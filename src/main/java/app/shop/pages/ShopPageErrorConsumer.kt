package app.shop.pages

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.functions.Consumer

class ShopPageErrorConsumer<T> : Consumer<T> {
    constructor(presenter: ShopPagePresenter) {
        this.presenter = presenter
    }

    private lateinit var presenter: ShopPagePresenter
    override fun accept(t: T) {
        // This matches the presenter's mapping: HttpException gives its code, and anything else
        // gives 0.
        if (t is HttpException) {
            presenter.view.showPageList(null, t.code())
        } else {
            presenter.view.showPageList(null, 0)
        }
    }
}
