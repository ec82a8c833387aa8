/*
 * Feeds a vertical home-page list whose rows are horizontal product sliders, single banner images,
 * or one trailing footer row that shows pagination status. Each row's type comes from its
 * HomeProductList item's layoutType. The exception is the last position while showLoading is set,
 * which becomes the footer (view type 0). Callers append the footer with addLoadingItem, then
 * change hasError through setError or set reachedEnd, and the footer binds to a retry card, an
 * end-of-list animation or a progress bar. Tapping retry clears the error and calls the
 * HomePageListener, while slider and banner taps open targets in the hosting HomePageActivity.
 */
package app.adapter

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.home.HomeProductList
import com.gardemex.app.view.homepage.HomePageActivity
import com.bumptech.glide.Glide
import app.ui.dialog.AppPrefs
import app.ui.dialog.SpacingItemDecoration
import app.ui.diff.HomeProductDiffCallback
import app.image.buildController
import app.util.inflate
import app.util.toZawgyi
import app.util.Translator

class HomePageAdapter(private val context: Context, private val listener: HomePageListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Both typefaces are loaded once in init and are applied only when a Unicode setting is on.
     */
    private var regularTypeFace: Typeface? = null
    private var boldTypeFace: Typeface? = null
    lateinit var homeProductListAdapter: ProductAdapter2
    /**
     * View type ids; 0 is reserved for the footer, so these two must stay nonzero and distinct.
     */
    private val viewTypeSlider = 1
    private val viewTypeBanner = 2
    /**
     * While true, the last entry in items is bound as the footer whatever its contents.
     */
    var showLoading = false
    /**
     * Checked before reachedEnd when binding the footer, so an error wins if both are set.
     */
    var hasError = false
    var reachedEnd = false
    lateinit var linearLayoutManager: LinearLayoutManager
    val items = ArrayList<HomeProductList>()
    private val preferences by lazy { AppPrefs(context) }
    /**
     * One pool is given to every nested product RecyclerView so their item views can be reused
     * across slider rows.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    init {
        regularTypeFace = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        boldTypeFace = Typeface.createFromAsset(context.assets, "fonts/padauk_bold.ttf")
    }

    interface HomePageListener {
        fun loadMore()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Example: with 5 items and showLoading true, position 4 gives 0; any layoutType other than
     * "slider", including null, gives the banner type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == items.size - 1 && showLoading) 0 else {
            if (items[position].layoutType == "slider") viewTypeSlider else viewTypeBanner
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)

        when {
            viewType == viewTypeSlider -> {
                val productListHolder: ProductListHolder = holder as ProductListHolder
                // clear in-memory cache
                Fresco.getImagePipeline().clearMemoryCaches()
                // Any exception from clearing Glide's memory is swallowed so that binding
                // continues.
                try {
                    Glide.get(context).clearMemory()
                } catch (e: Exception) {

                }
                // The view-all icon goes in the end slot; below Lollipop the vector is inflated
                // through VectorDrawableCompat.
                productListHolder.viewAll.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, if (Build.VERSION.SDK_INT
                                < Build.VERSION_CODES.LOLLIPOP)
                    VectorDrawableCompat.create(context.resources, R.drawable.ic_view_all, context.theme)
                else
                    context.resources.getDrawable(R.drawable.ic_view_all, context.theme), null)
                // With the "unicode" preference, the Padauk typefaces are applied and the name is
                // shown unchanged; otherwise the name is converted with toZawgyi and the layout's
                // typeface is kept.
                if (preferences.getBooleanPref("unicode")) {
                    productListHolder.listName.typeface = boldTypeFace
                    productListHolder.viewAll.typeface = regularTypeFace
                    productListHolder.listName.text = items[position].name
                } else productListHolder.listName.text = items[position].name?.toZawgyi()
                productListHolder.listName.isSelected = true
                // A new ProductAdapter2 and layout manager are created on every bind, so these two
                // fields hold only those of the slider row bound most recently.
                homeProductListAdapter = ProductAdapter2(context)
                productListHolder.productRecycler.addItemDecoration(SpacingItemDecoration(0))
                linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                linearLayoutManager.isItemPrefetchEnabled = true
                // Lets the nested horizontal list prefetch 3 items when its row is about to scroll
                // into view.
                linearLayoutManager.initialPrefetchItemCount = 3
                productListHolder.productRecycler.layoutManager = linearLayoutManager
                productListHolder.productRecycler.setRecycledViewPool(viewPool)
                productListHolder.productRecycler.adapter = homeProductListAdapter
                val adapter = homeProductListAdapter
                // Slider rows must carry a non-null productList, or this throws.
                val productList = items[position].productList!!
                // The adapter's products are copied before the append and passed to DiffUtil,
                // whose result sends the item notifications to the nested adapter.
                val old = ArrayList(adapter.products)
                adapter.products.addAll(productList)
                val diffResult = DiffUtil.calculateDiff(HomeProductDiffCallback(old, productList))
                diffResult.dispatchUpdatesTo(adapter)
            }
            viewType == viewTypeBanner -> {
                Fresco.getImagePipeline().clearMemoryCaches()
                val bannerHolder = holder as BannerHolder
                // Banner rows must have a non-null imageUrl; the image is requested at 300 by 100
                // and the view's current controller is handed to buildController.
                val imageUrl = items[position].imageUrl!!
                bannerHolder.bannerImage.controller = buildController(imageUrl, context, 300, 100, bannerHolder.bannerImage.controller)
            }
            viewType == 0 -> {
                // The footer shows exactly one of three parts: retry card on error, end-of-list
                // layout, or progress bar.
                if (hasError) {
                    val loadingHolder: LoadingHolder = holder as LoadingHolder
                    loadingHolder.reloadCard.visibility = View.VISIBLE
                    loadingHolder.endOfListLayout.visibility = View.GONE
                    loadingHolder.loadingProgress.visibility = View.GONE
                    if (Translator.isUnicode()) {
                        loadingHolder.networkErrorText.typeface = regularTypeFace
                        loadingHolder.retryText.typeface = regularTypeFace
                    }

                } else if (reachedEnd) {
                    val loadingHolder: LoadingHolder = holder as LoadingHolder
                    loadingHolder.endOfListLayout.visibility = View.VISIBLE
                    loadingHolder.reloadCard.visibility = View.GONE
                    loadingHolder.loadingProgress.visibility = View.GONE
                    // The end-of-list animation restarts each time the footer is bound in this
                    // state.
                    loadingHolder.endOfListAnimation.playAnimation()
                    if (Translator.isUnicode()) {
                        loadingHolder.endOfListText.typeface = regularTypeFace
                    }
                } else {
                    val loadingHolder: LoadingHolder = holder as LoadingHolder
                    loadingHolder.reloadCard.visibility = View.GONE
                    loadingHolder.endOfListLayout.visibility = View.GONE
                    loadingHolder.loadingProgress.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when {
            viewType == viewTypeSlider -> {
                val layoutView = parent.inflate(R.layout.layout_home_product)
                ProductListHolder(layoutView)
            }
            viewType == 0 -> {
                val layoutView = parent.inflate(R.layout.lay_loading)
                LoadingHolder(layoutView)
            }
            else -> {
                val layoutView = parent.inflate(R.layout.layout_between_banner)
                BannerHolder(layoutView)
            }
        }
    }

    /**
     * Appends a placeholder with all-null fields and an empty product list so the footer has a
     * position; showLoading is set first so getItemViewType maps that position to 0.
     */
    fun addLoadingItem() {
        showLoading = true
        val list = HomeProductList(null, null, null, null, null, null, emptyList())
        items.add(list)
        notifyItemInserted(items.size - 1)
    }

    /**
     * Only the last position is rebound, which is the footer as long as showLoading holds.
     */
    fun setError(hasError: Boolean) {
        this.hasError = hasError
        notifyItemChanged(items.size - 1)
    }

    // Footer row: retry card on error, end-of-list message, or progress.
    inner class LoadingHolder(v: View) : RecyclerView.ViewHolder(v!!) {
        val loadingProgress: ProgressBar = v!!.findViewById(R.id.loading_progress)
        val reloadCard: CardView = v.findViewById(R.id.cvReloadPaginateHome)
        val networkErrorText: TextView = v.findViewById(R.id.tvNetworkDisconnected)
        val retryText: TextView = v.findViewById(R.id.tvTapToRetry)
        val endOfListLayout: RelativeLayout = v.findViewById(R.id.rlEndOfList)
        val endOfListText: TextView = v.findViewById(R.id.tvEndOfListMessage)
        val endOfListAnimation: LottieAnimationView = v.findViewById(R.id.lottieEndOfList)

        init {
            // Clearing the error rebinds the footer to its progress state before the listener is
            // asked for the next page.
            reloadCard.setOnClickListener {
                setError(false)
                listener.loadMore()
            }
        }
    }

    /**
     * Holds the title, view-all label and nested horizontal product list of one slider row.
     */
    inner class ProductListHolder(v: View) : RecyclerView.ViewHolder(v!!) {
        val listName: TextView = v!!.findViewById(R.id.list_name)
        val viewAll: TextView = v.findViewById(R.id.view_all)
        val productRecycler: RecyclerView = v.findViewById(R.id.recycler_product_list)
        private val layout: RelativeLayout = v.findViewById(R.id.rlGridBackground)

        init {
            viewAll.setOnClickListener {
                // The Context must be a HomePageActivity or the cast throws, and the row's type,
                // relatedId and name must be non-null.
                val activity = context as HomePageActivity
                activity.openSectionTarget(items[adapterPosition].type!!, items[adapterPosition].relatedId!!, items[adapterPosition].name!!, "Home Product List")
            }
        }
    }

    inner class BannerHolder(v: View) : RecyclerView.ViewHolder(v!!) {
        val bannerImage: SimpleDraweeView = v!!.findViewById(R.id.bannerImage)

        init {
            // The whole banner view is clickable and opens the same kind of target as a slider's
            // view-all, tagged with a different source label.
            v.setOnClickListener {
                val activity = context as HomePageActivity
                activity.openSectionTarget(items[adapterPosition].type!!, items[adapterPosition].relatedId!!, items[adapterPosition].name!!, "Home Banner Between Product")
            }
        }

    }
}
