/*
 * Binds each group of grid models to one row of item_home_layout8, with a background tile and
 * three photo tiles. Images load through buildController, and a tile whose slot is missing or has
 * no image URL is hidden. At creation the holder gives each tile a Layout8ClickListener with a
 * code chosen from the adapter's context type. That listener reads the context and groups back
 * through the holder when tapped. New groups are only appended via addGroups.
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

class Layout8Adapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each entry is one row: element 0 goes to the background and elements 1 to 3 go to photo1 to
     * photo3. Layout8ClickListener reads this list at tap time, so it has to stay in step with the
     * bound rows.
     */
    val groups = mutableListOf<List<CampaignGridNewModel>>()

    class Layout8ViewHolder(view: View, val adapter: Layout8Adapter) : RecyclerView.ViewHolder(view) {
        val background: SimpleDraweeView = itemView.findViewById(R.id.sdvLayout8Background)
        val photo1: SimpleDraweeView = itemView.findViewById(R.id.sdvLayout8Photo1)
        val photo2: SimpleDraweeView = itemView.findViewById(R.id.sdvLayout8Photo2)
        val photo3: SimpleDraweeView = itemView.findViewById(R.id.sdvLayout8Photo3)

        // Wiring happens once per holder, not per bind, since the listener finds its row through
        // adapterPosition when clicked. Branches are tested in order and the first matching type
        // wins; an unlisted context leaves the tiles without listeners. As an example,
        // HomePageActivity uses codes 7 to 10 and ShopPageNewActivity uses 11 to 14, each for the
        // background, then photo1 to photo3.
        init {
            if (adapter.context is HomePageActivity) {
                background.setOnClickListener(Layout8ClickListener(7, this))
                photo1.setOnClickListener(Layout8ClickListener(8, this))
                photo2.setOnClickListener(Layout8ClickListener(9, this))
                photo3.setOnClickListener(Layout8ClickListener(10, this))
            } else if (adapter.context is ShopPageNewActivity) {
                background.setOnClickListener(Layout8ClickListener(11, this))
                photo1.setOnClickListener(Layout8ClickListener(12, this))
                photo2.setOnClickListener(Layout8ClickListener(13, this))
                photo3.setOnClickListener(Layout8ClickListener(14, this))
            } else if (adapter.context is CampaignActivity) {
                background.setOnClickListener(Layout8ClickListener(15, this))
                photo1.setOnClickListener(Layout8ClickListener(0, this))
                photo2.setOnClickListener(Layout8ClickListener(1, this))
                photo3.setOnClickListener(Layout8ClickListener(2, this))
            } else if (adapter.context is ShopPageNewVersionActivity) {
                background.setOnClickListener(Layout8ClickListener(3, this))
                photo1.setOnClickListener(Layout8ClickListener(4, this))
                photo2.setOnClickListener(Layout8ClickListener(5, this))
                photo3.setOnClickListener(Layout8ClickListener(6, this))
            }
        }
    }

    override fun getItemCount(): Int {
        return groups.size
    }

    /**
     * For slot i, the tile becomes VISIBLE only if the group has at least i+1 elements and element
     * i has a non-empty imageUrl; otherwise it becomes GONE. Setting visibility on every path
     * clears leftovers from a recycled holder. Example: a single-element group with a valid URL
     * shows the background and hides all three photos.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as Layout8ViewHolder
        if (groups[position].size >= 1) {
            if (!groups[position][0].imageUrl.isNullOrEmpty()) {
                // The background asks for 400 by 250 and the photos for 200 by 200, with the
                // view's existing controller handed in.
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

        // On success this slot returns; every other case reaches the trailing GONE line. Code
        // appended after this block would therefore be skipped whenever photo3 is shown.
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
        return Layout8ViewHolder(
            parent.inflate(R.layout.item_home_layout8), this
        )
    }

    /**
     * Adds to the end without clearing or checking duplicates, then calls notifyDataSetChanged so
     * every row is rebound.
     */
    fun addGroups(groups: List<List<CampaignGridNewModel>>) {
        this.groups.addAll(groups)
        notifyDataSetChanged()
    }

}
