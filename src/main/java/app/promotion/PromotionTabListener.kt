/*
 * Keeps the activity's categoryId matched to the selected promotion tab, and ignores reselect and
 * unselect.
 */
package app.promotion

import com.google.android.material.tabs.TabLayout
import com.gardemex.app.view.promotion.PromotionActivity

class PromotionTabListener(private val activity: PromotionActivity) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {}

    override fun onTabUnselected(tab: TabLayout.Tab) {}

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Tab 0 sets an empty id, and tab 2 reads categoryList[1].
        activity.categoryId = if (tab.position == 0) "" else activity.categoryList[tab.position - 1].id.toString()
    }

}
