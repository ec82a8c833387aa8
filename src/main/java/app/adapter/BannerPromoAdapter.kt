/*
 * Shows promo banners in a RecyclerView, sizing each one from the screen width and loading its
 * image by URL. setBanners replaces the whole list and reports the change to the RecyclerView
 * through DiffUtil. The inner view holder sends taps on banners that have a type to the home page
 * activity, and plays a bounce animation on long press. Taps only work when the adapter's context
 * is a HomePageActivity.
 */
package app.adapter

import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber
import app.ui.animation.DampedOscillationInterpolator
import app.ui.diff.BannerPromoDiffCallback
import app.util.inflate
import app.util.setImageControllerTo
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.home.BannerPromo
import com.gardemex.app.view.homepage.HomePageActivity

class BannerPromoAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val banners: MutableList<BannerPromo> = mutableListOf()

    override fun getItemCount(): Int {
        return banners.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BannerViewHolder

        // Width is five sevenths of the screen width and height is half of that, both in pixels;
        // on a 1080-pixel-wide screen integer division gives 771 by 385.
        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(Resources.getSystem().displayMetrics.widthPixels * 5 / 7, (Resources.getSystem().displayMetrics.widthPixels * 5 / 7) / 2)
        layoutParams.setMargins(8, 8, 8, 12)
        holder.image.layoutParams = layoutParams

        if (banners[position].imageUrl != null) {
            // The null check above makes the !! unwrap hold; 250 and 200 are passed with the URL
            // to the shared image helper.
            setImageControllerTo(holder.image, banners[position].imageUrl!!, context, 250, 200, holder.image)
        } else {
            // The cast picks the String overload of setImageURI, clearing any image left over from
            // a recycled row.
            holder.image.setImageURI(null as String?)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BannerViewHolder(parent.inflate(R.layout.item_banner_promo))
    }


    fun setBanners(bannerPromoList: List<BannerPromo>) {
        // Rows are removed from the front one at a time, each announced with notifyItemRemoved,
        // until the list is empty.
        while (itemCount > 0) {
            val item = this.banners[0]
            val position = this.banners.indexOf(item)
            if (position > -1) {
                this.banners.removeAt(position)
                notifyItemRemoved(position)
            }
        }

        // The list is already empty here, so the diff compares nothing against the new list and
        // the dispatched updates are insertions of every new banner.
        val diffResult = DiffUtil.calculateDiff(BannerPromoDiffCallback(this.banners, bannerPromoList))
        this.banners.clear()
        this.banners.addAll(bannerPromoList)
        diffResult.dispatchUpdatesTo(AdapterListUpdateCallback(this))
    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: SimpleDraweeView = itemView.findViewById(R.id.img_banner_promo)

        init {
            itemView.setOnClickListener {
                try {
                    // Only banners with a type open anything; the hard cast throws
                    // ClassCastException when the context is not a HomePageActivity.
                    if (banners[adapterPosition].type != null) {
                        (context as HomePageActivity).onBannerPromoClick(banners[adapterPosition], "Official Stores")
                    }
                } catch (e: ArrayIndexOutOfBoundsException) {
                    Timber.tag("OUTOFBOUND :: ").d("ERROR")
                }
            }
            itemView.setOnLongClickListener { v ->
                val myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce)
                val interpolator: DampedOscillationInterpolator = DampedOscillationInterpolator(0.1)
                myAnim.interpolator = interpolator
                v.startAnimation(myAnim)
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
        }


    }


}
