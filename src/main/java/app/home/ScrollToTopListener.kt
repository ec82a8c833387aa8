package app.home

import android.view.View

class ScrollToTopListener(val fragment: HomeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        // scroll back to the top
        fragment.mScrollView.post(object : Runnable {
            override fun run() {
                fragment.mScrollView.p(0)
                // The deltas are the negatives of the current offsets, so the target is x 0, y 0.
                fragment.mScrollView.B(
                    0 - fragment.mScrollView.getScrollX(),
                    0 - fragment.mScrollView.getScrollY(),
                    250,
                    false
                )
            }
        })
    }
}
