/*
 * Shows campaign grid items as rows of up to five images and sends taps on an image to the
 * activity that hosts the list. The caller adds rows with appendRows. Each bind shows or hides the
 * five image views of a row from the models in that row. Each view holder attaches its click
 * listeners once, when it is built, choosing them by the runtime type of the adapter's context. At
 * tap time a listener looks up the row by the holder's current layoutPosition and passes one model
 * of that row to the host activity.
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
 * The context has two jobs: it is handed to buildController for every image, and the view holder's
 * listeners cast it to the host activity type chosen in their init block.
 */
class Layout2Adapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each element is one grid row of up to five models, and an adapter position is an index into
     * this list. The list only grows, through appendRows.
     */
    private val rows = mutableListOf<List<CampaignGridNewModel>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row is inflated from the same item_home_layout2 layout.
        return Layout2ViewHolder(parent.inflate(R.layout.item_home_layout2))
    }

    /**
     * Slot n (1 to 5) is shown only when the row has at least n models and model n-1 has a
     * non-null, non-empty imageUrl. Otherwise the slot is set to GONE. Every branch sets
     * visibility, so a recycled holder never keeps the state of the row it showed before. Example:
     * a row of three models whose second imageUrl is empty shows photo1 and photo3 and hides
     * photo2, photo4 and photo5.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as Layout2ViewHolder
        if (rows[position].size >= 1) {
            rows[position].get(0).imageUrl.let {
                if (!it.isNullOrEmpty()) {
                    holder.photo1.apply {
                        visibility = View.VISIBLE
                        // The view's current controller is passed back into buildController along
                        // with the URL, the adapter's context and two numbers. The second slot
                        // passes 300, 200, and the other four slots pass 200, 200.
                        controller = buildController(it, this@Layout2Adapter.context, 200, 200, controller)
                    }
                } else {
                    holder.photo1.visibility = View.GONE
                }
            }
        } else {
            // A row with no models hides this slot, and shorter rows hide the higher slots in the
            // same way.
            holder.photo1.visibility = View.GONE
        }

        if (rows[position].size >= 2) {
            rows[position].get(1).imageUrl.let {
                if (!it.isNullOrEmpty()) {
                    holder.photo2.apply {
                        visibility = View.VISIBLE
                        controller = buildController(it, this@Layout2Adapter.context, 300, 200, controller)
                    }
                } else {
                    holder.photo2.visibility = View.GONE
                }
            }
        } else {
            holder.photo2.visibility = View.GONE
        }

        if (rows[position].size >= 3) {
            rows[position].get(2).imageUrl.let {
                if (!it.isNullOrEmpty()) {
                    holder.photo3.apply {
                        visibility = View.VISIBLE
                        controller = buildController(it, this@Layout2Adapter.context, 200, 200, controller)
                    }
                } else {
                    holder.photo3.visibility = View.GONE
                }
            }
        } else {
            holder.photo3.visibility = View.GONE
        }

        if (rows[position].size >= 4) {
            rows[position].get(3).imageUrl.let {
                if (!it.isNullOrEmpty()) {
                    holder.photo4.apply {
                        visibility = View.VISIBLE
                        controller = buildController(it, this@Layout2Adapter.context, 200, 200, controller)
                    }
                } else {
                    holder.photo4.visibility = View.GONE
                }
            }
        } else {
            holder.photo4.visibility = View.GONE
        }

        if (rows[position].size >= 5) {
            rows[position].get(4).imageUrl.let {
                if (!it.isNullOrEmpty()) {
                    holder.photo5.apply {
                        visibility = View.VISIBLE
                        controller = buildController(it, this@Layout2Adapter.context, 200, 200, controller)
                    }
                } else {
                    holder.photo5.visibility = View.GONE
                }
            }
        } else {
            holder.photo5.visibility = View.GONE
        }
    }

    /**
     * The count is the number of rows, not the number of models, so one item is one five-slot row.
     */
    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * New rows go after the existing ones and nothing is ever removed. notifyDataSetChanged makes
     * the RecyclerView rebind all of its rows, not just the new range.
     */
    fun appendRows(list: List<List<CampaignGridNewModel>>) {
        rows.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * The holder is an inner class, so it can read the adapter's context and rows. Its listeners
     * are set once per holder, not on each bind, so they find their row through layoutPosition
     * when tapped rather than keeping a model.
     */
    inner class Layout2ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo1: SimpleDraweeView = view.findViewById(R.id.sdvLayout2Photo1)
        val photo2: SimpleDraweeView = view.findViewById(R.id.sdvLayout2Photo2)
        val photo3: SimpleDraweeView = view.findViewById(R.id.sdvLayout2Photo3)
        val photo4: SimpleDraweeView = view.findViewById(R.id.sdvLayout2Photo4)
        val photo5: SimpleDraweeView = view.findViewById(R.id.sdvLayout2Photo5)

        // The index picks both the hosting activity and the tapped cell of the row.
        inner class Layout2ClickListener(private val index: Int) : View.OnClickListener {
            // The row is read at tap time, so the listener follows whatever row the holder shows
            // now. Indices 10 and 12 to 15 call HomePageActivity.openGridItem with no label, while
            // the other branches also pass "Layout 2". A context that is not the cast type would
            // throw ClassCastException, so each index must only be given out in its matching init
            // branch.
            override fun onClick(view: View?) {
                when (index) {
                    0 -> {
                        (context as ShopPageNewActivity).openGridItem(rows[layoutPosition].get(4), "Layout 2")
                    }
                    1 -> {
                        (context as CampaignActivity).onGridItemClick(rows[layoutPosition].get(0), "Layout 2")
                    }

                    2 -> {
                        (context as CampaignActivity).onGridItemClick(rows[layoutPosition].get(1), "Layout 2")
                    }

                    3 -> {
                        (context as CampaignActivity).onGridItemClick(rows[layoutPosition].get(2), "Layout 2")
                    }

                    4 -> {
                        (context as CampaignActivity).onGridItemClick(rows[layoutPosition].get(3), "Layout 2")
                    }

                    5 -> {
                        (context as CampaignActivity).onGridItemClick(rows[layoutPosition].get(4), "Layout 2")
                    }

                    6 -> {
                        (context as ShopPageNewVersionActivity).onGridItemClick(rows[layoutPosition].get(0), "Layout 2")
                    }

                    7 -> {
                        (context as ShopPageNewVersionActivity).onGridItemClick(rows[layoutPosition].get(1), "Layout 2")
                    }

                    8 -> {
                        (context as ShopPageNewVersionActivity).onGridItemClick(rows[layoutPosition].get(2), "Layout 2")
                    }

                    9 -> {
                        (context as ShopPageNewVersionActivity).onGridItemClick(rows[layoutPosition].get(3), "Layout 2")
                    }

                    10 -> {
                        (context as HomePageActivity).openGridItem(rows[layoutPosition].get(0))
                    }

                    11 -> {
                        (context as ShopPageNewVersionActivity).onGridItemClick(rows[layoutPosition].get(4), "Layout 2")
                    }

                    12 -> {
                        (context as HomePageActivity).openGridItem(rows[layoutPosition].get(1))
                    }

                    13 -> {
                        (context as HomePageActivity).openGridItem(rows[layoutPosition].get(2))
                    }

                    14 -> {
                        (context as HomePageActivity).openGridItem(rows[layoutPosition].get(3))
                    }

                    15 -> {
                        (context as HomePageActivity).openGridItem(rows[layoutPosition].get(4))
                    }

                    16 -> {
                        (context as ShopPageNewActivity).openGridItem(rows[layoutPosition].get(0), "Layout 2")
                    }

                    17 -> {
                        (context as ShopPageNewActivity).openGridItem(rows[layoutPosition].get(1), "Layout 2")
                    }

                    18 -> {
                        (context as ShopPageNewActivity).openGridItem(rows[layoutPosition].get(2), "Layout 2")
                    }

                    19 -> {
                        (context as ShopPageNewActivity).openGridItem(rows[layoutPosition].get(3), "Layout 2")
                    }
                }
            }
        }

        init {
            // The first branch that matches the context's type decides the indices. Each index
            // reads the model at its photo's slot: for ShopPageNewActivity, photo5 gets index 0,
            // which reads get(4). A context that matches no branch gets no click listeners at all.
            when (context) {
                is HomePageActivity -> {
                    photo1.setOnClickListener(Layout2ClickListener(10))
                    photo2.setOnClickListener(Layout2ClickListener(12))
                    photo3.setOnClickListener(Layout2ClickListener(13))
                    photo4.setOnClickListener(Layout2ClickListener(14))
                    photo5.setOnClickListener(Layout2ClickListener(15))
                }

                is ShopPageNewActivity -> {
                    photo1.setOnClickListener(Layout2ClickListener(16))
                    photo2.setOnClickListener(Layout2ClickListener(17))
                    photo3.setOnClickListener(Layout2ClickListener(18))
                    photo4.setOnClickListener(Layout2ClickListener(19))
                    photo5.setOnClickListener(Layout2ClickListener(0))
                }

                is CampaignActivity -> {
                    photo1.setOnClickListener(Layout2ClickListener(1))
                    photo2.setOnClickListener(Layout2ClickListener(2))
                    photo3.setOnClickListener(Layout2ClickListener(3))
                    photo4.setOnClickListener(Layout2ClickListener(4))
                    photo5.setOnClickListener(Layout2ClickListener(5))
                }

                is ShopPageNewVersionActivity -> {
                    photo1.setOnClickListener(Layout2ClickListener(6))
                    photo2.setOnClickListener(Layout2ClickListener(7))
                    photo3.setOnClickListener(Layout2ClickListener(8))
                    photo4.setOnClickListener(Layout2ClickListener(9))
                    photo5.setOnClickListener(Layout2ClickListener(11))
                }
            }
        }
    }
}
