/*
 * A no-argument callback that opens the store listing through the given activity.
 */
package app.campaign

import com.gardemex.app.view.campaign.CampaignActivity

class CampaignRetryFunction(private val activity: CampaignActivity) : () -> Unit {
    override fun invoke() {
        activity.openStoreListing()
    }
}
