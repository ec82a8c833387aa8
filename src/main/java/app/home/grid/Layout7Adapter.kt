/*
 * Binds each group of grid models to one row of the item_home_layout7 layout, which has a
 * background tile and three photo tiles. Each tile's image is loaded through buildController, and
 * a tile is hidden when its slot is missing or has no image URL. When a holder is created, every
 * tile gets a Layout7ClickListener whose action code depends on the adapter's context type. At
 * click time that listener reads the context and groups back through the holder. Groups are only
 * ever appended, through addGroups.
 */
package app.home.grid

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.campaign.CampaignGridNewModel
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.homepage.HomePageActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity
import app.image.buildController
import app.util.inflate

class Layout7Adapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * One row per entry: element 0 feeds the background and elements 1 to 3 feed photo1 to photo3.
     * Layout7ClickListener indexes this list directly when a tile is tapped, so it must match what
     * the rows were bound from.
     */
    val groups = mutableListOf<List<CampaignGridNewModel>>()

    class Layout7ViewHolder(view: View, val adapter: Layout7Adapter) : RecyclerView.ViewHolder(view) {
        val background: SimpleDraweeView = itemView.findViewById(R.id.sdvLayout7Background)
        val photo1: SimpleDraweeView = itemView.findViewById(R.id.sdvLayout7Photo1)
        val photo2: SimpleDraweeView = itemView.findViewById(R.id.sdvLayout7Photo2)
        val photo3: SimpleDraweeView = itemView.findViewById(R.id.sdvLayout7Photo3)

        // Listeners are attached once per holder rather than per bind, because each listener
        // resolves its row from adapterPosition when clicked. The first matching activity type
        // wins, and any other context leaves all four tiles without listeners. Codes differ per
        // screen. For example, CampaignActivity uses 15 for the background and 0 to 2 for the
        // photos, while ShopPageNewVersionActivity uses 3 to 6 for slots 0 to 3.
        init {
            if (adapter.context is HomePageActivity) {
                background.setOnClickListener(Layout7ClickListener(7, this))
                photo1.setOnClickListener(Layout7ClickListener(8, this))
                photo2.setOnClickListener(Layout7ClickListener(9, this))
                photo3.setOnClickListener(Layout7ClickListener(10, this))
            } else if (adapter.context is ShopPageNewActivity) {
                background.setOnClickListener(Layout7ClickListener(11, this))
                photo1.setOnClickListener(Layout7ClickListener(12, this))
                photo2.setOnClickListener(Layout7ClickListener(13, this))
                photo3.setOnClickListener(Layout7ClickListener(14, this))
            } else if (adapter.context is CampaignActivity) {
                background.setOnClickListener(Layout7ClickListener(15, this))
                photo1.setOnClickListener(Layout7ClickListener(0, this))
                photo2.setOnClickListener(Layout7ClickListener(1, this))
                photo3.setOnClickListener(Layout7ClickListener(2, this))
            } else if (adapter.context is ShopPageNewVersionActivity) {
                background.setOnClickListener(Layout7ClickListener(3, this))
                photo1.setOnClickListener(Layout7ClickListener(4, this))
                photo2.setOnClickListener(Layout7ClickListener(5, this))
                photo3.setOnClickListener(Layout7ClickListener(6, this))
            }
        }
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    /**
     * Slot i is shown only when the group has more than i elements and element i has a non-null,
     * non-empty imageUrl; otherwise it is set GONE. Every path sets visibility because a recycled
     * holder may still show a previous row's tile. Example: a two-element group whose element 1
     * has an empty URL shows only the background.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as Layout7ViewHolder
        if (groups[position].size >= 1) {
            if (!groups[position][0].imageUrl.isNullOrEmpty()) {
                // The background requests 400 by 250 and each photo 200 by 200; the view's current
                // controller is passed along with the URL.
                val controller = buildController(
                    groups[position][0].imageUrl!!, context, 400, 250,
                    viewHolder.background.controller
                )
                viewHolder.background.controller = controller
                viewHolder.background.visibility = View.VISIBLE
            } else {
                viewHolder.background.visibility = View.GONE
            }
        } else {
            viewHolder.background.visibility = View.GONE
        }

        if (groups[position].size >= 2) {
            if (!groups[position][1].imageUrl.isNullOrEmpty()) {
                val controller = buildController(
                    groups[position][1].imageUrl!!, context, 200, 200,
                    viewHolder.photo1.controller
                )
                viewHolder.photo1.controller = controller
                viewHolder.photo1.visibility = View.VISIBLE
            } else {
                viewHolder.photo1.visibility = View.GONE
            }
        } else {
            viewHolder.photo1.visibility = View.GONE
        }

        if (groups[position].size >= 3) {
            if (!groups[position][2].imageUrl.isNullOrEmpty()) {
                val controller = buildController(
                    groups[position][2].imageUrl!!, context, 200, 200,
                    viewHolder.photo2.controller
                )
                viewHolder.photo2.controller = controller
                viewHolder.photo2.visibility = View.VISIBLE
            } else {
                viewHolder.photo2.visibility = View.GONE
            }
        } else {
            viewHolder.photo2.visibility = View.GONE
        }

        // This slot returns early once shown and otherwise falls through to the GONE line, so any
        // step added after this block would run only when photo3 is hidden.
        if (groups[position].size >= 4) {
            if (!groups[position][3].imageUrl.isNullOrEmpty()) {
                val controller = buildController(
                    groups[position][3].imageUrl!!, context, 200, 200,
                    viewHolder.photo3.controller
                )
                viewHolder.photo3.controller = controller
                viewHolder.photo3.visibility = View.VISIBLE
                return
            }
        }
        viewHolder.photo3.visibility = View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return Layout7ViewHolder(
            parent.inflate(R.layout.item_home_layout7), this
        )
    }

    /**
     * Appends without clearing or dropping duplicates, then rebinds every row. Passing the same
     * list twice shows those rows twice.
     */
    fun addGroups(groups: List<List<CampaignGridNewModel>>) {
        this.groups.addAll(groups)
        notifyDataSetChanged()
    }

}
