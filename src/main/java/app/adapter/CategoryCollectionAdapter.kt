/*
 * Shows banner promotions as cards, each with a title and a remotely loaded image. Callers fill
 * the public banners list. onCreateViewHolder inflates a card, and onBindViewHolder sizes it to
 * five sevenths of the screen width and binds its text and image. The view holder wires two
 * gestures: a tap hands the banner's target to the hosting HomePageActivity, and a long press
 * plays a bounce animation.
 */
package app.adapter

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.home.BannerPromo
import com.gardemex.app.view.homepage.HomePageActivity
import app.image.buildController
import app.ui.animation.DampedOscillationInterpolator
import app.util.inflate

class CategoryCollectionAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers fill this list directly, and nothing here calls a notify method, so whoever changes
     * it must notify the adapter.
     */
    val banners: MutableList<BannerPromo> = ArrayList()

    override fun getItemCount(): Int = banners.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bannerHolder = holder as CategoryCollectionViewHolder
        bannerHolder.itemView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Integer arithmetic: on a 1080-pixel-wide screen, 1080 * 5 / 7 = 771, so each card is
        // about 71% of the screen width.
        bannerHolder.itemView.layoutParams.width = Resources.getSystem().displayMetrics.widthPixels * 5 / 7
        bannerHolder.titleView.text = banners[position].name
        // imageUrl must be non-null or the !! throws; the holder's current controller is passed
        // along with the 350 by 200 size.
        bannerHolder.imageView.setController(buildController(banners[position].imageUrl!!, context, 350, 200, bannerHolder.imageView.controller))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryCollectionViewHolder(parent.inflate(R.layout.item_home_category_collection))
    }

    inner class CategoryCollectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                // Banners without a type ignore taps; otherwise the context must be a
                // HomePageActivity, and typeName and name must be non-null.
                if (banners[adapterPosition].type != null) {
                    (context as HomePageActivity).openSectionTarget(banners[adapterPosition].type, banners[adapterPosition].typeName!!, banners[adapterPosition].name!!, "Category Collection")
                }
            }

            view.setOnLongClickListener {
                val myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce)

                // Replaces whatever interpolator the bounce resource declares.
                val interpolator = DampedOscillationInterpolator(0.1)
                myAnim.interpolator = interpolator

                view.startAnimation(myAnim)
                // Returning true consumes the long press, so the tap listener does not also fire
                // for it.
                true
            }
        }

        val titleView: TextView = itemView.findViewById(R.id.tvCategoryCollection)
        val imageView: SimpleDraweeView = itemView.findViewById(R.id.sdvCategoryCollection)
    }

}
