/*
 * Shows a paged list of transactions with a loading footer that can display a spinner, a
 * network-error retry card or an end-of-list animation. The footer is an extra empty row appended
 * by showFooter. While footerVisible is true, the last position uses view type 0 and a
 * LoadingViewHolder. Callers switch the footer's state by setting hasNetworkError and reachedEnd
 * and rebinding it, and the retry card reports taps through ReloadListener. Descriptions appear
 * either converted to Zawgyi or in the Padauk typeface, depending on the stored unicode
 * preference.
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util.inflate
import app.util.toZawgyi
import app.ui.dialog.AppPrefs
import com.airbnb.lottie.LottieAnimationView
import com.gardemex.app.R
import com.gardemex.app.model.TransactionModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import app.util.Translator

class TransactionAdapter(
    val context: Context,
    private val reloadListener: ReloadListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Called when the user taps the retry card shown after a network error.
     */
    interface ReloadListener {
        fun onReloadRequested()
    }

    internal var transactions: ArrayList<TransactionModel> = ArrayList()
    /**
     * View type for transaction rows; 0 is the footer type checked by getItemViewType and
     * onCreateViewHolder.
     */
    private val viewTypeItem = 1
    internal var footerVisible: Boolean = false
    internal var reachedEnd: Boolean = false
    internal var hasNetworkError: Boolean = false
    private val typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
    /**
     * Created on first use, which is the first bind of a transaction row.
     */
    private val preferenceHelper: AppPrefs by lazy { AppPrefs(context) }

    override fun getItemCount(): Int {
        return transactions.size
    }

    override fun getItemViewType(position: Int): Int {
        // With five transactions plus the footer row, size is 6 and only position 5 maps to 0;
        // while footerVisible is false, every row is an item.
        return if (position == transactions.size - 1 && footerVisible) {
            0
        } else {
            viewTypeItem
        }
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val view = getItemViewType(position)
        if (view == viewTypeItem) {
            val transactionViewHolder = holder as TransactionViewHolder
            val transaction = transactions[position]
            transactionViewHolder.amountText.text = transaction.amount
            // With the unicode preference off, the description is converted to Zawgyi; with it on,
            // the text is kept as is and given the Padauk typeface.
            if (!preferenceHelper.getBooleanPref("unicode")) {
                transactionViewHolder.descText.text = transactions[position].description.toZawgyi()
            } else {
                transactionViewHolder.descText.typeface = typeface
                transactionViewHolder.descText.text = transactions[position].description
            }

            val dateString = transactions[position].createdAt
            // createdAt must match yyyy-MM-dd HH:mm:ss or parse throws, and it is read in the
            // device's default time zone.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            var readableDate: String? = dateString
            val date = dateFormat.parse(dateString)
            val currentDate = Date()
            // All three differences come from the same elapsed milliseconds and are truncated:
            // 5400000 ms gives 5400 s, 90 min and 1 hour.
            val diffSeconds = TimeUnit.MILLISECONDS.toSeconds(currentDate.time - date.time)
            val diffMinutes = TimeUnit.MILLISECONDS.toMinutes(currentDate.time - date.time)
            val diffHours = TimeUnit.MILLISECONDS.toHours(currentDate.time - date.time)

            // The first match wins: under a minute gives moment, 90 minutes gives 1 hours ago, 30
            // hours gives Yesterday at the creation time, and 48 hours or more keeps the raw
            // createdAt string.
            if (diffSeconds < 60) {
                readableDate = "moment"
            } else if (diffMinutes < 60) {
                readableDate = "$diffMinutes minutes ago"
            } else if (diffHours < 24) {
                readableDate = "$diffHours hours ago"
            } else if (diffHours < 48) {
                readableDate = "Yesterday at ${date.hours}:${date.minutes}"
            }
            transactionViewHolder.dateText.text = readableDate

            val type = transactions[position].type
            // Only these four incoming types get the down arrow; every other type, including an
            // empty one, gets the up arrow.
            if ((type == "coin-in") or (type == "cash-in") or (type == "point-in") or (type == "emoney-in")) {
                transactionViewHolder.iconView.setImageResource(R.drawable.ic_outline_down_arrow)
            } else {
                transactionViewHolder.iconView.setImageResource(R.drawable.ic_outline_up_arrow)
            }
        } else if (view == 0) {
            val loadingViewHolder = holder as LoadingViewHolder
            // A network error outranks end of list, which outranks the spinner. Each branch sets
            // all three views, so a recycled footer shows exactly one state.
            if (hasNetworkError) { // network error
                loadingViewHolder.reloadCard.visibility = View.VISIBLE
                loadingViewHolder.endOfListLayout.visibility = View.GONE
                loadingViewHolder.progressBar.visibility = View.GONE
                if (Translator.isUnicode()) {
                    loadingViewHolder.networkErrorText.typeface = typeface
                    loadingViewHolder.tapToRetryText.typeface = typeface
                }
            } else if (reachedEnd) { //End of the list
                loadingViewHolder.endOfListLayout.visibility = View.VISIBLE
                loadingViewHolder.reloadCard.visibility = View.GONE
                loadingViewHolder.progressBar.visibility = View.GONE
                loadingViewHolder.endOfListAnimation.playAnimation()
                if (Translator.isUnicode()) {
                    loadingViewHolder.endOfListMessage.typeface = typeface
                }
            } else {
                loadingViewHolder.reloadCard.visibility = View.GONE
                loadingViewHolder.endOfListLayout.visibility = View.GONE
                loadingViewHolder.progressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        if (viewType == viewTypeItem) {
            return TransactionViewHolder(parent.inflate(R.layout.layout_transaction))
        }
        return LoadingViewHolder(parent.inflate(R.layout.lay_loading))
    }

    /**
     * Adds each transaction at the end of the list and notifies every insertion separately at its
     * new last index.
     */
    fun appendTransactions(
        transactions: List<TransactionModel>
    ) {
        transactions.forEach {
            this.transactions.add(it)
            notifyItemInserted(this.transactions.size - 1)
        }
    }

    fun showFooter() {
        footerVisible = true
        // An all-empty model fills the extra row; its fields are never shown because the footer
        // holder reads only the adapter's flags.
        val transaction = TransactionModel("", "", "", "")
        transactions.add(transaction)
        notifyItemInserted(transactions.size - 1)
    }

    fun clearTransactions() {
        footerVisible = false
        // footerVisible is cleared first so that no row is treated as the footer. Items are then
        // removed from the front one at a time, each notified at index 0, until itemCount (the
        // list size) reaches zero.
        while (itemCount > 0) {
            val transaction = transactions[0]
            val index = transactions.indexOf(transaction)
            if (index > -1) {
                transactions.removeAt(index)
                notifyItemRemoved(index)
            }
        }
    }

    inner class TransactionViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        internal var iconView = itemView.findViewById<ImageView>(R.id.img_transaction)!!
        internal var descText = itemView.findViewById<TextView>(R.id.txt_transaction_desc)!!
        internal var amountText = itemView.findViewById<TextView>(R.id.txt_transaction_amount)!!
        internal var dateText = itemView.findViewById<TextView>(R.id.txt_transaction_date)!!
    }

    inner class LoadingViewHolder constructor(view: View) :
        RecyclerView.ViewHolder(view) {
        internal var progressBar = view.findViewById<ProgressBar>(R.id.loading_progress)!!
        internal var reloadCard = view.findViewById<CardView>(R.id.cvReloadPaginateHome)
        internal var networkErrorText = view.findViewById<TextView>(R.id.tvNetworkDisconnected)
        internal var tapToRetryText = view.findViewById<TextView>(R.id.tvTapToRetry)
        internal var endOfListLayout = view.findViewById<RelativeLayout>(R.id.rlEndOfList)
        internal var endOfListMessage: TextView = view.findViewById(R.id.tvEndOfListMessage)
        internal var endOfListAnimation: LottieAnimationView = view.findViewById(R.id.lottieEndOfList)

        init {
            reloadCard.setOnClickListener {
                // Clears the error and rebinds the last row, which then shows the spinner unless
                // reachedEnd is set, before asking the listener to reload.
                hasNetworkError = false
                notifyItemChanged(transactions.size - 1)
                reloadListener.onReloadRequested()
            }
        }
    }


}
