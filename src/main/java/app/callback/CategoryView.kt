/*
 * Shows category lists, category brands or an error; the four methods with empty bodies are
 * optional for implementers.
 */
package app.callback

import com.gardemex.app.model.AllCategoryModel
import com.gardemex.app.model.Response.CategoryBrandResponse

interface CategoryView {
    fun showCategoryBrands(response: CategoryBrandResponse)
    fun showCategoryError(error: String)
    fun showCategories(response: AllCategoryModel)
    /**
     * Takes a SmsMarker, an interface with no methods.
     */
    fun setPresenter(presenter: SmsMarker) {}
    fun clearImageCaches() {}
    fun updateCartCount() {}
    fun openProductList(categoryId: Int, categoryName: String) {}
}
