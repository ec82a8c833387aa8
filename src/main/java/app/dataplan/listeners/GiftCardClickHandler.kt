package app.dataplan.listeners

import android.content.Intent
import android.os.Bundle
import com.gardemex.app.model.agent.GiftCardModel
import com.gardemex.app.view.dataplan.DataPlanActivity
import com.gardemex.app.view.dataplan.DataPlanDetailActivity

/**
 * Logs the detail click event and opens the detail screen for the tapped gift card.
 */
class GiftCardClickHandler(private val owner: DataPlanActivity) : (GiftCardModel) -> Unit {
    override fun invoke(item: GiftCardModel) {
        val activity = owner
        // The user ID comes from the session, empty when none is stored. The gift name is the tapped
        // item's name.
        val bundle = Bundle().apply {
            putString("app_version", "7.2.8")
            putString("rgo_user_id", activity.userSession["user"])
            putString("buy_type", activity.buyType)
            putString("data_plan_gift_name", item.name)
        }
        activity.appEventsLogger.logEvent("Data Plan Detail Click Event", bundle)
        // The detail screen gets both the tapped card and the current buy type.
        val intent = Intent(activity, DataPlanDetailActivity::class.java)
        intent.putExtra("giftPlan", item)
        intent.putExtra("buyType", activity.buyType)
        activity.startActivity(intent)
    }
}
