package app.shop.pages

import com.gardemex.app.model.solrevio.SolreVioTypeModel
import io.reactivex.functions.Consumer

class ShopPageSuccessConsumer<T> : Consumer<T> {
    constructor(presenter: ShopPagePresenter) {
        this.presenter = presenter
    }

    private lateinit var presenter: ShopPagePresenter
    override fun accept(response: T) {
        // Only the List type is checked at runtime. Its elements are assumed to be
        // SolreVioTypeModel.
        presenter.view.showRelatedTypes(response as MutableList<SolreVioTypeModel>)
    }
}
