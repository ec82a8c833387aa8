/*
 * Adds swipe gestures to the cart list. Dragging is turned off, a right swipe hands the row to
 * CartRefreshTask, and a left swipe goes to the activity's remove handler. While a row is being
 * swiped, onChildDraw paints a green strip with a favourite icon behind a right swipe, or a red
 * strip with a delete icon behind a left swipe, and the strip grows with the swipe offset.
 */
package app.cart

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.gardemex.app.R
import com.gardemex.app.view.cart.CartActivity

class CartSwipeCallback(val activity: CartActivity, dragDirs: Int, swipeDirs: Int) : ItemTouchHelper.SimpleCallback(dragDirs, swipeDirs) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    // A right swipe saves the product as a favourite (CartRefreshTask), a left swipe asks to
    // remove it from the cart.
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (direction == ItemTouchHelper.RIGHT) {
            // The task is posted to the row's view, so it runs on the UI thread after this
            // callback returns.
            viewHolder.itemView.post(CartRefreshTask(this, position))
        } else {
            activity.onRemoveClick(position, null)
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        // The default call applies the swipe offset to the row; the code below paints only the
        // area behind it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        val itemView = viewHolder.itemView

        if (dX > 0) {

            //For favorite icon
            val favoriteIcon = VectorDrawableCompat.create(activity.resources, R.drawable.ic_favorite_white, null)!!

            val background = ColorDrawable(Color.GREEN)

            val iconTop = itemView.top + (itemView.height - favoriteIcon.intrinsicHeight) / 2
            // The icon's horizontal bounds are fixed pixel values, so it is always drawn 70 px
            // wide, whatever its own width.
            val iconLeft = 150
            val iconRight = 220
            val iconBottom = iconTop + favoriteIcon.intrinsicHeight
            favoriteIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom)

            // The strip runs from the row's left edge to 20 px past the offset, so a dX of 300
            // gives a strip 320 px wide.
            background.setBounds(itemView.left, itemView.top, itemView.left + dX.toInt() + 20, itemView.bottom)
            background.draw(c)
            favoriteIcon.draw(c)
        } else if (dX < 0) {

            //For delete icon
            val deleteIcon = VectorDrawableCompat.create(activity.resources, R.drawable.ic_delete_white, null)!!

            val background = ColorDrawable(Color.RED)

            // The gap to the right edge matches the vertical gap. For example, a 200 px row with a
            // 48 px icon gives 76 px on each side.
            val deleteIconMargin = (itemView.height - deleteIcon.intrinsicHeight) / 2
            val deleteIconTop = itemView.top + (itemView.height - deleteIcon.intrinsicHeight) / 2
            val deleteIconBottom = deleteIconTop + deleteIcon.intrinsicHeight
            val deleteIconLeft = itemView.right - deleteIconMargin - deleteIcon.intrinsicWidth
            val deleteIconRight = itemView.right - deleteIconMargin
            deleteIcon.setBounds(deleteIconLeft, deleteIconTop, deleteIconRight, deleteIconBottom)

            background.setBounds(itemView.right + dX.toInt() - 20, itemView.top, itemView.right, itemView.bottom)
            background.draw(c)
            deleteIcon.draw(c)
        }
    }
}
