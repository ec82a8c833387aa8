/*
 * Shows filtered products and the empty, loading and error states; setPresenter and loadProducts
 * do nothing by default.
 */
package app.callback

import com.gardemex.app.model.AllProductListModel1

interface ProductListFilterView {
    fun showFilteredProducts(response: AllProductListModel1)
    fun showFilterEmpty()
    fun setFilterLoading(isLoading: Boolean)
    fun showFilterError(message: String)
    fun setPresenter(model: ActionListener) {}
    fun loadProducts() {}
}
