/*
 * Shows a wallet screen with balance cards and a paged, filterable transaction list, loaded
 * through a presenter held behind the ErrorView type. onCreate wires the RecyclerView, adapter,
 * scroll, refresh and click listeners, sets selectedDate to today, then calls loadTransactions,
 * which sends filterType and selectedDate to the presenter. Results come back through the
 * WalletTransactionView callbacks. showWalletTransaction removes the adapter footer, appends the
 * page and sets the footer state from isLastPage. The other callbacks update the text views or
 * progress bar, or show a session-timeout dialog. isLoading, hasMoreData and isLastPage are
 * public, so the listeners built with this activity can reach them.
 */
package com.gardemex.app.view.wallet

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gardemex.app.R
import com.gardemex.app.model.Response.TransactionResponse
import com.gardemex.app.model.Response.WalletResponse
import com.gardemex.app.model.TransactionModel
import com.gardemex.app.base.BaseActivity
import app.adapter.TransactionAdapter
import app.callback.ErrorView
import app.callback.WalletTransactionView
import app.transaction.WalletTransactionPresenter
import app.ui.dialog.BoldTypefaceSpan
import app.ui.dialog.SpacingItemDecoration
import app.wallet.ui.TextDatePickerListener
import app.wallet.ui.DateParseClickListener
import app.wallet.ui.WalletDatePickerListener
import app.wallet.ui.WalletPaginationListener
import app.wallet.ui.WalletRefreshListener
import app.util.forceGc
import app.util.Translator
import kotlinx.android.synthetic.main.activity_wallet.*
import unnamed.WalletClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class WalletActivity : BaseActivity(), WalletTransactionView, TransactionAdapter.ReloadListener {

    /**
     * Built lazily on first access, which is the showErrorDialog call in onCreate.
     */
    val presenter: ErrorView by lazy {
        WalletTransactionPresenter(
                application, this)
    }

    /**
     * Assigned in onCreate before loadTransactions runs, so a transaction callback arriving
     * earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var recyclerAdapter: TransactionAdapter
    /**
     * Replaced by each response's page rather than accumulated; the adapter keeps the full list.
     */
    var transactions = ArrayList<TransactionModel>()
    val initialPage = 1
    /**
     * Passed as the first argument of every load; a value of 1 also decides whether an empty page
     * shows the "no transaction" text.
     */
    var filterType = 1
    /**
     * Holds a yyyy-MM-dd date formatted with Locale.US, set to today in onCreate.
     */
    private var selectedDate: String = ""

    var isLoading = false
    var hasMoreData = false

    var isLastPage = false

    fun showBottomSheetDialog() {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_dialog, null)
        val dialog = BottomSheetDialog(this, 0)
        dialog.setContentView(view)
        // The dialog is only shown while the activity is not finishing, but the date listeners are
        // attached either way.
        if (!isFinishing) {
            dialog.show()
        }
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        val tvStartDate = dialog.findViewById<TextView>(R.id.tv_start_date)
        val tvEndDate = dialog.findViewById<TextView>(R.id.tv_end_date)
        // The start picker gets the current Date; the end-date listener gets the start-date view
        // and the yyyy-MM-dd format alongside its own view.
        tvStartDate?.setOnClickListener(WalletDatePickerListener(this, tvStartDate, date))
        tvEndDate?.setOnClickListener(DateParseClickListener(this, tvStartDate, dateFormat, tvEndDate))
    }

    /**
     * Opens on today's date and blocks days before minDate, in epoch milliseconds; the picked date
     * goes to textView through TextDatePickerListener.
     */
    fun showDatePickerDialog(textView: TextView, minDate: Long) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val datePickerDialog = DatePickerDialog(this, TextDatePickerListener(textView), year, month, day)
        datePickerDialog.datePicker.minDate = minDate
        if (!isFinishing) {
            datePickerDialog.show()
        }
    }

    override fun showWalletTransaction(transactionResponse: TransactionResponse) {

        // Only response code 200 is handled; any other code leaves the list and flags unchanged.
        if (transactionResponse.response.code == 200) {
            // hide footer

            if (recyclerAdapter.footerVisible) {
                recyclerAdapter.footerVisible = false
                // The footer is the adapter's last row, so it is removed before the new page is
                // appended; with 10 rows plus footer the size is 11 and index 10 is removed.
                val pos = recyclerAdapter.transactions.size - 1
                recyclerAdapter.transactions.removeAt(pos)
                recyclerAdapter.notifyItemRemoved(pos)
            }

            if (isLoading) {
                isLoading = false
            }

            transactions = transactionResponse.data as ArrayList<TransactionModel>

            // Throws if meta.lastPage is null.
            isLastPage = transactionResponse.meta.lastPage!!

            if (transactions.size > 0) {
                tv_no_today_transaction.visibility = View.GONE
                recyclerAdapter.appendTransactions(transactions)

                // Both branches re-add the footer; when more pages exist, reachedEnd is set and
                // the last row is re-bound, e.g. notifyItemChanged(10) when 10 rows plus footer
                // make the size 11.
                if (isLastPage) {
                    recyclerAdapter.showFooter()
                } else {
                    hasMoreData = true
                    recyclerAdapter.showFooter()
                    recyclerAdapter.reachedEnd = true
                    recyclerAdapter.notifyItemChanged(recyclerAdapter.transactions.size - 1)
                }

            } else if (filterType == 1) {
                // An empty page shows the "no transaction" text only for filter 1; other filters
                // hide it.
                tv_no_today_transaction.visibility = View.VISIBLE
            } else {
                tv_no_today_transaction.visibility = View.GONE
            }

        }
    }

    override fun showWalletTransactionError(error: String) {
        tv_no_today_transaction.visibility = View.VISIBLE
        // A case-insensitive match on "network" swaps in the translated no-internet label, so
        // "Network unreachable" shows that label, while any other message is shown as received.
        if (error!!.toLowerCase().contains("network")) {
            tv_no_today_transaction.text = Translator.translate(resources.getString(R.string.lbl_no_internet))
        } else {
            tv_no_today_transaction.text = error
        }
    }

    /**
     * The empty callback is handled as an expired session.
     */
    override fun showWalletTransactionEmpty() {
        if (!isFinishing) {
            callbacks.showSessionTimeoutDialog(this)
        }
    }

    override fun hideWalletTransaction() {
        isLoading = false
        progress_bar.visibility = View.GONE
    }

    override fun showWalletSummary(walletResponse: WalletResponse) {
        // A non-200 code shows a fixed toast; otherwise the four balances are shown as text.
        if (walletResponse.response.code != 200) {
            Toast.makeText(this, "Something Wrong", Toast.LENGTH_LONG).show()
        } else {
            tv_cash.text = walletResponse.data.cash
            tv_point.text = walletResponse.data.point
            tv_coin.text = walletResponse.data.coin
            tv_emoney.text = walletResponse.data.eMoney
        }
    }

    override fun setWalletTransactionLoading(pullToRefresh: Boolean) {
        // The pullToRefresh flag controls the progress bar directly: true shows it, false hides
        // it.
        if (pullToRefresh) {
            progress_bar.visibility = View.VISIBLE
        } else {
            progress_bar.visibility = View.GONE
        }
    }

    fun setPresenter(presenter: ErrorView?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallet)
        val params = Bundle()
        params.putString("app_version", "7.2.8")
        params.putString("rgo_user_id", userSession.getString("user"))

        appEventsLogger.logEvent("Wallet Activity", params)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val actionBarTitle = Translator.translate(getString(R.string.lbl_wallet))
        val spannableString = SpannableStringBuilder(actionBarTitle)
        // When Translator reports unicode mode, the whole title is spanned with the unicode
        // typeface, inclusive at both ends.
        if (Translator.isUnicode()) {
            val typeface = this.unicodeTypeface
            spannableString.setSpan(BoldTypefaceSpan("", typeface), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            tv_no_today_transaction.typeface = this.unicodeTypeface
        }
        val mActionBarTitle = spannableString
        supportActionBar!!.title = mActionBarTitle
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
        if (Translator.isUnicode()) {
            tvAppShareGetPoint.typeface = this.unicodeTypeface
            tvAppShareBuyGetPoint.typeface = this.unicodeTypeface
        }

        val mLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        recycler_view.layoutManager = mLayoutManager
        recycler_view.addItemDecoration(SpacingItemDecoration(8))
        // The adapter must exist before loadTransactions, because showWalletTransaction reads and
        // changes it.
        recyclerAdapter = TransactionAdapter(this, this)
        recycler_view.adapter = recyclerAdapter
        recycler_view.setHasFixedSize(true)

        presenter.showErrorDialog()

        // Set before the first load, so the initial request uses today as both range ends.
        selectedDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

        loadTransactions()

        // Add Scroll Listener
        recycler_view.addOnScrollListener(WalletPaginationListener(this, mLayoutManager, mLayoutManager))

        // Attach SwipeToRefreshAndLoadMore Listener
        switchRefreshLayout.setOnRefreshListener(WalletRefreshListener(this))

        // Configure the refreshing colors
        switchRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(this, R.color.colorAccent),
                ContextCompat.getColor(this, R.color.colorCoin),
                ContextCompat.getColor(this, R.color.colorPoint),
                ContextCompat.getColor(this, R.color.colorKyat)
        )

        // One listener class serves all five views and tells them apart by index: 0 to 3 for the
        // cards, 4 for the filter button.
        card_kyat.setOnClickListener(WalletClickListener(0, this))
        card_emoney.setOnClickListener(WalletClickListener(1, this))
        card_point.setOnClickListener(WalletClickListener(2, this))
        card_coin.setOnClickListener(WalletClickListener(3, this))
        btn_filter.setOnClickListener(WalletClickListener(4, this))

    }

    public override fun onDestroy() {
        forceGc()
        // Clears the Fresco and Glide memory caches and requests garbage collection; any exception
        // is swallowed, so super.onDestroy still runs.
        try {
            Fresco.getImagePipeline().clearMemoryCaches()
            Glide.get(this).clearMemory()
            System.gc()
            Runtime.getRuntime().gc()
        } catch (e: Exception) {
        }

        super.onDestroy()
    }

    /**
     * Logs the click with the given type, then starts TransactionActivity carrying that same type
     * as the "transaction_type" extra.
     */
    fun openTransactionActivity(titleInt: String) {
        val params = Bundle()
        params.putString("app_version", "7.2.8")
        params.putString("rgo_user_id", userSession.getString("user"))
        params.putString("transaction_type", titleInt)
        appEventsLogger.logEvent("Transaction Click Event", params)
        val intent = Intent(this, TransactionActivity::class.java)
        intent.putExtra("transaction_type", titleInt)
        startActivity(intent)
    }

    /**
     * An adapter reload repeats the request with the current filterType and selectedDate.
     */
    override fun onReloadRequested() {
        loadTransactions()
    }

    fun loadTransactions() {
        // Sends two empty strings and selectedDate as both the start and end of the range.
        presenter.showErrorDetail(filterType, "", "", selectedDate, selectedDate)
    }

}
