/*
 * Shows a paged history list of either data plans or gifts, chosen by the "buyType" intent extra.
 * onCreate sets a translated title, wires the RecyclerView with a scroll listener that is given
 * this activity, and asks for the first page through loadPage. The presenter then answers through
 * showHistory, onEmpty, onError and onLoading. showHistory appends each page, moves page forward
 * only while more pages exist, and adds an end-of-list footer after the last one.
 */
package com.gardemex.app.view.dataplan

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.agent.adapter.DataPlanHistoryAdapter
import app.callback.agent.DataPlanCallback
import app.callback.agent.PagingCallback
import app.agent.wallet.AgentHistoryPresenter
import app.ui.dialog.BoldTypefaceSpan
import com.gardemex.app.base.BaseActivity
import app.dataplan.listeners.DataPlanHistoryScrollListener
import com.google.android.material.snackbar.Snackbar
import com.gardemex.app.R
import com.gardemex.app.model.agent.AllDataPlanHistoryModel
import kotlinx.android.synthetic.main.activity_data_plan_history.*
import app.util.Translator

class DataPlanHistoryActivity : BaseActivity(),DataPlanCallback {

    var pastVisibleItems: Int = 0
    var isLoading: Boolean = false
    var hasNextPage:Boolean = false
    /**
     * The default is replaced in onCreate. The lazy adapter is first built when it is attached,
     * after the extra has been read, so it receives the real buy type.
     */
    private var buyType: String = "dataplan"
    var page = 1
    val adapter by lazy {
        DataPlanHistoryAdapter(this,buyType)
    }

    private val presenter: PagingCallback by lazy {
        AgentHistoryPresenter(this, this)
    }
    val linearLayoutManager by lazy {
        LinearLayoutManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_plan_history)

        // The activity must be started with this extra, or the !! throws. Any value other than
        // "dataplan" is treated as gift history, both here and in loadPage.
        buyType = intent.getStringExtra("buyType")!!

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val sb: SpannableStringBuilder
        if (buyType == "dataplan") {
            sb = SpannableStringBuilder(Translator.translate(getString(R.string.lbl_data_history)))
        } else {
            sb = SpannableStringBuilder(Translator.translate(getString(R.string.lbl_gift_history)))
        }

        if(Translator.isUnicode()) {
            // When Translator reports unicode, the span covers the whole title from 0 to its
            // length, and the error text gets the same typeface.
            sb.setSpan(BoldTypefaceSpan("", unicodeTypeface), 0, sb.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            tvDataPlanError.setTypeface(unicodeTypeface)
        }
        supportActionBar?.title = sb
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        rvDataPlanHistory.layoutManager = linearLayoutManager
        rvDataPlanHistory.adapter = adapter

        rvDataPlanHistory.addOnScrollListener(
            DataPlanHistoryScrollListener(
                this
            )
        )

        loadPage()

    }

    /**
     * Sends the current page, which starts at 1 and grows only in showHistory. "dataplan" goes
     * through onLoadPage and every other buy type through onSelectPage.
     */
    fun loadPage() {
        if (buyType == "dataplan")
            presenter.onLoadPage(page)
        else
            presenter.onSelectPage(page)
    }

    override fun showHistory(model: AllDataPlanHistoryModel) {
        pbDataPlanHistory.visibility = View.GONE
        rvDataPlanHistory.visibility = View.VISIBLE
        // Drop the loading footer before appending the next page
        if (adapter.isLoading) {
            adapter.isLoading = false
            // The loading footer is assumed to be the last item. Removing it before addAll keeps
            // previousSize equal to the real row count. For example, 10 rows plus a footer is 11
            // items: index 10 is removed, previousSize is 10, and a page of 5 gives
            // notifyItemRangeInserted(10, 5).
            val lastIndex = adapter.items.size - 1
            adapter.items.removeAt(lastIndex)
            adapter.notifyItemRemoved(lastIndex)
        }

        val previousSize = adapter.items.size
        // A response without dataHistory or historyList throws here.
        adapter.items.addAll(model.dataHistory!!.historyList!!)
        adapter.notifyItemRangeInserted(previousSize, adapter.items.size - previousSize)

        // Only a response that reports another page moves page forward. On the last page, page
        // stays the same and the end-of-list footer is appended through the view's message queue,
        // then redrawn at the last index.
        if (model.meta!!.hasNextPage!!) {
            page += 1
        } else {
            rvDataPlanHistory.post {
                adapter.addLoadingItem()
                adapter.showEndOfList = true
                adapter.notifyItemChanged(adapter.items.size - 1)
            }
        }

        // Both flags are updated after each delivered page.
        hasNextPage = model.meta!!.hasNextPage!!
        isLoading = false
    }

    override fun onEmpty() {
        // Switches the last item into its retry state and redraws only that position.
        adapter.showRetry = true
        adapter.notifyItemChanged(adapter.items.size - 1)
    }

    override fun onError(message: String) {
        pbDataPlanHistory.visibility = View.GONE

        // Once rows are shown, the list stays in place and a snackbar appears on
        // rlDataPlanHistory. It always uses the no-internet text, whatever the message. With no
        // rows, the full-screen error views are shown instead.
        if (adapter.itemCount > 0) {
            val snackbar =
                Snackbar.make(
                    findViewById<View>(R.id.rlDataPlanHistory),
                    Translator.translate(getString(R.string.lbl_no_internet)),
                    Snackbar.LENGTH_LONG
                )
            snackbar.view.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.transparent_black_dark
                )
            )
            val textView =
                snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
            textView.setTextColor(Color.WHITE)
            if(Translator.isUnicode()) {
                textView.setTypeface(unicodeTypeface)
            }
            snackbar.show()
        } else {

            tvDataPlanError.visibility = View.VISIBLE
            ivDataPlanError.visibility = View.VISIBLE

            // A case-insensitive match on "network" picks the no-internet text. Any other message
            // is shown as "no transactions".
            if (message.toLowerCase().contains("network")) {
                tvDataPlanError.text = Translator.translate(getString(R.string.lbl_no_internet))
            } else {
                tvDataPlanError.text = Translator.translate(getString(R.string.lbl_no_transactions))
            }
        }
    }

    override fun onLoading(show: Boolean) {
        if (show) {
            pbDataPlanHistory.visibility = View.VISIBLE
        } else {
            pbDataPlanHistory.visibility = View.GONE
        }
    }

    // The presenter is created lazily here, so the injected one is not kept
    fun setPresenter(presenter: PagingCallback) {
    }
}
