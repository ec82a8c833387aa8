/*
 * Supplies the pages of the top-up history pager, with the page count held in a mutable
 * constructor property.
 */
package app.topup.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.eload.history.EloadHistoryFragment
import app.eload.history.EloadHistoryFragment2
import app.eload.history.TopUpFailFragment

/**
 * The JvmName renames keep the property's generated accessors from clashing with the getCount
 * override.
 */
class TopUpPagerAdapter(fragmentManager: FragmentManager, @get:JvmName("getCount2") @set:JvmName("setCount2") var count: Int) : FragmentPagerAdapter(fragmentManager){
    override fun getCount(): Int {
       return count
    }

    override fun getItem(position: Int): Fragment {
        when(position){
            0 ->{
                return EloadHistoryFragment()
            }
            1 ->{
                return EloadHistoryFragment2()
            }
            else -> {
                return TopUpFailFragment()
            }
        }
    }

}
