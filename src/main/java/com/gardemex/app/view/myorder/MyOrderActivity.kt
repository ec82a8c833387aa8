/*
 * Shows the signed-in user's order history as a paged list, loading one page at a time through a
 * presenter that calls back into the OrderListView methods here. Each page lands in showMyOrders,
 * which removes any trailing loading row, adds the page to orders, and narrows it to the selected
 * date range when one is set. The page counter, hasNextPage and isLoading carry the paging state
 * that the scroll listener and filter listeners receive the activity to work with. onResume resets
 * all of it and reloads from the first page when the session's orderCancel flag is set.
 */
package com.gardemex.app.view.myorder

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.myorder.AllMyOrderModel
import com.gardemex.app.model.myorder.MyOrderModel
import com.gardemex.app.view.aloglia.AlgoliaSearchActivity
import com.gardemex.app.view.cart.CartActivity

import com.gardemex.app.base.BaseActivity
import app.adapter.MyOrderAdapter
import app.callback.NotificationView
import app.callback.OrderListView
import app.cache.myorder.MyOrderPresenter
import app.myorder.listener.CategoryClickListener
import app.myorder.listener.ClearFilterClickListener
import app.myorder.listener.DateFilterClickListener
import app.myorder.listener.MyOrderScrollListener
import app.ui.dialog.BoldTypefaceSpan


import kotlinx.android.synthetic.main.activity_my_order.*
import app.util.Translator
import app.util.Translator as FontConverter
import app.util.forceGc
import com.bumptech.glide.Glide

class MyOrderActivity : BaseActivity(), OrderListView {

    private lateinit var menuMyOrder: Menu
    private var cartCountView: TextView? = null
    /**
     * Next page to request; it starts at 1 and only advances when a response reports another page.
     */
    var page = 1
    /**
     * A date range is applied only when both startDate and endDate are above 0, so leaving either
     * at 0 shows every order.
     */
    var startDate: Long = 0
    var endDate: Long = 0
    var hasNextPage: Boolean = false
    var isLoading: Boolean = false
    private val presenterLazy: Lazy<NotificationView> = lazy { MyOrderPresenter(application, this) }
    private val adapterLazy: Lazy<MyOrderAdapter> = lazy { MyOrderAdapter(this) }
    /**
     * orders keeps every loaded order unfiltered, while filteredOrders keeps only those that
     * passed the date range.
     */
    val orders: MutableList<MyOrderModel> = mutableListOf()
    val filteredOrders: MutableList<MyOrderModel> = mutableListOf()

    val adapter: MyOrderAdapter
        get() = adapterLazy.value

    override fun showMyOrders(allMyOrderModel: AllMyOrderModel) {
        pbMyOrder.visibility = View.GONE
        rvMyOrder.visibility = View.VISIBLE
        // A loading placeholder sits in the last adapter row while more data is requested, so it
        // is removed before the new page is appended.
        if (adapter.isLoadingMore) {
            adapter.isLoadingMore = false
            val loadingIndex = adapter.orders.size - 1
            adapter.orders.removeAt(loadingIndex)
            adapter.notifyItemRemoved(loadingIndex)
        }
        orders.addAll(allMyOrderModel.myOrderList!!)
        // Both bounds are inclusive: with startDate 100 and endDate 200, timestamps 100 and 150
        // are kept and 250 is dropped. Only this page is filtered, and each order needs a non-null
        // timeStamp.
        if (startDate > 0 && endDate > 0) {
            // Keep only the orders inside the selected date range
            val filteredList = mutableListOf<MyOrderModel>()
            for (i in allMyOrderModel.myOrderList!!.indices) {
                val davTimeStamp = allMyOrderModel.myOrderList!![i].timeStamp!!
                if (startDate <= davTimeStamp && endDate >= davTimeStamp) {
                    filteredList.add(allMyOrderModel.myOrderList!![i])
                }
            }
            filteredOrders.addAll(filteredList)
            adapter.updateOrders(filteredList, false)
        } else {
            adapter.updateOrders(allMyOrderModel.myOrderList!!, false)
        }
        // The page advances only when more pages exist. On the last page, a loading row is added
        // and the end of the list is marked, deferred with post so the change runs after the
        // current layout pass.
        if (allMyOrderModel.meta!!.hasNextPage!!) {
            page++
        } else {
            rvMyOrder.post {
                adapter.addLoadingItem()
                adapter.setEndOfList(true)
            }
        }
        hasNextPage = allMyOrderModel.meta!!.hasNextPage!!
        // Cleared only after the page is fully applied, so no further load is flagged as running.
        isLoading = false
    }

    override fun showOrderListError(message: String) {
        pbMyOrder.visibility = View.GONE
        llErrorLayout.visibility = View.VISIBLE
        // Matching is case-insensitive, so any message containing "network" keeps the layout's
        // default error content. Every other message switches to the empty-order animation and a
        // button leading to categories.
        if (!message.toLowerCase().contains("network")) {
            lottie_loading.setAnimation(R.raw.empty)
            lottie_loading.playAnimation()
            lottie_loading.setRepeatCount(1)
            btnErrorAction.visibility = View.VISIBLE
            btnErrorAction.text = Translator.translate(getString(R.string.lbl_go_to_categories))
            tvErrorMessage.text = Translator.translate(getString(R.string.lbl_empty_order))
        }
    }

