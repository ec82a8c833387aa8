/*
 * Gives every RecyclerView item the same spacing, in pixels, on all four sides, so adjacent items
 * end up 2 × spacing apart.
 */
package app.ui.dialog

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        outRect.set(0, 0, 0, 0)
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
