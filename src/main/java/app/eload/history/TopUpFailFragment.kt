/*
 * Shows a paged list of failed top-up transactions in a RecyclerView, fetched from the agent API
 * with status "fail" and the current keyword, operator and date filters. loadTransactions fetches
 * page one into handleResponse and attaches a scroll listener whose loadNextPage advances
 * currentPage and fetches into handleNextPageResponse, while request failures from either go to
 * handleError. Pull-to-refresh resets the paging fields and clears the adapter before fetching
 * again. The filter dialog gathers its fields and hands them, with the fragment, to
 * TopUpFilterApplyListener. Every subscription goes into one CompositeDisposable that is cleared
 * when the view is destroyed.
 */
package app.eload.history

import android.app.Dialog
import android.app.DatePickerDialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.agent.adapter.TopUpHistoryAdapter
import app.api.AgentApiProvider
import app.ui.dialog.AppDialogs
import app.ui.dialog.AppPrefs
import app.ui.dialog.NetworkChecker
import app.ui.dialog.PaginationScrollListener
import app.ui.dialog.SpacingItemDecoration
import com.facebook.appevents.AppEventsLogger
import com.gardemex.app.R
import com.gardemex.app.model.agent.AllTopUpTransactionModel
import com.gardemex.app.model.agent.TopUpTransactionModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_eload_history.*
import app.util.Translator

/**
 * The fragment is its own adapter listener, which is how the adapter reaches onRetry.
 */
class TopUpFailFragment : Fragment(), TopUpHistoryAdapter.AdapterListener {

    lateinit var adapter: TopUpHistoryAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Page number sent with each fetch. It starts at 1, is raised by the scroll listener before
     * each next-page request and is reset to 1 on refresh, while onRetry and the error paths leave
     * it unchanged.
     */
    var currentPage = 1

    val startPage = 1
    /**
     * These lazy helpers are built on first use with context!!, so their first access must happen
     * while the fragment is attached.
     */
    val preferenceHelper by lazy { AppPrefs(context!!) }
    private val networkChecker by lazy { NetworkChecker() }
    private val agentDataManager by lazy { AgentApiProvider(context!!) }
    val appEventsLogger by lazy { AppEventsLogger.newLogger(context!!) }
    private val dialogHelper by lazy { AppDialogs() }
    /**
     * Holds every fetch subscription. It is cleared in onDestroyView, so no response handler runs
     * against views that are gone.
     */
    private val disposables = CompositeDisposable()

    /**
     * isLoading becomes true when the scroll listener requests a page and false after a next page
     * succeeds; isLastPage becomes true when the response meta reports no next page. Refresh
     * resets both.
     */
    var isLoading = false
    var isLastPage = false

    private var hasNextPage = false

    /**
     * Replaced, not appended, on each successful response, so it holds only the latest page's
     * rows; those rows are handed to the adapter with addTransactions.
     */
    var transactionList: MutableList<TopUpTransactionModel> = ArrayList()
    private lateinit var unicodeTypeface: Typeface

    /**
     * Labels offered by the operator picker. loadTransactions and loadNextPage map these exact
     * strings to API codes, so a new entry needs a matching case in both or it is sent as an empty
     * operator.
     */
    val operators = arrayOf("All", "Ooredoo", "Mpt" , "Telenor" , "Mytel" ,"Mec")
    /**
     * Filter values passed to every fetch; they start empty and are read again on refresh and
     * retry.
     */
    var keyword = ""
    var operator = ""
    var startDate = ""
    var endDate = ""

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View
            = inflater.inflate(R.layout.fragment_eload_history, container, false)


