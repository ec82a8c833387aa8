/*
 * Shows image URLs as thumbnails and marks one as current with an indicator image. The selection
 * lives in selectedPositions and selectedPosition, seeded in init from the constructor argument. A
 * tap reports the position to the listener, moves the mark and rebinds the old and new rows.
 * onBindViewHolder then shows or hides the indicator from the map.
 */
package app.adapter

import android.content.Context
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import app.util.inflate
import app.image.buildController

class PhotoZoomAdapter(private val context: Context, private val listener: OnPhotoSelectedListener, private var selectedPosition: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items: MutableList<String>
    /**
     * Only one key holds true at a time, and unset keys read as false, so rows never selected hide
     * the indicator.
     */
    private val selectedPositions: SparseBooleanArray
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as PhotoViewHolder
        holder.photo.controller = buildController(items.get(position), context, 100, 100, holder.photo.controller)
        if (selectedPositions.get(position)) {
            holder.currentIndicator.visibility = View.VISIBLE
        } else {
            holder.currentIndicator.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = parent.inflate(R.layout.item_photo_zoom)
        return PhotoViewHolder(view)
    }

    inner class PhotoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val photo: SimpleDraweeView
        val currentIndicator: ImageView
        init {
            photo = itemView.findViewById(R.id.sdv_photo_zoom)
            currentIndicator = itemView.findViewById(R.id.iv_photo_current)
            photo.setOnClickListener(View.OnClickListener {
                listener.onPhotoSelected(adapterPosition)
                // The old key is cleared and its row notified before selectedPosition advances; in
                // the other order the old row would not refresh. Tapping the current photo clears
                // and then sets the same key, so it stays selected.
                selectedPositions.put(selectedPosition, false)
                selectedPositions.put(adapterPosition, true)
                notifyItemChanged(selectedPosition)
                selectedPosition = adapterPosition
                notifyItemChanged(adapterPosition)
            })
        }
    }

    interface OnPhotoSelectedListener {
        fun onPhotoSelected(position: Int)
    }

    init {
        items = ArrayList()
        selectedPositions = SparseBooleanArray()
        selectedPositions.put(this.selectedPosition, true)
    }
}
