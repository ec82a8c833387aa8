/*
 * One pager tab shows a grid of shop pages and products for a keyword. onCreate reads the keyword
 * and tab index from the arguments. onViewCreated starts the first load through the presenter and
 * wires the views, the grid, the retry button, the scroll-to-top callback and the scroll listener.
 * Later pages come from loadNextPage, which hands results and errors to the presenter's consumers.
 * The view callbacks update the adapter or the error layout, and they share isLoading, page and
 * hasNextPage with ScrollLoadListener.
 */
package app.solrevio

import app.util.Translator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.CheckoutMarker
import app.callback.SolreVioResultView
import app.shop.pages.ShopPageErrorConsumer
import app.shop.pages.ShopPagePresenter
import app.shop.pages.ShopPageSuccessConsumer
import app.shop.pages.ShopProductMapper
import app.shop.productlist.ProductListAdapter
import app.ui.dialog.AppPrefs
import app.util.putIntegerExtra
import com.facebook.appevents.AppEventsLogger
import com.gardemex.app.R
import com.gardemex.app.model.solrevio.AllSolreVioModel
import com.gardemex.app.model.solrevio.SolreVioModel
import com.gardemex.app.model.solrevio.SolreVioTypeModel
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.solrevio.SolreVioActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SolreVioFragment : Fragment(), SolreVioResultView {
    /**
     * onViewCreated and RetryClickListener force this non-null, so the arguments must carry
     * "shop_page_keyword".
     */
    internal var keyword: String? = null
    /**
     * Stays null only when there are no arguments, because Bundle.getInt returns 0 for a missing
     * key. Tab 0 gets the odd-count filler, GridSpanSizeLookup and paging.
     */
    internal var position: Int? = null
    private val userPreferences: AppPrefs by lazy {
        AppPrefs(requireContext())
    }
    private val appEventsLogger: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(requireContext())
    }
    /**
     * Built on first access and needs an attached activity; onViewCreated is its first use.
     */
    internal val presenter: ShopPagePresenter by lazy {
        ShopPagePresenter(requireActivity().application, this)
    }
    /**
     * Each click handler logs an analytics event and then opens a screen. The product handler
     * throws if product.id is null.
     */
    internal val adapter: ProductListAdapter by lazy {
        ProductListAdapter(requireContext(), onShopPageClick = { shopPage ->
            val shopPageVersionNewParams = Bundle().apply {
                putString("app_version", "7.2.8")
                putString("rgo_user_id", userPreferences.getStringOrEmpty("user"))
                putString("shop_page_id", shopPage.id)
                putString("shop_page_name", shopPage.nameEn)
            }
            appEventsLogger.logEvent("Shop Page List Shop Page Click Event", shopPageVersionNewParams)
            val intent = Intent(requireContext(), ShopPageNewVersionActivity::class.java)
            intent.putExtra("shopName", shopPage.id.toString())
            intent.putExtra("shopPageName", shopPage.nameEn)
            startActivity(intent)
        }, onProductClick = { product ->
            val productClickParams = Bundle().apply {
                putString("app_version", "7.2.8")
                putString("rgo_user_id", userPreferences.getStringOrEmpty("user"))
                putString("product_id", product.id.toString())
                putString("product_name", product.name)
            }
            appEventsLogger.logEvent("Shop Page List Product Click Event", productClickParams)
            val intent = Intent(requireActivity(), ProductDetailActivity::class.java)
            putIntegerExtra(product.id!!, intent, "productId")
            intent.putExtra("productName", product.name)
            intent.putExtra("productSku", product.sku)
            intent.putExtra("description", product.description)
            intent.putExtra("regularPrice", product.regularPrice)
            intent.putExtra("previewImage", product.url)
            startActivity(intent)
        }, onRetry = {
            loadNextPage()
        })
    }
    /**
     * The lateinit views are assigned in onCreateView, and any access before that throws.
     */
    internal lateinit var progressBar: ProgressBar
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var unicodeTypeface: Typeface
    internal lateinit var errorLayout: ViewGroup
    private lateinit var errorMessage: TextView
    private lateinit var retryButton: Button
    /**
     * Six spans divide evenly by the lookups' widths of 3 and 2.
     */
    internal val layoutManager by lazy {
        GridLayoutManager(requireContext(), 6, RecyclerView.VERTICAL, false)
    }

    /**
     * Set to true by ScrollLoadListener and cleared only in showRelatedTypes when a non-empty page
     * arrives.
     */
    internal var isLoading = false
    internal var pastVisibleItems: Int = 0
    /**
     * The next page number to request. It starts at 1 and grows only when a page reports that more
     * follow.
     */
    internal var page = 1
    internal var hasNextPage = true
    /**
     * Cleared in onDestroyView so results that arrive after the view is gone are not delivered.
     */
    private val pageDisposables = CompositeDisposable()

    /**
     * Fetches the current page on the io scheduler and observes it on the main thread. Results are
     * mapped with ShopProductMapper before they reach a consumer.
     */
    fun loadNextPage() {
        val solreVio = presenter.service.apiService.getStoreForYouProducts(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        val mapper = ShopProductMapper
        // maps the loaded page and hands the result or the error to the presenter
        pageDisposables.add(solreVio.map(mapper)
                .subscribe(ShopPageSuccessConsumer(presenter),
                        ShopPageErrorConsumer(presenter)))
    }

    override fun showListTypes(list: MutableList<SolreVioTypeModel>) {
        recyclerView.visibility = View.VISIBLE
        errorLayout.visibility = View.GONE
        progressBar.visibility = View.GONE

        // the first tab gets an empty item when its count is odd
        if (position != null && position == 0 && list.size % 2 != 0) {
            // The filler has only null fields. For example, 5 items become 6.
            list.add(SolreVioTypeModel(SolreVioModel(null, null, null, null), null, null))
        }

        adapter.addItems(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments, keyword and position stay null, and onViewCreated then throws on
        // keyword.
        arguments?.let {
            keyword = it.getString("shop_page_keyword")
            position = it.getInt("shop_page_position")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_shop_page_list, container, false)
        progressBar = view.findViewById(R.id.pbShopPage)
        recyclerView = view.findViewById(R.id.rvSolreVio)
        errorLayout = view.findViewById(R.id.llErrorLayout)
        errorMessage = view.findViewById(R.id.tvErrorMessage)
        retryButton = view.findViewById(R.id.btnErrorAction)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts the first load before the adapter is attached.
        presenter.loadShopPages(keyword!!)
        // The font is always loaded, but it is applied to the error views only when
        // Translator.isUnicode() is true.
        unicodeTypeface = Typeface.createFromAsset(requireContext().assets, "fonts/padauk_regular.ttf")
        if (Translator.isUnicode()) {
            errorMessage.setTypeface(unicodeTypeface)
            retryButton.setTypeface(unicodeTypeface)
        }

        // Only a SolreVioActivity host receives the scroll-to-top callback; other hosts get none.
        if (activity is SolreVioActivity) {
            (activity as SolreVioActivity).scrollToTopListener = ScrollToTopListener(this)
        }

        retryButton.setOnClickListener(RetryClickListener(this))

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        // A null or nonzero position selects the Alt lookup, and only tab 0 uses
        // GridSpanSizeLookup.
        if (position == null || position != 0) {
            layoutManager.setSpanSizeLookup(GridSpanSizeLookupAlt(this))
        } else {
            layoutManager.setSpanSizeLookup(GridSpanSizeLookup(this))
        }

        recyclerView.addOnScrollListener(ScrollLoadListener(this))
    }

    override fun showRelatedTypes(list: MutableList<SolreVioTypeModel>) {
        // Assumes the loading item is the last entry; it is removed before new items are appended.
        if (adapter.hasLoadingItem) {
            val lastIndex = adapter.items.size - 1
            adapter.items.removeAt(lastIndex)
            adapter.notifyItemRemoved(lastIndex)
            adapter.hasLoadingItem = false
        }

        // An empty page leaves isLoading true, so ScrollLoadListener starts no further loads.
        if (list.size > 0) {
            // The first item's flag decides for the whole page, and a null flag throws.
            hasNextPage = list[0].hasNextPage!!

            if (hasNextPage) {
                page += 1
                adapter.addItems(list)
            } else {
                adapter.addItems(list)
                // Runs on a later main-thread pass, after addItems. It re-adds a loading item
                // flagged reachedEnd, so the last cell shows the end state instead of a spinner.
                recyclerView.post {
                    adapter.addLoadingItem()
                    adapter.reachedEnd = true
                    adapter.notifyItemChanged(adapter.items.lastIndex)
                }
            }

            isLoading = false
        }
    }

    /**
     * Left empty; the presenter is created by the lazy property instead.
     */
    override fun setPresenter(presenter: CheckoutMarker) {
    }

    override fun showPageList(model: AllSolreVioModel?, errorCode: Int) {
        progressBar.visibility = View.GONE
        // When items are already shown, the error is marked on the adapter's last item, and the
        // full-screen error layout is kept for an empty grid.
        if (adapter.itemCount > 0) {
            adapter.hasLoadError = true
            adapter.notifyItemChanged(adapter.items.lastIndex)
        } else {
            recyclerView.visibility = View.GONE
            errorLayout.visibility = View.VISIBLE
            retryButton.visibility = View.VISIBLE

            // Codes 500 and 504 both show the server-error text. Any other code, such as 404,
            // shows the no-internet text.
            when (errorCode) {
                500 -> {
                    errorMessage.text = Translator.translate(
                            getString(R.string.lbl_server_error))
                }
                504 -> {
                    errorMessage.text = Translator.translate(
                            getString(R.string.lbl_server_error))
                }
                else -> {
                    errorMessage.text = Translator.translate(
                            getString(R.string.lbl_no_internet))
                }
            }
        }
    }

    override fun onDestroyView() {
        // The subscriptions are cleared before the superclass tears down the view.
        pageDisposables.clear()
        super.onDestroyView()
    }

    companion object
}
