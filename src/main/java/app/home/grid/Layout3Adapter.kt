/*
 * Shows a list of rows, each with up to four campaign grid items placed in four image slots, and
 * passes a tap on a slot to the hosting activity. Callers append rows with addRows, which triggers
 * a full rebind, and onBindViewHolder then fills each slot from the row at that position or hides
 * it. When a holder is created, it gives each slot a numeric code based on the activity type of
 * the adapter's context. The click listener turns that code back into a slot index and an activity
 * callback. The rows list is the only shared state, and both binding and clicks read it by adapter
 * position.
 */
package app.home.grid

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.campaign.CampaignGridNewModel
import app.util.setImageControllerTo
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.homepage.HomePageActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewActivity
import com.gardemex.app.view.shoppagenew.ShopPageNewVersionActivity
import app.util.inflate

/**
 * The context must be one of the four activity types checked in the holder's init, or the photos
 * get no click listeners at all.
 */
class Layout3Adapter(val context: Context):RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each inner list is one row; only indices 0 to 3 are shown, so any items after the fourth in
     * a row are never displayed or clickable.
     */
    val rows : MutableList<List<CampaignGridNewModel>> = mutableListOf()

    override fun getItemCount(): Int = rows.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val h = holder as Layout3ViewHolder
        // This checks the number of rows in the whole list, not the size of the current row. With
        // two or more rows, each row view is made half the screen width and images are loaded with
        // 200, 200. With a single row, the layout params are left as inflated and 250, 250 is
        // used.
        if(rows.size > 1) {
            holder.itemView.layoutParams.apply {
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                width = Resources.getSystem().displayMetrics.widthPixels / 2
            }
            // A slot is shown only if the row has an item at that index and its imageUrl is
            // neither null nor empty; otherwise it becomes INVISIBLE, which keeps its space in the
            // layout. For example, a row of three items hides photo4.
            if(rows[position].size >= 1 && !rows[position][0].imageUrl.isNullOrEmpty()){
                setImageControllerTo(h.photo1, rows[position][0].imageUrl!!, context, 200, 200, h.photo1)
                h.photo1.visibility = View.VISIBLE
            } else h.photo1.visibility = View.INVISIBLE
            if(rows[position].size >= 2 && !rows[position][1].imageUrl.isNullOrEmpty()){
                setImageControllerTo(h.photo2, rows[position][1].imageUrl!!, context, 200, 200, h.photo2)
                h.photo2.visibility = View.VISIBLE
            } else h.photo2.visibility = View.INVISIBLE
            if(rows[position].size >= 3 && !rows[position][2].imageUrl.isNullOrEmpty()){
                setImageControllerTo(h.photo3, rows[position][2].imageUrl!!, context, 200, 200, h.photo3)
                h.photo3.visibility = View.VISIBLE
            } else h.photo3.visibility = View.INVISIBLE
            if(rows[position].size >= 4 && !rows[position][3].imageUrl.isNullOrEmpty()){
                setImageControllerTo(h.photo4, rows[position][3].imageUrl!!, context, 200, 200, h.photo4)
                h.photo4.visibility = View.VISIBLE
            } else h.photo4.visibility = View.INVISIBLE
        } else {
            // This mirrors the multi-row branch slot for slot, differing only in the 250
            // arguments.
            if(rows[position].size >= 1 && !rows[position][0].imageUrl.isNullOrEmpty()){
                setImageControllerTo(h.photo1, rows[position][0].imageUrl!!, context, 250, 250, h.photo1)
                h.photo1.visibility = View.VISIBLE
            } else h.photo1.visibility = View.INVISIBLE
            if(rows[position].size >= 2 && !rows[position][1].imageUrl.isNullOrEmpty()){
                setImageControllerTo(h.photo2, rows[position][1].imageUrl!!, context, 250, 250, h.photo2)
                h.photo2.visibility = View.VISIBLE
            } else h.photo2.visibility = View.INVISIBLE
            if(rows[position].size >= 3 && !rows[position][2].imageUrl.isNullOrEmpty()){
                setImageControllerTo(h.photo3, rows[position][2].imageUrl!!, context, 250, 250, h.photo3)
                h.photo3.visibility = View.VISIBLE
            } else h.photo3.visibility = View.INVISIBLE
            if(rows[position].size >= 4 && !rows[position][3].imageUrl.isNullOrEmpty()){
                setImageControllerTo(h.photo4, rows[position][3].imageUrl!!, context, 250, 250, h.photo4)
                h.photo4.visibility = View.VISIBLE
            } else h.photo4.visibility = View.INVISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return Layout3ViewHolder(parent.inflate(R.layout.item_home_layout3))
    }

    /**
     * This appends rather than replaces, so calling it twice with the same list shows those rows
     * twice. notifyDataSetChanged rebinds every row, including existing ones.
     */
    fun addRows(list: List<List<CampaignGridNewModel>>){
        rows.addAll(list)
        notifyDataSetChanged()
    }

    inner class Layout3ViewHolder(view: View):RecyclerView.ViewHolder(view) {
        val photo1 : SimpleDraweeView = view.findViewById(R.id.sdvLayout3Photo1)
        val photo2 : SimpleDraweeView = view.findViewById(R.id.sdvLayout3Photo2)
        val photo3 : SimpleDraweeView = view.findViewById(R.id.sdvLayout3Photo3)
        val photo4 : SimpleDraweeView = view.findViewById(R.id.sdvLayout3Photo4)

        init {
            // The codes are fixed per holder at creation. Each activity gets a block of four:
            // HomePageActivity 7 to 10, ShopPageNewActivity 11 to 14, ShopPageNewVersionActivity 3
            // to 6, and CampaignActivity 15, 0, 1, 2.
            when(context) {
                is HomePageActivity -> {
                    photo1.setOnClickListener(ItemClickListener(7, this))
                    photo2.setOnClickListener(ItemClickListener(8, this))
                    photo3.setOnClickListener(ItemClickListener(9, this))
                    photo4.setOnClickListener(ItemClickListener(10, this))
                }
                is ShopPageNewActivity -> {
                    photo1.setOnClickListener(ItemClickListener(11, this))
                    photo2.setOnClickListener(ItemClickListener(12, this))
                    photo3.setOnClickListener(ItemClickListener(13, this))
                    photo4.setOnClickListener(ItemClickListener(14, this))
                }
                is CampaignActivity -> {
                    photo1.setOnClickListener(ItemClickListener(15, this))
                    // For CampaignActivity the block wraps around, so photo1 uses 15 while photo2
                    // to photo4 use 0 to 2.
                    photo2.setOnClickListener(ItemClickListener(0, this))
                    photo3.setOnClickListener(ItemClickListener(1, this))
                    photo4.setOnClickListener(ItemClickListener(2, this))
                }
                is ShopPageNewVersionActivity -> {
                    photo1.setOnClickListener(ItemClickListener(3, this))
                    photo2.setOnClickListener(ItemClickListener(4, this))
                    photo3.setOnClickListener(ItemClickListener(5, this))
                    photo4.setOnClickListener(ItemClickListener(6, this))
                }

            }
        }

        // Each code selects the host screen and the photo slot whose item is opened.
        private inner class ItemClickListener(private val code: Int, private val holder: Layout3ViewHolder):View.OnClickListener{
            override fun onClick(view: View?) {
                // After notifyDataSetChanged, or while the holder is being removed,
                // adapterPosition can be NO_POSITION. Indexing rows with it would fail, so the tap
                // is ignored.
                if (holder.adapterPosition == RecyclerView.NO_POSITION) return
                // The cast in each branch matches the activity type that assigned the code in
                // init. For example, code 0 only comes from a CampaignActivity, and it opens
                // rows[position][1], the item shown in photo2. HomePageActivity's openGridItem is
                // the only callback called without the "Layout 3" label.
                when(code) {
                    0->(context as CampaignActivity).onGridItemClick(rows[holder.adapterPosition][1],"Layout 3")
                    1->(context as CampaignActivity).onGridItemClick(rows[holder.adapterPosition][2],"Layout 3")
                    2->(context as CampaignActivity).onGridItemClick(rows[holder.adapterPosition][3],"Layout 3")
                    3->(context as ShopPageNewVersionActivity).onGridItemClick(rows[holder.adapterPosition][0],"Layout 3")
                    4->(context as ShopPageNewVersionActivity).onGridItemClick(rows[holder.adapterPosition][1],"Layout 3")
                    5->(context as ShopPageNewVersionActivity).onGridItemClick(rows[holder.adapterPosition][2],"Layout 3")
                    6->(context as ShopPageNewVersionActivity).onGridItemClick(rows[holder.adapterPosition][3],"Layout 3")
                    7->(context as HomePageActivity).openGridItem(rows[holder.adapterPosition][0])
                    8->(context as HomePageActivity).openGridItem(rows[holder.adapterPosition][1])
                    9->(context as HomePageActivity).openGridItem(rows[holder.adapterPosition][2])
                    10->(context as HomePageActivity).openGridItem(rows[holder.adapterPosition][3])
                    11->(context as ShopPageNewActivity).openGridItem(rows[holder.adapterPosition][0],"Layout 3")
                    12->(context as ShopPageNewActivity).openGridItem(rows[holder.adapterPosition][1],"Layout 3")
                    13->(context as ShopPageNewActivity).openGridItem(rows[holder.adapterPosition][2],"Layout 3")
                    14->(context as ShopPageNewActivity).openGridItem(rows[holder.adapterPosition][3],"Layout 3")
                    15->(context as CampaignActivity).onGridItemClick(rows[holder.adapterPosition][0],"Layout 3")
                }
            }

        }
    }
}
