/*
 * Sizes brand grid cells by view type: type 0 takes one span, and every other type, loading rows
 * included, takes two.
 */
package app.home

import androidx.recyclerview.widget.GridLayoutManager

class BrandSpanSizeLookup(val fragment: HomeFragment) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        val viewType = fragment.brandListAdapter.getItemViewType(position)
        return if (viewType == 0)
            1
        else if (viewType == fragment.brandListAdapter.loadingViewType)
            2
        else
            2
    }
}
