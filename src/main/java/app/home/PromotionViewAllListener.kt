/*
 * Opens PromotionActivity with the fragment's categoryList attached, logging a click event first,
 * but only when more than five categories are loaded.
 */
package app.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.gardemex.app.view.promotion.PromotionActivity

class PromotionViewAllListener (private val fragment: HomeFragment)
    : View.OnClickListener {

    override fun onClick(view: View) {
        // With five or fewer categories, the click does nothing and nothing is logged.
        if (fragment.categoryList.size > 5) {

            fragment.appEventsLogger.value.logEvent("Home Promotion View All Click Event", Bundle().apply {
                putString("app_version", "7.2.8")
                putString("rgo_user_id", fragment.prefs["user"])
            })

            val intent = Intent(fragment.requireActivity(), PromotionActivity::class.java)
            // The list is sent under the "categoryList" extra, so its elements must be Parcelable.
            intent.putParcelableArrayListExtra("categoryList", fragment.categoryList)
            fragment.startActivity(intent)
        }
    }

}
