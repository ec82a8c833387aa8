/*
 * Renders the shop page's section tabs and, on a tap, switches ShopPageNewActivity's content to
 * the tapped section. Selection is kept twice: as a SparseBooleanArray read while binding and as
 * selectedPosition, the tab to clear on the next tap. Position 0 starts selected. A tap redraws
 * all tabs, then either restores the section's cached collections or products with their saved
 * paging state, or resets paging and asks the activity to load from page 1. Collection sections
 * drive rvShopPageCollection and product sections drive rvShopPageProduct, with the other list
 * hidden.
 */
package app.campaign.grid2

import android.content.Context
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import com.gardemex.app.R
import com.gardemex.app.model.shop.newshop.NewShopSectionModel
import com.gardemex.app.view.shoppagenew.ShopPageNewActivity
import unnamed.ShopPageTask

class ShopSectionAdapter(
    val context: Context,

    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val sections = ArrayList<NewShopSectionModel>()
    /**
     * Per-position selection flags read by onBindViewHolder. A position that was never put reads
     * as false.
     */
    val selectedPositions = SparseBooleanArray()
    /**
     * Index of the tab last marked selected, so the next tap can clear its flag.
     */
    var selectedPosition = 0

    init {
        selectedPositions.put(0, true)
    }

    class SectionViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val header: TextView = v.findViewById(R.id.tvShopPageSectionHeader)
        val selectedView: View = v.findViewById(R.id.selectedView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder =
            SectionViewHolder(parent.inflate(R.layout.item_shop_page_section))
        // The listener is set once per holder here, not in onBindViewHolder. The position is read
        // from the holder at tap time, so it stays correct after recycling.
        holder.itemView.setOnClickListener {
            selectedPositions.put(selectedPosition, false)
            selectedPositions.put(holder.adapterPosition, true)
            selectedPosition = holder.adapterPosition
            // A full refresh, so both the old and the new tab redraw their selectedView.
            notifyDataSetChanged()
            // Requires the adapter's context to be a ShopPageNewActivity, or the cast throws.
            val activity = context as ShopPageNewActivity
            val section = sections[selectedPosition]
            val position = selectedPosition

            activity.clearImageCaches()

            if (section.collectionFlag) {
                // sectionId must be non-null for a collection section, or the !! throws.
                activity.collectionSectionId = section.sectionId!!
                activity.sectionPosition = position
                activity.findViewById<RecyclerView>(R.id.rvShopPageProduct).visibility = View.GONE
                // Reuse the cached collections of this section if there are any
                if ((activity.collectionsBySection[position] != null && activity.collectionsBySection[position]!!.isNotEmpty())) {
                    activity.findViewById<RecyclerView>(R.id.rvShopPageCollection).visibility =
                        View.VISIBLE
                    activity.collectionAdapter.clearItems()
                    activity.collectionAdapter.setItems(activity.collectionsBySection[position]!!)
                    // Resumes at the saved next page, falling back to 1. A stored 3 resumes at
                    // page 3, while a stored 0 or 1 starts at page 1.
                    activity.pageNumber =
                        if (activity.nextPageBySection[position] > 1)
                            activity.nextPageBySection[position]
                        else 1
                    activity.isRequesting = false
                    activity.hasNextPage = activity.hasMoreBySection[position]
                    // When the section has no more pages, a ShopPageTask with argument 0 is posted
                    // to the product list, to run later on the UI thread rather than inside this
                    // click.
                    if (!activity.hasMoreBySection[position]) {
                        activity.findViewById<RecyclerView>(R.id.rvShopPageProduct).post(
                            ShopPageTask(
                                0,
                                activity
                            )
                        )
                    }
                } else {
                    // No cached collections: restart at page 1, show the progress bar and call
                    // loadProducts with true, the flag used on the collection path.
                    activity.pageNumber = 1
                    activity.findViewById<ProgressBar>(R.id.pbProductLoading).visibility =
                        View.VISIBLE
                    activity.findViewById<RecyclerView>(R.id.rvShopPageCollection).visibility =
                        View.GONE
                    activity.loadProducts(true)
                }
            } else {
                activity.sectionId = section.sectionId!!
                activity.sectionPosition = position
                activity.findViewById<RecyclerView>(R.id.rvShopPageCollection).visibility =
                    View.GONE
                // productsBySection is indexed by position minus sectionOffset, while
                // nextPageBySection and hasMoreBySection use the raw position. Example: with
                // sectionOffset 2, tapping position 3 reads productsBySection[1] but
                // nextPageBySection[3].
                activity.productAdapter.showEndOfList = false
                // Product sections come after the collection sections
                if ((activity.productsBySection[position - activity.sectionOffset] != null
                            &&
                            activity.productsBySection[position - activity.sectionOffset]!!
                                .isNotEmpty())
                ) {
                    activity.findViewById<RecyclerView>(R.id.rvShopPageProduct).visibility =
                        View.VISIBLE
                    activity.productAdapter.clearProducts()
                    activity.productAdapter.updateProducts(activity.productsBySection[position - activity.sectionOffset]!!)
                    activity.pageNumber =
                        if (activity.nextPageBySection[position] > 1)
                            activity.nextPageBySection[position]
                        else 1
                    activity.isRequesting = false
                    activity.hasNextPage = activity.hasMoreBySection[position]
                    // Same as the collection branch, but ShopPageTask is given 1.
                    if (!activity.hasMoreBySection[position]) {
                        activity.findViewById<RecyclerView>(R.id.rvShopPageProduct).post(
                            ShopPageTask(
                                1,
                                activity
                            )
                        )
                    }
                } else {
                    // No cached products: restart at page 1, hide the product list behind the
                    // progress bar and call loadProducts with false.
                    activity.pageNumber = 1
                    activity.findViewById<ProgressBar>(R.id.pbProductLoading).visibility =
                        View.VISIBLE
                    activity.findViewById<RecyclerView>(R.id.rvShopPageProduct).visibility =
                        View.GONE
                    activity.loadProducts(false)
                }
            }
        }
        return holder
    }

    /**
     * Shows the English section name, with the selection bar visible only where selectedPositions
     * holds true.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val section = sections[position]
        holder as SectionViewHolder
        holder.header.text = section.nameEn
        if (selectedPositions.get(position)) {
            holder.selectedView.visibility = View.VISIBLE
        } else {
            holder.selectedView.visibility = View.GONE
        }
    }

    override fun getItemCount() = sections.size

}
