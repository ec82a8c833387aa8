/*
 * Turns a tap on one Layout 7 tile into a call on the hosting activity. The numeric action code,
 * set by the holder, selects both the activity method and the group element. The row is looked up
 * from the holder's current adapter position in the adapter's groups list at click time, so a
 * recycled holder acts on the row it now shows.
 */
package app.home.grid

import android.view.View
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.homepage.HomePageActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity

/** Forwards a tile click to the hosting screen; [action] selects the screen and the tile index. */
class Layout7ClickListener(private val action: Int, private val holder: Layout7Adapter.Layout7ViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // adapterPosition is RecyclerView.NO_POSITION (-1) while the holder is detached, or while
        // its row is being removed or awaiting layout after a data change. The tap is dropped then
        // so groups is never indexed with -1.
        if (holder.adapterPosition < 0) return
        // Each cast holds only because the holder picked the code from the context's own type; a
        // code from another screen's range would throw ClassCastException. Element k is read
        // without a size check, relying on the adapter hiding a tile whose element is absent.
        // HomePageActivity receives only the model, while the other three screens also get the
        // "Layout 7" tag.
        when (action) {
            // CampaignActivity photo codes are offset by one: 0 reads element 1, 1 reads element
            // 2, 2 reads element 3. Its background uses code 15 below.
            0 -> {
                (holder.adapter.context as CampaignActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][1], "Layout 7"
                )
            }
            1 -> {
                (holder.adapter.context as CampaignActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][2], "Layout 7"
                )
            }
            2 -> {
                (holder.adapter.context as CampaignActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][3], "Layout 7"
                )
            }
            // ShopPageNewVersionActivity codes 3 to 6 read elements 0 to 3, so the element index
            // is the code minus 3.
            3 -> {
                (holder.adapter.context as ShopPageNewVersionActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][0], "Layout 7"
                )
            }
            4 -> {
                (holder.adapter.context as ShopPageNewVersionActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][1], "Layout 7"
                )
            }
            5 -> {
                (holder.adapter.context as ShopPageNewVersionActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][2], "Layout 7"
                )
            }
            6 -> {
                (holder.adapter.context as ShopPageNewVersionActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][3], "Layout 7"
                )
            }
            // HomePageActivity codes 7 to 10 map to elements 0 to 3: the element index is the code
            // minus 7.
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
            // ShopPageNewActivity codes 11 to 14 map to elements 0 to 3: the element index is the
            // code minus 11.
            11 -> {
                (holder.adapter.context as ShopPageNewActivity).openGridItem(
                    holder.adapter.groups[holder.adapterPosition][0], "Layout 7"
                )
            }
            12 -> {
                (holder.adapter.context as ShopPageNewActivity).openGridItem(
                    holder.adapter.groups[holder.adapterPosition][1], "Layout 7"
                )
            }
            13 -> {
                (holder.adapter.context as ShopPageNewActivity).openGridItem(
                    holder.adapter.groups[holder.adapterPosition][2], "Layout 7"
                )
            }
            14 -> {
                (holder.adapter.context as ShopPageNewActivity).openGridItem(
                    holder.adapter.groups[holder.adapterPosition][3], "Layout 7"
                )
            }
            // The background tile of a CampaignActivity row, reading element 0.
            15 -> {
                (holder.adapter.context as CampaignActivity).onGridItemClick(
                    holder.adapter.groups[holder.adapterPosition][0], "Layout 7"
                )
            }
        }
    }
}
