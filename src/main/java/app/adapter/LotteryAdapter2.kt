/*
 * Shows lottery entries as rows of a code and its prize text. onBindViewHolder joins alphabet and
 * number with a hyphen for the code. It sets the prize string as stored in Unicode mode and
 * converts it to Zawgyi otherwise.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import app.util.toZawgyi
import com.gardemex.app.R
import com.gardemex.app.model.LotteryModel
import app.util.Translator

class LotteryAdapter2(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val lotteries: MutableList<LotteryModel> = mutableListOf()

    override fun getItemCount(): Int = lotteries.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as LotteryViewHolder
        // Example: alphabet "K" and number 123 show "K-123"; a null field is printed as "null" by
        // the string template.
        viewHolder.lotteryName.text = "${lotteries[position].alphabet}-${lotteries[position].number}"
        if (Translator.isUnicode()) {
            viewHolder.lotteryPrice.text =  lotteries[position].prizeStr
        } else {
            // A null prizeStr skips the conversion and sets null text, which a TextView shows as
            // empty.
            viewHolder.lotteryPrice.text =  lotteries[position].prizeStr?.toZawgyi()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            LotteryViewHolder(parent.inflate(R.layout.layout_lottery_list))

    private inner class LotteryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        // The !! makes holder creation throw if the inflated layout lacks either view.
        val lotteryName: TextView = itemView.findViewById<TextView>(R.id.tv_lottery)!!
        val lotteryPrice: TextView = itemView.findViewById<TextView>(R.id.tv_price)!!
    }

}
