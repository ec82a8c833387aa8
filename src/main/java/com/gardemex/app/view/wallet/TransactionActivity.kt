/*
 * Shows a paged list of wallet transactions in a RecyclerView and lets the user filter it by type,
 * direction and date range. onCreate titles the toolbar from the transaction_type extra, wires the
 * adapter, the refresh and scroll listeners and the filter button, and then calls
 * loadTransactions. loadTransactions sends page and the filter fields to the presenter. The
 * presenter answers through showTransaction, showTransactionError, showTransactionEmpty and
 * setTransactionLoading, which update the adapter's footer row, the empty-state text and the
 * progress bar. Filter state lives in public fields, and every listener object built here is given
 * this activity.
 */
package com.gardemex.app.view.wallet

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.TransactionAdapter
import com.gardemex.app.base.BaseActivity
import app.wallet.ui.ToDateSetListener
import app.wallet.ui.FilterConfirmListener
import app.wallet.ui.FromDateSetListener
import app.wallet.ui.TransactionBottomSheetListener
import app.wallet.ui.TransactionPaginationListener
import app.wallet.ui.TransactionRefreshListener
import app.wallet.ui.TransactionTypeListener
import app.callback.PaymentResultView
import app.callback.TransactionView
import app.transaction.TransactionPresenter
import app.ui.dialog.BoldTypefaceSpan
import app.ui.dialog.SpacingItemDecoration
import app.util.forceGc
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gardemex.app.R
import com.gardemex.app.model.Response.TransactionResponse
import com.gardemex.app.model.TransactionModel
import kotlinx.android.synthetic.main.activity_transaction.*
import app.util.Translator
import java.text.SimpleDateFormat
import java.util.Calendar

class TransactionActivity : BaseActivity(),TransactionView, TransactionAdapter.ReloadListener  {

    fun setPresenter(presenter: PaymentResultView) {
    }

     /**
      * Built lazily, so it is created by the first loadTransactions call in onCreate;
      * showPaymentResult is the only call made on it here.
      */
     val transactionPresenter: PaymentResultView by lazy {  TransactionPresenter(application, this) }

    lateinit var recyclerAdapter : TransactionAdapter
    /**
     * Holds only the page from the latest successful response; the adapter keeps the accumulated
     * rows.
     */
    private var transactions: ArrayList<TransactionModel> = ArrayList()
    var refreshing = false
    var footerPending = false
    /**
     * Copied from the response's meta.lastPage on each successful load.
     */
    private  var isLastPage= false
    val firstPage = 1
     /**
      * Page 1 is treated specially: an empty first page shows the no-transaction text, while an
      * empty later page hides it.
      */
     var page = firstPage
      var transactionType : String = ""
      var startDate : String =""
      /**
       * Must hold a dd-MM-yyyy date before showDatePickerDialog runs, because that method parses
       * it.
       */
      var minDate: String=""
      var endDateText : String =""

      /**
       * Assigned only in showBottomSheetDialog; reading it before a sheet has been opened throws
       * UninitializedPropertyAccessException.
       */
      lateinit var endDate : EditText

      /**
       * The type dialog lists these in this order, and its clicks go to TransactionTypeListener.
       */
      var sortTypes = arrayOf("In", "Out", "All")
      var filterText : String = ""

