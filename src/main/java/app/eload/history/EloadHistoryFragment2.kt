/*
 * Shows a paged list of pending top-up transactions in a RecyclerView and lets the user narrow it
 * with a filter dialog. loadTransactions requests the page in currentPage from AgentApiProvider on
 * an IO thread and delivers the result on the main thread to handleResponse. It also installs a
 * scroll listener that increments currentPage and calls loadNextPage, whose results go to
 * handleNextPageResponse. Failures from both paths go to handleError. The fragment holds the
 * shared paging state (currentPage, isLoadingMore, reachedEnd, hasNextPage, transactionList) and
 * the filter fields, and passes itself to the dialog and refresh listener classes. Every
 * subscription is kept in one CompositeDisposable, which is cleared when the view is destroyed.
 */
package app.eload.history

import android.app.DatePickerDialog
import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ViewIds
import app.agent.adapter.TopUpHistoryAdapter
import app.agent.adapter.TopUpHistoryAdapter.AdapterListener
import app.api.AgentApiProvider
import app.ui.dialog.AppDialogs
import app.ui.dialog.AppPrefs
import app.ui.dialog.NetworkChecker
import app.ui.dialog.PaginationScrollListener
import app.ui.dialog.SpacingItemDecoration
import app.util.Translator
import com.facebook.appevents.AppEventsLogger
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.gardemex.app.R
import com.gardemex.app.model.agent.AllTopUpTransactionModel
import com.gardemex.app.model.agent.TopUpTransactionModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import unnamed.FilterTouchListener

/**
 * Implements AdapterListener so the adapter can call onRetry on a row.
 */
