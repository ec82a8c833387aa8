/*
 * Feeds the pager one SolreVioFragment per category. Each fragment receives its category's keyword
 * and its own index as arguments. getItemCount follows the categories list, so callers fill that
 * list before the pager asks for fragments.
 */
package app.solrevio

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.gardemex.app.model.solrevio.SolreVioCategoryModel

class SolreVioPagerAdapter(activity: AppCompatActivity) : FragmentStateAdapter(activity) {
    val categories = ArrayList<SolreVioCategoryModel>()

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun createFragment(position: Int): Fragment {
        // Throws if a category has a null keyword.
        val keyword = categories[position].keyword!!
        val fragment = SolreVioFragment()
        val args = Bundle()
        // These keys must match the ones SolreVioFragment.onCreate reads back.
        args.putString("shop_page_keyword", keyword)
        // The index becomes the fragment's position; index 0 turns on paging and the odd-count
        // filler.
        args.putInt("shop_page_position", position)
        fragment.setArguments(args)
        return fragment
    }
}
