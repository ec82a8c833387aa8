/*
 * Feeds a ViewPager2 with the shop's sections. It creates one ShopPageFragment per section and
 * passes that section and the shop id as arguments.
 */
package app.shop.page

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.gardemex.app.model.shop.newshop.NewShopSectionModel

class ShopSectionPagerAdapter(
    activity: AppCompatActivity,
    val shopId: String
) : FragmentStateAdapter(activity) {

    /**
     * Backs getItemCount. After changing this list, callers must notify the adapter so the pages
     * are rebuilt.
     */
    val sections: MutableList<NewShopSectionModel> = mutableListOf()

    override fun getItemCount(): Int = sections.size

    override fun createFragment(position: Int): Fragment {
        val section = sections[position]
        val fragment = ShopPageFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("section", section)
            putString("shop_id", shopId)
        }
        return fragment
    }
}