class EloadHistoryFragment2 : Fragment(), AdapterListener {
    /**
     * Loaded from assets in onViewCreated and applied only to the error text when
     * Translator.isUnicode() is true.
     */
    private lateinit var unicodeTypeface: Typeface
    /**
     * Set to true by the scroll listener before a later page is requested, and back to false once
     * a page is delivered successfully.
     */
    var isLoadingMore = false
    /**
     * Set to true only when a response reports no next page; it is not reset in this class.
     */
    var reachedEnd: Boolean = false
    /**
     * Copied from response.meta after each successful page and decides whether a loading footer is
     * appended.
     */
    private var hasNextPage: Boolean = false
    lateinit var adapter: TopUpHistoryAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Every request subscription is added here so that clearing it in onDestroyView stops
     * callbacks from calling requireView on a destroyed view.
     */
    private val disposables = CompositeDisposable()
    val preferenceHelper by lazy { AppPrefs(requireContext()) }
    private val networkHelper by lazy { NetworkChecker() }
    private val agentDataManager by lazy { AgentApiProvider(requireContext()) }
    val appEventsLogger by lazy { AppEventsLogger.newLogger(requireContext()) }
    private val alertHelper by lazy { AppDialogs() }
    /**
     * Page number of the first request; handlers compare currentPage against it so that the retry
     * row appears only for pages after the first.
     */
    val startPage = 1
    var currentPage = 1
    /**
     * Holds every item loaded so far: handleResponse replaces it with the first page, and
     * handleNextPageResponse appends each later page.
     */
    var transactionList = mutableListOf<TopUpTransactionModel>()
    /**
     * These labels are the same strings the operator mapping in loadTransactions and loadNextPage
     * matches, so "All" falls through to an empty operator id.
     */
    val operators = arrayOf("All", "Ooredoo", "Mpt", "Telenor", "Mytel", "Mec")
    /**
     * The filter fields start empty, so the first load in onViewCreated sends an empty keyword,
     * operator and date range.
     */
    var keyword: String = ""
    var operator: String = ""
    var startDate: String = ""
    var endDate: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_eload_history, container, false)
    }

    override fun onDestroyView() {
        // clear disposes the pending requests but keeps the composite usable, so a recreated view
        // can add new subscriptions to it.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        linearLayoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(ViewIds.rvEloadHistory).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rvEloadHistory).addItemDecoration(SpacingItemDecoration(8))

        adapter = TopUpHistoryAdapter(requireContext(), this)
        requireView().findViewById<RecyclerView>(ViewIds.rvEloadHistory).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.rvEloadHistory).setHasFixedSize(true)
        // The list is loaded with status "pending" before the typeface is read; the request is
        // asynchronous, so the handlers run later on the main thread.
        loadTransactions(keyword, operator, "pending", startDate, endDate)

        unicodeTypeface = Typeface.createFromAsset(requireContext().assets, "fonts/padauk_regular.ttf")

        if (Translator.isUnicode()) {
            requireView().findViewById<TextView>(ViewIds.tvEloadError).typeface = unicodeTypeface
        }

        // Facebook App Events
        appEventsLogger.logEvent("Top Up Pending Fragment", Bundle().apply {
                putString("app_version", "7.2.8")
                putString("rgo_user_id", preferenceHelper.getStringOrEmpty("user"))
            }
        )

        // Pull-to-refresh is handled by TopUpRefreshListener, which receives this fragment.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlEloadHistory).setOnRefreshListener(TopUpRefreshListener(this))
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlEloadHistory).setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.agentColorAccent))

        requireView().findViewById<FloatingActionButton>(ViewIds.fabFilter).setOnClickListener { showFilterDialog() }
    }

    /**
     * Asks again for the next page that failed, with the filters currently held by the fragment
     * and the current page number.
     */
    override fun onRetry() {
        loadNextPage(keyword, operator, "pending", startDate, endDate)
    }

    fun loadTransactions(keyword: String, operator: String, status: String, startDate: String, endDate: String) {
        // The progress bar shown here is hidden again by handleResponse or handleError when the
        // request finishes.
        adapter.notifyDataSetChanged()
        requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE

        // isConnected returns a nullable value, and the !! throws a NullPointerException if it is
        // null.
        if (networkHelper.isConnected(requireContext())!!) {
            // Maps the operator label to the id sent to the API: "Telenor" becomes "3", "Mec"
            // becomes "8", and "All" or an empty string become "".
            val operatorId: String = when (operator) {
                "Ooredoo" -> "1"
                "Mpt" -> "2"
                "Telenor" -> "3"
                "Mytel" -> "7"
                "Mec" -> "8"
                else -> ""
            }
            // subscribeOn keeps the network call off the main thread, and observeOn delivers the
            // response and error callbacks on the main thread so they can touch views.
            agentDataManager.fetchTopUpTransactions(
                currentPage,
                keyword,
                operatorId,
                status,
                startDate,
                endDate
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    Consumer { handleResponse(it) }, Consumer { handleError(it) }
                ).let { disposables.add(it) }
        } else {
            // A dialog is not shown while the activity is finishing.
            if (!requireActivity().isFinishing) {
                alertHelper.showInfoDialog(
                    requireActivity(), getString(R.string.str_no_internet_connection)
                )
            }
        }

        // Only the listener added by this load stays, so later pages use this load's filters.
        requireView().findViewById<RecyclerView>(ViewIds.rvEloadHistory).clearOnScrollListeners()
        // The parameters captured here shadow the fragment fields, so the scroll listener keeps
        // using the values passed to this call even if the fields change later.
        requireView().findViewById<RecyclerView>(ViewIds.rvEloadHistory).addOnScrollListener(object :
            PaginationScrollListener(linearLayoutManager) {
            override fun isLoading() = reachedEnd
            override fun isLastPage() = isLoadingMore
            override fun loadNextPage() {
                // The page number goes up before the fetch, so after page 1 has loaded the first
                // scroll to the bottom requests page 2.
                isLoadingMore = true
                currentPage++
                loadNextPage(keyword, operator, status, startDate, endDate)
            }
        })
    }

    /**
     * Follows the same steps as loadTransactions, but routes success to handleNextPageResponse
     * and, when offline, builds its own translated AlertDialog instead of using alertHelper.
     */
    private fun loadNextPage(
            keyword: String,
            operator: String,
            status: String,
            startDate: String,
            endDate: String
    ) {
        if (networkHelper.isConnected(requireContext())!!) {
            val operatorId = when (operator) {
                "Ooredoo" -> "1"
                "Mpt" -> "2"
                "Telenor" -> "3"
                "Mytel" -> "7"
                "Mec" -> "8"
                else -> ""
            }
            agentDataManager.fetchTopUpTransactions(
                currentPage,
                keyword,
                operatorId,
                status,
                startDate,
                endDate
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    Consumer { handleNextPageResponse(it) }, Consumer { handleError(it) }
                ).let { disposables.add(it) }
        } else {
            val dialog = AlertDialog.Builder(requireContext())
            val popupMessage = resources.getString(R.string.str_no_internet_connection)
            val positiveButtonText = resources.getString(R.string.lbl_ok)
            dialog.setMessage(Translator.translate(popupMessage))
            dialog.setPositiveButton(Translator.translate(positiveButtonText), null)
            if (!requireActivity().isFinishing) dialog.show()

            // Offline on a later page, the dialog says so and the retry row shows.
            if (currentPage > 1) adapter.setLoading(true)
        }
    }

    /**
     * Any exception in this handler is caught and ignored. That includes a NullPointerException
     * from a !! on a missing response field and an IllegalStateException from requireView after
     * the view is gone.
     */
    fun handleResponse(response: AllTopUpTransactionModel) {
        try {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlEloadHistory).isRefreshing =
                false
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility =
                View.INVISIBLE
            // The status code comes from the response body, not from HTTP; codes 200 and 403 get
            // their own branches, and any other code shows the server's message.
            if (response.response!!.code == 200) {
                adapter.notifyDataSetChanged()
                isLoadingMore = false
                // The first page replaces whatever was held before, rather than being appended to
                // it.
                transactionList = response.transactionList1!!.topUpTransactionsList!!.toMutableList()
                hasNextPage = response.meta!!.hasNextPage!!

                if (transactionList.size > 0) {
                    requireView().findViewById<RecyclerView>(ViewIds.rvEloadHistory).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.tvEloadError).visibility =
                        View.GONE
                    adapter.addTransactions(transactionList)

                    // When more pages exist, a loading footer is appended. On the last page,
                    // reachedEnd is set and the footer is added and then switched to the
                    // end-of-list state.
                    if (hasNextPage) {
                        adapter.addLoadingFooter()
                    } else {
                        reachedEnd = true
                        adapter.addLoadingFooter()
                        adapter.showEndOfList()
                    }
                } else {
                    // An empty first page hides the list and shows the translated "no transaction
                    // history" text in its place.
                    requireView().findViewById<RecyclerView>(ViewIds.rvEloadHistory).visibility =
                        View.GONE
                    requireView().findViewById<ProgressBar>(ViewIds.progressBar)
                        .setVisibility(View.INVISIBLE)
                    requireView().findViewById<TextView>(ViewIds.tvEloadError).visibility =
                        View.VISIBLE
                    requireView().findViewById<TextView>(ViewIds.tvEloadError).text =
                        Translator.translate(getString(R.string.str_no_transaction_history))
                }
            } else if (response.response.code == 403) {
                if (requireActivity().isFinishing) {
                    return
                } else {
                    // A 403 code in the body leads to the session-timeout dialog, the same as an
                    // HTTP 403 in handleError.
                    alertHelper.showSessionTimeoutDialog(requireActivity())
                }
            } else {
                if (!requireActivity().isFinishing) {
                    alertHelper.showInfoDialog(requireActivity(), response.response.message!!)
                }
                // On the first page only the dialog appears; on later pages setLoading(true) also
                // shows the retry row in the list.
                if (currentPage > startPage) adapter.setLoading(true)
            }

        } catch (e: Exception) {
        }
    }

    /**
     * Sorts failures by the text of the error message. A message containing "500 Internal Server
     * Error" shows the server-down text. A null message, or any text that matches neither branch,
     * shows the no-internet text.
     */
    fun handleError(error: Throwable) {
        try {
            requireView().findViewById<SwipeRefreshLayout>(ViewIds.srlEloadHistory).isRefreshing =
                false
            requireView().findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.INVISIBLE
            // With a null message, the safe call yields null, so the comparison with true is false
            // and the check falls through to the next branch.
            if (error.localizedMessage?.contains("403 Forbidden") == true) {
                if (requireActivity().isFinishing) {
                    return
                } else {
                    alertHelper.showSessionTimeoutDialog(requireActivity())
                }
            } else if (error.localizedMessage?.contains("500 Internal Server Error") == true) {
                if (!requireActivity().isFinishing) {
                    alertHelper.showInfoDialog(
                        requireActivity(), getString(R.string.str_server_down)
                    )
                }
                // As in handleResponse, the retry row appears only when a page after the first has
                // failed.
                if (currentPage > startPage) adapter.setLoading(true)
            } else {
                if (!requireActivity().isFinishing) {
                    alertHelper.showInfoDialog(
                        requireActivity(), getString(R.string.str_no_internet_connection)
                    )
                }
                if (currentPage > startPage) adapter.setLoading(true)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Handles a later page. Unlike handleResponse, this path does not catch exceptions, and it
     * clears the adapter before adding every loaded item again.
     */
    fun handleNextPageResponse(response: AllTopUpTransactionModel) {
        if (response.response!!.code == 200) {
            // Example: with 10 items held and a page of 10 arriving, transactionList becomes 20,
            // and those 20 are what the adapter receives after it is cleared.
            transactionList.addAll(response.transactionList1!!.topUpTransactionsList!!.toMutableList())
            hasNextPage = response.meta!!.hasNextPage!!

            adapter.clearTransactions()
            isLoadingMore = false
            adapter.addTransactions(transactionList)

            if (hasNextPage) {
                adapter.addLoadingFooter()
            } else {
                // On the last page no footer is appended here, unlike the first-page path, which
                // also calls showEndOfList.
                reachedEnd = true
            }
        } else if (response.response.code == 403) {
            if (requireActivity().isFinishing) {
                return
            } else {
                alertHelper.showSessionTimeoutDialog(requireActivity())
            }
        } else {
            // Error codes other than 200 and 403 show the server message in a translated dialog;
            // no retry row is set on this path.
            val alertDialog = AlertDialog.Builder(requireContext())
            alertDialog.setMessage(Translator.translate(response.response.message!!))
            alertDialog.setPositiveButton(
                Translator.translate(resources.getString(R.string.lbl_ok))
            ) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            if (requireActivity().isFinishing) {
                return
            } else {
                alertDialog.create().show()
            }
        }
    }

    /**
     * Opens a date picker set to today; the chosen date is handled by StartDateSetListener with
     * the given field.
     */
    fun showDateDialog(edtDate: EditText) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(
            requireContext(), StartDateSetListener(edtDate),
            year, month, day
        ).show()
    }

    fun showDateEndDialog(edtDate: EditText, startDateMillis: Long) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val picker = DatePickerDialog(
            requireContext(), EndDateSetListener(edtDate),
            year, month, day
        )
        // minDate stops the user from picking an end date before the start date passed in as epoch
        // milliseconds.
        picker.datePicker.minDate = startDateMillis
        picker.show()
    }

    private fun showFilterDialog() {
        // The dialog cannot be cancelled, so only the Cancel button or the filter listener closes
        // it.
        val dialog = Dialog(requireContext(), R.style.DialogTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_top_up_filter)

        val btnCancel = dialog.findViewById<Button>(R.id.btn_cancel)
        val btnFilter = dialog.findViewById<Button>(R.id.btn_filter)
        val edtKeyword = dialog.findViewById<EditText>(R.id.edt_keyword)
        val edtOperator = dialog.findViewById<EditText>(R.id.edt_operator)
        val edtStartDate = dialog.findViewById<EditText>(R.id.edt_start_date)
        val edtEndDate = dialog.findViewById<EditText>(R.id.edt_end_date)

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
        btnCancel.text = "Cancel"
        btnFilter.text = Translator.translate(resources.getString(R.string.str_filter))

        // The format is four-digit year, month and day separated by dashes, and it is passed to
        // the end-date touch listener.
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        btnCancel.setOnClickListener { dialog.dismiss() }

        // The operator and start-date fields get FilterTouchListener with different first
        // arguments, along with the fragment and the field itself.
        edtOperator.setOnTouchListener(
                FilterTouchListener(
                        0,
                        this,
                        edtOperator
                )
        )
        edtStartDate.setOnTouchListener(
                FilterTouchListener(
                        1,
                        this,
                        edtStartDate
                )
        )
        // The end-date listener receives the start-date field as well, along with the date format.
        edtEndDate.setOnTouchListener(
                DateFieldTouchListener(
                        this,
                        edtStartDate,
                        edtEndDate,
                        sdf
                )
        )

        // Applying the filter is handled by TopUpFilterApplyListener2, which receives all four
        // input fields and the dialog.
        btnFilter.setOnClickListener(
                TopUpFilterApplyListener2(
                        this@EloadHistoryFragment2,
                        edtKeyword,
                        edtOperator,
                        edtStartDate,
                        edtEndDate,
                        dialog
                )
        )

        dialog.show()
    }

    /**
     * Lists the operators array; the tapped item is handled by OptionSelectListener with the
     * fragment and the operator field.
     */
    fun showOperatorDialog(edtOperator: EditText) {
        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setItems(
                operators, OptionSelectListener(
                this@EloadHistoryFragment2,
                edtOperator
            )
        )

        val alertDialog = dialogBuilder.create()
        // The picker is not shown while the activity is finishing.
        if (requireActivity().isFinishing) {
            return
        } else {
            alertDialog.show()
        }
    }

}
