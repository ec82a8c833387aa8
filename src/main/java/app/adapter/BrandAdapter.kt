/*
 * Shows brands in a RecyclerView with paged loading. loadBrands either starts over on page 1 or
 * appends a later page, then lets DiffUtil work out the row changes. The stored page number feeds
 * getItemViewType, which turns nameless brands on pages after the first into loading rows with
 * their own layout and no binding. Brand rows show the logo when a URL exists, or otherwise the
 * name over a rounded border. Taps hand the brand's type, type name and name to HomePageActivity.
 */
package app.adapter

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ui.diff.BrandDiffCallback
import app.util.inflate
import app.util.setImageControllerTo
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.home.Brand
import com.gardemex.app.view.homepage.HomePageActivity

class BrandAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val brands: MutableList<Brand> = mutableListOf()

    /**
     * Last page passed to loadBrands; getItemViewType reads it to decide on loading rows.
     */
    var page: Int = 0
    var hasMore = false
    /**
     * View type for loading placeholder rows; normal brand rows use 0.
     */
    val loadingViewType: Int = 1


    override fun getItemCount(): Int {
        return brands.size
    }

    // Items without a name after the first page are shown as loading placeholders
    override fun getItemViewType(position: Int): Int {
        return if (brands[position].name == null && page >= 1) loadingViewType else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 0) {
            holder as BrandViewHolder

            // Each cell is a third of the screen wide and half that tall, so a 1080-pixel screen
            // gives 360 by 180.
            holder.layout.layoutParams = ViewGroup.LayoutParams(Resources.getSystem().displayMetrics.widthPixels / 3, (Resources.getSystem().displayMetrics.widthPixels / 3) / 2)
            if (brands[position].imageUrl != null) {
                setImageControllerTo(holder.image, brands[position].imageUrl!!, context, 100, 85, holder.image)
                holder.brandName.visibility = View.GONE
            } else if (brands[position].name != null) {
                holder.image.setImageResource(R.drawable.bg_round_border)
                holder.brandName.visibility = View.VISIBLE
                holder.brandName.text = brands[position].name
            }
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            BrandViewHolder(parent.inflate(R.layout.item_brand))
        } else {
            LoadingViewHolder(parent.inflate(R.layout.item_brand_loading))
        }
    }

    fun loadBrands(brandList: List<Brand>, page: Int) {
        // Page 1 means a fresh load, so existing rows are removed one by one first; any other page
        // keeps them and appends.
        if (page == 1) {
            while (itemCount > 0) {
                val item = this.brands[0]
                val position = this.brands.indexOf(item)
                if (position > -1) {
                    this.brands.removeAt(position)
                    notifyItemRemoved(position)
                }
            }
        }
        this.page = page
        val oldList: MutableList<Brand> = mutableListOf()
        // The copy is taken before appending because brands is changed in place, and diffing
        // brands against itself would find no changes.
        oldList.addAll(this.brands)
        this.brands.addAll(brandList)
        // With 10 brands shown and 10 more arriving for page 2, oldList holds 10 and brands holds
        // 20, and BrandDiffCallback decides which rows match.
        val diffResult = DiffUtil.calculateDiff(BrandDiffCallback(oldList, this.brands))
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))

    }

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class BrandViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.img_brand)
        val brandName: TextView = itemView.findViewById(R.id.brand_name)
        val layout: FrameLayout = itemView.findViewById(R.id.layout_brand)

        init {
            itemView.setOnClickListener {
                // The !! unwraps rely on typeName and name being set whenever type is; the context
                // must be a HomePageActivity.
                if (brands[adapterPosition].type != null) {
                    (context as HomePageActivity).openSectionTarget(brands[adapterPosition].type!!, brands[adapterPosition].typeName!!, brands[adapterPosition].name!!, "Brand List")
                }
            }
        }
    }


}
