/*
 * Shows a vertical list of campaign grid sections, each drawn as a header (optional title and
 * "View All" button) above a nested RecyclerView whose layout manager and adapter are picked from
 * the section's mobileGridLayout string. A placeholder model with a null type, appended as the
 * last item, is the footer row, which shows a progress bar, a retry card or an end-of-list
 * animation depending on two flags. Callers append pages with setItems and bracket each load with
 * addLoader and removeLoader, while setErrorState and showEndOfList rebind only the last position,
 * so the footer must be last when they run. Taps leave through PaginationListener and
 * GridActionListener, and NestedTouchListener turns off swiping on an enclosing ViewPager2 while a
 * nested row is dragged.
 */
package app.campaign.grid2

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.backends.pipeline.Fresco
import com.gardemex.app.R
import com.gardemex.app.model.campaign.CampaignGridListModel

import app.home.grid.Layout1Adapter
import app.home.grid.Layout2Adapter
import app.home.grid.Layout3Adapter
import app.home.grid.Layout4Adapter
import app.home.grid.Layout5Adapter
import app.home.grid.Layout6Adapter
import app.home.grid.Layout7Adapter
import app.home.grid.Layout8Adapter
import app.home.grid.ProductAdapter
import app.ui.diff.CampaignGridListDiffCallback

import app.util.inflate
import app.util.parseColorOrNull
import app.util.Translator

import java.util.Locale
import timber.log.Timber
import com.bumptech.glide.Glide

/**
 * The footer is an ordinary entry in the items list, and positions index that list directly, so
 * every position maps to exactly one model.
 */
