/*
 * Handles clicks in the product list's filter drawer, with the action fixed by the code given at
 * construction. Each click casts the held activity to ProductListActivity and looks up its views
 * through ViewIds. The codes open the clothing filter or the drawer, expand or collapse the
 * category, brand and sort lists, or reset every filter. The expand flags, prices and filter ids
 * are stored on the activity, so they persist between clicks.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import androidx.drawerlayout.widget.DrawerLayout
import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.productlist.ProductListActivity

/**
 * activity is typed Any and cast on each click, so it must be a ProductListActivity. Codes outside
 * 0 to 5 throw.
 */
class ProductListClickListener(val code: Int, val activity: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = this.activity as ProductListActivity
        when (code) {
            // The clothing filter receives the stored model, which must be set, together with the
            // current size type.
            0 -> activity.showClothingFilter(activity.clothingFilterModel!!, activity.sizeType)
            // The filter drawer slides in from the end edge, which is the right side in
            // left-to-right layouts.
            1 -> activity.findViewById<DrawerLayout>(ViewIds.dlProductList).openDrawer(Gravity.END)
            2 -> {
                // Expanding rotates the arrow by -180 degrees and collapsing rotates it by +180,
                // each over 200 ms, so every pair of clicks returns it to its starting angle. The
                // flag flips at once while the animation runs, and setShowAll tells the adapter
                // whether to list all items.
                if (!activity.isCategoryExpanded) {
                    val anim = activity.findViewById<ImageView>(ViewIds.ivCategoryFilterMore).animate().rotationBy(-180.0f).setDuration(200)
                    anim.interpolator = DecelerateInterpolator()
                    activity.isCategoryExpanded = true
                    activity.categoryFilterAdapter.setShowAll(true)
                } else {
                    val anim = activity.findViewById<ImageView>(ViewIds.ivCategoryFilterMore).animate().rotationBy(180.0f).setDuration(200)
                    anim.interpolator = DecelerateInterpolator()
                    activity.isCategoryExpanded = false
                    activity.categoryFilterAdapter.setShowAll(false)
                }
            }
            3 -> {
                // This is the same toggle as for the category list, applied to the brand list with
                // its own flag and arrow.
                if (!activity.isBrandExpanded) {
                    val anim = activity.findViewById<ImageView>(ViewIds.ivBrandFilterMore).animate().rotationBy(-180.0f).setDuration(200)
                    anim.interpolator = DecelerateInterpolator()
                    activity.isBrandExpanded = true
                    activity.brandFilterAdapter.setShowAll(true)
                } else {
                    val anim = activity.findViewById<ImageView>(ViewIds.ivBrandFilterMore).animate().rotationBy(180.0f).setDuration(200)
                    anim.interpolator = DecelerateInterpolator()
                    activity.isBrandExpanded = false
                    activity.brandFilterAdapter.setShowAll(false)
                }
            }
            4 -> {
                // This is the same toggle again, applied to the sort options.
                if (!activity.isSortExpanded) {
                    val anim = activity.findViewById<ImageView>(ViewIds.ivSortByFilterMore).animate().rotationBy(-180.0f).setDuration(200)
                    anim.interpolator = DecelerateInterpolator()
                    activity.isSortExpanded = true
                    activity.sortByFilterAdapter.setShowAll(true)
                } else {
                    val anim = activity.findViewById<ImageView>(ViewIds.ivSortByFilterMore).animate().rotationBy(180.0f).setDuration(200)
                    anim.interpolator = DecelerateInterpolator()
                    activity.isSortExpanded = false
                    activity.sortByFilterAdapter.setShowAll(false)
                }
            }
            5 -> {
                // The reset is logged before any filter state is cleared.
                val bundle = Bundle()
                bundle.putString("app_version", "7.2.8")
                bundle.putString("rgo_user_id", activity.userSession.getValue("user"))
                activity.appEventsLogger.logEvent("Product Filter Reset Click Event", bundle)

                // Selections are cleared in all three adapters. Both the price text boxes and the
                // stored minPrice and maxPrice are emptied, so the fields and the stored values
                // agree afterwards.
                activity.categoryFilterAdapter.clearSelection()
                activity.brandFilterAdapter.clearSelection()
                activity.sortByFilterAdapter.clearSelection()
                activity.findViewById<EditText>(ViewIds.etProductFilterMinPrice).setText("")
                activity.findViewById<EditText>(ViewIds.etProductFilterMaxPrice).setText("")
                activity.minPrice = ""
                activity.maxPrice = ""
                // This reads the promotion type before it is cleared below, so the radio group is
                // reset only when a promotion was set; moving this after that assignment changes
                // the test.
                if (activity.typeId.isNotEmpty()) {
                    activity.findViewById<RadioGroup>(ViewIds.rgPromotionChoice).check(R.id.rbPromotionNone)
                }
                // Category and brand go back to the ids the screen was opened with, as when a
                // filter is unchecked; sort and promotion go back to none.
                activity.categoryId = activity.originalCategoryId
                activity.brandId = activity.originalBrandId
                activity.sortBy = ""
                activity.typeId = ""
            }
            else -> throw NullPointerException()
        }
    }
}
