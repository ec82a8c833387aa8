/*
 * Shows campaign grid items as rectangular tiles, each with an image and an optional title. The
 * owner fills campaignGridList, and onBindViewHolder reads it by position. It loads the image
 * through Fresco, then decides whether and how to show the title using titleStatus, the language
 * preference and Translator. Taps on the image are passed to the host ShopPageActivity and do
 * nothing when the host is a CampaignActivity.
 */
package app.campaign.grid

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.campaign.CampaignGridModel
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.shoppage.ShopPageActivity
import app.ui.dialog.AppPrefs
import app.image.buildRequest
import app.util.toUnicode
import app.util.Translator
import app.util.inflate

class CampaignRectangleAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries need a non-null imageUrl and titleStatus to bind. A null or empty name hides the
     * title instead of failing.
     */
    val campaignGridList = mutableListOf<CampaignGridModel>()
    /**
     * The regular font is loaded once per adapter and applied only when Translator.isUnicode() is
     * set.
     */
    private val typeface: Typeface =
        Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    /**
     * AppPrefs is not built until the first row binds.
     */
    private val preferences: AppPrefs by lazy { AppPrefs(context) }

    override fun getItemCount(): Int {
        return campaignGridList.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val rectangleViewHolder = viewHolder as RectangleViewHolder
        // Reusing the old controller lets Fresco keep the one already attached to a recycled view.
        // The request uses the sizes 300 and 250.
        rectangleViewHolder.imageView.controller = Fresco.newDraweeControllerBuilder()
            .setOldController(rectangleViewHolder.imageView.controller)
            .setImageRequest(buildRequest(campaignGridList[position].imageUrl!!, context, 300, 250))
            .build()
        // The status check ignores case, so "Hide" or "HIDE" also hides the title, and any other
        // value shows it. Visibility is reset to VISIBLE on every bind because a recycled holder
        // may still be GONE from an earlier row.
        if (campaignGridList[position].titleStatus!!.toLowerCase() != "hide") {
            // A TextView must be selected for marquee ellipsizing to scroll, if the layout uses
            // it.
            rectangleViewHolder.titleView.isSelected = true
            rectangleViewHolder.titleView.visibility = View.VISIBLE
            // With the "en" language pref, the name goes through toUnicode before
            // translation. Otherwise it is translated as is.
            if (preferences.getStringOrEmpty("language") == "en") {
                if (!campaignGridList[position].name.isNullOrEmpty()) {
                    val title: String = campaignGridList[position].name!!.toUnicode()
                    rectangleViewHolder.titleView.text = Translator.translate(title)
                } else rectangleViewHolder.titleView.visibility = View.GONE
            } else {
                if (!campaignGridList[position].name.isNullOrEmpty()) {
                    val title: String = campaignGridList[position].name!!
                    rectangleViewHolder.titleView.text = Translator.translate(title)
                } else rectangleViewHolder.titleView.visibility = View.GONE

            }
            if (Translator.isUnicode()) {
                rectangleViewHolder.titleView.typeface = typeface
            }
        } else rectangleViewHolder.titleView.visibility = View.GONE
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return RectangleViewHolder(parent.inflate(R.layout.item_campaign_rectangle_grid))
    }

    // View holder for campaign
    inner class RectangleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: SimpleDraweeView = view.findViewById<SimpleDraweeView>(R.id.sdvCampaignGrid)!!
        val titleView: TextView = view.findViewById<TextView>(R.id.tvCampaignRectangleGridTitle)!!

        init {
            imageView.setOnClickListener {
                // A host that is neither CampaignActivity nor ShopPageActivity makes this cast
                // throw. adapterPosition picks the entry shown by this holder when it is tapped.
                if (context is CampaignActivity) {

                } else (context as ShopPageActivity).openCampaignGridItem(campaignGridList[adapterPosition])
            }
        }
    }
}
