/*
 * Feeds a RecyclerView with purchase-history rows plus one trailing footer row. The footer is an
 * all-null model appended by addLoadingItem, and getItemViewType sends it to LoadingViewHolder
 * while every other item goes to HistoryViewHolder. The footer's look is chosen at bind time from
 * the public showRetry and showEndOfList flags, read fresh on every bind. Changing a flag and
 * rebinding the last position switches the footer between spinner, retry card and end-of-list
 * animation. Tapping the retry card hands paging back to the hosting DataPlanHistoryActivity.
 */
package app.agent.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.util.setTranslatedResText
import app.util.inflate
import com.airbnb.lottie.LottieAnimationView
import com.gardemex.app.R
import com.gardemex.app.model.agent.DataPlanHistoryModel
import com.gardemex.app.view.dataplan.DataPlanHistoryActivity
import app.util.Translator

class DataPlanHistoryAdapter(
    val context: Context,
    val category: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared row list. The retry handler rebinds items.size - 1, so the footer, when present, is
     * expected to sit last.
     */
    val items = ArrayList<DataPlanHistoryModel>()
    /**
     * Checked before showEndOfList in onBindViewHolder, so when both are true the retry card is
     * what shows.
     */
    var showRetry = false
    var showEndOfList = false
    /**
     * Set to true by addLoadingItem once the footer row is in place.
     */
    var isLoading = false
    /**
     * View type of the footer; history rows use 0.
     */
    val loadingViewType = 1
    /**
     * Loaded once per adapter from assets. History rows always get it, while footer texts get it
     * only when Translator.isUnicode() is true.
     */
    val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")!!

    override fun getItemViewType(position: Int): Int {
        // An item without an amount is the loading footer
        return if (items[position].amount == null) loadingViewType else 0
    }

    /**
     * Inflates item_loading for the footer type and item_data_plan_history for every other type.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == loadingViewType) {
            LoadingViewHolder(parent.inflate(R.layout.item_loading))
        } else {
            HistoryViewHolder(parent.inflate(R.layout.item_data_plan_history))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HistoryViewHolder) {
            val status = items[position].status
            holder.apply {
                amount.typeface = typeface
                hint.typeface = typeface
                phoneNumber.typeface = typeface
                amount.typeface = typeface
                createdAt.typeface = typeface
                transactionId.typeface = typeface
                // Each of the three known statuses disables the card and sets its own amount
                // color, hint color and hint string. A null or any other status sets none of
                // these, so the view keeps whatever it showed when last bound.
                if (status.equals("pending")) {
                    card.isClickable = false
                    card.isEnabled = false
                    amount.setTextColor(ContextCompat.getColor(context, R.color.points))
                    hint.setTextColor(ContextCompat.getColor(context, R.color.points))
                    hint.text = context.resources.getString(R.string.lbl_pending)
                } else if (status.equals("success")) {
                    card.isClickable = false
                    card.isEnabled = false
                    amount.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    hint.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    hint.text = context.resources.getString(R.string.str_vas_success)
                } else if (status.equals("fail")) {
                    card.isClickable = false
                    card.isEnabled = false
                    amount.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    hint.setTextColor(ContextCompat.getColor(context, R.color.red_300))
                    hint.text = context.resources.getString(R.string.str_vas_fail)
                }
                phoneNumber.text = items[position].phoneNumber
                // amount is non-null here, because a null amount would have made this position a
                // footer.
                amount.text = items[position].amount.toString()
                createdAt.text = items[position].createdAt
                transactionId.text = items[position].vid
            }
        } else {
            // Footer states are checked in priority order: retry first, then end of list,
            // otherwise the spinner. Each branch leaves exactly one of the three views visible.
            if (showRetry) {
                (holder as LoadingViewHolder).apply {
                    retryCard.visibility = View.VISIBLE
                    endOfListLayout.visibility = View.GONE
                    progressBar.visibility = View.GONE
                    if (Translator.isUnicode()) {
                        networkError.typeface = typeface
                        tapToRetry.typeface = typeface
                    }
                }
            } else if (showEndOfList) {
                (holder as LoadingViewHolder).apply {
                    retryCard.visibility = View.GONE
                    endOfListLayout.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    // The animation starts again each time the footer is bound in the end-of-list
                    // state.
                    lottieView.playAnimation()

                    if (Translator.isUnicode())
                        endOfListMessage.typeface = typeface
                    // Any category other than "dataplan" gets the gift-card end-of-list text.
                    if (category == "dataplan") {
                        setTranslatedResText(
                            context,
                            R.string.data_plan_end_of_list,
                            "context.getString(R.string.data_plan_end_of_list)",
                            Translator,
                            endOfListMessage
                        )
                    } else {
                        setTranslatedResText(
                            context,
                            R.string.gift_card_end_of_list,
                            "context.getString(R.string.gift_card_end_of_list)",
                            Translator,
                            endOfListMessage
                        )
                    }
                }
            } else {
                (holder as LoadingViewHolder).apply {
                    retryCard.visibility = View.GONE
                    endOfListLayout.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Appends an all-null model, which getItemViewType treats as the footer. Only the inserted
     * position is notified, so existing rows are not rebound. Example: with 20 rows the footer
     * lands at index 20 and notifyItemInserted(20) is sent.
     */
    fun addLoadingItem() {
        items.add(
            DataPlanHistoryModel(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null
            )
        )
        notifyItemInserted(items.size - 1)
        isLoading = true
    }

    override fun getItemCount() = items.size

    /**
     * Holds the footer's three alternative views (progress bar, retry card, end-of-list layout)
     * and the texts inside them.
     */
    inner class LoadingViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val progressBar: ProgressBar = v.findViewById(R.id.pb_loading)
        val retryCard: CardView = v.findViewById(R.id.cvReloadPaginate)
        val endOfListLayout: RelativeLayout = v.findViewById(R.id.rlEndOfList)
        val endOfListMessage: TextView = v.findViewById(R.id.tvEndOfListMessage)
        val lottieView: LottieAnimationView = v.findViewById(R.id.lottieEndOfList)
        val networkError: TextView = v.findViewById(R.id.tvNetworkDisconnected)
        val tapToRetry: TextView = v.findViewById(R.id.tvTapToRetry)

        init {
            // Clearing showRetry before rebinding the last position makes the footer redraw as the
            // spinner, and only then is the next page requested. The cast throws
            // ClassCastException unless the adapter was built with a DataPlanHistoryActivity
            // context.
            retryCard.setOnClickListener {
                showRetry = false
                notifyItemChanged(items.size - 1)
                (context as DataPlanHistoryActivity).loadPage()
            }
        }
    }

    /**
     * Views for one history row. card is the container that each known status disables.
     */
    inner class HistoryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val phoneNumber = v.findViewById<TextView>(R.id.txt_phone_num)
        val amount = v.findViewById<TextView>(R.id.txt_amount)
        val createdAt = v.findViewById<TextView>(R.id.txt_created_at)
        val transactionId = v.findViewById<TextView>(R.id.txt_tid)
        val hint = v.findViewById<TextView>(R.id.txt_hint)
        val card = v.findViewById<CardView>(R.id.cardView)
    }
}
