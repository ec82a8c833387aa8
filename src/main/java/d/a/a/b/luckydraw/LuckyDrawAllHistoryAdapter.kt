/*
 * Shows each customer's phone number and win count in rows with alternating backgrounds. The
 * caller fills the public items list. On a Unicode device both columns use the Padauk font.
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
import com.gardemex.app.model.luckydraw.LuckyDrawAllHistoryModel

import app.util.inflate

import androidx.core.content.ContextCompat

class LuckyDrawAllHistoryAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = ArrayList<LuckyDrawAllHistoryModel>()
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AllHistoryViewHolder(parent.inflate(R.layout.item_lucky_draw_history))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as AllHistoryViewHolder
        // The phone number is shown as given, without passing through Translator.
        viewHolder.historyText.text = items[position].customerPhoneNo
        viewHolder.timesText.text = items[position].winCount.toString()

        // Both text views get the font together so the two columns match.
        if (Translator.isUnicode()) {
            with(viewHolder) {
                historyText.typeface = typeface
                timesText.typeface = typeface
            }
        }

        // Row 0 gets the fixed colour and row 1 gets white, and the pattern repeats from there.
        // Both branches set the background because recycled rows would otherwise keep their old
        // stripe.
        if (position % 2 == 0)
            viewHolder.itemView.setBackgroundColor(Color.parseColor("#998CC63F"))
        else
            viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

    override fun getItemCount() = items.size

    /**
     * The layout is shared with LuckyDrawHistoryAdapter, so these ids are the same in both.
     */
    inner class AllHistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val historyText = view.findViewById<TextView>(R.id.tvLuckyDrawHistory)
        val timesText = view.findViewById<TextView>(R.id.tvLuckyDrawTimes)
    }

}
