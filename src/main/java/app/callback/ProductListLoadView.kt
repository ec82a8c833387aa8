/*
 * Reports a product list load: the loaded products, the empty state, a refresh flag or an error
 * message.
 */
package app.callback

import com.gardemex.app.model.AllProductListModel1

interface ProductListLoadView {
    fun showLoadEmpty()
    fun setLoadRefreshing(isRefreshing: Boolean)
    fun showLoadError(message: String)
    fun showLoadedProducts(response: AllProductListModel1)
}
