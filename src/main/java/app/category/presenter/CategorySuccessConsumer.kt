/*
 * Passes a category model to the presenter's view, and a null model throws at the !! instead.
 */
package app.category.presenter

import com.gardemex.app.model.AllCategoryModel
import io.reactivex.functions.Consumer

internal class CategorySuccessConsumer(private val presenter: CategoryBrandPresenter) :
    Consumer<AllCategoryModel> {
    override fun accept(model: AllCategoryModel?) {
        presenter.view.showCategories(model!!)
    }
}