    /**
     * Clearing before super disposes pending requests before the view is torn down.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        rvEloadHistory!!.layoutManager = linearLayoutManager
        rvEloadHistory!!.addItemDecoration(SpacingItemDecoration(8))
        // Passing this fragment as the listener connects the adapter's retry callback to onRetry.
        adapter = TopUpHistoryAdapter(context!!, this@TopUpFailFragment)
        rvEloadHistory!!.adapter = adapter
        rvEloadHistory!!.setHasFixedSize(true)

        // first hit
        loadTransactions(keyword, operator, "fail", startDate, endDate)

        // The font is loaded each time the view is created but applied to the error text only when
        // Translator reports unicode mode.
        unicodeTypeface = Typeface.createFromAsset(context!!.assets, "fonts/padauk_regular.ttf")
        if (Translator.isUnicode())
        {
            tvEloadError.typeface = unicodeTypeface
        }

        // Logs an analytics event for this screen, tagged with the stored "user" preference.
        val bundle = Bundle()
        bundle.putString("app_version", "7.2.8")
        bundle.putString("rgo_user_id", preferenceHelper.getStringOrEmpty("user"))
        appEventsLogger.logEvent("Top Up Fail Fragment", bundle)


        // Configure swipe-refresh layout
        srlEloadHistory!!.setOnRefreshListener {
            // reset theses params
            currentPage = 1
            isLoading = false
            isLastPage = false
            hasNextPage = false
            // A fresh list and a cleared adapter keep page one from being appended after the old
            // rows.
            transactionList = ArrayList()
            adapter.clearTransactions()

            loadTransactions(keyword, operator, "fail", startDate, endDate)
        }
        srlEloadHistory.setColorSchemeColors(ContextCompat.getColor(context!!, R.color.agentColorAccent))

        fabFilter.setOnClickListener {
            showFilterDialog()
        }
    }

    // private methods
    fun loadTransactions(keyword: String, operator: String, status: String, startDate: String, endDate: String) {
        // The progress bar is shown before the connectivity check; handleResponse and handleError
        // hide it again.
        adapter.notifyDataSetChanged()

        progressBar!!.visibility = View.VISIBLE

        // isConnected returns a nullable Boolean here, forced non-null with !!.
        if (networkChecker.isConnected(context!!)!!)
        {
            // Maps the picker label to the operator code sent to the API; for example "Telenor"
            // becomes "3", and "All" or any unlisted text becomes an empty string.
            val fixedOperator = when (operator) {
                "All" -> ""
                "Ooredoo" -> "1"
                "Mpt" -> "2"
                "Telenor" -> "3"
                "Mytel" -> "7"
                "Mec" -> "8"
                else -> ""
            }
            // Results are observed on the main thread so handleResponse can touch views, while the
            // request is subscribed on the computation scheduler. currentPage is 1 here on first
            // load and after a refresh.
            val disposable = agentDataManager.fetchTopUpTransactions(currentPage, keyword, fixedOperator, status, startDate, endDate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe({ handleResponse(it) }, { handleError(it) })
            disposables.add(disposable)
        }
        else
        {
            // Dialogs are skipped while the activity is finishing so none is shown on a closing
            // window.
            if (!activity!!.isFinishing)
            {
                dialogHelper.showInfoDialog(activity!!, getString(R.string.str_no_internet_connection))
            }
        }


        // Add scroll listener for pagination
        rvEloadHistory!!.clearOnScrollListeners()
        // Clearing first means each load replaces the pagination listener instead of stacking a
        // second one; the new listener captures this call's filter arguments.
        rvEloadHistory!!.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {
            override fun loadNextPage() {
                // Loading is flagged and currentPage advanced before the request, so after page 1
                // the next fetch asks for page 2.
                isLoading = true
                currentPage += 1

                // call next page
                loadNextPage(keyword, operator, status, startDate, endDate)
            }

            override fun isLastPage(): Boolean {
                return isLoading
            }

            override fun isLoading(): Boolean {
                return isLastPage
            }
        })
    }

    /**
     * Sends the same request as loadTransactions but routes success to handleNextPageResponse and
     * shows no progress bar. When offline it shows a translated OK dialog instead.
     */
    private fun loadNextPage(keyword: String, operator: String, status: String, startDate: String, endDate: String)
    {
        if (networkChecker.isConnected(context!!)!!)
        {
            // Same label-to-code mapping as loadTransactions; the two must be changed together.
            val fixedOperator = when (operator) {
                "All" -> ""
                "Ooredoo" -> "1"
                "Mpt" -> "2"
                "Telenor" -> "3"
                "Mytel" -> "7"
                "Mec" -> "8"
                else -> ""
            }
            val disposable = agentDataManager.fetchTopUpTransactions(currentPage, keyword, fixedOperator, status, startDate, endDate)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe({ handleNextPageResponse(it) }, {handleError(it)})
            disposables.add(disposable)

        }
        else
        {
            val dialogBuilder = AlertDialog.Builder(context!!)

            dialogBuilder.setMessage(Translator.translate(getString(R.string.str_no_internet_connection)))
            // The empty handler relies on AlertDialog closing itself when a button is pressed.
            dialogBuilder.setPositiveButton(Translator.translate(getString(R.string.lbl_ok))) { _, _ ->

            }
            if (!activity!!.isFinishing)
            {
                dialogBuilder.create().show()
            }

            // Only for pages after the first is the adapter's setLoading(true) called, so a failed
            // first load leaves the adapter alone.
            if (currentPage > 1)
            {
                adapter.setLoading(true)
            }
        }
    }