class CampaignGridAdapter(
    val context: Context,
    val paginationListener: PaginationListener,
    val gridActionListener: GridActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type 1 marks a section row; getItemViewType returns 0 for any model whose type is null,
     * and onCreateViewHolder turns that into the loading footer.
     */
    private val ITEM_VIEW_TYPE = 1
    /**
     * Set by addLoader and cleared by removeLoader; nothing in this class reads it, so callers can
     * check it before adding another footer.
     */
    var isFooterShowing = false
    /**
     * isErrorState wins over isEndOfList when the footer is bound. Neither flag is reset by
     * addLoader or clearItems, so a footer added later shows whatever state they last held.
     */
    private var isErrorState = false
    private var isEndOfList = false
    private var items: ArrayList<CampaignGridListModel> = ArrayList()
    /**
     * Both fonts are read once per adapter from assets and applied only when
     * Translator.isUnicode() is true; createFromAsset throws if the file is absent, so
     * construction fails rather than binding.
     */
    private val regularTypeface =
        Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    private val boldTypeface =
        Typeface.createFromAsset(context.assets, "fonts/padauk_bold.ttf")



    /**
     * The count includes the footer placeholder while one is present.
     */
    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only the null check on type decides the row kind, so any model with a null type is bound as
     * a footer, not just the one addLoader builds.
     */
    override fun getItemViewType(position: Int): Int {
        val gridList = items[position]

        return if (gridList.type == null) 0 else ITEM_VIEW_TYPE
    }

    /**
     * For a section row, every bind rebuilds the nested list from scratch: header text and
     * visibility, background, then a new layout manager and adapter chosen by mobileGridLayout.
     * For the footer, exactly one of three views is made visible.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        Timber.tag("SCROLLMANYTIIME :: ").d("TRUE")


        if (holder is ProductViewHolder) {

            try {
                // Fresco's and Glide's memory caches are emptied on each section bind, and any
                // exception from either call is swallowed so binding carries on.
                Fresco.getImagePipeline().clearMemoryCaches()
                Glide.get(context).clearMemory()
            }catch (e:Exception){

            }



            // In the other mode the two views keep whatever fonts the layout gave them.
            if (Translator.isUnicode()) {
                holder.listName.typeface = boldTypeface
                holder.viewAllButton.typeface = regularTypeface
            }

            //Show or Hide the title
            if (items[position].titleVisibility!!.lowercase(Locale.getDefault()).equals("show",true)) {
                holder.listName.visibility = View.VISIBLE
                // Any casing of "show" matches, e.g. "Show" or "SHOW"; titleVisibility must be
                // non-null for every section row, and name as well when the title is shown, or the
                // !! throws.
                holder.listName.text = Translator.translate(items[position].name!!)
            } else {
                holder.listName.visibility = View.GONE
            }

            //Show or Hide the "View All" button
            if (items[position].viewAllVisibility!!.lowercase(Locale.getDefault()).equals("show",true)) {
                // Same rule for viewAllVisibility; a null or empty viewAllText falls back to the
                // view_all string resource, and both paths go through Translator.translate.
                holder.viewAllButton.visibility = View.VISIBLE
                holder.viewAllButton.text =
                    if (!items[position].viewAllText.isNullOrEmpty())
                        Translator.translate(
                            items[position].viewAllText!!
                        )
                    else
                        Translator.translate(context.getString(R.string.view_all)) //default

                //Add desired drawable end to the "View All" Button
                val drawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Before Lollipop the platform cannot inflate vector XML, so
                    // VectorDrawableCompat loads it; from Lollipop on, Resources.getDrawable with
                    // the theme does.
                    VectorDrawableCompat.create(context.resources, R.drawable.ic_view_all, context.theme)
                } else {
                    context.resources.getDrawable(R.drawable.ic_view_all, context.theme)
                }

                // The icon goes only in the end (right) slot, sized to its intrinsic bounds.
                holder.viewAllButton.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    drawable,
                    null
                )

            } else {
                holder.viewAllButton.visibility = View.GONE
            }

            // A blank value, or one Color.parseColor cannot parse, gives a fully transparent
            // background.
            val parsedBgColor = parseColorOrNull(items[position].backgroundColor)
            if (parsedBgColor != null) {
                holder.gridBackground.setBackgroundColor(parsedBgColor)
            } else {
                // Setting transparent explicitly matters because holders are reused; skipping it
                // would leave the previous section's colour behind.
                holder.gridBackground.setBackgroundColor(Color.parseColor("#00000000"))
            }


            
            //Hide Title & View All button if both lists are empty
            if (items[position].gridItems!!.isEmpty() && items[position].products!!.isEmpty()) {
                // This runs after both visibility checks so it overrides them; gridItems and
                // products must both be non-null for every section row.
                holder.listName.visibility = View.GONE
                holder.viewAllButton.visibility = View.GONE
            }

            val nestedTouchListener = holder.nestedTouchListener
            // Branches with several items add this listener again, and RecyclerView keeps
            // duplicates, so removing it first stops a reused holder from piling up registrations.
            holder.productRecycler.removeOnItemTouchListener(nestedTouchListener)

            // A new pool per bind means nested rows share no recycled views with other sections or
            // with earlier binds of this holder.
            holder.productRecycler.setRecycledViewPool(RecyclerView.RecycledViewPool())

            // Turned back on here because the single-item branches switch it off and the holder
            // may be reused for a section with more items.
            holder.productRecycler.isNestedScrollingEnabled = true
            // Each of the strings "1" to "11" picks a branch; any other value, null included,
            // matches none, so the reused recycler keeps the layout manager and adapter from its
            // previous bind.
            when (items[position].mobileGridLayout) {

                "1" -> {

                    // Layouts 1, 2 and 4 to 8 share one shape: a horizontal list; with exactly one
                    // grid item nested scrolling is off and the recycler asks its parents not to
                    // intercept touches, otherwise the ViewPager2 guard is attached and 8
                    // off-screen item views are cached. They differ in adapter class and fill
                    // method.
                    val layout1Adapter = Layout1Adapter(context)
                    with(holder.productRecycler) {
                        layoutManager = LinearLayoutManager(
                            context, LinearLayoutManager.HORIZONTAL, false
                        )
                        if (items[position].gridItems!!.size == 1) {
                            isNestedScrollingEnabled = false
                            requestDisallowInterceptTouchEvent(true)
                        } else {
                            addOnItemTouchListener(nestedTouchListener)
                            setItemViewCacheSize(8)
                        }
                        adapter = layout1Adapter
                    }
                    layout1Adapter.addRows(items[position].gridItems!!)

                }

                "2" -> {

                    val layout2Adapter = Layout2Adapter(context)
                    with(holder.productRecycler) {
                        layoutManager = LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                        if (items[position].gridItems!!.size == 1) {
                            isNestedScrollingEnabled = false
                            requestDisallowInterceptTouchEvent(true)
                        } else {
                            addOnItemTouchListener(nestedTouchListener)
                            setItemViewCacheSize(8)
                        }
                        adapter = layout2Adapter
                    }
                    layout2Adapter.appendRows(items[position].gridItems!!)

                }

                "3" -> {

                    // Layout 3 departs from that shape: a single grid item is laid out vertically,
                    // while two or more go horizontal with the guard and cache.
                    val layout3Adapter = Layout3Adapter(context)
                    with(holder.productRecycler) {


                        if (items[position].gridItems!!.size == 1) {
                            isNestedScrollingEnabled = false
                            requestDisallowInterceptTouchEvent(true)
                            layoutManager = LinearLayoutManager(
                                context,
                                LinearLayoutManager.VERTICAL,
                                false
                            )
                        } else {
                            layoutManager = LinearLayoutManager(
                                context,
                                LinearLayoutManager.HORIZONTAL,
                                false
                            )
                            addOnItemTouchListener(nestedTouchListener)

                            setItemViewCacheSize(8)
                        }
                        adapter = layout3Adapter
                    }
                    layout3Adapter.addRows(items[position].gridItems!!)

                }

                "4" -> {
                    val layout4Adapter = Layout4Adapter(context)
                    with(holder.productRecycler) {
                        layoutManager = LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                        if (items[position].gridItems!!.size == 1) {
                            isNestedScrollingEnabled = false
                            requestDisallowInterceptTouchEvent(true)
                        } else {
                            addOnItemTouchListener(nestedTouchListener)
                            setItemViewCacheSize(8)
                        }
                        adapter = layout4Adapter
                    }
                    layout4Adapter.addItems(items[position].gridItems!!)

                }

                "5" -> {
                    val layout5Adapter = Layout5Adapter(context)
                    with(holder.productRecycler) {
                        layoutManager = LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                        if (items[position].gridItems!!.size == 1) {
                            isNestedScrollingEnabled = false
                            requestDisallowInterceptTouchEvent(true)
                        } else {
                            addOnItemTouchListener(nestedTouchListener)
                            setItemViewCacheSize(8)
                        }
                        adapter = layout5Adapter
                    }
                    layout5Adapter.addRows(items[position].gridItems!!)

                }

                "6" -> {
                    val layout6Adapter = Layout6Adapter(context)
                    with(holder.productRecycler) {
                        layoutManager = LinearLayoutManager(
                            context, LinearLayoutManager.HORIZONTAL, false
                        )
                        if (items[position].gridItems!!.size == 1) {
                            isNestedScrollingEnabled = false
                            requestDisallowInterceptTouchEvent(true)
                        } else {
                            addOnItemTouchListener(nestedTouchListener)
                            setItemViewCacheSize(8)
                        }
                        adapter = layout6Adapter
                    }
                    layout6Adapter.appendRows(items[position].gridItems!!)

                }

                "7" -> {

                    val layout7Adapter = Layout7Adapter(context)
                    with(holder.productRecycler) {
                        layoutManager = LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                        if (items[position].gridItems!!.size == 1) {
                            isNestedScrollingEnabled = false
                            requestDisallowInterceptTouchEvent(true)
                        } else {
                            addOnItemTouchListener(nestedTouchListener)
                            setItemViewCacheSize(8)
                        }
                        adapter = layout7Adapter
                    }
                    layout7Adapter.addGroups(items[position].gridItems!!)

                }

                "8" -> {
                    val layout8Adapter = Layout8Adapter(context)
                    with(holder.productRecycler) {
                        layoutManager = LinearLayoutManager(
                            context,
                            LinearLayoutManager.HORIZONTAL,
                            false
                        )
                        if (items[position].gridItems!!.size == 1) {
                            isNestedScrollingEnabled = false
                            requestDisallowInterceptTouchEvent(true)
                        } else {
                            addOnItemTouchListener(nestedTouchListener)
                            setItemViewCacheSize(8)
                        }
                        adapter = layout8Adapter
                    }
                    layout8Adapter.addGroups(items[position].gridItems!!)

                }

                "9" -> {

                    // Layout 9 fills from products rather than gridItems, disables nested
                    // scrolling at two products or fewer (e.g. 2 disables, 3 attaches the guard),
                    // and caches 12 views; setHorizontalMode is the no-op extension at the end of
                    // the file.
                    val productAdapter = ProductAdapter(context).apply {
                        setHorizontalMode(true)
                    }

                    with(holder.productRecycler) {
                        layoutManager = LinearLayoutManager(
                            context, LinearLayoutManager.HORIZONTAL, false
                        )
                        adapter = productAdapter
                        // Declares that changes to the adapter's contents do not change the
                        // recycler's own size.
                        setHasFixedSize(true)
                        setItemViewCacheSize(12)
                        if (items[position].products!!.size <= 2) {
                            isNestedScrollingEnabled = false
                            requestDisallowInterceptTouchEvent(true)
                        } else {
                            addOnItemTouchListener(nestedTouchListener)
                        }


                    }

                    // The adapter was created and assigned just above, so this reads the new
                    // adapter's count, not the one from a previous bind.
                    if (holder.productRecycler.adapter!!.itemCount == 0)
                        productAdapter.updateProducts(items[position].products!!)
                }

                "10" -> {

                    val adapter = ProductAdapter(context)

                    with(holder.productRecycler) {
                        // Layout 10 uses a vertical staggered grid of 3 columns; layout 11 uses 2.
                        // Both are filled from products. Nested scrolling is turned off from the
                        // products count.
                        layoutManager =
                            StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
                        if (items[position].products!!.size == 1) {
                            isNestedScrollingEnabled = false

                        }
                        // The local val named adapter shadows the recycler's adapter property
                        // inside with, hence this.adapter; layouts 10 and 11 never attach the
                        // touch guard or request disallow-intercept.
                        this.adapter = adapter

                    }
                    if (holder.productRecycler.adapter!!.itemCount == 0) {
                        adapter.updateProducts(items[position].products!!)
                    }


                }

                "11" -> {

                    val adapter = ProductAdapter(context)

                    with(holder.productRecycler) {
                        layoutManager =
                            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                        if (items[position].products!!.size == 1) {
                            isNestedScrollingEnabled = false

                        }
                        this.adapter = adapter
                    }

                    if (holder.productRecycler.adapter!!.itemCount == 0) {
                        adapter.updateProducts(items[position].products!!)
                    }


                }

            }

        } else {

            // The casts rely on onCreateViewHolder making only two holder kinds, so any
            // non-ProductViewHolder is a LoadingViewHolder; with neither flag set the progress bar
            // shows.
            if (isErrorState) {
                with(holder as LoadingViewHolder) {
                    reloadCard.visibility = View.VISIBLE
                    endOfListLayout.visibility = View.GONE
                    loadingProgress.visibility = View.GONE
                    if (Translator.isUnicode()) {
                        networkDisconnectedText.typeface = regularTypeface
                        tapToRetryText.typeface = regularTypeface
                    }
                }
            } else if (isEndOfList) {
                with(holder as LoadingViewHolder) {
                    endOfListLayout.visibility = View.VISIBLE
                    reloadCard.visibility = View.GONE
                    loadingProgress.visibility = View.GONE
                    // The animation starts again each time the footer is rebound in end-of-list
                    // state.
                    endOfListAnimation.playAnimation()
                    if (Translator.isUnicode()) {
                        endOfListMessage.typeface = regularTypeface
                    }
                }
            } else {
                with(holder as LoadingViewHolder) {
                    reloadCard.visibility = View.GONE
                    endOfListLayout.visibility = View.GONE
                    loadingProgress.visibility = View.VISIBLE
                }
            }

        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        // Every view type other than 1 inflates the footer layout.
        return if (viewType == ITEM_VIEW_TYPE) {
            ProductViewHolder(viewGroup.inflate(R.layout.layout_grid))
        } else {
            LoadingViewHolder(viewGroup.inflate(R.layout.lay_loading))
        }
    }


    /**
     * All fifteen constructor arguments are null, so the null type makes this model the footer;
     * calling it twice appends two footers.
     */
    fun addLoader() {
        isFooterShowing = true
        val emptyGrid = CampaignGridListModel(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null
        )
        items.add(emptyGrid)
        notifyItemInserted(items.size - 1)
    }

    /**
     * Appends rather than replaces: the old list is copied, the new models are added to the shared
     * list, and DiffUtil compares copy and result to dispatch inserts. With 5 sections plus a
     * footer, adding 3 leaves the footer at index 5 and the new sections at 6 to 8, so call
     * removeLoader first.
     */
    fun setItems(items: List<CampaignGridListModel>) {
        val oldList = ArrayList<CampaignGridListModel>(this.items)
        this.items.addAll(items)
        val diffCallBack = CampaignGridListDiffCallback(oldList, this.items)
        // The diff runs synchronously on the calling thread, so its cost grows with the list
        // length.
        val diffResult = DiffUtil.calculateDiff(diffCallBack)
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    /**
     * Drops the footer along with the sections but leaves isFooterShowing and both state flags as
     * they were.
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Removes whatever model is last, taking it to be the footer: with 6 items it removes index 5;
     * on an empty list items[-1] throws IndexOutOfBoundsException.
     */
    fun removeLoader() {
        isFooterShowing = false
        val position = items.size - 1
        val item = items[position]
        if (item != null) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * The four lookups use !!, so a missing id fails when the holder is created. The touch
     * listener is built once per holder and reused across binds, which lets onBindViewHolder
     * remove it by identity.
     */
    inner class ProductViewHolder internal constructor(view: View) :
        RecyclerView.ViewHolder(view) {

        val listName = view.findViewById<TextView>(R.id.list_name)!!
        val viewAllButton = view.findViewById<TextView>(R.id.view_all)!!
        val productRecycler = view.findViewById<RecyclerView>(R.id.recycler_product_list)!!
        val gridBackground = view.findViewById<RelativeLayout>(R.id.rlGridBackground)!!
        val nestedTouchListener = NestedTouchListener(this)

        init {
            // The click reads the model at adapterPosition when tapped, so it follows whichever
            // section is bound now; name, typeRelatedId, type and mobileGridLayout must be
            // non-null.
            viewAllButton.setOnClickListener {
                gridActionListener.onViewAllClick(items[adapterPosition].name!!,
                    items[adapterPosition].typeRelatedId!!,
                    items[adapterPosition].type!!,items[adapterPosition].mobileGridLayout!!)
            }
        }

    }


    inner class LoadingViewHolder internal constructor(view: View) :
        RecyclerView.ViewHolder(view) {

        /**
         * The first five lookups keep platform nullability while the last two assert non-null.
         */
        val loadingProgress = view.findViewById<ProgressBar>(R.id.loading_progress)
        val reloadCard = view.findViewById<CardView>(R.id.cvReloadPaginateHome)
        val networkDisconnectedText = view.findViewById<TextView>(R.id.tvNetworkDisconnected)
        val tapToRetryText = view.findViewById<TextView>(R.id.tvTapToRetry)
        val endOfListLayout = view.findViewById<RelativeLayout>(R.id.rlEndOfList)
        val endOfListMessage = view.findViewById<TextView>(R.id.tvEndOfListMessage)!!
        val endOfListAnimation = view.findViewById<LottieAnimationView>(R.id.lottieEndOfList)!!


        init {
            reloadCard.setOnClickListener {
                // Clearing the flag first rebinds the footer to the progress bar before the
                // listener is asked to load, passing true.
                setErrorState(false)
                paginationListener.onLoadMore(true)
            }
        }

    }

    // Stops the enclosing ViewPager2 from swiping while the nested list is being dragged
    class NestedTouchListener internal constructor(val holder: RecyclerView.ViewHolder) :
        RecyclerView.OnItemTouchListener{
        override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {

            // The ViewPager2 is looked for exactly six parents above this holder's
            // productRecycler, not the view argument, so a change in layout_grid or its host
            // nesting makes the is check fail and the guard does nothing.
            val view = (holder as ProductViewHolder).productRecycler
            // A MOVE disables pager input; every other action, such as DOWN, UP or CANCEL, enables
            // it again, so a finished drag gives swiping back.
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    if (view.parent.parent.parent.parent.parent.parent is ViewPager2) {
                        (view.parent.parent.parent.parent.parent.parent as ViewPager2)
                            .isUserInputEnabled = false
                    }

                }
                else -> {
                    if (view.parent.parent.parent.parent.parent.parent is ViewPager2) {
                        (view.parent.parent.parent.parent.parent.parent as ViewPager2)
                            .isUserInputEnabled = true
                    }
                }
            }

            // Returning false leaves the gesture to the nested recycler; the guard only toggles
            // the pager.
            return false
        }

        /**
         * RecyclerView calls onTouchEvent only after an intercept returns true, which never
         * happens here, so this body is never reached through interception.
         */
        override fun onTouchEvent(view: RecyclerView, e: MotionEvent) {

        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }
    }

    /**
     * Only sets the flag and rebinds the last position; it adds no footer, so the message appears
     * only if addLoader ran and the footer is still last.
     */
    fun showEndOfList() {
        isEndOfList = true
        notifyItemChanged(items.size - 1)
    }

    // unnamed.ShopPageTask's names: a cached section with no pages left gets the footer back,
    // showing the end of the list.
    fun reset() = addLoader()
    fun reload() = showEndOfList()

    /**
     * Because the error state wins, it must be set to false before the end-of-list state can show.
     */
    fun setErrorState(errorState: Boolean) {
        isErrorState = errorState
        notifyItemChanged(items.size - 1)
    }



    /**
     * Called from the retry card, with true.
     */
    interface PaginationListener {
        fun onLoadMore(loadMore: Boolean)
    }

    /**
     * Receives the name, typeRelatedId, type and mobileGridLayout of the tapped section.
     */
    interface GridActionListener {
        fun onViewAllClick(name: String, typeRelatedId: String, type: String, mobileGridLayout: String)
    }


}

/**
 * app.home.grid.ProductAdapter sizes every card for a horizontal row (5/12 of the screen width),
 * so the horizontal mode asked for by layout "9" is the only mode it has.
 */
private fun ProductAdapter.setHorizontalMode(horizontal: Boolean) = Unit
