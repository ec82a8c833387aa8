package app.home

import android.view.View

class ScrollToTopListener(val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // scroll back to the top
        fragment.mScrollView.post(object : Runnable {
            override fun run() {
                fragment.mScrollView.fling(0)
                // smooth scroll to x 0, y 0 in 250 ms
                fragment.mScrollView.smoothScrollTo(0, 0, 250)
            }
        })
    }
}
