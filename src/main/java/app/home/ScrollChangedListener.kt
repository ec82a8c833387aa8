/*
 * Reacts to every scroll of fragment.mScrollView. Near the bottom it asks homePresenter.showBadge
 * for the next product page, gated by the fragment's lastPage, loading and nextPageUrl flags. It
 * also restyles the toolbar and shows or hides scrollToTop, depending on whether the view is at
 * the very top.
 */
package app.home

import android.os.Build
import android.os.Handler
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.ViewIds
import com.gardemex.app.R
import com.gardemex.app.view.homepage.HomePageActivity

class ScrollChangedListener(val fragment: HomeFragment) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        // Grab the last child placed in the ScrollView, we need it to determinate the bottom position.
        val view = fragment.mScrollView.getChildAt(fragment.mScrollView.childCount - 1) as View
        // Calculate the scrolldiff
        val diff = view.bottom - (fragment.mScrollView.height + fragment.mScrollView.scrollY)
        // within 1000 px of the bottom: request the next page
        if (diff <= 1000 && !fragment.lastPage && !fragment.loading && fragment.nextPageUrl) {
            // Setting loading first keeps later scroll events from requesting again until loading
            // is cleared; for example, bottom 5000, height 1800 and scrollY 2300 give a diff of
            // 900, which triggers.
            fragment.loading = true
            fragment.productPage = fragment.productPage + 1
            // The presenter gets the already incremented page after 200 ms, on a Handler bound to
            // the current thread's looper.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    fragment.homePresenter.showBadge(fragment.productPage)
                }
            }, 200)
        }

        if (fragment.mScrollView.scrollY == 0) {
            // Both branches cast the activity to HomePageActivity, which throws ClassCastException
            // for any other host; this branch checks activity, the other one checks context.
            if (fragment.activity != null) {
                (fragment.activity as HomePageActivity)
                    .run {
                        findViewById<Toolbar>(ViewIds.toolbar).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.transparent))
                        fragment.scrollToTop.visibility = View.GONE
                    }
            }
        } else {
            if (fragment.context != null) {
                (fragment.activity as HomePageActivity)
                    .run {
                        findViewById<Toolbar>(ViewIds.toolbar).setBackgroundColor(ContextCompat.getColor(applicationContext, R.color.white))
                        // View.setElevation exists only from API 21.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            findViewById<Toolbar>(ViewIds.toolbar).elevation = 8.0f
                        }
                        fragment.scrollToTop.visibility = View.VISIBLE
                    }
            }
        }
    }
}
