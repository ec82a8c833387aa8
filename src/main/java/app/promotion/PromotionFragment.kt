/*
 * Shows one tab of promoted products in a three-column grid with endless paging. On view creation
 * it reads its page, next-page flag and any cached products from the arguments, then either shows
 * those products at once or asks the presenter for the page; the presenter was built with this
 * fragment as its view, which exposes showLoadedProducts, showLoadEmpty and showLoadError.
 * Scrolling to the last row bumps page and requests more, guarded by the loading flag, and each
 * loaded page is copied into the host PromotionActivity's maps under this tab's position.
 */
package app.promotion

import app.util.Translator
import app.util.forceGc
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.AllProductListModel1
import com.gardemex.app.model.ProductModel
import com.gardemex.app.view.promotion.PromotionActivity
import app.callback.MessageView
import app.callback.ProductListLoadView
import app.brivatro.BrivaTroAdapter
import app.promotion3.PromotionPresenter

class PromotionFragment : Fragment(), ProductListLoadView, BrivaTroAdapter.RetryListener {
    /**
     * Page number; it is incremented before each scroll-triggered load and saved to the activity
     * with the results.
     */
    private var page = 1
    /**
     * Set when a scroll-triggered load starts and cleared in showLoadedProducts, so a burst of
     * scroll events asks for at most one page.
     */
    private var loading = false
    private var hasNextPage = false
    /**
     * This tab's index, read from the arguments and used as the key into the activity's page, flag
     * and product maps.
     */
    private var position = 0
    private var typeface: Typeface? = null
    private var categoryId = ""
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var noItemText: TextView
    private lateinit var errorLayout: RelativeLayout
    /**
     * Products handed in through the arguments; when the list is non-empty they are shown without
     * any request.
     */
    private var productList: MutableList<ProductModel> = ArrayList()

    /**
     * Turns on the adapter's retry state and redraws its last row so that row's view picks up
     * showRetry.
     */
    override fun showLoadEmpty() {
        adapter.apply {
            showRetry = true
            notifyItemChanged(products.size - 1)
        }
    }

    /**
     * The error layout replaces the spinner only when itemCount is zero or less. message is never shown.
     */
    override fun showLoadError(message: String) {
        adapter.apply {
            if (itemCount <= 0) {
                progressBar.visibility = View.GONE
                errorLayout.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Lazy so the adapter, layout manager and presenter are built only once the fragment is
     * attached; requireActivity throws if any is touched earlier.
     */
    private val adapter by lazy { BrivaTroAdapter(requireActivity(), this) }
    private val layoutManager by lazy { GridLayoutManager(requireActivity(), 3, GridLayoutManager.VERTICAL, false) }
    private val presenter by lazy { PromotionPresenter(requireActivity().application, this@PromotionFragment) }

    fun setPresenter(presenter: Any) {
        presenter as MessageView
    }

    companion object {
    }

    /**
     * Passes the current page and categoryId to the presenter; page is not changed here.
     */
    private fun loadPage() {
        presenter.showMessage(page, categoryId)
    }

    /**
     * Retry callback from the adapter; it repeats the request for the same page.
     */
    override fun onRetry() {
        loadPage()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_promotion, container, false)
        progressBar = view.findViewById(R.id.pbPromotion)
        recyclerView = view.findViewById(R.id.rvPromotion)
        noItemText = view.findViewById(R.id.tvNoPromotionItem)
        val flPromotion = view.findViewById<ViewGroup>(R.id.flPromotion)
        errorLayout = view.findViewById(R.id.llErrorLayout)

        return view
    }

    /**
     * Image caches are cleared when the fragment itself is destroyed, not when only its view goes.
     */
    override fun onDestroy() {
        super.onDestroy()
        releaseMemory()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Padauk font is applied to the empty-list text only when Translator reports Unicode
        // mode.
        typeface = Typeface.createFromAsset(requireActivity().assets, "fonts/padauk_regular.ttf")
        if (Translator.isUnicode()) {
            noItemText.typeface = typeface
        }
        // getString and getParcelableArrayList are asserted non-null, so a missing key throws; a
        // missing int or boolean silently becomes 0 or false.
        position = requireArguments().getInt("position")
        categoryId = requireArguments().getString("categoryId")!!
        page = requireArguments().getInt("page")
        hasNextPage = requireArguments().getBoolean("hasNextPage")
        productList = requireArguments().getParcelableArrayList<ProductModel>("productList")!!

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // Only the loading row spans all three columns; every other row takes one, so products
        // fill three to a line.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = if (adapter.getItemViewType(position) == adapter.loadingViewType) 3 else 1
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // Fires when the last visible position is the final index, e.g. position 29 of 30
                // items.
                if (lastVisibleItem == totalItemCount - 1) {
                    if (!loading) {
                        // Needs adapter.loading, which showLoadedProducts clears when it removes
                        // the last row, plus a further page and page of at least 1; page is bumped
                        // before loadPage so the request asks for the next page.
                        if (adapter.loading && hasNextPage && page >= 1) {
                            loading = true
                            page++
                            loadPage()
                        }
                    }
                }
            }
        })

