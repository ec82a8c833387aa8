package app.topup.ui

import androidx.fragment.app.Fragment
import app.eload.history.EloadHistoryFragment
import app.eload.history.EloadHistoryFragment2
import app.eload.history.TopUpFailFragment

/**
 * Positions 0 and 1 get the two history pages. Every other position, including any beyond count,
 * gets the failure page.
 */
class TopUpPagerAdapter(fragmentManager: a1.m.d.q, var count: Int) : a1.m.d.v(fragmentManager){
    override fun c(): Int {
       return count
    }

    override fun l(position: Int): Fragment {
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
