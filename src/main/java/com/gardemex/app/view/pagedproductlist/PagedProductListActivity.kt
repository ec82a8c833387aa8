/*
 * Shows a paged product list in a three-column, vertically scrolling staggered grid. Each paged
 * list that the view model publishes is handed to the adapter through submitList, which compares
 * it with the list on screen. Two state streams come from the data source that the factory returns
 * while onCreate runs. They are the initial load state and the ongoing network state, and each is
 * watched by a PagedProductListObserver whose index picks its role. The private extensions at the
 * end map the names this screen reads onto the members that hold them.
 */
package com.gardemex.app.view.pagedproductlist

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ViewIds
import com.gardemex.app.base.BaseActivity
import app.product.paging.ProductAdapter
import app.product.paging.ProductDataSource
import app.product.paging.ProductDataSourceFactory
import app.product.paging.ProductViewModel
import app.product.paging.RetryAction
import com.gardemex.app.R

class PagedProductListActivity : BaseActivity() {
  /**
   * Built on first access. The RetryAction keeps a reference to this activity so that a retry can
   * reach the view model.
   */
  val pagedProductListAdapter by lazy { ProductAdapter(RetryAction(this)) }
  /**
   * Not private because RetryAction reloads the first page through this view model's data source.
   */
  val viewModel by lazy { ProductViewModel(applicationContext) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_paged_product_list)

    findViewById<RecyclerView>(ViewIds.rvPagedProductList).apply {

      adapter = this@PagedProductListActivity.pagedProductListAdapter
      // Three spans, so items fill three vertical columns of uneven height.
      layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
    }
    // Bound to this activity's lifecycle, so new pages reach the adapter only while the screen is
    // started, and the observer is dropped on destroy.
    viewModel.productLiveData.observe(this, Observer { pagedList ->
      pagedProductListAdapter.submitList(pagedList)
    })
    viewModel.dataSourceFactory.currentDataSource().apply {
      // Index 0 only switches the progress bar and the list on and off around the first load.
      initialLoadState.observe(this@PagedProductListActivity, PagedProductListObserver(0, this@PagedProductListActivity))
      // Index 1 forwards every later state to the adapter, which can then show loading or retry
      // rows.
      networkState.observe(this@PagedProductListActivity, PagedProductListObserver(1, this@PagedProductListActivity))
    }
  }
}

// Names this screen reads, served by the members that carry them.
private val ProductViewModel.productLiveData get() = pagedList
private val ProductViewModel.dataSourceFactory get() = pagedListFactory
private fun ProductDataSourceFactory.currentDataSource() = getSource()
private val ProductDataSource.initialLoadState get() = initialState
private val ProductDataSource.networkState get() = state
