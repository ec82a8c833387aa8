/*
 * Opens the campaign screen for the campaign named when this listener was created.
 */
package app.view.message.listener

import android.content.Intent
import android.view.View
import com.gardemex.app.view.campaign.CampaignActivity
import com.gardemex.app.view.message.MessageDetailActivity

class CampaignClickListener(val activity: MessageDetailActivity, val campaignName: String): View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(activity, CampaignActivity::class.java)
        // The campaign screen reads this extra under the key campaignName.
        intent.putExtra("campaignName", campaignName)
        activity.startActivity(intent)
    }
}
