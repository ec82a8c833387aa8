/*
 * Lists top-up operators with a name and a logo. A tap on a card hands the operator to the
 * listener given in the constructor. Callers fill the public topUps list directly and must notify
 * the adapter themselves.
 */
package app.adapter.topup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gardemex.app.R
import com.gardemex.app.model.topup.TopUpModel
import app.image.buildController
import app.util.inflate

class TopUpAdapter(val context: Context, val listener: TopUpSelectListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val topUps = mutableListOf<TopUpModel>()

    override fun getItemCount(): Int = topUps.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hold = holder as TopUpViewHolder

        // A null operator name shows as empty text.
        hold.operatorName.text = topUps[position].optName ?: ""
        // The logo is requested at 100×100, reusing the holder's previous controller; imageUrl
        // must be non-null or !! throws.
        hold.operatorLogo.controller = buildController(topUps[position].imageUrl!!, context, 100, 100, hold.operatorLogo.controller)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TopUpViewHolder(parent.inflate(R.layout.item_top_up_operator))
    }

    inner class TopUpViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val operatorCard: CardView = itemView.findViewById(R.id.cvOperator)
        val operatorName: TextView = itemView.findViewById(R.id.tvOperator)
        val operatorLogo: SimpleDraweeView = itemView.findViewById(R.id.sdvOperator)

        init {
            // adapterPosition is read at tap time, so the listener set once per holder reports the
            // currently bound operator.
            operatorCard.setOnClickListener { listener.onTopUpSelected(topUps[adapterPosition]) }
        }
    }

    interface TopUpSelectListener {
        fun onTopUpSelected(topUp: TopUpModel)
    }
}
