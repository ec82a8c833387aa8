/*
 * Shows campaign grid items as rows of up to three images and sends taps to the host activity,
 * following the same pattern as the five-slot grid adapter. appendRows adds rows and refreshes the
 * list. Binding shows or hides the three image views from the row's models. Each view holder
 * attaches listeners once, chosen by the runtime type of the context, and a tap passes the tapped
 * slot's model of the current row to that activity.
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

class Layout6Adapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each element is one row of up to three models and one adapter item. The list only grows,
     * through appendRows.
     */
    private val rows = mutableListOf<List<CampaignGridNewModel>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return Layout6ViewHolder(parent.inflate(R.layout.item_home_layout6))
    }

    /**
     * Slot n is visible only when the row has at least n models and that model's imageUrl is
     * non-null and non-empty; any other case sets it to GONE so recycled holders are reset.
     * Example: a row of two models with valid URLs shows photo1 and photo2 and hides photo3.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as Layout6ViewHolder
        if (rows[position].size >= 1) {
            rows[position].get(0).imageUrl.let {
                if (!it.isNullOrEmpty()) {
                    holder.photo1.apply {
                        visibility = View.VISIBLE
                        // The first slot passes 200, 350 to buildController, and the other two
                        // slots pass 350, 200. Each call reuses the view's current controller.
                        controller = buildController(it, this@Layout6Adapter.context, 200, 350, controller)
                    }
                } else {
                    holder.photo1.visibility = View.GONE
                }
            }
        } else {
            holder.photo1.visibility = View.GONE
        }

        if (rows[position].size >= 2) {
            rows[position].get(1).imageUrl.let {
                if (!it.isNullOrEmpty()) {
                    holder.photo2.apply {
                        visibility = View.VISIBLE
                        controller = buildController(it, this@Layout6Adapter.context, 350, 200, controller)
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
                        controller = buildController(it, this@Layout6Adapter.context, 350, 200, controller)
                    }
                } else {
                    holder.photo3.visibility = View.GONE
                }
            }
        } else {
            holder.photo3.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return rows.size
    }

    /**
     * Rows are appended after the existing ones and never cleared. notifyDataSetChanged rebinds
     * every row, not just the new range.
     */
    fun appendRows(list: List<List<CampaignGridNewModel>>) {
        rows.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Listeners are attached once in init, so they resolve the row through layoutPosition at tap
     * time rather than keeping a model.
     */
    inner class Layout6ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo1: SimpleDraweeView = view.findViewById(R.id.sdvLayout6Photo1)
        val photo2: SimpleDraweeView = view.findViewById(R.id.sdvLayout6Photo2)
        val photo3: SimpleDraweeView = view.findViewById(R.id.sdvLayout6Photo3)

        // The index picks both the hosting activity and the tapped cell of the row.
        inner class Layout6ClickListener(private val index: Int) : View.OnClickListener {
            // Indices come in groups of three per activity: 0 to 2 for ShopPageNewVersionActivity,
            // 3 to 5 for HomePageActivity (no label), 6 to 8 for ShopPageNewActivity, 9 to 11 for
            // CampaignActivity. Within each group the offset is the slot, so index 7 reads get(1).
            // The cast throws ClassCastException if an index reaches a context of another type.
            override fun onClick(view: View?) {
                when (index) {
                    0 -> (context as ShopPageNewVersionActivity).onGridItemClick(rows[layoutPosition].get(0), "Layout 6")
                    1 -> (context as ShopPageNewVersionActivity).onGridItemClick(rows[layoutPosition].get(1), "Layout 6")
                    2 -> (context as ShopPageNewVersionActivity).onGridItemClick(rows[layoutPosition].get(2), "Layout 6")
                    3 -> (context as HomePageActivity).openGridItem(rows[layoutPosition].get(0))
                    4 -> (context as HomePageActivity).openGridItem(rows[layoutPosition].get(1))
                    5 -> (context as HomePageActivity).openGridItem(rows[layoutPosition].get(2))
                    6 -> (context as ShopPageNewActivity).openGridItem(rows[layoutPosition].get(0), "Layout 6")
                    7 -> (context as ShopPageNewActivity).openGridItem(rows[layoutPosition].get(1), "Layout 6")
                    8 -> (context as ShopPageNewActivity).openGridItem(rows[layoutPosition].get(2), "Layout 6")
                    9 -> (context as CampaignActivity).onGridItemClick(rows[layoutPosition].get(0), "Layout 6")
                    10 -> (context as CampaignActivity).onGridItemClick(rows[layoutPosition].get(1), "Layout 6")
                    11 -> (context as CampaignActivity).onGridItemClick(rows[layoutPosition].get(2), "Layout 6")
                }
            }
        }

        init {
            // Only these four context types get listeners. For any other context, taps on the
            // images do nothing.
            when (context) {
                is HomePageActivity -> {
                    photo1.setOnClickListener(Layout6ClickListener(3))
                    photo2.setOnClickListener(Layout6ClickListener(4))
                    photo3.setOnClickListener(Layout6ClickListener(5))
                }

                is ShopPageNewActivity -> {
                    photo1.setOnClickListener(Layout6ClickListener(6))
                    photo2.setOnClickListener(Layout6ClickListener(7))
                    photo3.setOnClickListener(Layout6ClickListener(8))
                }

                is CampaignActivity -> {
                    photo1.setOnClickListener(Layout6ClickListener(9))
                    photo2.setOnClickListener(Layout6ClickListener(10))
                    photo3.setOnClickListener(Layout6ClickListener(11))
                }

                is ShopPageNewVersionActivity -> {
                    photo1.setOnClickListener(Layout6ClickListener(0))
                    photo2.setOnClickListener(Layout6ClickListener(1))
                    photo3.setOnClickListener(Layout6ClickListener(2))
                }
            }
        }
    }
}
