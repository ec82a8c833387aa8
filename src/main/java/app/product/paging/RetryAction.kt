/*
 * The retry callback, which runs the first-page load again on the factory's current data source.
 */
package app.product.paging

import com.gardemex.app.view.pagedproductlist.PagedProductListActivity

class RetryAction(private val owner: PagedProductListActivity) : () -> Unit {
    override fun invoke() {
        with(owner){
            val dataSource = owner.viewModel.pagedListFactory.getSource()

            // This needs an earlier loadInitial, since params and callback are lateinit.
            dataSource.loadInitial(dataSource.params, dataSource.callback)
        }
    }
}
