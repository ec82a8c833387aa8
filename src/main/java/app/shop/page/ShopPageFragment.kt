/*
 * Shows one shop section as a paged list and requests more pages as the user scrolls to the
 * bottom. The section model and shop id come from the fragment arguments. The section's
 * collectionFlag chooses one of two paths: a linear list backed by CampaignGridAdapter, or a
 * three-column staggered grid backed by ProductAdapter. loadNextPage asks the presenter for the
 * current page, and showLayout or showSectionProducts puts each result into the matching adapter.
 * The shared page, loading and hasNextPage fields keep the scroll listener from sending a second
 * request until the current one has been handled.
 */
package app.shop.page

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.callback.CounterView
import app.callback.ProductListView
import app.callback.ShopSectionView
import app.campaign.grid2.CampaignGridAdapter
import app.campaign.grid2.ProductAdapter
import app.shop.presenter.FavoritePresenter
import app.ui.dialog.AppDialogs
import app.ui.dialog.AppPrefs
import app.ui.dialog.NetworkChecker
import com.facebook.appevents.AppEventsLogger
import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.shop.newshop.AllShopPageCollectionLayoutModel
import com.gardemex.app.model.shop.newshop.NewShopSectionModel
import com.gardemex.app.model.shop.newshop.ShopPageSectionProductModel
import com.gardemex.app.view.productlist.ProductListActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity
import app.util.Translator
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_shop_page.*

