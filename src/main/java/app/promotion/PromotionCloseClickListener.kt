/*
 * Closes the promotion screen by finishing its activity on any click, whichever view fired.
 */
package app.promotion

import android.view.View
import com.gardemex.app.view.promotion.PromotionActivity

class PromotionCloseClickListener(private val activity: PromotionActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}
