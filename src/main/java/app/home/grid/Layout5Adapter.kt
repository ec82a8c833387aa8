/*
 * Shows rows of grid items as two side-by-side images per row, both requested at 300 and 400.
 * `addRows` appends rows and starts a full rebind. Binding loads item 0 and item 1 of each row
 * into the two views and hides a view whose item is missing or has no image URL. Click listeners
 * are chosen once per holder from the runtime type of the context. A tap sends the tapped item
 * back to that activity, after first checking that the holder still has an adapter position.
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
 * Photos are clickable only when `context` is one of the four activity types matched in the
 * holder's `init`.
 */
class Layout5Adapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows only grow, through `addRows`; each inner list supplies at most two shown items, and any
     * further items are not shown.
     */
    private val rows:MutableList<List<CampaignGridNewModel>> = mutableListOf()
    /**
     * The holder is an inner class so its listeners can reach the adapter's `rows` and `context`.
     */
    inner class Layout5ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo1: SimpleDraweeView = view.findViewById(R.id.sdvLayout5Photo1)
        val photo2: SimpleDraweeView = view.findViewById(R.id.sdvLayout5Photo2)

        // The index selects both the hosting activity and the item of the row.
        inner class Layout5ClickListener(private val index: Int) : View.OnClickListener {
            // Returns when the holder has no current adapter position, because
            // `rows[RecyclerView.NO_POSITION]` would be an index out of range. After this guard
            // the row is read at click time, not bind time.
            override fun onClick(view: View) {
                if (adapterPosition == RecyclerView.NO_POSITION) return
                // Even indices read item 0 (`photo1`) and odd indices read item 1 (`photo2`).
                // Halving the index picks the activity: 0 for `HomePageActivity`, 1 for
                // `ShopPageNewActivity`, 2 for `CampaignActivity`, 3 for
                // `ShopPageNewVersionActivity`. For example, index 5 halves to 2, so it means
                // `CampaignActivity` with item 1.
                when (index) {
                    0 -> (context as HomePageActivity).openGridItem(rows[adapterPosition].get(0))
                    1 -> (context as HomePageActivity).openGridItem(rows[adapterPosition].get(1))
                    2 -> (context as ShopPageNewActivity).openGridItem(rows[adapterPosition].get(0), "Layout 5")
                    3 -> (context as ShopPageNewActivity).openGridItem(rows[adapterPosition].get(1), "Layout 5")
                    4 -> (context as CampaignActivity).onGridItemClick(rows[adapterPosition].get(0), "Layout 5")
                    5 -> (context as CampaignActivity).onGridItemClick(rows[adapterPosition].get(1), "Layout 5")
                    6 -> (context as ShopPageNewVersionActivity).onGridItemClick(rows[adapterPosition].get(0), "Layout 5")
                    7 -> (context as ShopPageNewVersionActivity).onGridItemClick(rows[adapterPosition].get(1), "Layout 5")
                }
            }
        }

        // Listeners stay fixed for the holder's lifetime, because the adapter's context never
        // changes. A context matching none of the four types leaves both photos without listeners.
        init {
            when (context) {
                is HomePageActivity -> {
                    photo1.setOnClickListener(Layout5ClickListener(0))
                    photo2.setOnClickListener(Layout5ClickListener(1))
                }
                is ShopPageNewActivity -> {
                    photo1.setOnClickListener(Layout5ClickListener(2))
                    photo2.setOnClickListener(Layout5ClickListener(3))
                }
                is CampaignActivity -> {
                    photo1.setOnClickListener(Layout5ClickListener(4))
                    photo2.setOnClickListener(Layout5ClickListener(5))
                }
                is ShopPageNewVersionActivity -> {
                    photo1.setOnClickListener(Layout5ClickListener(6))
                    photo2.setOnClickListener(Layout5ClickListener(7))
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * `viewType` is ignored, so every row inflates the same two-photo layout.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return  Layout5ViewHolder(group.inflate(R.layout.item_home_layout5))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as Layout5ViewHolder).apply {
            // Visibility is reset because a recycled holder may have hidden this view for an
            // earlier row.
            photo1.visibility = View.VISIBLE
            // The size check keeps `get(0)` within the row. A null or empty URL hides the view,
            // just as a missing item does.
            if (rows[position].size>=1)
                if(rows[position].get(0).imageUrl!=null &&
                    rows[position].get(0).imageUrl!!.isNotEmpty())
                    photo1.setController(
                        buildController(
                            rows[position].get(0).imageUrl!!,
                            context,
                            300,
                            400,
                            photo1.controller)
                    )
                else
                    photo1.visibility = View.GONE
            else
                photo1.visibility = View.GONE

            // `photo2` is reset separately, so a one-item row shows `photo1` and hides `photo2`.
            photo2.visibility = View.VISIBLE
            if (rows[position].size>=2)
                if(rows[position].get(1).imageUrl!=null &&
                    rows[position].get(1).imageUrl!!.isNotEmpty())
                    photo2.setController(
                        buildController(
                            rows[position].get(1).imageUrl!!,
                            context,
                            300,
                            400,
                            photo2.controller)
                    )
                else
                    photo2.visibility = View.GONE
            else
                photo2.visibility = View.GONE
        }
    }

    /**
     * Appends without replacing. The full `notifyDataSetChanged` rebinds all rows, and it runs
     * even when `newRows` is empty.
     */
    fun addRows(newRows: List<List<CampaignGridNewModel>>) {
        rows.addAll(newRows)
        notifyDataSetChanged()
    }
}
