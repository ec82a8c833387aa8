/*
 * Shows one photo card per entry of a horizontal campaign grid, where each entry is a list of
 * CampaignGridNewModel of which only the first element is used. addItems appends entries and
 * refreshes the whole list, and onBindViewHolder loads the first element's image through
 * buildController or hides the photo. When a holder is created, it picks from the Activity type of
 * the context which screen method a tap calls. The tap reads the entry at the holder's current
 * adapter position.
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

class Layout4Adapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<List<CampaignGridNewModel>>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderView: Layout4ViewHolder = holder as Layout4ViewHolder
        // An empty entry, or one whose first element has no image URL, hides the photo, so a tap
        // never reaches an entry without a first element.
        if (items[position].size >= 1) {
            if (!items[position][0].imageUrl.isNullOrEmpty()) {
                holderView.photo.visibility = View.VISIBLE
                // Passes 300 and 200 along with the controller already on the view when the image
                // controller is built.
                holderView.photo.controller = buildController(
                    items[position][0].imageUrl!!, context, 300, 200,
                    holderView.photo.controller
                )
            } else {
                holderView.photo.visibility = View.GONE
            }
        } else {
            holderView.photo.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return Layout4ViewHolder(parent.inflate(R.layout.item_home_layout4))
    }

    /**
     * Appends without clearing, so two calls show both lists in order. HomeSectionAdapter calls it
     * once, on an adapter it has just created.
     */
    fun addItems(list: List<List<CampaignGridNewModel>>) {
        this.items.addAll(list)
        this.notifyDataSetChanged()
    }

    inner class Layout4ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var photo: SimpleDraweeView

        init {
            photo = view.findViewById<View>(R.id.sdvLayout4Photo1) as SimpleDraweeView
            // The context type is checked once per holder. A context that is none of these four
            // types leaves the photo without a click listener.
            if (context is HomePageActivity) {
                photo.setOnClickListener(
                    Layout4ClickListener(
                        0,
                        this
                    )
                )
            } else if (context is ShopPageNewActivity) {
                photo.setOnClickListener(
                    Layout4ClickListener(
                        1,
                        this
                    )
                )
            } else if (context is CampaignActivity) {
                photo.setOnClickListener(
                    Layout4ClickListener(
                        2,
                        this
                    )
                )
            } else if (context is ShopPageNewVersionActivity) {
                photo.setOnClickListener(
                    Layout4ClickListener(
                        3,
                        this
                    )
                )
            }
        }

        /**
         * Inner class, so it reads the outer adapter's context and items at tap time rather than
         * copying them when it is created.
         */
        inner class Layout4ClickListener(
            private val pageIndex: Int,
            private val holder: Layout4ViewHolder
        ) : View.OnClickListener {

            override fun onClick(v: View?) {
                // Index 0 opens the item on the home page without a label; indexes 1 to 3 also
                // pass "Layout 4" as the layout name.
                when (pageIndex) {
                    0 -> (context as HomePageActivity).openGridItem(items[holder.adapterPosition][0])
                    1 -> (context as ShopPageNewActivity).openGridItem(items[holder.adapterPosition][0], "Layout 4")
                    2 -> (context as CampaignActivity).onGridItemClick(items[holder.adapterPosition][0], "Layout 4")
                    3 -> (context as ShopPageNewVersionActivity).onGridItemClick(items[holder.adapterPosition][0], "Layout 4")
                }
            }
        }
    }
}
