/*
 * Shows gift cards, each bound to a name and a Fresco image, and reports taps through the
 * onItemClick callback. Rows come from the public items list. Each view holder installs its click
 * listener once and looks up the tapped model by its current adapter position.
 */
package app.agent.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.image.buildController
import app.util.inflate
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.agent.GiftCardModel
import app.util.Translator

class GiftCardAdapter(
    val context: Context,
    val onItemClick: (GiftCardModel) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = ArrayList<GiftCardModel>()
    /**
     * Loaded once per adapter and applied only when Translator.isUnicode() is true.
     */
    val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row reuses the item_data_plan layout, since this adapter has a single view type.
        return GiftCardViewHolder(parent.inflate(R.layout.item_data_plan))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as GiftCardViewHolder).apply {
            name.text = items[position].name
            if (Translator.isUnicode())
                name.typeface = typeface
            // image must be non-null for every item, or the !! throws while binding. The view's
            // current controller is passed along to buildController.
            image.setController(
                buildController(items[position].image!!, image.context, 0, 0, image.controller)
            )
        }
    }

    override fun getItemCount() = items.size

    inner class GiftCardViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val image: SimpleDraweeView = v.findViewById<SimpleDraweeView>(R.id.sdvDataPlan)!!
        val name: TextView = v.findViewById<TextView>(R.id.tvDataPlanName)!!

        init {
            // The position is read at click time rather than captured at bind time, so a tap maps
            // to whatever item the recycled holder currently shows.
            itemView.setOnClickListener {
                onItemClick(items[adapterPosition])
            }
        }
    }

}