    override fun showOrderListEmpty() {
        if (!isFinishing) {
            callbacks.showInfoDialog(this, getString(R.string.lbl_no_order_available))
        }
    }

    /**
     * Requests the page held in page; callers set page and clear old data before calling when they
     * want a fresh list.
     */
    fun loadOrders() {
        presenterLazy.value.showNotificationCount(page)
    }

    override fun updateCartCount() {
        // cartCountView exists only after onCreateOptionsMenu has run, so calling this earlier
        // throws. onResume checks for null first for that reason.
        if (userSession.getInt("cartCount") > 0) {
            cartCountView!!.visibility = View.VISIBLE
            cartCountView!!.text = userSession.getInt("cartCount").toString()
        } else {
            cartCountView!!.visibility = View.GONE
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        val params = Bundle()
        params.putString("app_version", "7.2.8")
        params.putString("rgo_user_id", userSession.getString("user"))
        appEventsLogger.logEvent("My Order Activity", params)
        var title: String = getString(R.string.lbl_order_history)
        title = Translator.translate(title)
        val s = SpannableStringBuilder(title)
        // When the font is Unicode, the bold span covers the whole translated title.
        if (FontConverter.isUnicode()) {
            s.setSpan(BoldTypefaceSpan("", unicodeTypeface), 0, s.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        supportActionBar!!.setTitle(s)

        if (FontConverter.isUnicode()) {
            tvErrorMessage.typeface = unicodeTypeface
            btnErrorAction.typeface = unicodeTypeface
            tvOrderFiltered.typeface = unicodeTypeface
        }
        val mLayoutManager = LinearLayoutManager(applicationContext)
        rvMyOrder.layoutManager = mLayoutManager
        rvMyOrder.adapter = adapter
        // Without an api_token, no orders are requested. The register dialog is shown, and the
        // error view gets a message without "network", so it shows the empty-order state.
        if (userSession.getString("api_token").isNotEmpty()) {
            loadOrders()
        } else {
            if (!isFinishing) {
                callbacks.showRegisterDialog(this)
            }
            showOrderListError("You haven't register yet")
        }
        rvMyOrder.addOnScrollListener(MyOrderScrollListener(this, mLayoutManager))
        btnErrorAction.setOnClickListener(CategoryClickListener(this@MyOrderActivity))
        fabOrderDateFilter.setOnClickListener(DateFilterClickListener(this@MyOrderActivity))
        ivCancelFilter.setOnClickListener(ClearFilterClickListener(this@MyOrderActivity))
    }

    override fun setPresenter(presenter: NotificationView) {

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_favourite_cart, menu)
        menuMyOrder = menu!!
        val menuItem = menuMyOrder.findItem(R.id.menu_cart)
        val actionView = menuItem.actionView
        // Keeps the badge view so updateCartCount can refresh it; the count is filled in right
        // away.
        cartCountView = actionView.findViewById<View>(R.id.tvMenuCartCount) as TextView
        val imageView = actionView.findViewById<View>(R.id.ivMenuCart) as ImageView
        updateCartCount()
        // Clicks on the custom action view open the cart and log an event.
        actionView.setOnClickListener {
            val cartParams = Bundle()
            cartParams.putString("app_version", "7.2.8")
            cartParams.putString("rgo_user_id", userSession.getString("user"))
            appEventsLogger.logEvent("My Order Cart Click Event", cartParams)
            val cartIntent = Intent(this@MyOrderActivity, CartActivity::class.java)
            startActivity(cartIntent)
        }
        return super.onCreateOptionsMenu(menu)
    }

    public override fun onDestroy() {
        // Failures while clearing the Fresco and Glide memory caches are ignored, so
        // super.onDestroy is always reached.
        try {
            val pipeline = Fresco.getImagePipeline()
            pipeline.clearMemoryCaches()
            Glide.get(this).clearMemory()
        } catch (ignored: Exception) {
        }

        forceGc()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the search item gets extra handling; every item, including home-up, still goes to
        // the superclass.
        if (item.itemId == R.id.search_product) {
            val params = Bundle()
            params.putString("app_version", "7.2.8")
            params.putString("rgo_user_id", userSession.getString("user"))
            appEventsLogger.logEvent("My Order Algolia Click Event", params)
            val algoliaSearchIntent = Intent(this@MyOrderActivity, AlgoliaSearchActivity::class.java)
            startActivity(algoliaSearchIntent)
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onResume() {
        super.onResume()
        if (cartCountView != null) {
            updateCartCount()
        }
        // A set orderCancel flag means the list is stale. Paging, both order lists and the adapter
        // rows are reset, and the flag is cleared before loading page 1 so the reload happens
        // once.
        if (userSession.getBoolean("orderCancel")) {
            page = 1
            hasNextPage = false
            isLoading = false
            orders.clear()
            filteredOrders.clear()
            adapter.orders.clear()
            adapter.isLoadingMore = false
            adapter.notifyDataSetChanged()
            userSession.putBoolean("orderCancel", false)
            loadOrders()
        }
    }
}