    /**
     * A "403 Forbidden" in the message text counts as a session timeout; every other error shows
     * the no-internet dialog. A null message counts as empty, so it shows the no-internet dialog
     * too.
     */
    fun handleError (e: Throwable)
    {
        // Every step runs inside a try with an empty catch, so an exception from any step, such as
        // a !! on a null view, is swallowed and the remaining steps are skipped.
        try {
            srlEloadHistory!!.isRefreshing = false
            progressBar!!.visibility = View.INVISIBLE
            val errorMessage: String = e.localizedMessage ?: ""
            if (errorMessage.contains("403 Forbidden"))
            {
                if (!activity!!.isFinishing)
                {
                    dialogHelper.showSessionTimeoutDialog(activity!!)
                }
            }
            else
            {
                if (!activity!!.isFinishing)
                {
                    dialogHelper.showInfoDialog(activity!!, getString(R.string.str_no_internet_connection))
                }

                if (currentPage > 1)
                {
                    adapter.setLoading(true)
                }
            }
        }
        catch (ex: Exception)
        {

        }
    }


    /**
     * Handles page one. On code 200 it replaces transactionList with the page's rows, records
     * hasNextPage and fills the adapter, or shows the no-history text when the page is empty; code
     * 403 shows the session-timeout dialog, and any other code shows the server message.
     */
    fun handleResponse(response: AllTopUpTransactionModel)
    {
        try {
            srlEloadHistory!!.isRefreshing = false
            progressBar!!.visibility = View.INVISIBLE

            // The !! dereferences sit inside the try, so a missing field ends handling silently,
            // with the spinner already hidden by the lines above.
            if (response.response!!.code == 200)
            {
                adapter.notifyDataSetChanged()

                transactionList = response.transactionList1!!.topUpTransactionsList!!.toMutableList()
                hasNextPage = response.meta!!.hasNextPage!!

                if (transactionList.isNotEmpty()) {
                    // Add data to RecyclerView using Adapter
                    rvEloadHistory!!.visibility = View.VISIBLE
                    tvEloadError!!.visibility = View.GONE
                    // For example, a page of 10 rows with hasNextPage true adds those 10 rows and
                    // then a loading footer.
                    adapter.addTransactions(transactionList)

                    // A footer is added in both branches; on the last page, isLastPage is set and
                    // showEndOfList follows the footer.
                    if (hasNextPage) {
                        adapter.addLoadingFooter()
                    } else {
                        // No more data to load
                        isLastPage = true
                        // show load more
                        adapter.addLoadingFooter()
                        // reach end of the list
                        adapter.showEndOfList()
                    }
                }
                else
                {
                    // no transaction history
                    rvEloadHistory!!.visibility = View.GONE
                    progressBar!!.visibility = View.INVISIBLE
                    tvEloadError!!.visibility = View.VISIBLE
                    tvEloadError!!.text = Translator.translate(getString(R.string.str_no_transaction_history))
                }
            }
            else if (response.response.code == 403)
            {
                if (!activity!!.isFinishing)
                {
                    dialogHelper.showSessionTimeoutDialog(activity!!)
                }
            }
            else
            {
                if (!activity!!.isFinishing)
                {
                    dialogHelper.showInfoDialog(activity!!, response.response.message!!)
                }

                // As in handleError, setLoading(true) is called only when a page past the first
                // failed.
                if (currentPage > 1)
                {
                    adapter.setLoading(true)
                }
            }
        }
        catch (ex: Exception)
        {

        }
    }


    /**
     * Handles pages after the first and, unlike handleResponse, has no try/catch of its own. It
     * does not touch the spinner or the refresh indicator.
     */
    fun handleNextPageResponse(response: AllTopUpTransactionModel)
    {
        if (response.response!!.code == 200)
        {
            transactionList = response.transactionList1!!.topUpTransactionsList!!.toMutableList()
            hasNextPage = response.meta!!.hasNextPage!!

            // The previous page's footer comes off before the new rows go in and is added back
            // only if more pages remain.
            adapter.removeLoadingFooter()
            isLoading = false

            // Add data to RecyclerView using Adapter
            adapter.addTransactions(transactionList)

            if (hasNextPage) {
                adapter.addLoadingFooter()
            } else {
                // No more data to load
                isLastPage = true;
            }
        }
        else if (response.response.code == 403)
        {
            if (!activity!!.isFinishing)
            {
                dialogHelper.showSessionTimeoutDialog(activity!!)
            }
        }
        else
        {
            // Any other code shows the translated server message in an OK dialog closed by
            // DialogDismissListener.
            val builder = AlertDialog.Builder(context!!)
            builder.setMessage(Translator.translate(response.response.message!!))
            builder.setPositiveButton(Translator.translate(resources.getString(R.string.lbl_ok)), DialogDismissListener)
            val alertDialog = builder.create()

            if (!activity!!.isFinishing)
            {
                alertDialog.show()
            }
        }
    }

