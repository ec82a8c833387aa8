/*
 * Sets item widths in a 6-span grid: shop-page items take 3 spans (two per row), products take 2
 * (three per row), and any other item takes the full row.
 */
package app.solrevio

import androidx.recyclerview.widget.GridLayoutManager

class GridSpanSizeLookup(private val fragment: SolreVioFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val viewType = fragment.adapter.getItemViewType(position)

        return when (viewType) {
            fragment.adapter.viewTypeShopPage -> 3
            fragment.adapter.viewTypeProduct -> 2
            else -> 6
        }
    }
}
