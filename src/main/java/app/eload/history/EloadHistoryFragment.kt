/*
 * Shows the agent's successful top-up transactions in a paged list, with pull-to-refresh and a
 * filter dialog. onViewCreated sets up the RecyclerView and adapter, then calls loadHistory for
 * the first page. loadHistory installs a scroll listener whose loadNextPage raises currentPage and
 * calls fetchPage. Both paths request fetchTopUpTransactions: results go to handleResponse or
 * handleNextPageResponse, and failures go to handleError. The fields currentPage, transactionList,
 * isLoading and reachedEnd carry paging state between these calls, while keyword,
 * selectedOperator, startDate and endDate hold the filter values used by the first load and by
 * onRetry.
 */
package app.eload.history

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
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
import com.gardemex.app.model.Meta
import com.gardemex.app.model.agent.AllTopUpTransactionModel
import com.gardemex.app.model.agent.TopUpTransactionModel
import app.util.Translator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_eload_history.*
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * Registers itself as the adapter's listener, so the retry action in the list footer comes back
 * through onRetry.
 */
class EloadHistoryFragment : Fragment(),
    TopUpHistoryAdapter.AdapterListener {

    lateinit var adapter: TopUpHistoryAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    val preferenceHelper by lazy { AppPrefs(requireContext()) }
    private val networkChecker by lazy { NetworkChecker() }
    private val agentDataManager by lazy { AgentApiProvider(requireContext()) }
    /**
     * Holds every request subscription so onDestroyView can cancel them together; the response
     * handlers touch the layout's synthetic views, which no longer exist once the view is
     * destroyed.
     */
    private val disposables = CompositeDisposable()

    val appEventsLogger: AppEventsLogger by lazy { AppEventsLogger.newLogger(requireContext()) }
    val dialogHelper by lazy { AppDialogs() }

    /**
     * Page number sent with each request. It starts at firstPage and is raised by one before each
     * scroll-triggered fetch. It stays raised if that fetch fails, so a retry asks for the same
     * page again.
     */
    var currentPage: Int = 1

    /**
     * Items shown so far: handleResponse replaces it with the first page, and
     * handleNextPageResponse appends each later page to it.
     */
    var transactionList: MutableList<TopUpTransactionModel> = ArrayList()

    val firstPage = 1
    /**
     * Set when a next-page load starts and cleared only by a successful next-page response.
     */
    var isLoading = false
    private var hasMore = false
    /**
     * Set once a response reports no further page.
     */
    var reachedEnd = false
    private lateinit var unicodeTypeface: Typeface

    //Filter by
    val operatorNames = arrayOf("All", "Ooredoo", "Mpt", "Telenor", "Mytel", "Mec")
    /**
     * Filter values read by the first load in onViewCreated and by onRetry; they all start empty.
     */
    var keyword: String = ""
    var selectedOperator: String = ""
    var startDate: String = ""
    var endDate: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_eload_history,
            container, false
        )
    }

    override fun onDestroyView() {
        // Cancels pending requests before the view is torn down so no handler runs against views
        // that are gone.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        linearLayoutManager = LinearLayoutManager(context)
        rvEloadHistory.layoutManager = linearLayoutManager
        rvEloadHistory.addItemDecoration(
            SpacingItemDecoration(8)
        )
        // Passing this as retryListener is what routes the footer's retry action to onRetry.
        adapter = TopUpHistoryAdapter(context = requireContext(), retryListener = this)

        rvEloadHistory.adapter = adapter
        rvEloadHistory.setHasFixedSize(true)
        // The status is always "success" here, combined with whatever the filter fields currently
        // hold.
        loadHistory(keyword, selectedOperator, "success", startDate, endDate)
        // The font is loaded every time, but it is applied to the error text only when Translator
        // reports Unicode.
        unicodeTypeface = Typeface.createFromAsset(requireContext().assets, "fonts/padauk_regular.ttf")
        if (Translator.isUnicode()) {
            tvEloadError.typeface = unicodeTypeface
        }

        val params = Bundle().apply {
            putString("app_version", "7.2.8")
            putString("rgo_user_id", preferenceHelper.getStringOrEmpty("user"))
        }

        appEventsLogger.logEvent("Top Up Success Fragment", params)

        srlEloadHistory.setOnRefreshListener(EloadRefreshListener(this))
        srlEloadHistory.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.agentColorAccent))


        fabFilter.setOnClickListener {
            showFilterDialog()
        }
    }

    fun loadHistory(
        keyWord: String,
        operator: String,
        status: String,
        startDate: String,
        endDate: String
    ) {
        // The progress bar shown here is hidden again by handleResponse or handleError.
        adapter.notifyDataSetChanged()
        progressBar.visibility = View.VISIBLE
        // isConnected returns a nullable Boolean, and `!!` throws if it is null.
        if (networkChecker.isConnected(requireContext())!!) {

            // Maps the operator name to the code the API takes; for example, the fifth entry of
            // operatorNames gives "7", and "All" or any unknown name gives an empty string. This
            // val only shadows the parameter inside the if block, so the scroll listener below
            // still receives the name, and fetchPage maps it again.
            val operator = if (operator == "All")
                ""
            else if (operator == "Ooredoo")
                "1"
            else if (operator == "Mpt")
                "2"
            else if (operator == "Telenor")
                "3"
            else if (operator == "Mytel")
                "7"
            else if (operator == "Mec")
                "8"
            else
                ""
            // subscribeOn runs the request on the IO scheduler wherever it sits in the chain,
            // while observeOn brings results back to the main thread for the view work in the
            // handlers.
            disposables.add(agentDataManager
                .fetchTopUpTransactions(currentPage, keyWord, operator, status, startDate, endDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response ->
                        this.handleResponse(response)
                    },
                    { throwable ->
                        this.handleError(throwable)
                    }
                )
            )

        } else {
            // The dialog is skipped while the activity is finishing; the same guard recurs before
            // most dialogs below.
            if (!requireActivity().isFinishing)
                dialogHelper.showInfoDialog(
                    requireActivity(),
                    getString(R.string.str_no_internet_connection)
                )
        }


        // The listener captures this call's arguments, so pages loaded by scrolling keep the
        // filters of the load that added it. Only that listener stays.
        rvEloadHistory.clearOnScrollListeners()
        rvEloadHistory.addOnScrollListener(object : PaginationScrollListener(linearLayoutManager) {
            override fun isLoading(): Boolean {
                return reachedEnd
            }

            override fun isLastPage(): Boolean {
                return this@EloadHistoryFragment.isLoading
            }

            // Marks a load in progress and moves to the next page before fetching, so the first
            // scroll load after page 1 asks for page 2.
            override fun loadNextPage() {
                isLoading = true
                currentPage += 1

                fetchPage(keyWord, operator, status, startDate, endDate)
            }

        })

    }

    @SuppressLint("CheckResult")
    fun fetchPage(
        keyWord: String,
        operator: String,
        status: String,
        startDate: String,
        endDate: String
    ) {
        if (networkChecker.isConnected(requireContext())!!) {

            // Same name-to-code mapping as in loadHistory; both callers of fetchPage pass the
            // operator name.
            val operator = if (operator == "All")
                ""
            else if (operator == "Ooredoo")
                "1"
            else if (operator == "Mpt")
                "2"
            else if (operator == "Telenor")
                "3"
            else if (operator == "Mytel")
                "7"
            else if (operator == "Mec")
                "8"
            else
                ""
            disposables.add(agentDataManager
                .fetchTopUpTransactions(currentPage, keyWord, operator, status, startDate, endDate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { response ->
                        this.handleNextPageResponse(response)

                    },
                    { throwable ->
                        this.handleError(throwable)
                    }
                )
            )
        } else {
            // A dialog says so, and the retry footer is displayed
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(Translator.translate(getString(R.string.str_no_internet_connection)))
            builder.setPositiveButton(Translator.translate(getString(R.string.lbl_ok))) { dialog, _ -> dialog.dismiss() }
            if (!requireActivity().isFinishing) builder.show()
            // This check holds for any scroll-triggered load, because loadNextPage has already
            // raised currentPage; isLoading is left set.
            if (currentPage > firstPage) adapter.setLoading(true)

        }

    }

    /**
     * Handles the first-page result. Everything runs inside a try whose catch is empty, so any
     * exception, including one from `!!` on a missing field, ends the method with no message.
     */
    fun handleResponse(eLoadHistoryModel: AllTopUpTransactionModel) {
        try {
            srlEloadHistory.isRefreshing = false
            progressBar.visibility = View.INVISIBLE
            when (eLoadHistoryModel.response!!.code) {
                200 -> {
                    adapter.notifyDataSetChanged()
                    // Replaces the list rather than appending to it, so the items held from
                    // earlier pages are dropped.
                    transactionList = eLoadHistoryModel.transactionList1!!.topUpTransactionsList!!.toMutableList()
                    val meta: Meta = eLoadHistoryModel.meta!!
                    hasMore = meta.hasNextPage!!
                    if (transactionList.size > 0) {
                        rvEloadHistory.visibility = View.VISIBLE
                        tvEloadError.visibility = View.GONE
                        adapter.addTransactions(transactionList)

                        // If there is a next page, the footer row is added; otherwise reachedEnd
                        // is set.
                        if (hasMore) {
                            adapter.addLoadingFooter()
                        } else {
                            reachedEnd = true
                        }
                    } else {
                        // An empty first page hides the list and shows the translated no-history
                        // text instead.
                        rvEloadHistory.visibility = View.GONE
                        progressBar.visibility = View.INVISIBLE
                        tvEloadError.visibility = View.VISIBLE
                        tvEloadError.text = Translator.translate(getString(R.string.str_no_transaction_history))
                    }
                }
                // A 403 code is handled as an expired session.
                403 -> {
                    if (!requireActivity().isFinishing)
                        dialogHelper.showSessionTimeoutDialog(requireActivity())
                }
                else -> {
                    // Any other code shows the server's message; past the first page, the adapter
                    // is also put into its loading state.
                    if (!requireActivity().isFinishing)
                        dialogHelper.showInfoDialog(
                            requireActivity(),
                            eLoadHistoryModel.response.message!!
                        )
                    if (currentPage > firstPage) adapter.setLoading(true)
                }
            }

        } catch (e: Exception) {

        }

    }

    /**
     * Receives failures from both request paths. It clears the refresh and progress indicators
     * first, inside the same kind of empty-catch try as handleResponse.
     */
    fun handleError(throwable: Throwable) {
        try {
            srlEloadHistory.isRefreshing = false
            progressBar.visibility = View.INVISIBLE
            when {
                // Errors are told apart by the status text in the throwable's message. A null
                // message falls through to the connection dialog.
                throwable.localizedMessage?.contains("403 Forbidden") == true -> {
                    if (!requireActivity().isFinishing)
                        dialogHelper.showSessionTimeoutDialog(requireActivity())
                }

                // A 500 gets the server-down text, with the same footer handling as the other
                // branches.
                throwable.localizedMessage?.contains("500 Internal Server Error") == true -> {
                    if (!requireActivity().isFinishing)
                        dialogHelper.showInfoDialog(
                            requireActivity(),
                            getString(R.string.str_server_down)
                        )
                    if (currentPage > firstPage) adapter.setLoading(true)
                }
                else -> {

                    // Any other failure, including a message that holds neither status text, is
                    // reported as no connection.
                    if (!requireActivity().isFinishing)
                        dialogHelper.showInfoDialog(
                            requireActivity(),
                            getString(R.string.str_no_internet_connection)
                        )
                    if (currentPage > firstPage) adapter.setLoading(true)
                }
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Handles a later page. Unlike handleResponse it has no try, so a null field hit by `!!`
     * throws out of this callback, and RxJava 2's lambda subscriber then passes the exception to
     * handleError.
     */
    fun handleNextPageResponse(eLoadHistoryModel: AllTopUpTransactionModel) {

        when (eLoadHistoryModel.response!!.code) {
            200 -> {
                // Builds the full list: for example, 20 items already held plus 20 new ones make
                // 40. The adapter is then cleared and all 40 are added again, not just the new
                // ones.
                transactionList.addAll(eLoadHistoryModel.transactionList1!!.topUpTransactionsList!!)
                val meta: Meta = eLoadHistoryModel.meta!!
                hasMore = meta.hasNextPage!!
                adapter.clearTransactions()
                isLoading = false
                adapter.addTransactions(transactionList)
                if (hasMore) {
                    adapter.addLoadingFooter()
                } else {
                    // On the last page the footer is still added and then switched to its
                    // end-of-list state.
                    adapter.addLoadingFooter()
                    adapter.showEndOfList()
                    reachedEnd = true
                }

            }
            // On a 403 or any other code, isLoading stays true.
            403 -> {
                if (!requireActivity().isFinishing)
                    dialogHelper.showSessionTimeoutDialog(requireActivity())
            }
            else -> {
                // Errors on later pages use a plain AlertDialog with the translated server message
                // instead of dialogHelper.
                val builder = AlertDialog.Builder(requireContext())
                builder.setMessage(Translator.translate(eLoadHistoryModel.response.message!!))
                builder.setPositiveButton(
                    Translator.translate(resources.getString(R.string.lbl_ok))
                ) { dialog, which ->
                    dialog.dismiss()
                }

                val dialog = builder.create()
                if (!requireActivity().isFinishing) {
                    dialog.show()
                }
            }
        }
    }

    /**
     * Fetches currentPage, which the failed load has already raised. It reads the filter fields
     * rather than the values the scroll listener captured.
     */
    override fun onRetry() {
        fetchPage(keyword, selectedOperator, "success", startDate, endDate)
    }

    /**
     * Builds the filter dialog. setCancelable(false) means a back press or an outside touch does
     * not close it; the Cancel button dismisses it.
     */
    private fun showFilterDialog() {

        val customDialog = Dialog(requireContext(), R.style.DialogTheme)
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        customDialog.setCancelable(false)
        customDialog.setContentView(R.layout.dialog_top_up_filter)

        val btnCancel = customDialog.findViewById<Button>(R.id.btn_cancel)
        val btnFilter = customDialog.findViewById<Button>(R.id.btn_filter)
        val edtKeyWord = customDialog.findViewById<EditText>(R.id.edt_keyword)
        val edtOperator = customDialog.findViewById<EditText>(R.id.edt_operator)
        val edtStartDate = customDialog.findViewById<EditText>(R.id.edt_start_date)
        val edtEndDate = customDialog.findViewById<EditText>(R.id.edt_end_date)

        //Translation
        val tvFilterBy = customDialog.findViewById<TextView>(R.id.tv_filter_by)
        val tvByKeyword = customDialog.findViewById<TextView>(R.id.tv_by_keyword)
        val tvByOperator = customDialog.findViewById<TextView>(R.id.tv_by_operator)
        val tvByStatus = customDialog.findViewById<TextView>(R.id.tv_by_status)
        val tvByDate = customDialog.findViewById<TextView>(R.id.tv_by_date)

        tvFilterBy.text = Translator.translate(resources.getString(R.string.str_filter_by))
        tvByKeyword.text = Translator.translate(resources.getString(R.string.lbl_keyword))
        tvByOperator.text = Translator.translate(resources.getString(R.string.lbl_select_operator))
        tvByStatus.text = Translator.translate(resources.getString(R.string.lbl_select_status))
        tvByDate.text = Translator.translate(resources.getString(R.string.lbl_filter_date))

        btnCancel.text = "Cancel"
        btnFilter.text = Translator.translate(resources.getString(R.string.str_filter))

        // This pattern is used to read the start date back out of its field when the end date is
        // picked.
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        btnCancel.setOnClickListener { customDialog.dismiss() }
        // Each touch handler opens its picker on ACTION_DOWN and returns false, so the touch still
        // reaches the EditText itself.
        edtOperator.setOnTouchListener { _: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                showOperatorDialog(operatorField = edtOperator)
            }
            false
        }

        edtStartDate.setOnTouchListener { _: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                showDateDialog(edtStartDate)
            }
            false
        }

        edtEndDate.setOnTouchListener { _: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Parsing with a ParsePosition returns null instead of throwing on unreadable
                // text, so the end-date picker opens only after a readable start date has been
                // entered.
                val startDate = sdf.parse(edtStartDate.text.toString(), ParsePosition(0))
                if (startDate != null) showDateEndDialog(edtEndDate, startDate.time)
            }
            false
        }


        // The apply listener receives the fragment, every input field and the dialog.
        btnFilter.setOnClickListener(
            EloadFilterApplyListener(this, edtKeyWord, edtOperator, edtStartDate, edtEndDate, customDialog)
        )

        customDialog.show()
    }

    fun showDateDialog(editText: EditText) {
        // The picker opens on today's date.
        val mcurrentDate: Calendar = Calendar.getInstance()
        val mYear: Int = mcurrentDate.get(Calendar.YEAR)
        val mMonth: Int = mcurrentDate.get(Calendar.MONTH)
        val mDay: Int = mcurrentDate.get(Calendar.DAY_OF_MONTH)

        val mDatePicker = DatePickerDialog(
            requireContext(), DatePickListenerB(editText),
            mYear, mMonth, mDay
        )

        if (!requireActivity().isFinishing) {
            mDatePicker.show()
        }
    }

    fun showDateEndDialog(editText: EditText, startDate: Long) {
        val mcurrentDate: Calendar = Calendar.getInstance()
        val mYear: Int = mcurrentDate.get(Calendar.YEAR)
        val mMonth: Int = mcurrentDate.get(Calendar.MONTH)
        val mDay: Int = mcurrentDate.get(Calendar.DAY_OF_MONTH)

        val mDatePicker = DatePickerDialog(
            requireContext(), DatePickListenerD(editText),
            mYear, mMonth, mDay
        )
        val datePicker: DatePicker = mDatePicker.datePicker
        // minDate is the start date in milliseconds, so days before the start date cannot be
        // chosen.
        datePicker.minDate = startDate
        mDatePicker.show()
    }

    fun showOperatorDialog(operatorField: EditText) {
        val alertDialog = AlertDialog.Builder(requireContext())
        // The list shows operatorNames in order, and the pick listener receives the fragment and
        // the field to fill.
        alertDialog.setItems(
            operatorNames,
            EloadOperatorPickListener(this, operatorField)
        )


        val dialog = alertDialog.create()
        if (!requireActivity().isFinishing) {
            dialog.show()
        }
    }
}