class ShopPageFragment : Fragment(), ShopSectionView, CampaignGridAdapter.PaginationListener,
        CampaignGridAdapter.GridActionListener, CounterView
{

    // Both stay null when the fragment has no arguments, and then onViewCreated sets no adapter
    // and requests nothing.
    private var shopId: String? = null
    private var section: NewShopSectionModel? = null
    private lateinit var llErrorLayout: ViewGroup
    private lateinit var tvErrorMessage: TextView
    private lateinit var btnErrorAction: Button
    private lateinit var unicodeTypeface: Typeface
    // Created on first access through requireActivity, so it must not be touched before the
    // fragment is attached; it is the adapter for the collectionFlag path.
    private val shopSectionPresenter: CampaignGridAdapter by lazy {
        CampaignGridAdapter(requireActivity(), this, this)
    }
    // Adapter for the non-collection path. The two trailing lambdas ignore their item.
    private val sectionAdapter: ProductAdapter by lazy {
        ProductAdapter(requireActivity(), ShopRefreshListener(this), ShopProductClickHandler(this),
                { item -> },
                { item -> })
    }

    // The presenter is built with this fragment as its view, so the page results it produces are
    // meant to come back through this fragment's view overrides.
    val collectionPresenter: ProductListView by lazy {
        FavoritePresenter(requireContext().applicationContext, this)
    }

    // The next page to request. It starts at 1 and is increased only after a response reports
    // hasNextPage, so the first page is sent as 1 and the next as 2.
    private var page = 1
    private var pastVisibleItems: Int = 0
    // Set by the scroll listener when it asks for a page and cleared when a page is shown; while
    // it is true no new request is made.
    private var loading = false
    private var hasNextPage: Boolean = false
    private val linearLayoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireActivity())
    }
    private val staggeredGridLayoutManager: StaggeredGridLayoutManager by lazy {
        // Three columns, matching the grid used for section products.
        StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL)
    }

    val userSession: AppPrefs by lazy {
        AppPrefs(requireContext())
    }
    val analytics: AppEventsLogger by lazy {
        AppEventsLogger.newLogger(requireContext())
    }

    val repository: AppDialogs by lazy {
        AppDialogs()
    }
    val dataSource: NetworkChecker by lazy {
        NetworkChecker()
    }


    companion object {}

    // Stops the list at its current place and scrolls it smoothly back to the first item.
    override fun resetCounter() {
        rvShopPage.fling(0, 0)
        rvShopPage.smoothScrollToPosition(0)
    }

    // Empties the Fresco and Glide memory caches and asks for garbage collection before each new
    // page is bound. Any exception is swallowed, so a failure here never stops the page from
    // showing.
    private fun clearMemory() {
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(requireActivity()).clearMemory()
            System.gc()
            Runtime.getRuntime().gc()
        } catch (e: Exception) {

        }
    }

    // Sends the request for the current page value. Collection sections need only the section id,
    // while product sections also need the shop id. A null sectionId, or a null shopId on the
    // product path, throws through the non-null assertions.
    fun loadNextPage() {
        section?.let {
            if (it.collectionFlag)
                collectionPresenter.updateRange(it.sectionId!!, page)
            else {
                collectionPresenter.showFilterResult(shopId!!, it.sectionId!!, page)
            }
        }
    }

    // Shows the error views and hides the progress bar. Code 500 picks the server error text;
    // every other code, including 0 or 404, shows the no-internet text.
    override fun showSectionError(message: String, code: Int) {
        llErrorLayout.visibility = VISIBLE
        tvErrorMessage.visibility = VISIBLE
        pbShopPageNew.visibility = GONE
        if (code == 500) {
            tvErrorMessage.text = Translator.translate(getString(R.string.lbl_server_error))
        } else {
            tvErrorMessage.text = Translator.translate(getString(R.string.lbl_no_internet))
        }
    }

    // Reads "section" as a Parcelable and "shop_id" as a String from the arguments.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            section = it.getParcelable("section")
            shopId = it.getString("shop_id")
        }
    }

    // Only the error views are bound by hand. rvShopPage and pbShopPageNew are reached through the
    // synthetic view accessors.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_shop_page, container, false)
        llErrorLayout = v.findViewById(R.id.llErrorLayout)
        tvErrorMessage = v.findViewById(R.id.tvErrorMessage)
        btnErrorAction = v.findViewById(R.id.btnErrorAction)

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When hosted by ShopPageNewVersionActivity, this fragment is handed to it as its
        // fabClickListener.
        if (activity is ShopPageNewVersionActivity)
            (activity as ShopPageNewVersionActivity).fabClickListener = this

        unicodeTypeface = Typeface.createFromAsset(requireContext().assets, "fonts/padauk_regular.ttf")
        // The bundled font is applied to the error views only when Translator.isUnicode() returns true.
        if (Translator.isUnicode()) {
            tvErrorMessage.setTypeface(unicodeTypeface)
            btnErrorAction.setTypeface(unicodeTypeface)
        }

        // Picks the layout manager and adapter that match the section type, then asks for page 1.
        // The scroll listener relies on this same pairing to know which manager to read.
        section?.let {
            if (it.collectionFlag) {
                rvShopPage.layoutManager = linearLayoutManager
                rvShopPage.adapter = shopSectionPresenter
                rvShopPage.setItemViewCacheSize(10)
            } else {
                rvShopPage.layoutManager = staggeredGridLayoutManager
                rvShopPage.adapter = sectionAdapter
            }

            loadNextPage()
        }

        // Requests the next page once the last item is reached
        rvShopPage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The names are swapped in meaning: visibleItemCount holds the adapter's item count
            // and totalItemCount holds the last visible position.
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                var visibleItemCount = 0
                var totalItemCount = 0

                if (rvShopPage.layoutManager is LinearLayoutManager) {
                    visibleItemCount = linearLayoutManager.itemCount
                    totalItemCount = linearLayoutManager.findLastVisibleItemPosition()
                } else {
                    visibleItemCount = staggeredGridLayoutManager.itemCount
                    // With three columns, each one reports its own last visible position, and the
                    // loop keeps the largest. For example, [17, 19, 18] gives 19.
                    val intArray = staggeredGridLayoutManager.findLastVisibleItemPositions(null)
                    var max = 0

                    for (i in intArray.indices) {
                        if (i == 0)
                            max = intArray[i]
                        else if (intArray[i] > max)
                            max = intArray[i]
                    }

                    totalItemCount = max
                }

                pastVisibleItems = totalItemCount

                // True when the last item is visible. With 20 items, a last visible position of 19
                // equals 20 - 1 and triggers a load.
                if (totalItemCount == visibleItemCount - 1) {
                    if (!loading) {
                        loading = true

                        section?.let {
                            if (it.collectionFlag) {
                                if (!shopSectionPresenter.isFooterShowing) {
                                    // Page 1 is requested by onViewCreated, so this path only ever
                                    // fetches later pages, and only when the last response
                                    // reported more.
                                    if (hasNextPage && page > 1) {
                                        // The footer is added in a posted runnable so the adapter
                                        // is not changed during the scroll callback.
                                        rvShopPage.post {
                                            shopSectionPresenter.addLoader()
                                        }

                                        loadNextPage()
                                    }
                                }
                            } else {
                                if (!sectionAdapter.loadingAdded) {
                                    if (hasNextPage && page > 1) {
                                        rvShopPage.post {
                                            sectionAdapter.addLoadingItem()
                                        }


                                        loadNextPage()
                                    }

                                }
                            }
                        }
                    }
                }
            }
        })
    }

    // Removes any loading footer before adding rows. Page 1 first clears the old items and reveals
    // the list.
    override fun showLayout(paginatedNewShopPageModel: AllShopPageCollectionLayoutModel) {
        clearMemory()
        if (isAdded) {
            if (shopSectionPresenter.isFooterShowing)
                shopSectionPresenter.removeLoader()

            if (page == 1) {

                rvShopPage?.visibility = VISIBLE
                pbShopPageNew?.visibility = GONE
                shopSectionPresenter.clearItems()
                shopSectionPresenter.setItems(paginatedNewShopPageModel.collectionList)
            } else {
                shopSectionPresenter.setItems(paginatedNewShopPageModel.collectionList)
            }

            // A missing meta is handled like hasNextPage = false. When there is no next page, the
            // footer is added back and switched to its end-of-list state. Because isFooterShowing
            // then stays true, the scroll listener makes no further requests.
            paginatedNewShopPageModel.meta?.let {
                if (it.hasNextPage!!) {
                    page++
                } else {
                    rvShopPage.post {
                        shopSectionPresenter.addLoader()
                        shopSectionPresenter.showEndOfList()
                    }
                }

                hasNextPage = it.hasNextPage!!
            } ?: kotlin.run {
                rvShopPage.post {
                    shopSectionPresenter.addLoader()
                    shopSectionPresenter.showEndOfList()
                }

                hasNextPage = false
            }

            // Cleared only after a page has been handled, which lets the scroll listener fire
            // again.
            loading = false
        }
    }

    override fun setPresenter(presenter: Any?) {
        presenter as ProductListView
    }

    // true puts the collection adapter into its error state; false shows the reload control on the
    // product adapter.
    override fun setRefreshing(flag: Boolean) {
        if (flag)
            shopSectionPresenter.setErrorState(true)
        else
            sectionAdapter.setReloadVisible(true)
    }

    // Expects the loading item to be the last entry in products, and removes it and notifies the
    // adapter before the new products are added.
    override fun showSectionProducts(paginatedNewShopPageModel: ShopPageSectionProductModel) {
        clearMemory()
        if (isAdded) {

            if (sectionAdapter.loadingAdded) {
                sectionAdapter.loadingAdded = false

                val position = sectionAdapter.products.size - 1

                sectionAdapter.products.removeAt(position)

                sectionAdapter.notifyItemRemoved(position)
            }

            if (page == 1) {

                rvShopPage?.visibility = VISIBLE
                pbShopPageNew?.visibility = GONE
                sectionAdapter.clearProducts()
                // Throws if the response has no product list.
                sectionAdapter.updateProducts(paginatedNewShopPageModel.sectionProductList!!)

            } else {
                sectionAdapter.updateProducts(paginatedNewShopPageModel.sectionProductList!!)
            }

            // Unlike showLayout, a missing meta or hasNextPage throws here instead of ending the
            // list.
            if (paginatedNewShopPageModel.meta!!.hasNextPage!!) {
                page++
            } else {
                // At the end of the list the loading row is added again and marked as end-of-list.
                // This leaves loadingAdded set, which blocks any later scroll request.
                rvShopPage.post {
                    sectionAdapter.addLoadingItem()
                    sectionAdapter.setEndOfList(true)
                }
            }

            hasNextPage = paginatedNewShopPageModel.meta!!.hasNextPage!!
            loading = false
        }
    }

    // The flag is ignored, and the current page is requested either way.
    override fun onLoadMore(flag: Boolean) {
        loadNextPage()
    }

    override fun setSectionLoading(name: String, status: Boolean) {
    }

    // Opens the product list for the tapped collection and logs a view-all event. The type is
    // lowercased, so "Brand" and "brand" both match. A type outside the five handled cases opens
    // nothing and logs nothing.
    override fun onViewAllClick(title: String, targetId: String, type: String, layoutType: String) {
        val intent = Intent(requireActivity(), ProductListActivity::class.java)
        intent.putExtra("categoryName", title)

        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        // The user value is read from the stored prefs under "user".
        bundle.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        when (type.toLowerCase()) {
            "category" -> {
                // Each branch adds its own id, name and layout keys to the shared bundle, logs the
                // event, then adds the matching id extra to the intent before starting it.
                bundle.apply {
                    putString("category_id", targetId)
                    putString("category_name", title)
                    putString("layout_type", layoutType)
                    analytics.logEvent("Shop Page Collection View All Event", this)
                }
                intent.putExtra("categoryId", targetId)
                startActivity(intent)
            }
            "shop" -> {
                bundle.apply {
                    putString("shop_id", targetId)
                    putString("shop_name", title)
                    putString("layout_type", layoutType)
                    analytics.logEvent("Shop Page Collection View All Event", this)
                }
                intent.putExtra("shopId", targetId)
                startActivity(intent)
            }
            "type" -> {
                bundle.apply {
                    putString("promotion_id", targetId)
                    putString("promotion_name", title)
                    putString("layout_type", layoutType)
                    analytics.logEvent("Shop Page Collection View All Event", this)
                }
                intent.putExtra("typeId", targetId)
                startActivity(intent)
            }
            "tag" -> {
                bundle.apply {
                    putString("tag_id", targetId)
                    putString("tag_name", title)
                    putString("layout_type", layoutType)
                    analytics.logEvent("Shop Page Collection View All Event", this)
                }
                intent.putExtra("tagId", targetId)
                startActivity(intent)
            }
            "brand" -> {
                bundle.apply {
                    putString("brand_id", targetId)
                    putString("brand_name", title)
                    putString("layout_type", layoutType)
                    analytics.logEvent("Shop Page Collection View All Event", this)
                }
                intent.putExtra("brandId", targetId)
                startActivity(intent)
            }
        }
    }
}
