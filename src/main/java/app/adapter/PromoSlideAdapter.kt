/*
 * Shows banner promos as image slides and lets a tap open the promo's target section in
 * HomePageActivity. The list is swapped through replacePromos, which empties the current entries
 * with one removal notification each, then adds the new list and refreshes everything.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.buildController
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.home.BannerPromo
import com.gardemex.app.view.homepage.HomePageActivity
import app.util.inflate

class PromoSlideAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val promos: MutableList<BannerPromo> = mutableListOf()

    override fun getItemCount() = promos.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val promoHolder = holder as PromoViewHolder
        // A promo without an image URL clears the view, so a recycled slide does not keep an old
        // picture; zero width and height are passed to buildController.
        promos[position].imageUrl?.let {
            promoHolder.image.controller = buildController(it, context, 0, 0, promoHolder.image.controller)
        } ?: promoHolder.image.setImageURI(null as String?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = parent.inflate(R.layout.item_slide_promo)
        return PromoViewHolder(itemView)
    }

    fun replacePromos(list: List<BannerPromo>) {
        // Removes the head until the list is empty: three promos give three removals, each
        // reported at position 0.
        while (itemCount > 0) {
            val model = promos[0]
            val position = promos.indexOf(model)

            if (position > -1) {
                promos.removeAt(position)
                notifyItemRemoved(position)
            }
        }

        promos.addAll(list)
        notifyDataSetChanged()
    }


    inner class PromoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.img_banner_promo)

        init {
            itemView.setOnClickListener {
                // Promos with a null type ignore taps; otherwise typeName and name must be
                // non-null.
                promos[adapterPosition].type?.let {
                    (context as HomePageActivity).openSectionTarget(it,
                            promos[adapterPosition].typeName!!, promos[adapterPosition].name!!, "Promotion Slide")
                }
            }
        }
    }
}
