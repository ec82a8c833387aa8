/*
 * Scroll-to-top callback: stops any fling with zero velocity, then smooth-scrolls the grid back to
 * position 0.
 */
package app.solrevio

import com.gardemex.app.view.solrevio.SolreVioActivity

class ScrollToTopListener(private val fragment: SolreVioFragment) : SolreVioActivity.ScrollToTopCallback {
    override fun onScrollToTop() {
        fragment.recyclerView.fling(0, 0)
        fragment.recyclerView.smoothScrollToPosition(0)
    }
}
