/*
 * Feeds a clothing filter screen its filter options with a gender id, plus categories, brands,
 * product results and the loading, refresh and empty states.
 */
package app.callback

import com.gardemex.app.model.AllCategoryModel
import com.gardemex.app.model.AllProductListModel1
import com.gardemex.app.model.clothingfilter.AllClothingFilterModel
import com.gardemex.app.model.home.Brand

interface ClothingFilterView {
    fun showClothingFilter(response: AllClothingFilterModel, genderId: String)
    /**
     * message and response are both nullable and come with an Int code, so an implementer must
     * check them before reading the list; showClothingList takes a non-null list instead.
     */
    fun showClothingProducts(message: String?, response: AllProductListModel1?, code: Int)
    fun showClothingCategories(response: AllCategoryModel)
    fun showClothingBrands(brands: List<Brand>)
    fun setClothingLoading(position: String, isLoading: Boolean)
    fun showClothingEmpty()
    fun setClothingRefreshing(isRefreshing: Boolean)
    fun showClothingList(response: AllProductListModel1)
}
