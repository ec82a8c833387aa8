package app.productdetail.zoom

import android.os.Bundle
import app.photo.zoom.PhotoGalleryDialog
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.flyco.banner.widget.Banner.base.BaseBanner

/**
 * An action listener for the photos in the detail view.
 * @constructor
 * @param activity The launching activity
 */
class PhotoZoomListener (val activity: ProductDetailActivity) : BaseBanner.OnItemClickL {

    /**
     * On click Action, calls the image zoom view
     * @param position The zero based position of the clicked photo in the set
     */
    override fun onItemClick(position: Int) {
        // Generate a list of the photo URLs
        val photosToZoom = ArrayList<String>()
        // Throws if the product detail or its data is still null when a photo is clicked.
        with (activity.allProductDetail!!.productData!!) {
            val i = imgPromotionUrl

            // Always insert main or promo image as first photo
            val mainImg: String = if (!i.isNullOrEmpty()) {
                i
            } else {
                // An empty promo URL counts as absent, and a null feature URL throws here.
                this.imgFeatureUrl!!
            }
            photosToZoom.add(mainImg)
            // Thumbnails follow the main image, so index 0 always holds the promo or feature
            // image, and position is read against this combined list.
            photosToZoom.addAll(this.thumbImages!!)
        }

        // Show dialog
        val fm = activity.supportFragmentManager
        PhotoGalleryDialog().apply {
            val args = Bundle()
            args.putStringArrayList("PHOTO_LIST_ARG", photosToZoom)
            args.putInt("POSITION", position)
            arguments = args
            if (!this@PhotoZoomListener.activity.isFinishing) {
                show(fm, "zoom")
            }
        }
    }
}
