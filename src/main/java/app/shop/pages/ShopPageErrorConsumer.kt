package app.shop.pages

import io.reactivex.functions.Consumer

class ShopPageErrorConsumer<T> : Consumer<T> {
    constructor(presenter: ShopPagePresenter) {
        this.presenter = presenter
    }

    private lateinit var presenter: ShopPagePresenter
    override fun accept(t: T) {
        // This matches the presenter's mapping: d.n.a.a.a.c gives its c value, and anything else
        // gives 0.
        if (t is d.n.a.a.a.c) {
            presenter.view.showPageList(null, t.c)
        } else {
            presenter.view.showPageList(null, 0)
        }
    }
}
