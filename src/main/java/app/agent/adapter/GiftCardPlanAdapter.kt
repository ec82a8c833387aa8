/*
 * Shows a selectable list of gift card plans, binding each plan's translated name and description
 * plus two prices formatted with US grouping and a "Ks" suffix. Tapping a plan whose status is
 * true clears every plan's isClicked flag, sets the tapped one, passes it to the host
 * DataPlanDetailActivity as giftCardPlan and redraws all rows, so the selected row gets the yellow
 * background. A plan with a false status shows a message dialog instead. The context must be a
 * DataPlanDetailActivity, because clicks cast it.
 */
package app.agent.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.Translator
import app.util.inflate
import com.gardemex.app.R
import com.gardemex.app.model.agent.GiftCardPlanModel
import com.gardemex.app.view.dataplan.DataPlanDetailActivity
import java.text.NumberFormat
import java.util.Locale

class GiftCardPlanAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Callers fill this list directly, and its isClicked flags hold the current selection.
     */
    val plans = mutableListOf<GiftCardPlanModel>()

    override fun getItemCount(): Int = plans.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PlanViewHolder).apply {
            tvPlanName.text = Translator.translate(plans[position].name!!)
            tvPlanDescription.text = Translator.translate(plans[position].desc!!)

            val fPrice = plans[position].showPrice!!
            // For example, "1500" becomes "1,500", shown as "1,500 Ks". An empty string shows only
            // " Ks".
            val price = if (fPrice.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US)
                    .format(fPrice.toDouble()) else ""
            tvPlanPrice.text = "$price Ks"

            val dPrice = plans[position].deductPrice!!
            val deductedPrice = if (dPrice.isNotEmpty()) NumberFormat.getNumberInstance(Locale.US)
                    .format(dPrice.toDouble()) else ""
            tvDeductedPlanPrice.text = "$deductedPrice Ks"

            // The Padauk font is applied only in Unicode mode.
            if (Translator.isUnicode()) {
                tvPlanName.typeface = typeface
                tvPlanDescription.typeface = typeface
            }

            if (plans[position].isClicked) itemView.setBackgroundResource(R.drawable.button_yellow)
            else itemView.setBackgroundResource(R.drawable.background_gift_data_plan)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            PlanViewHolder(parent.inflate(R.layout.item_gift_data_plan))

    /**
     * Loaded once when the adapter is built and shared by all rows.
     */
    val typeface: Typeface =
            Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!

    inner class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPlanDescription: TextView = itemView.findViewById(R.id.tvPlanDescription)
        val tvPlanName: TextView = itemView.findViewById(R.id.tvPlanName)
        val tvPlanPrice: TextView = itemView.findViewById(R.id.tvPlanPrice)
        val tvDeductedPlanPrice: TextView = itemView.findViewById(R.id.tvDeductedPlanPrice)

        init {
            itemView.setOnClickListener {
                if (plans[adapterPosition].status!!) {
                    // Clearing every flag first keeps at most one plan selected, so the toggle
                    // below always sets true.
                    plans.forEach { model ->
                        model.isClicked = false
                    }
                    plans[adapterPosition].isClicked = !plans[adapterPosition].isClicked
                    val context = context as DataPlanDetailActivity
                    context.giftCardPlan = plans[adapterPosition]
                    // Every row is redrawn because the row that was selected before must also lose
                    // its highlight.
                    notifyDataSetChanged()
                } else {
                    val context = context as DataPlanDetailActivity
                    if(!context.isFinishing) {
                        context.callbacks.showMessageDialog(context, "Cannot buy for now")
                    }
                }
            }
        }
    }
}
