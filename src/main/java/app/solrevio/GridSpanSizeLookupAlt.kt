/*
 * Gives the same widths as GridSpanSizeLookup on the 6-span grid: 3 spans for shop pages, 2 for
 * products and 6 for anything else.
 */
package app.solrevio

import androidx.recyclerview.widget.GridLayoutManager

class GridSpanSizeLookupAlt(private val fragment: SolreVioFragment) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        val viewType = fragment.adapter.getItemViewType(position)

        return when (viewType) {
            fragment.adapter.viewTypeShopPage -> 3
            fragment.adapter.viewTypeProduct -> 2
            else -> 6
        }
    }
}
