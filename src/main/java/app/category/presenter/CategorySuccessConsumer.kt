package app.category.presenter

import com.gardemex.app.model.AllCategoryModel

internal class CategorySuccessConsumer(private val presenter: CategoryBrandPresenter) :
    t.b.p.b<AllCategoryModel> {
    override fun a(model: AllCategoryModel?) {
        // A null model throws here instead of reaching the view.
        presenter.view.showCategories(model!!)
    }
}
