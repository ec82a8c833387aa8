/*
 * Builds an entertainment screen with four horizontal tile rows and a three-column product grid,
 * then loads the products through a presenter. onCreate gives each RecyclerView a lazily created
 * adapter and layout manager, attaches back-button click and scroll listeners, and calls the
 * presenter's retry last. The presenter is built with this activity as its view and answers
 * through showProductListPage, which passes the product list to the grid's adapter.
 */
package com.gardemex.app.view.entertainment

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brivatro.ui.BrivaTroAdapter
import app.home.tiles.BookAdapter
import app.home.tiles.MovieAdapter
import app.home.tiles.MusicAdapter
import app.home.tiles.TicketAdapter
import app.callback.ProductListPageView
import app.callback.RetryView as ProductPresenter
import app.product.presenter.ProductListPresenter
import com.gardemex.app.base.BaseActivity
import app.ui.entertainment.BackButtonClickListener
import app.ui.entertainment.BackButtonRecyclerScrollListener
import app.ui.entertainment.BackButtonScrollListener
import com.gardemex.app.R
import com.gardemex.app.model.AllProductListModel1
import kotlinx.android.synthetic.main.activity_entertainment.*

class EntertainmentActivity : BaseActivity() , ProductListPageView{
    // Each lazy adapter is created on first access in onCreate and gets this activity as its
    // context.
    private val productAdapter by lazy {
        BrivaTroAdapter(this)
    }
    private val featuredAdapter by lazy {
        MovieAdapter(this)
    }
    private val musicAdapter by lazy {
        MusicAdapter(this)
    }
    private val bookAdapter by lazy {
        BookAdapter(this)
    }
    private val ticketAdapter by lazy {
        TicketAdapter(this)
    }
    // Kept in a field rather than built inline so that onCreate can both attach it and query it.
    private val gridLayoutManager by lazy {
        GridLayoutManager(applicationContext, 3, RecyclerView.VERTICAL, false)
    }

    // Declared as ProductPresenter, so only that type's members, such as retry, are reachable
    // here; the activity is passed in as the view for results.
    private val presenter: ProductPresenter by lazy {
        ProductListPresenter(application, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entertainment)
        supportActionBar!!.hide()

        ibBackButton.setOnClickListener(BackButtonClickListener(this))
        rvEntertainment.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        rvEntertainment.adapter = featuredAdapter

        rvEntertainmentMusic.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        rvEntertainmentMusic.adapter = musicAdapter

        rvEntertainmentBook.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        rvEntertainmentBook.adapter = bookAdapter

        rvEntertainmentTicket.layoutManager = LinearLayoutManager(applicationContext, RecyclerView.HORIZONTAL, false)
        rvEntertainmentTicket.adapter = ticketAdapter

        // The loaded products show in a three-column grid below the rows.
        rvEntertainmentProduct.layoutManager = gridLayoutManager
        rvEntertainmentProduct.adapter = productAdapter

        gridLayoutManager.findFirstVisibleItemPosition()

        // The outer scroll view and the featured row each get a listener built with this activity.
        nsvEntertainment.setOnScrollChangeListener(BackButtonScrollListener(this))
        rvEntertainment.addOnScrollListener(BackButtonRecyclerScrollListener(this))

        // Runs after every adapter is attached, so a result that arrives finds the grid adapter
        // already in place.
        presenter.retry()
    }

    override fun showProductListPage(model: AllProductListModel1) {
        // Passes the model's product list to the grid adapter; this runs for each result the
        // presenter delivers.
        productAdapter.updateProducts(model.productData!!.productList!!)
    }

    // The presenter is created lazily here, so the injected one is not kept
    override fun setPresenter(presenter: ProductPresenter) {
    }
}
