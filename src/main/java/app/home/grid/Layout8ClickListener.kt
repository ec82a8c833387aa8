/*
 * Routes a tap on one Layout 8 tile to the hosting activity. The action code chosen by the holder
 * decides which activity method is called and which group element is passed. The row comes from
 * the holder's adapter position in the adapter's groups at the moment of the click, so a reused
 * holder acts on its current row.
 */
package app.home.grid

import android.view.View
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.homepage.HomePageActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity

/** Forwards a tile click to the hosting screen; [action] selects the screen and the tile index. */
class Layout8ClickListener(private val action: Int, private val holder: Layout8Adapter.Layout8ViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // A negative adapterPosition means RecyclerView.NO_POSITION, which occurs while the holder
        // is detached or its row is pending removal or re-layout. The click is ignored so groups
        // is not read at -1.
        if (holder.adapterPosition < 0) return
        // The casts rely on the holder having chosen a code from the range that matches the
        // context's type; any other code would throw ClassCastException. Element indexes are not
        // bounds-checked here, since the adapter hides tiles whose element is missing. Only the
        // HomePageActivity calls omit the "Layout 8" tag.
        when (action) {
            // For CampaignActivity, photo codes 0, 1 and 2 read elements 1, 2 and 3; the
            // background is code 15.
            0 -> {
                (holder.adapter.context as CampaignActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][1], "Layout 8"
                )
            }
            1 -> {
                (holder.adapter.context as CampaignActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][2], "Layout 8"
                )
            }
            2 -> {
                (holder.adapter.context as CampaignActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][3], "Layout 8"
                )
            }
            // For ShopPageNewVersionActivity, codes 3 to 6 map straight to elements 0 to 3.
            3 -> {
                (holder.adapter.context as ShopPageNewVersionActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][0], "Layout 8"
                )
            }
            4 -> {
                (holder.adapter.context as ShopPageNewVersionActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][1], "Layout 8"
                )
            }
            5 -> {
                (holder.adapter.context as ShopPageNewVersionActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][2], "Layout 8"
                )
            }
            6 -> {
                (holder.adapter.context as ShopPageNewVersionActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][3], "Layout 8"
                )
            }
            // For HomePageActivity, codes 7 to 10 map to elements 0 to 3.
            7 -> {
                (holder.adapter.context as HomePageActivity).openGridItem(
                    holder.adapter.groups[holder.adapterPosition][0]
                )
            }
            8 -> {
                (holder.adapter.context as HomePageActivity).openGridItem(
                    holder.adapter.groups[holder.adapterPosition][1]
                )
            }
            9 -> {
                (holder.adapter.context as HomePageActivity).openGridItem(
                    holder.adapter.groups[holder.adapterPosition][2]
                )
            }
            10 -> {
                (holder.adapter.context as HomePageActivity).openGridItem(
                    holder.adapter.groups[holder.adapterPosition][3]
                )
            }
            // For ShopPageNewActivity, codes 11 to 14 map to elements 0 to 3.
            11 -> {
                (holder.adapter.context as ShopPageNewActivity).openGridItem(
                    holder.adapter.groups[holder.adapterPosition][0], "Layout 8"
                )
            }
            12 -> {
                (holder.adapter.context as ShopPageNewActivity).openGridItem(
                    holder.adapter.groups[holder.adapterPosition][1], "Layout 8"
                )
            }
            13 -> {
                (holder.adapter.context as ShopPageNewActivity).openGridItem(
                    holder.adapter.groups[holder.adapterPosition][2], "Layout 8"
                )
            }
            14 -> {
                (holder.adapter.context as ShopPageNewActivity).openGridItem(
                    holder.adapter.groups[holder.adapterPosition][3], "Layout 8"
                )
            }
            // The CampaignActivity background tile, reading element 0.
            15 -> {
                (holder.adapter.context as CampaignActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][0], "Layout 8"
                )
            }
        }
    }
}
