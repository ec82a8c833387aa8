/*
 * Shows campaign grid items as square tiles with an image and an optional, translated title. It
 * uses the square layout, a bold font and image sizes of 250 by 250. The owner fills
 * campaignGridList, which is read by position both when binding and when the image is tapped. A
 * tap is forwarded to ShopPageActivity.openCampaignGridItem unless the host is a CampaignActivity,
 * where it does nothing.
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

class CampaignSquareAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each entry must carry a non-null imageUrl and titleStatus to bind. A null or empty name only
     * hides the title.
     */
    val campaignGridList = mutableListOf<CampaignGridModel>()
    /**
     * The bold font is loaded once per adapter and applied only when Translator.isUnicode() is set.
     */
    private val typeface: Typeface =
        Typeface.createFromAsset(context.assets, "fonts/padauk_bold.ttf")
    /**
     * Built lazily, so AppPrefs is first created during the first bind.
     */
    private val preferences: AppPrefs by lazy { AppPrefs(context) }

    override fun getItemCount(): Int {
        return campaignGridList.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val squareViewHolder = viewHolder as SquareViewHolder
        squareViewHolder.imageView.controller = Fresco.newDraweeControllerBuilder()
            .setOldController(squareViewHolder.imageView.controller)
            .setImageRequest(buildRequest(campaignGridList[position].imageUrl!!, context, 250, 250))
            .build()
        // Only the titleStatus value "hide", in any letter case, hides the title, and a null
        // titleStatus throws. Because holders are recycled, the title is made visible again before
        // the name decides its final state.
        if (campaignGridList[position].titleStatus!!.toLowerCase() != "hide") {
            // Selection is what lets a marquee-ellipsized TextView scroll, if the layout sets that
            // mode.
            squareViewHolder.titleView.isSelected = true
            squareViewHolder.titleView.visibility = View.VISIBLE
            // With the "en" language pref, the name goes through toUnicode before
            // translation. Otherwise it is translated as is.
            if (preferences.getStringOrEmpty("language") == "en") {
                if (!campaignGridList[position].name.isNullOrEmpty()) {
                    val title: String = campaignGridList[position].name!!.toUnicode()
                    squareViewHolder.titleView.text = Translator.translate(title)
                } else squareViewHolder.titleView.visibility = View.GONE
            } else {
                if (!campaignGridList[position].name.isNullOrEmpty()) {
                    val title: String = campaignGridList[position].name!!
                    squareViewHolder.titleView.text = Translator.translate(title)
                } else squareViewHolder.titleView.visibility = View.GONE

            }
            if (Translator.isUnicode()) {
                squareViewHolder.titleView.typeface = typeface
            }
        } else squareViewHolder.titleView.visibility = View.GONE
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return SquareViewHolder(parent.inflate(R.layout.item_campaign_square_grid))
    }

    // View holder for campaign
    inner class SquareViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: SimpleDraweeView = view.findViewById<SimpleDraweeView>(R.id.sdvCampaignGrid)!!
        val titleView: TextView = view.findViewById<TextView>(R.id.tvCampaignSquareGridTitle)!!

        init {
            imageView.setOnClickListener {
                // The context must be a CampaignActivity or a ShopPageActivity, since any other
                // host makes this cast throw. adapterPosition gives the entry this holder shows at
                // the moment of the tap.
                if (context is CampaignActivity) {

                } else (context as ShopPageActivity).openCampaignGridItem(campaignGridList[adapterPosition])
            }
        }
    }
}
