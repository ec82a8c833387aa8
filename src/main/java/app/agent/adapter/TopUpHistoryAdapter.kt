/*
 * Shows a paged list of top-up transactions in a RecyclerView, with an optional footer row kept as
 * a placeholder model at the end of the same list. Callers add pages, add or remove the footer,
 * and switch it between spinner, retry and end-of-list states; each such switch rebinds only the
 * last row. Tapping a failed transaction creates and shows a progress dialog, then fetches its
 * status from the agent API on an IO thread. The result or the error is shown in an alert dialog
 * on the main thread.
 */
package app.agent.adapter

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.api.AgentApiProvider
import app.ui.dialog.AppDialogs
import com.airbnb.lottie.LottieAnimationView
import com.gardemex.app.R
import com.gardemex.app.model.agent.AllTopUpFailModel
import com.gardemex.app.model.agent.TopUpTransactionModel
import app.util.Translator
import app.util.inflate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * retryListener is called from the footer's retry card, after the footer has been switched back to
 * its spinner state.
 */
class TopUpHistoryAdapter(private val context: Context, private val retryListener: AdapterListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When true the footer shows the retry card rather than the spinner; it is changed only
     * through setLoading.
     */
    private var loading: Boolean = false
    /**
     * Once set by showEndOfList, the footer shows the end-of-list animation unless loading is also
     * true, which is checked first in onBindViewHolder.
     */
    private var reachedEnd: Boolean = false
    /**
     * Marks the last element of transactions as the footer placeholder rather than a real
     * transaction.
     */
    private var footerShown: Boolean = false
    /**
     * Replaced on each tap of a failed row; the response and error handlers dismiss it with !!, so
     * they rely on showProgressDialog having run first.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Assigned at the start of every bind before any use, so reading it in a bind never fails as
     * uninitialized.
     */
    private lateinit var typeface: Typeface
    /**
     * View type for transaction rows; any other type, including FOOTER, gets a LoadingViewHolder.
     */
    private val itemType =
        1
    private val transactions = ArrayList<TopUpTransactionModel>()
    /**
     * Created on the first tap of a failed row.
     */
    val topUpService by lazy { AgentApiProvider(context) }
    /**
     * The factory object is passed as the lazy initializer, so AppDialogs is built only when a 403
     * error first arrives.
     */
    val sessionHelper by lazy(TopUpServiceFactory)
    /**
     * Loaded once at construction for the footer texts, unlike typeface, which is reloaded on each
     * bind.
     */
    private val padaukTypeface: Typeface = Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")

    inner class TransactionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val phoneNumber = view.findViewById<TextView>(R.id.txt_phone_num)
        val eloadAmount = view.findViewById<TextView>(R.id.txt_amount)
        val createdAt = view.findViewById<TextView>(R.id.txt_created_at)
        val transactionId = view.findViewById<TextView>(R.id.txt_tid)
        val hint = view.findViewById<TextView>(R.id.txt_hint)
        val cardView = view.findViewById<CardView>(R.id.cardView)
        val viewDetail = view.findViewById<ImageView>(R.id.view_detail)
    }

    internal inner class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val loadingProgress = view.findViewById<ProgressBar>(R.id.loading_progress)
        val reloadCard = view.findViewById<CardView>(R.id.cvReloadPaginateHome)
        val networkErrorText = view.findViewById<TextView>(R.id.tvNetworkDisconnected)
        val tapToRetryText = view.findViewById<TextView>(R.id.tvTapToRetry)
        val endOfListLayout = view.findViewById<RelativeLayout>(R.id.rlEndOfList)
        val endOfListMessage: TextView = view.findViewById(R.id.tvEndOfListMessage)
        val endOfListAnimation: LottieAnimationView = view.findViewById(R.id.lottieEndOfList)

        /**
         * The footer is set to not loading before the callback, so its next bind shows the spinner
         * instead of the retry card.
         */
        init {
            reloadCard.setOnClickListener {
                setLoading(false)
                retryListener.onRetry()
            }
        }
    }

    override fun getItemCount(): Int {
        return transactions.size
    }

    /**
     * With 10 transactions and the footer added, size is 11 and only position 10 returns FOOTER;
     * while footerShown is false every row is a transaction.
     */
    override fun getItemViewType(position: Int): Int {
        // the last row is the loading footer while it is shown
        if (position == transactions.size - 1 && footerShown) return FOOTER
        return itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The font is chosen on each bind from the current Translator mode, so a mode change shows
        // up as rows are rebound.
        typeface = if (Translator.isUnicode()) {
            Typeface.createFromAsset(context.assets, "fonts/padauk_regular.ttf")
        } else {
            Typeface.createFromAsset(context.assets, "fonts/zawgyi_one.ttf")
        }
        when (getItemViewType(position)) {
            itemType -> {
                val transactionHolder = holder as TransactionViewHolder
                // Only PENDING and SUCCESS are matched exactly; any other status value falls
                // through to the failure branch.
                val status = transactions[position].status
                transactionHolder.hint.typeface = typeface
                if (status == "PENDING") {
                    transactionHolder.viewDetail.visibility = View.INVISIBLE
                    transactionHolder.cardView.isClickable = false
                    transactionHolder.cardView.isEnabled = false
                    transactionHolder.eloadAmount.setTextColor(ContextCompat.getColor(context, R.color.points))
                    transactionHolder.hint.text = Translator.translate(context.resources.getString(R.string.lbl_pending_))
                    transactionHolder.hint.setTextColor(ContextCompat.getColor(context, R.color.points))
                } else if (status == "SUCCESS") {
                    transactionHolder.viewDetail.visibility = View.INVISIBLE
                    transactionHolder.cardView.isClickable = false
                    transactionHolder.cardView.isEnabled = false
                    transactionHolder.eloadAmount.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    transactionHolder.hint.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    transactionHolder.hint.text =
                        Translator.translate(context.resources.getString(R.string.str_eload_success))
                } else {
                    // Failure rows are the only clickable ones; the card is enabled again here
                    // because a recycled holder may come from a pending or success row.
                    transactionHolder.viewDetail.visibility = View.VISIBLE
                    transactionHolder.cardView.isClickable = true
                    transactionHolder.cardView.isEnabled = true
                    transactionHolder.eloadAmount.setTextColor(ContextCompat.getColor(context, R.color.gray))
                    transactionHolder.hint.setTextColor(ContextCompat.getColor(context, R.color.red_300))
                    transactionHolder.hint.text = Translator.translate(context.resources.getString(R.string.str_eload_fail))
                }
                transactionHolder.phoneNumber.text = transactions[position].phoneNumber
                transactionHolder.eloadAmount.text = transactions[position].amount.toString()
                transactionHolder.createdAt.text = transactions[position].createdAt
                transactionHolder.transactionId.text = transactions[position].transactionId

                // The listener is set on every bind, but the first two branches disable the card,
                // so it only fires for failure rows; the row's id must be non-null or the tap
                // throws.
                transactionHolder.cardView.setOnClickListener {
                    showProgressDialog()
                    progressDialog!!.show()
                    showFailDetailDialog(transactions[position].id!!)
                }


            }
            FOOTER -> {

                val loadingHolder = holder as LoadingViewHolder
                // loading is checked first, so the retry card wins over the end-of-list state, and
                // the spinner shows only when neither flag is set.
                if (loading) {
                    loadingHolder.reloadCard.visibility = View.VISIBLE
                    loadingHolder.endOfListLayout.visibility = View.GONE
                    loadingHolder.loadingProgress.visibility = View.GONE
                    if (Translator.isUnicode()) {
                        loadingHolder.networkErrorText.typeface = padaukTypeface
                        loadingHolder.tapToRetryText.typeface = padaukTypeface
                    }
                } else if (reachedEnd) {
                    loadingHolder.endOfListLayout.visibility = View.VISIBLE
                    loadingHolder.reloadCard.visibility = View.GONE
                    loadingHolder.loadingProgress.visibility = View.GONE
                    loadingHolder.endOfListAnimation.playAnimation()
                    if (Translator.isUnicode()) {
                        loadingHolder.endOfListMessage.typeface = padaukTypeface
                    }
                } else {
                    loadingHolder.reloadCard.visibility = View.GONE
                    loadingHolder.endOfListLayout.visibility = View.GONE
                    loadingHolder.loadingProgress.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Compared with itemType, so FOOTER or any other type inflates the loading layout.
        return if (viewType == itemType) {
            TransactionViewHolder(parent.inflate(R.layout.item_top_up_transaction))
        } else {
            LoadingViewHolder(parent.inflate(R.layout.lay_loading))
        }
    }

    /**
     * Appends after the current last row and notifies each insert separately; since only the last
     * row is treated as the footer, callers remove the footer before adding a page.
     */
    fun addTransactions(transactions: List<TopUpTransactionModel>) {
        for (transaction in transactions) {
            this.transactions.add(transaction)
            notifyItemInserted(this.transactions.size - 1)
        }
    }

    /**
     * The footer is an empty TopUpTransactionModel in the data list, so getItemCount includes it
     * and its fields are never shown.
     */
    fun addLoadingFooter() {
        footerShown = true
        transactions.add(TopUpTransactionModel(0, "", "", 0, "", ""))
        notifyItemInserted(transactions.size - 1)
    }

    /**
     * Clears the footer flag along with the rows; reachedEnd and loading keep their values.
     */
    fun clearTransactions() {
        footerShown = false
        transactions.clear()
        notifyDataSetChanged()
    }

    /**
     * Assumes the footer is the last row; on an empty list position is -1 and the index lookup
     * throws.
     */
    fun removeLoadingFooter() {
        footerShown = false
        val position = transactions.size - 1
        if (transactions[position] != null) {
            transactions.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    /**
     * Used for both server error messages and successful status descriptions; the dialog cannot be
     * cancelled, so only the OK button closes it.
     */
    private fun showErrorDialog(message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(Translator.translate(message))
            .setCancelable(false).setPositiveButton(Translator.translate(context.resources.getString(R.string.lbl_ok)), DismissOnClickListener)
        builder.create().show()
    }

    /**
     * Rebinds only the last row, which is the footer while footerShown is true.
     */
    fun showEndOfList() {
        reachedEnd = true
        notifyItemChanged(transactions.size - 1)
    }

    /**
     * Like showEndOfList, this rebinds only the last row so the footer picks up the new state.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyItemChanged(transactions.size - 1)
    }

    /**
     * Called when the footer's retry card is tapped.
     */
    interface AdapterListener {
        fun onRetry()
    }

    /**
     * The request is subscribed on an IO thread and both callbacks run on the main thread, where
     * they dismiss the progress dialog and show a dialog.
     */
    private fun showFailDetailDialog(id: Int) {
        val getAllTopUpPromotionApiService = topUpService.agentApi
            .createAgentService(context)
            .getTopUpStatus(id)
        val disposable = getAllTopUpPromotionApiService
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        disposable.subscribe({
            // on success
            handleCheckTopUpResponse(it)
        },{ e ->
            // on error
            handleError(e)
        })
    }

    private fun showProgressDialog() {
        progressDialog = ProgressDialog(context)
        progressDialog!!.setCancelable(false)
        progressDialog!!.setMessage(Translator.translate(context.resources.getString(R.string.lbl_pls_wait)))
    }

    /**
     * A non-200 code shows the server message; otherwise the status description is shown. Both
     * paths use !!, so a missing response, message, data or description throws on the main thread.
     */
    private fun handleCheckTopUpResponse(response: AllTopUpFailModel) {
        progressDialog!!.dismiss()
        if(response.response!!.code != 200){
            showErrorDialog(response.response!!.message!!)
        }else{
            showErrorDialog(response.data!!.description!!)
        }
    }

    /**
     * A 403 is detected by text in the exception message and leads to the session timeout dialog;
     * any other error is reported as a lost connection.
     */
    private fun handleError(e: Throwable) {
        progressDialog!!.dismiss()
        if (e.localizedMessage?.contains("403 Forbidden") == true) {
            sessionHelper.showSessionTimeoutDialog(context)
        }else{
            val alertBuilder = AlertDialog.Builder(context)
            alertBuilder.setMessage(Translator.translate(context.resources.getString(R.string.str_no_internet_connection))).setPositiveButton(
                context.resources.getString(R.string.lbl_ok), OkDismissListener).setCancelable(false)
            val alertDialog = alertBuilder.create()
            alertDialog.show()
        }
    }

    /**
     * Shared by every dialog that showErrorDialog builds.
     */
    object DismissOnClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * A named function object, so it can be passed to lazy as the initializer.
     */
    object TopUpServiceFactory : () -> AppDialogs {
        override fun invoke(): AppDialogs {
            return AppDialogs()
        }
    }

    companion object {
        /**
         * Differs from itemType, which is 1, so the two row types never collide.
         */
        private val FOOTER = 0
    }
}
