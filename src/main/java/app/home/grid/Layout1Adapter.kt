/*
 * Shows rows of grid items, at most five images per row, in five fixed image views of one inflated
 * layout. `addRows` appends rows and starts a full rebind. `onBindViewHolder` reads the row at the
 * bound position and, for each slot, loads the matching item's image or hides the view. Each view
 * holder, when it is built, attaches click listeners whose integer index depends on the runtime
 * type of the context. A tap then casts the context back to that same activity type and passes it
 * the tapped row item. Items after the fifth in a row are never shown.
 */
package app.home.grid

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.buildController
import app.util.inflate
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.campaign.CampaignGridNewModel
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.homepage.HomePageActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity

/**
 * `context` is checked against four activity types in the holder's `init` to wire clicks. With any
 * other context the photos get no listeners. It is also passed to `buildController` when binding.
 */
class Layout1Adapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each inner list is one RecyclerView item; the adapter position indexes this list. Only
     * `addRows` changes it, and only by appending.
     */
    private val rows:MutableList<List<CampaignGridNewModel>> = mutableListOf()
    /**
     * The holder is an inner class so its listeners can read the adapter's `rows` and `context`.
     */
    inner class Layout1ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // `photo1` through `photo5` show row items 0 through 4 in that order, in both bind and
        // click handling.
        val photo1: SimpleDraweeView = view.findViewById(R.id.sdvLayout1Photo1)
        val photo2: SimpleDraweeView = view.findViewById(R.id.sdvLayout1Photo2)
        val photo3: SimpleDraweeView = view.findViewById(R.id.sdvLayout1Photo3)
        val photo4: SimpleDraweeView = view.findViewById(R.id.sdvLayout1Photo4)
        val photo5: SimpleDraweeView = view.findViewById(R.id.sdvLayout1Photo5)

        // The index selects both the hosting activity and the item of the row.
        inner class Layout1ClickListener(private val index: Int) : View.OnClickListener {
            // The row is looked up by `adapterPosition` when the click happens, not when the
            // holder was bound. The `get` index in each case must match the photo the listener
            // sits on. For example, index 16 is attached to `photo1` under `ShopPageNewActivity`,
            // so it opens item 0. The `HomePageActivity` cases pass only the item; all other cases
            // also pass the "Layout 1" label.
            override fun onClick(view: View) {
                when (index) {
                    // Index 0 is attached to `photo5` under `ShopPageNewActivity`, so it reads
                    // item 4 rather than item 0.
                    0 -> (context as ShopPageNewActivity).openGridItem(rows[adapterPosition].get(4), "Layout 1")
                    1 -> (context as CampaignActivity).onGridItemClick(rows[adapterPosition].get(0), "Layout 1")
                    2 -> (context as CampaignActivity).onGridItemClick(rows[adapterPosition].get(1), "Layout 1")
                    3 -> (context as CampaignActivity).onGridItemClick(rows[adapterPosition].get(2), "Layout 1")
                    4 -> (context as CampaignActivity).onGridItemClick(rows[adapterPosition].get(3), "Layout 1")
                    5 -> (context as CampaignActivity).onGridItemClick(rows[adapterPosition].get(4), "Layout 1")
                    6 -> (context as ShopPageNewVersionActivity).onGridItemClick(rows[adapterPosition].get(0), "Layout 1")
                    7 -> (context as ShopPageNewVersionActivity).onGridItemClick(rows[adapterPosition].get(1), "Layout 1")
                    8 -> (context as ShopPageNewVersionActivity).onGridItemClick(rows[adapterPosition].get(2), "Layout 1")
                    9 -> (context as ShopPageNewVersionActivity).onGridItemClick(rows[adapterPosition].get(3), "Layout 1")
                    // Index 10 is `photo1` under `HomePageActivity`, but index 11 is `photo5`
                    // under `ShopPageNewVersionActivity`. The numbers do not follow one activity
                    // at a time.
                    10 -> (context as HomePageActivity).openGridItem(rows[adapterPosition].get(0))
                    11 -> (context as ShopPageNewVersionActivity).onGridItemClick(rows[adapterPosition].get(4), "Layout 1")
                    12 -> (context as HomePageActivity).openGridItem(rows[adapterPosition].get(1))
                    13 -> (context as HomePageActivity).openGridItem(rows[adapterPosition].get(2))
                    14 -> (context as HomePageActivity).openGridItem(rows[adapterPosition].get(3))
                    15 -> (context as HomePageActivity).openGridItem(rows[adapterPosition].get(4))
                    16 -> (context as ShopPageNewActivity).openGridItem(rows[adapterPosition].get(0), "Layout 1")
                    17 -> (context as ShopPageNewActivity).openGridItem(rows[adapterPosition].get(1), "Layout 1")
                    18 -> (context as ShopPageNewActivity).openGridItem(rows[adapterPosition].get(2), "Layout 1")
                    19 -> (context as ShopPageNewActivity).openGridItem(rows[adapterPosition].get(3), "Layout 1")
                }
            }
        }

        // Listeners are set once per holder because the adapter's context never changes. A
        // recycled holder keeps its listeners, and binding only swaps images. The context is
        // matched against the activity types in the order written.
        init {
            when (context) {
                is HomePageActivity -> {
                    photo1.setOnClickListener(Layout1ClickListener(10))
                    photo2.setOnClickListener(Layout1ClickListener(12))
                    photo3.setOnClickListener(Layout1ClickListener(13))
                    photo4.setOnClickListener(Layout1ClickListener(14))
                    photo5.setOnClickListener(Layout1ClickListener(15))
                }
                is ShopPageNewActivity -> {
                    photo1.setOnClickListener(Layout1ClickListener(16))
                    photo2.setOnClickListener(Layout1ClickListener(17))
                    photo3.setOnClickListener(Layout1ClickListener(18))
                    photo4.setOnClickListener(Layout1ClickListener(19))
                    photo5.setOnClickListener(Layout1ClickListener(0))
                }
                is CampaignActivity -> {
                    photo1.setOnClickListener(Layout1ClickListener(1))
                    photo2.setOnClickListener(Layout1ClickListener(2))
                    photo3.setOnClickListener(Layout1ClickListener(3))
                    photo4.setOnClickListener(Layout1ClickListener(4))
                    photo5.setOnClickListener(Layout1ClickListener(5))
                }
                is ShopPageNewVersionActivity -> {
                    photo1.setOnClickListener(Layout1ClickListener(6))
                    photo2.setOnClickListener(Layout1ClickListener(7))
                    photo3.setOnClickListener(Layout1ClickListener(8))
                    photo4.setOnClickListener(Layout1ClickListener(9))
                    photo5.setOnClickListener(Layout1ClickListener(11))
                }
            }
        }
    }

    /**
     * The count is one per row, not one per grid item.
     */
    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * `viewType` is ignored, since every row uses the same five-photo layout.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return  Layout1ViewHolder(group.inflate(R.layout.item_home_layout1))
    }

    /**
     * All five photos are made visible first because holders are recycled. A holder that hid slots
     * for a short row would otherwise keep them hidden for a longer one. For example, a row of
     * three items shows `photo1` to `photo3` and hides `photo4` and `photo5`.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as Layout1ViewHolder).apply {
            photo1.visibility = View.VISIBLE
            photo2.visibility = View.VISIBLE
            photo3.visibility = View.VISIBLE
            photo4.visibility = View.VISIBLE
            photo5.visibility = View.VISIBLE
            // The size check keeps `get(0)` within the row. The inner check hides the view when
            // the URL is null or empty. So an item without an image leaves the same gap as a
            // missing item.
            if (rows[position].size>=1)
                if(rows[position].get(0).imageUrl!=null &&
                    rows[position].get(0).imageUrl!!.isNotEmpty())
                    // `photo1` is the only slot requested at 200 and 300; the other four slots use
                    // 200 and 200. The view's current controller is passed in together with the
                    // URL and context.
                    photo1.setController(
                        buildController(
                            rows[position].get(0).imageUrl!!,
                            context,
                            200,
                            300,
                            photo1.controller)
                    )
                else
                    photo1.visibility = View.GONE
            else
                photo1.visibility = View.GONE

            // The same pattern covers item 1; a row of one item hides every photo after the first.
            if (rows[position].size>=2)
                if(rows[position].get(1).imageUrl!=null &&
                    rows[position].get(1).imageUrl!!.isNotEmpty())
                    photo2.setController(
                        buildController(
                            rows[position].get(1).imageUrl!!,
                            context,
                            200,
                            200,
                            photo2.controller)
                    )
                else
                    photo2.visibility = View.GONE
            else
                photo2.visibility = View.GONE

            // Item 2 goes to `photo3`, and the view is hidden when the row has fewer than three
            // items.
            if (rows[position].size>=3)
                if(rows[position].get(2).imageUrl!=null &&
                    rows[position].get(2).imageUrl!!.isNotEmpty())
                    photo3.setController(
                        buildController(
                            rows[position].get(2).imageUrl!!,
                            context,
                            200,
                            200,
                            photo3.controller)
                    )
                else
                    photo3.visibility = View.GONE
            else
                photo3.visibility = View.GONE

            // Item 3 goes to `photo4`, and the view is hidden when the row has fewer than four
            // items.
            if (rows[position].size>=4)
                if(rows[position].get(3).imageUrl!=null &&
                    rows[position].get(3).imageUrl!!.isNotEmpty())
                    photo4.setController(
                        buildController(
                            rows[position].get(3).imageUrl!!,
                            context,
                            200,
                            200,
                            photo4.controller)
                    )
                else
                    photo4.visibility = View.GONE
            else
                photo4.visibility = View.GONE

            // Only a row of five or more items can fill `photo5`.
            if (rows[position].size>=5)
                if(rows[position].get(4).imageUrl!=null &&
                    rows[position].get(4).imageUrl!!.isNotEmpty())
                    photo5.setController(
                        buildController(
                            rows[position].get(4).imageUrl!!,
                            context,
                            200,
                            200,
                            photo5.controller)
                    )
                else
                    photo5.visibility = View.GONE
            else
                photo5.visibility = View.GONE
        }
    }

    /**
     * New rows go after the existing ones; nothing is replaced or removed. `notifyDataSetChanged`
     * rebinds every row, not just the added ones, and it runs even when `newRows` is empty.
     */
    fun addRows(newRows: List<List<CampaignGridNewModel>>) {
        rows.addAll(newRows)
        notifyDataSetChanged()
    }
}
