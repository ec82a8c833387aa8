/*
 * Feeds a vertical home list in which each CampaignGridListModel becomes either a titled section
 * row or, when its type is null, a pagination footer. getItemViewType and onCreateViewHolder split
 * rows on that type. onBindViewHolder styles a section's title, link and background, then gives
 * its inner RecyclerView a new child adapter and layout manager chosen by mobileGridLayout. The
 * footer reads the shared loadingMore flag to show either a spinner or a retry card; tapping retry
 * clears the flag, rebinds the last row and asks the PaginationListener for more. Callers change
 * items and loadingMore directly, and the adapter has no method that notifies for them.
 */
package app.home.grid

import app.util.Translator
import android.content.Context
import android.graphics.Typeface
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.campaign.CampaignGridListModel
import app.util.inflate
import app.util.parseColorOrNull

/**
 * The context supplies fonts, strings and drawables and is handed to every child adapter. The
 * listener is called only from the footer's retry tap.
 */
class HomeSectionAdapter(
        private val context: Context,
        private val listener: PaginationListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order. A row with a null type is drawn as the footer, and the retry handler
     * assumes the footer is the last entry because it refreshes index items.size - 1.
     */
    val items = ArrayList<CampaignGridListModel>()
    /**
     * View type used for section rows. Any other view type, in practice 0 from getItemViewType,
     * creates a LoadingViewHolder.
     */
    private val itemViewType = 1
    /**
     * True means the last page load failed, so the footer shows the retry card; false shows the
     * progress spinner.
     */
    var loadingMore = false
    private val spRatio = SparseArray<Int>()

    /**
     * Loaded once per adapter and applied only when Translator.isUnicode() is true.
     */
    private val regularTypeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    private val boldTypeface = Typeface.createFromAsset(context.assets, "fonts/padauk_bold.ttf")

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only null is tested, so a row with type null returns 0 and becomes the footer, while any
     * non-null type, whatever its value, returns 1 and becomes a section.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].type == null) 0 else itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SectionViewHolder -> {
                // This runs on every section bind, so Fresco's in-memory image caches are emptied
                // each time a section row is bound.
                Fresco.getImagePipeline().clearMemoryCaches()
                // Typefaces are only set here and never reset, so a holder keeps the Padauk faces
                // once they are applied.
                if (Translator.isUnicode()) {
                    holder.title.typeface = boldTypeface
                    holder.viewAll.typeface = regularTypeface
                }
                // titleStatus and linkButtonStatus must be non-null. Only "show", in any case,
                // makes the view visible. Other values hide it.
                if (items[position].titleStatus!!.toLowerCase() == "show") {
                    holder.title.visibility = View.VISIBLE
                    // name must be non-null whenever the title is shown.
                    holder.title.text = Translator.translate(items[position].name!!)
                } else {
                    holder.title.visibility = View.GONE
                }
                if (items[position].linkButtonStatus!!.toLowerCase() == "show") {
                    holder.viewAll.visibility = View.VISIBLE
                    // A null or empty linkButtonText falls back to the translated view_all string
                    // resource.
                    holder.viewAll.text = if (items[position].linkButtonText.isNullOrEmpty()) Translator.translate(context.getString(R.string.view_all)) else Translator.translate(items[position].linkButtonText!!)
                    // Below Lollipop the vector resource is loaded through VectorDrawableCompat;
                    // from Lollipop on, the framework's getDrawable with the theme is used.
                    val drawable =
                            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                                VectorDrawableCompat.create(context.resources, R.drawable.ic_view_all, context.theme)
                            } else {
                                context.resources.getDrawable(R.drawable.ic_view_all, context.theme)
                            }
                    // Places the icon after the link text at its intrinsic size, with no drawables
                    // on the other sides.
                    holder.viewAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                } else {
                    holder.viewAll.visibility = View.GONE
                }
                // bgColor is expected in a format Color.parseColor accepts, such as "#RRGGBB".
                // An empty or unreadable value restores the row's original background.
                val parsedBgColor = parseColorOrNull(items[position].bgColor)
                if (parsedBgColor != null)
                    holder.background.setBackgroundColor(parsedBgColor)
                else
                    holder.background.background = holder.defaultBackground?.newDrawable()
                // This overrides the status flags above: a section with no grid lists and no
                // products hides both header views. Both lists must be non-null here.
                if (items[position].collectionGridLists!!.isEmpty() && items[position].productSliderSection!!.isEmpty()) {
                    holder.title.visibility = View.GONE
                    holder.viewAll.visibility = View.GONE
                }
                // Reset on every bind because a recycled holder may still have nested scrolling
                // turned off by an earlier one-item section.
                holder.recyclerView.isNestedScrollingEnabled = true
                // Every bind builds a new child adapter, so child rows never carry over from a
                // recycled section. Layouts "1" to "8" all fill from collectionGridLists with a
                // horizontal LinearLayoutManager and differ only in the adapter class and its fill
                // method.
                when (items[position].mobileGridLayout) {
                    "1" -> {
                        val layout1Adapter = Layout1Adapter(context)
                        holder.recyclerView.layoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.HORIZONTAL, false)
                        // A section with exactly one entry turns off nested scrolling on its
                        // horizontal list; zero or two or more entries leave it on.
                        if (items[position].collectionGridLists!!.size==1) {
                            holder.recyclerView.isNestedScrollingEnabled = false
                        }
                        holder.recyclerView.adapter = layout1Adapter
                        layout1Adapter.addRows(items[position].collectionGridLists!!)
                    }
                    "2" -> {
                        val layout2Adapter = Layout2Adapter(context)
                        holder.recyclerView.layoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.HORIZONTAL, false)
                        if (items[position].collectionGridLists!!.size==1) {
                            holder.recyclerView.isNestedScrollingEnabled = false
                        }
                        holder.recyclerView.adapter = layout2Adapter
                        layout2Adapter.appendRows(items[position].collectionGridLists!!)
                    }
                    "3" -> {
                        val layout3Adapter = Layout3Adapter(context)
                        holder.recyclerView.layoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.HORIZONTAL, false)
                        if (items[position].collectionGridLists!!.size==1) {
                            holder.recyclerView.isNestedScrollingEnabled = false
                        }
                        holder.recyclerView.adapter = layout3Adapter
                        layout3Adapter.addRows(items[position].collectionGridLists!!)
                    }
                    "4" -> {
                        val layout4Adapter = Layout4Adapter(context)
                        holder.recyclerView.layoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.HORIZONTAL, false)
                        if (items[position].collectionGridLists!!.size==1) {
                            holder.recyclerView.isNestedScrollingEnabled = false
                        }
                        holder.recyclerView.adapter = layout4Adapter
                        layout4Adapter.addItems(items[position].collectionGridLists!!)
                    }
                    "5" -> {
                        val layout5Adapter = Layout5Adapter(context)
                        holder.recyclerView.layoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.HORIZONTAL, false)
                        if (items[position].collectionGridLists!!.size==1) {
                            holder.recyclerView.isNestedScrollingEnabled = false
                        }
                        holder.recyclerView.adapter = layout5Adapter
                        layout5Adapter.addRows(items[position].collectionGridLists!!)
                    }
                    "6" -> {
                        val layout6Adapter = Layout6Adapter(context)
                        holder.recyclerView.layoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.HORIZONTAL, false)
                        if (items[position].collectionGridLists!!.size==1) {
                            holder.recyclerView.isNestedScrollingEnabled = false
                        }
                        holder.recyclerView.adapter = layout6Adapter
                        layout6Adapter.appendRows(items[position].collectionGridLists!!)
                    }
                    "7" -> {
                        val layout7Adapter = Layout7Adapter(context)
                        holder.recyclerView.layoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.HORIZONTAL, false)
                        if (items[position].collectionGridLists!!.size==1) {
                            holder.recyclerView.isNestedScrollingEnabled = false
                        }
                        holder.recyclerView.adapter = layout7Adapter
                        layout7Adapter.addGroups(items[position].collectionGridLists!!)
                    }
                    "8" -> {
                        val layout8Adapter = Layout8Adapter(context)
                        holder.recyclerView.layoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.HORIZONTAL, false)
                        if (items[position].collectionGridLists!!.size==1) {
                            holder.recyclerView.isNestedScrollingEnabled = false
                        }
                        holder.recyclerView.adapter = layout8Adapter
                        layout8Adapter.addGroups(items[position].collectionGridLists!!)
                    }
                    "9" -> {
                        // Layouts "9" to "11" show productSliderSection, and the nested-scrolling
                        // check reads that list too.
                        val productAdapter = ProductAdapter(context)
                        holder.recyclerView.layoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.HORIZONTAL, false)
                        if (items[position].productSliderSection!!.size==1) {
                            holder.recyclerView.isNestedScrollingEnabled = false
                        }
                        holder.recyclerView.adapter = productAdapter
                        productAdapter.updateProducts(items[position].productSliderSection!!)
                    }
                    "10" -> {
                        val productAdapter = ProductAdapter(context)
                        // Three staggered columns stacked vertically, instead of the single
                        // horizontal strip used by layout "9".
                        holder.recyclerView.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                        if (items[position].productSliderSection!!.size==1) {
                            holder.recyclerView.isNestedScrollingEnabled = false
                        }
                        holder.recyclerView.adapter = productAdapter
                        productAdapter.updateProducts(items[position].productSliderSection!!)
                    }
                    "11" -> {
                        val productAdapter = ProductAdapter(context)
                        // Same as layout "10", but with two columns.
                        holder.recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                        if (items[position].productSliderSection!!.size==1) {
                            holder.recyclerView.isNestedScrollingEnabled = false
                        }
                        holder.recyclerView.adapter = productAdapter
                        productAdapter.updateProducts(items[position].productSliderSection!!)
                    }
                }
            }

            is LoadingViewHolder -> {
                // The end-of-list view is hidden in both branches, so only the retry card or the
                // spinner is ever shown.
                if (loadingMore) {
                    holder.reloadCard.visibility = View.VISIBLE
                    holder.endOfList.visibility = View.GONE
                    holder.progressBar.visibility = View.GONE
                    // Only the retry card's texts get the Unicode font, because they are visible
                    // only in this branch.
                    if (Translator.isUnicode()) {
                        holder.networkErrorText.typeface = regularTypeface
                        holder.retryText.typeface = regularTypeface
                    }
                } else {
                    holder.reloadCard.visibility = View.GONE
                    holder.endOfList.visibility = View.GONE
                    holder.progressBar.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Pairs with getItemViewType: view type 1 inflates a section layout, and any other value
     * inflates the loading footer layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == itemViewType) {
            SectionViewHolder(parent.inflate(R.layout.layout_grid))
        } else {
            LoadingViewHolder(parent.inflate(R.layout.lay_loading))
        }
    }

    /**
     * Looks up the views of layout_grid once per holder so that binds can reuse them.
     */
    inner class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title = view.findViewById<TextView>(R.id.list_name)
        val viewAll = view.findViewById<TextView>(R.id.view_all)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_product_list)
        val background = view.findViewById<RelativeLayout>(R.id.rlGridBackground)
        /**
         * Captured once at creation, before any bind recolors the view, so it still holds the
         * layout's original background when a later bind restores it.
         */
        val defaultBackground = background.background?.constantState
    }

    inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.loading_progress)
        val reloadCard: CardView = view.findViewById(R.id.cvReloadPaginateHome)
        val networkErrorText: TextView = view.findViewById(R.id.tvNetworkDisconnected)
        val retryText: TextView = view.findViewById(R.id.tvTapToRetry)
        val endOfList: RelativeLayout = view.findViewById(R.id.rlEndOfList)
        val endOfListMessage: TextView = view.findViewById(R.id.tvEndOfListMessage)
        val endOfListAnimation: LottieAnimationView = view.findViewById(R.id.lottieEndOfList)

        /**
         * The listener is set once per holder. It clears loadingMore before notifying so that the
         * rebound footer shows the spinner instead of the retry card, and only then requests the
         * next page.
         */
        init {
            reloadCard.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadingMore = false
                    // This reaches the footer only while the footer is the last item in the list.
                    notifyItemChanged(items.size - 1)
                    listener.loadMore()
                }
            })
        }
    }

    /**
     * Implemented by the screen that owns the list.
     */
    interface PaginationListener {
        fun loadMore()
    }
}