    /**
     * Each call inflates a new sheet and points endDate at that sheet's field, so the end-date
     * picker writes into the sheet opened most recently.
     */
    fun showBottomSheetDialog() {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_dialog, null)
        val dialog = BottomSheetDialog(this, 0)
        dialog.setContentView(view)
        dialog.show()
        val startDateText = dialog.findViewById<EditText>(R.id.tv_start_date)
        endDate = dialog.findViewById<EditText>(R.id.tv_end_date)!!
        val btnCancel = dialog.findViewById<Button>(R.id.btn_cancel)
        val btnSubmit = dialog.findViewById<Button>(R.id.btn_submit)
        val sortTypeText = dialog.findViewById<EditText>(R.id.edt_sort_type)
        // The end date starts disabled, so a fresh sheet allows no end date to be picked.
        endDate.isEnabled = false
        startDateText!!.setOnClickListener { showStartDatePickerDialog(startDateText) }
        endDate.setOnClickListener { showDatePickerDialog(endDate) }
        btnCancel!!.setOnClickListener { dialog.dismiss() }
        sortTypeText!!.setOnClickListener { showTransactionType(sortTypeText) }
        // Submit hands the dialog and the type and start-date fields to FilterConfirmListener.
        btnSubmit!!.setOnClickListener(FilterConfirmListener(this, dialog, sortTypeText, startDateText))
    }

    fun showDatePickerDialog(editText: EditText) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val format = SimpleDateFormat("dd-MM-yyyy")
        // Opens on today's date; ToDateSetListener receives the target field and the current year.
        val datePickerDialog = DatePickerDialog(this, ToDateSetListener(this, editText, year), year, month, day)
        // minDate must follow the dd-MM-yyyy pattern above; the parsed Date's milliseconds become
        // the picker's lower bound.
        val date = format.parse(minDate)
        // Dates before minDate cannot be picked
        datePickerDialog.datePicker.minDate = date!!.time
        datePickerDialog.show()
    }

    fun showStartDatePickerDialog(editText: EditText) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        // Unlike the end-date picker, the start picker has no lower bound.
        DatePickerDialog(this, FromDateSetListener(this, editText, year), year, month, day).show()
    }

    fun showTransactionType(editText: EditText) {
        val builder = AlertDialog.Builder(this)
        builder.setItems(sortTypes, TransactionTypeListener(this, editText))
        val dialog = builder.create()
        dialog.show()
    }

    override fun showTransaction(transactionResponse: TransactionResponse) {

    // Responses with any other code leave the list, footer and flags untouched.
    if (transactionResponse.response.code == 200) {

        // Remove the footer row that was shown while loading
        if(recyclerAdapter.footerVisible){
            recyclerAdapter.footerVisible = false
            // The footer is taken to be the last row, for example with 21 rows index 20 is
            // removed.
            var position : Int = recyclerAdapter.transactions.size - 1

            recyclerAdapter.transactions.removeAt(position)
            recyclerAdapter.notifyItemRemoved(position)
        }

        if (refreshing) {
            refreshing = false

        }

        // Replaces the previous page's data rather than adding to it; appending happens in the
        // adapter.
        transactions=transactionResponse.data as ArrayList<TransactionModel>
        // Throws if meta carries no lastPage value.
        isLastPage = transactionResponse.meta.lastPage!!

        if (transactions.size >0)
        {
            tv_no_transaction.visibility = View.GONE
            recyclerAdapter.appendTransactions(transactions);
            // Both branches show the footer; the other branch also sets footerPending and
            // reachedEnd and redraws the last row so it picks up the flag.
            if (isLastPage) {

                recyclerAdapter.showFooter();

            } else {

                footerPending = true;
                recyclerAdapter.showFooter();
                recyclerAdapter.reachedEnd = true
                recyclerAdapter.notifyItemChanged(recyclerAdapter.transactions.size - 1)

            }
        }
        else
        {
            // An empty later page keeps the rows already loaded and hides the message.
            if(page==1)
            {
                tv_no_transaction.visibility = View.VISIBLE
            }
            else
            {
                tv_no_transaction.visibility = View.GONE
            }


        }


    }
    }

    override fun showTransactionError(message: String) {



         // The error text reuses the empty-state view, and rows already in the adapter stay.
         tv_no_transaction.visibility = View.VISIBLE
        tv_no_transaction.text=message

    }

    override fun showTransactionEmpty() {
        // Skipped while finishing, since a dialog cannot be shown on a closing window.
        if (!isFinishing) {
            callbacks.showSessionTimeoutDialog(this)
        }
    }

     /**
      * Sends page as it stands, so any advance or reset must happen before the call.
      */
     fun loadTransactions() {

            // The current page is sent with the filter that its first page was asked with.
            transactionPresenter.showPaymentResult(page, transactionType, filterText, startDate, endDateText)
    }

    /**
     * The progress bar follows flag on every page.
     */
    override fun setTransactionLoading(flag: Boolean) {
       if(flag)
       {
           progress_bar.visibility = View.VISIBLE
       }
        else
       {
           progress_bar.visibility = View.GONE

       }
        if (page > 1) {

            recyclerAdapter.hasNetworkError = true
            recyclerAdapter.notifyItemChanged(recyclerAdapter.transactions.size - 1);
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transaction)
        // Logs a screen event carrying the session's user value.
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id",userSession.getStringOrEmpty("user"))
        appEventsLogger.logEvent("Transaction Activity",bundle)

        // Without the extra, transactionType stays empty and the title comes from
        // Translator.translate of that empty type.
        if (intent.hasExtra("transaction_type")) {
            transactionType = intent.getStringExtra("transaction_type")!!
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Cash and Coin get fixed titles; any other type is passed through Translator.translate.
        if ("Cash" == transactionType) {

            val word = SpannableStringBuilder("Kyat")
           // In unicode mode the whole title is bolded with unicodeTypeface; the same span setup
           // repeats in each branch.
           if(Translator.isUnicode())
           {
               word.setSpan(
                   BoldTypefaceSpan(
                       "",
                       unicodeTypeface
                   ), 0, word.length,
                   Spannable.SPAN_EXCLUSIVE_INCLUSIVE
               )
           }
            supportActionBar!!.setTitle(word)

        } else if ("Coin" == transactionType) {

            val word = SpannableStringBuilder("Point")
            if(Translator.isUnicode())
            {
                word.setSpan(
                    BoldTypefaceSpan(
                        "",
                        unicodeTypeface
                    ), 0, word.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            supportActionBar!!.setTitle(word)

        } else {

            val word = SpannableStringBuilder(Translator.translate(transactionType))
           if(Translator.isUnicode())
           {
               word.setSpan(
                   BoldTypefaceSpan(
                       "",
                       unicodeTypeface
                   ), 0, word.length,
                   Spannable.SPAN_EXCLUSIVE_INCLUSIVE
               )
           }
            supportActionBar!!.setTitle(word)

        }

        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)



        // The empty-state text uses the same typeface as the title in unicode mode.
        if(Translator.isUnicode())
        {
            tv_no_transaction.setTypeface(unicodeTypeface)
        }


        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_view.layoutManager=linearLayoutManager
        recycler_view.addItemDecoration(SpacingItemDecoration(8))
        recyclerAdapter = TransactionAdapter(this, this)
        recycler_view.adapter=recyclerAdapter
        // Row changes do not resize the RecyclerView, so item updates skip a full relayout.
        recycler_view.setHasFixedSize(true)

        // The first load starts before the refresh and pagination listeners are attached.
        loadTransactions()



        switchRefreshLayout.setOnRefreshListener(TransactionRefreshListener(this@TransactionActivity))
        switchRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(this, R.color.colorAccent),
            ContextCompat.getColor(this,R.color.colorCoin),
            ContextCompat.getColor(this,R.color.colorPoint),
            ContextCompat.getColor(this,R.color.colorKyat)
        )

        // Both layout-manager arguments receive the same instance.
        val paginationListener = TransactionPaginationListener(this@TransactionActivity,linearLayoutManager,linearLayoutManager)

        recycler_view.addOnScrollListener(paginationListener);


        // The filter button opens the bottom sheet through TransactionBottomSheetListener.
        btn_filter.setOnClickListener(TransactionBottomSheetListener(this@TransactionActivity))


    }

    override fun onDestroy() {

        // Runs before super.onDestroy, while the activity's views still exist.
        forceGc()
        super.onDestroy()
    }

    /**
     * Called by the adapter; it reloads the current page with the current filters.
     */
    override fun onReloadRequested() {

        loadTransactions()

    }


}