        // Cached products are shown straight away; otherwise the first request goes out and the
        // spinner stays visible.
        if (productList.isNotEmpty()) {
            progressBar.visibility = View.GONE
            adapter.updateProducts(productList)
            if (hasNextPage) {
                adapter.addLoadingItem()
            }
            if (!hasNextPage) {
                // Posted so the end-of-list row is added after the current work on the UI thread,
                // then redrawn in its end-of-list state.
                recyclerView.post {
                    adapter.addLoadingItem()
                    adapter.showEndOfList = true
                    adapter.notifyItemChanged(adapter.products.size - 1)
                }
            }
        } else {
            loadPage()
        }
    }

    override fun setLoadRefreshing(isRefresh: Boolean) {
    }

    override fun showLoadedProducts(data: AllProductListModel1) {
        // Image caches are cleared before each page is added.
        releaseMemory()
        // Only on the first page does an empty result hide the grid and show the no-item text; !!
        // throws if productData or its list is missing.
        if (page == 1) {
            progressBar.visibility = View.GONE
            val products = data.productData!!.productList!!
            if (products.isEmpty()) {
                recyclerView.visibility = View.GONE
                noItemText.visibility = View.VISIBLE
            }
        }
        if (loading) {
            loading = false
        }
        // The trailing loading row is taken to be the last entry in products, so it is removed at
        // index size - 1 and the removal is announced to the grid.
        if (adapter.loading) {
            adapter.loading = false
            val deleteIndex = adapter.products.size - 1
            adapter.products.removeAt(deleteIndex)
            adapter.notifyItemRemoved(deleteIndex)
        }

        // An empty page adds nothing and leaves hasNextPage and the activity's saved state
        // unchanged.
        if (data.productData!!.productList!!.isNotEmpty()) {
            adapter.updateProducts(data.productData!!.productList!!)
            // With more pages a fresh loading row is posted; without, the posted row is switched
            // to the end-of-list state.
            if (data.metaData!!.hasNextPage!!) {
                recyclerView.post {
                    adapter.addLoadingItem()
                }
            } else {
                recyclerView.post {
                    adapter.addLoadingItem()
                    adapter.showEndOfList = true
                    adapter.notifyItemChanged(adapter.products.size - 1)
                }
            }

            hasNextPage = data.metaData!!.hasNextPage!!

            // Any exception here, such as no list stored for this position in productsByPosition,
            // is caught and dropped so the page still shows.
            try {
                if (activity != null) {
                    val promotionActivity = activity as PromotionActivity
                    // Store this tab's page, next-page flag and products in the activity
                    if (page <= 17) {
                        // Pages after 17 are not saved, so the activity keeps at most 17 pages for
                        // each tab.
                        promotionActivity.pageStates.put(position, page)
                        promotionActivity.pageFlags.put(position, hasNextPage)
                        // addAll extends the list already stored for this position with this page
                        // rather than replacing it.
                        promotionActivity.productsByPosition.get(position)!!.addAll(data.productData!!.productList!!)
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Forces a GC and clears the Fresco and Glide in-memory image caches; any error, including
     * activity being null after detach, is ignored.
     */
    private fun releaseMemory() {
        forceGc()
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(activity!!).clearMemory()
        } catch (e: Exception) {
        }
    }
}
