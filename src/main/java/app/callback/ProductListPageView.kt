/*
 * Shows one product list page; setPresenter takes a RetryView and is optional.
 */
package app.callback

import com.gardemex.app.model.AllProductListModel1

interface ProductListPageView {
    fun showProductListPage(response: AllProductListModel1)
    fun setPresenter(presenter: RetryView) {}
}
