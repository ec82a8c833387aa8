package unnamed

import timber.log.Timber as Logger
import android.view.View
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import app.ViewIds
import com.gardemex.app.view.solrevio.SolreVioActivity
internal class ShopPageErrorClickListener(private val id: Int, private val context: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Id 0 scrolls back to the top, as the FAB does. Id 1 hides the list and the error layout and
        // reloads. Any other id throws.
        when (id) {
            0 -> {
                val scrollToTopListener = (context as SolreVioActivity).scrollToTopListener
                scrollToTopListener.onScrollToTop()
            }
            1 -> {
                (context as SolreVioActivity).findViewById<NestedScrollView>(ViewIds.nsvSolreVio).setVisibility(8)
                context.findViewById<RelativeLayout>(ViewIds.llErrorLayout).setVisibility(8)
                // reset comes before load, so loading starts from a cleared state.
                context.presenter.onRefreshFinished()
                context.presenter.onRefreshStarted()
                Logger.tag("ERROR :: ").log("IT IS HERE2")
            }
            else -> throw NullPointerException()
        }
    }
}

/** The project logs through Timber; `log` is its debug line. */
private fun Logger.Tree.log(message: String) = d(message)
