package unnamed

import android.view.View
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import app.ViewIds
import com.gardemex.app.view.solrevio.SolreVioActivity
import logging.log.Logger

internal class ShopPageErrorClickListener(private val id: Int, private val context: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Id 0 retries through the FAB handler. Id 1 hides the list and the error layout and
        // reloads. Any other id throws.
        when (id) {
            0 -> {
                val solreVioFabClickListener = (context as SolreVioActivity).solreVioFabClickListener
                solreVioFabClickListener.onFabClick()
            }
            1 -> {
                (context as SolreVioActivity).findViewById<NestedScrollView>(ViewIds.nsvSolreVio).setVisibility(8)
                context.findViewById<RelativeLayout>(ViewIds.llErrorLayout).setVisibility(8)
                // reset comes before load, so loading starts from a cleared state.
                context.adapter.reset()
                context.adapter.load()
                Logger.tag("ERROR :: ").log("IT IS HERE2")
            }
            else -> throw NullPointerException()
        }
    }
}
