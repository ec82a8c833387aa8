/*
 * Shows a list of LotteryModel entries as rows of prize, time and type text, each with a check
 * button. Callers fill the public lotteries list. Each bind reads the entry at its position,
 * translates the labels and prize through Translator, and applies the Padauk typeface when the
 * "unicode" preference is on. Tapping the check button logs an event through the hosting
 * LotteryActivity and opens CheckLotteryActivity for that row's type and time, so the context must
 * be a LotteryActivity.
 */
package app.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import app.ui.dialog.AppPrefs
import com.gardemex.app.R
import com.gardemex.app.model.LotteryModel
import com.gardemex.app.view.lottery.CheckLotteryActivity
import com.gardemex.app.view.lottery.LotteryActivity
import app.util.inflate
import app.util.Translator

class LotteryAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val lotteries: MutableList<LotteryModel> = mutableListOf()

    /**
     * Overwritten with freshly translated strings on every bind, so values set from outside do not
     * survive a bind.
     */
    var dateLabel = ""
    var kyatLabel = ""
    var typeLabel = ""
    /**
     * Loaded from the app's assets once per adapter and shared by every row.
     */
    var typeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    private val favorites by lazy {
        AppPrefs(context)
    }

    override fun getItemCount() = lotteries.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val lotteryHolder = holder as LotteryViewHolder

        // Puts the view-all icon at the end of the check button. Below Lollipop the vector is
        // built through VectorDrawableCompat; newer versions load it from resources with the
        // context theme.
        lotteryHolder.checkButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    VectorDrawableCompat.create(context.resources, R.drawable.ic_view_all, context.theme)
                else
                    context.resources.getDrawable(R.drawable.ic_view_all, context.theme), null)

        dateLabel = Translator.translate(context.getString(R.string.lbl_time))
        kyatLabel = Translator.translate(context.getString(R.string.lbl_kyat))
        typeLabel = Translator.translate(context.getString(R.string.lbl_lottery_type))

        val prize = lotteries[position].prizeStr.toString()
        val translateText = Translator.translate(prize)

        // Joins the alphabet, the number and the translated prize with single spaces, in that
        // order.
        lotteryHolder.priceView.text = "${lotteries[position].alphabet} ${lotteries[position].number} $translateText"
        lotteryHolder.timeView.text = "${lotteries[position].time} $dateLabel"
        // Wraps the lottery type in parentheses between the kyat and type labels, with no spaces
        // around them.
        lotteryHolder.typeView.text = "$kyatLabel(${lotteries[position].lotteryType})$typeLabel"

        // Only switches the row to the Padauk font when the flag is on; otherwise the layout's
        // font stays.
        if (favorites.getBooleanPref("unicode")) {
            lotteryHolder.priceView.typeface = typeface
            lotteryHolder.timeView.typeface = typeface
            lotteryHolder.typeView.typeface = typeface
            lotteryHolder.checkButton.typeface = typeface
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = parent.inflate(R.layout.layout_lottery)
        return LotteryViewHolder(itemView)
    }

    inner class LotteryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val timeView: TextView = itemView.findViewById<TextView>(R.id.tv_time)!!
        val priceView: TextView = itemView.findViewById<TextView>(R.id.tv_price)!!
        val typeView: TextView = itemView.findViewById<TextView>(R.id.tv_type)!!
        val checkButton: TextView = itemView.findViewById<TextView>(R.id.tv_check_lottery)!!

        init {
            checkButton.setOnClickListener {
                (context as LotteryActivity).apply {
                    // Reads the row by adapterPosition at click time; type and time must be
                    // non-null.
                    val lotteryType = lotteries[adapterPosition].lotteryType!!
                    val lotteryTime = lotteries[adapterPosition].time!!


                    // Event parameters are a fixed app version string, the user id from the
                    // activity's userSession, and the row's type and time as strings.
                    val appEventsValueToSum = Bundle()
                    appEventsValueToSum.putString("app_version", "7.2.8")
                    appEventsValueToSum.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
                    appEventsValueToSum.putString("lottery_type", lotteryType.toString())
                    appEventsValueToSum.putString("lottery_time", lotteryTime.toString())
                    appEventsLogger.logEvent("Lottery Click Event", appEventsValueToSum)


                    // Type and time go to CheckLotteryActivity under the same keys used for the
                    // logged event.
                    val intent = Intent(this, CheckLotteryActivity::class.java)

                    intent.putExtra("lottery_type", lotteryType)
                    intent.putExtra("lottery_time", lotteryTime)
                    startActivity(intent)
                }
            }
        }


    }
}
