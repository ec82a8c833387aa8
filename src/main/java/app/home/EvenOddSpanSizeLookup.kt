/*
 * Even positions get two spans and odd positions one, so position 4 takes two and position 5 takes
 * one.
 */
package app.home

import androidx.recyclerview.widget.GridLayoutManager

class EvenOddSpanSizeLookup() : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        if (position % 2 != 0) {
            return 1
        } else {
            return 2
        }
    }
}
