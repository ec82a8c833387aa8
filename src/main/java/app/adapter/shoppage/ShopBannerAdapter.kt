/*
 * Shows shop page banners as a scrolling list of images and turns a tap on a banner into
 * navigation chosen by the banner's link type. The owner fills the public banners list and
 * notifies the adapter. getItemCount and onBindViewHolder read that list by position, and each
 * view holder's click listener reads it again through adapterPosition. Product, list, campaign and
 * bundle links each open their own screen. A product tap also records the id in the session's
 * recent product list, and any other link type asks the host to show an update-required dialog.
 */
package app.adapter.shoppage

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.shop.BannerImageModel
import com.gardemex.app.view.bundleproductdetail.BundleProductDetailActivity
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.productdetail.ProductDetailActivity
import com.gardemex.app.view.productlist.ProductListActivity
import com.gardemex.app.view.shoppage.ShopPageActivity
import app.shoppage.listener.ShopPageRefreshAction
import app.image.buildRequest
import app.util.inflate

class ShopBannerAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing data shared by binding and click handling. Each entry needs a non-null imageUrl to
     * bind and a non-null linkType to be tapped, or the `!!` on that field throws.
     */
    val banners = mutableListOf<BannerImageModel>()

    override fun getItemCount(): Int {
        return banners.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val bannerViewHolder = viewHolder as BannerViewHolder
        // Passing the old controller lets Fresco reuse the one already attached to a recycled
        // view. The image request comes from buildRequest with the banner URL and the sizes 400
        // and 200.
        bannerViewHolder.imageView.controller = Fresco.newDraweeControllerBuilder()
            .setOldController(bannerViewHolder.imageView.controller)
            .setImageRequest(buildRequest(banners[position].imageUrl!!, context, 400, 200))
            .build()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return BannerViewHolder(
            parent.inflate(R.layout.item_under_banner_image)
        )
    }

    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val imageView: SimpleDraweeView = view.findViewById(R.id.sdvUnderBannerImage)

        init {
            view.setOnClickListener {
                // The adapter must be built with a ShopPageActivity context, since the session,
                // the callbacks and startActivity are all reached through it. Any other context
                // makes this cast throw.
                val act = context as ShopPageActivity

                val model = banners[adapterPosition]
                // The type is lowercased before matching, so "Brand" and "BRAND" both count as a
                // list link. A null linkType throws here.
                when (model.linkType!!.toLowerCase()) {
                    "brand", "category", "tag", "shop", "type" -> {
                        // All five list types open the same product list screen. They differ only
                        // in the extra key that carries relatedId, and categoryName receives
                        // relatedId in every case.
                        val intent = Intent(act, ProductListActivity::class.java)
                        when (model.linkType!!.toLowerCase()) {
                            "brand" -> {
                                intent.putExtra("brandId", model.relatedId)
                                intent.putExtra("categoryName", model.relatedId)
                                act.startActivity(intent)
                            }
                            "category" -> {
                                intent.putExtra("categoryId", model.relatedId)
                                intent.putExtra("categoryName", model.relatedId)
                                act.startActivity(intent)
                            }
                            "tag" -> {
                                intent.putExtra("tagId", model.relatedId)
                                intent.putExtra("categoryName", model.relatedId)
                                act.startActivity(intent)
                            }
                            "shop" -> {
                                intent.putExtra("shopId", model.relatedId)
                                intent.putExtra("categoryName", model.relatedId)
                                act.startActivity(intent)
                            }
                            "type" -> {
                                intent.putExtra("typeId", model.relatedId)
                                intent.putExtra("categoryName", model.relatedId)
                                act.startActivity(intent)
                            }
                        }
                    }
                    "campaign" -> {
                        val intent = Intent(act.applicationContext, CampaignActivity::class.java)
                        intent.putExtra("campaignName", model.relatedId)
                        act.startActivity(intent)
                    }
                    "product" -> {
                        // A product tap records relatedId in the comma-separated recentProducts
                        // string before opening the detail screen. When the stored value is empty,
                        // the id becomes the whole value, with no leading comma.
                        if (act.userSession.getStringOrEmpty("recentProducts").isEmpty()) {
                            act.userSession.putStringPref(
                                "recentProducts", StringBuilder(
                                    act.userSession.getStringOrEmpty("recentProducts")
                                ).append(model.relatedId).toString()
                            )
                        } else {
                            // Otherwise the id is appended after a comma unless it already equals
                            // one of the split entries. With "12,7" stored, id "9" gives "12,7,9"
                            // and id "7" leaves the value unchanged.
                            val recentProducts =
                                act.userSession.getStringOrEmpty("recentProducts")
                            val productIds = recentProducts.split(",")
                            if (productIds.contains(model.relatedId).not()) {
                                act.userSession.putStringPref(
                                    "recentProducts",
                                    StringBuilder(recentProducts).append(",")
                                        .append(model.relatedId).toString()
                                )
                            }
                        }
                        val intent = Intent(act, ProductDetailActivity::class.java)
                        intent.putExtra("productId", model.relatedId)
                        act.startActivity(intent)
                    }
                    "bundle_product" -> {
                        val intent = Intent(
                            act.applicationContext,
                            BundleProductDetailActivity::class.java
                        )
                        // The bundle screen gets relatedId twice, once parsed as an Int and once
                        // as the name, plus the banner image URL. A relatedId that is not a whole
                        // number makes toInt throw NumberFormatException.
                        intent.putExtra("bundleId", model.relatedId!!.toInt())
                        intent.putExtra("bundleName", model.relatedId)
                        intent.putExtra("bundleUrl", model.imageUrl)
                        act.startActivity(intent)
                    }
                    else -> act.callbacks.showUpdateRequiredDialog(
                        act,
                        ShopPageRefreshAction(act)
                    )
                }
            }
        }
    }
}
