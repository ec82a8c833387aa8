/*
 * Shows each prize name with its win count in rows with alternating backgrounds. The caller fills
 * the public items list. The prize name passes through Translator, and on a Unicode device both
 * columns use the Padauk font.
 */
package d.a.a.b.luckydraw

import app.util.Translator

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.gardemex.app.R
import com.gardemex.app.model.luckydraw.LuckyDrawHistoryModel

import app.util.inflate

import androidx.core.content.ContextCompat

class LuckyDrawHistoryAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<LuckyDrawHistoryModel>()
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HistoryViewHolder(parent.inflate(R.layout.item_lucky_draw_history))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as HistoryViewHolder
        // prizeName must be non-null; it is asserted and then passed through Translator.translate
        // before display.
        viewHolder.historyText.text = Translator.translate(items[position].prizeName!!)
        viewHolder.timesText.text = items[position].winCount.toString()

        // The font is applied on each bind, not when the holder is created.
        if (Translator.isUnicode()) {
            with(viewHolder) {
                historyText.typeface = typeface
                timesText.typeface = typeface
            }
        }

        // Even positions get the fixed colour and odd positions get white; because both cases are
        // set, recycled rows always show the right stripe.
        if (position % 2 == 0)
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#998CC63F"))
        else
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

    override fun getItemCount() = items.size

    /**
     * Reuses the same layout and view ids as the all-history list.
     */
    inner class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val historyText = view.findViewById<TextView>(R.id.tvLuckyDrawHistory)
        val timesText = view.findViewById<TextView>(R.id.tvLuckyDrawTimes)
    }

}