    // Show filter dialog
    private fun showFilterDialog() {
        // The dialog is not cancelable, so it closes only through Cancel, which uses
        // DialogDismissClick, or through the submit listener.
        val dialog = Dialog(context!!, R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_top_up_filter)

        val btnCancel = dialog.findViewById<Button>(R.id.btn_cancel)
        val btnSubmit = dialog.findViewById<Button>(R.id.btn_filter)
        val searchEditText = dialog.findViewById<EditText>(R.id.edt_keyword)
        val operatorField = dialog.findViewById<EditText>(R.id.edt_operator)
        val startDateField = dialog.findViewById<EditText>(R.id.edt_start_date)
        val endDateField = dialog.findViewById<EditText>(R.id.edt_end_date)

        val tvFilterBy = dialog.findViewById<TextView>(R.id.tv_filter_by)
        val tvByKeyword = dialog.findViewById<TextView>(R.id.tv_by_keyword)
        val tvByOperator = dialog.findViewById<TextView>(R.id.tv_by_operator)
        val tvByStatus = dialog.findViewById<TextView>(R.id.tv_by_status)
        val tvByDate = dialog.findViewById<TextView>(R.id.tv_by_date)

        tvFilterBy.text = Translator.translate(resources.getString(R.string.str_filter_by))
        tvByKeyword.text = Translator.translate(resources.getString(R.string.lbl_keyword))
        tvByOperator.text = Translator.translate(resources.getString(R.string.lbl_select_operator))
        tvByStatus.text = Translator.translate(resources.getString(R.string.lbl_select_status))
        tvByDate.text = Translator.translate(resources.getString(R.string.lbl_filter_date))

        // Unlike the other labels, the Cancel text is fixed and not passed through Translator.
        btnCancel.text = "Cancel"
        btnSubmit.text = Translator.translate(resources.getString(R.string.str_filter))

        // Set date picker dialogs
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")

        btnCancel.setOnClickListener(DialogDismissClick(dialog))

        // Returning true consumes every touch, and the picker opens only on ACTION_UP, so one tap
        // opens one picker.
        operatorField.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                showOperatorDialog(operatorField)
            }

            true
        }

        startDateField.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                showDateDialog(startDateField)
            }

            true
        }

        endDateField.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                // An end date needs a start date first. The start text is parsed with the
                // yyyy-MM-dd format, and its epoch millis become the end picker's minimum.
                if(startDateField.text.toString().isNotEmpty()) {
                    var starDate = startDateField.text.toString()
                    val date = dateFormat.parse(starDate)
                    showDateEndDialog(endDateField, date!!.time)
                }else{
                    Toast.makeText(context!!, "Please pick start date first", Toast.LENGTH_LONG).show()
                }


            }

            true
        }

        // On submit, the fragment, the four input fields and the dialog all go to
        // TopUpFilterApplyListener.
        btnSubmit.setOnClickListener(TopUpFilterApplyListener(
            this, searchEditText, operatorField,
            startDateField, endDateField, dialog
        ))

        dialog.show()
    }

    // Show operator dialog
    fun showOperatorDialog(operatorField: EditText)
    {
        val builder = AlertDialog.Builder(context!!)
        // which is an index into operators, so the field receives exactly the label text that the
        // fetch mapping expects.
        builder.setItems(operators) { _, which ->
            // "which" is the index of the item
            operatorField.setText(operators[which])
        }

        val alertDialog = builder.create()

        if (!activity!!.isFinishing)
        {
            alertDialog.show()
        }
    }

    /**
     * Opens a date picker preset to today's date; StartDateSetListener receives the picked date
     * together with the field.
     */
    fun showDateDialog(startDateField: EditText)
    {
        val calendar = Calendar.getInstance()

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val listener = StartDateSetListener(startDateField)

        val dialog = DatePickerDialog(
                context!! ,
                listener,
                year,
                month,
                day
        )

        dialog.show()
    }

    /**
     * Works like showDateDialog but sets the picker's minDate to sDate, so days before the chosen
     * start date cannot be picked. The field parameter is named startDateField, but the caller
     * passes the end-date field, which goes to EndDateSetListener.
     */
    fun showDateEndDialog(startDateField: EditText, sDate: Long)
    {
        val calendar = Calendar.getInstance()

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val listener = EndDateSetListener(startDateField)

        val dialog = DatePickerDialog(
                context!! ,
                listener,
                year,
                month,
                day
        )
        val datePicker = dialog.datePicker
        datePicker.minDate = sDate
        dialog.show()
    }


    /**
     * Adapter callback: it asks again for the next page that failed, with the current filters and
     * status "fail", and leaves currentPage as it is.
     */
    override fun onRetry() {
        loadNextPage(keyword, operator, "fail", startDate, endDate)
    }
}
