/*
 * Applies the filter dialog to TopUpFailFragment: the four text fields are copied into the
 * fragment, paging and loaded rows are reset, an analytics event describes the filter, and
 * transactions with status "fail" are reloaded before the dialog closes.
 */
package app.eload.history

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText

class TopUpFilterApplyListener(
    private val owner: TopUpFailFragment,
    private val keywordField: EditText,
    private val operatorField: EditText,
    private val startDateField: EditText,
    private val endDateField: EditText,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.apply {
            keyword = keywordField.text.toString()
            operator = operatorField.text.toString()
            startDate = startDateField.text.toString()
            endDate = endDateField.text.toString()
            // Paging restarts at startPage and isLastPage is cleared so the new filter can page
            // again.
            currentPage = startPage
            isLastPage = false
            // The list and the adapter are both cleared so fresh results do not follow stale rows.
            transactionList.clear()
            adapter.clearTransactions()

            // Filled after the fields are updated, so the event carries the new filter; empty
            // fields are sent as empty strings.
            val bundle = Bundle()
            bundle.putString(
                "app_version",
                "7.2.8"
            )
            bundle.putString(
                "rgo_user_id",
                preferenceHelper.getString("user")
            )
            bundle.putString(
                "top_up_keyword",
                keyword
            )
            bundle.putString(
                "top_up_operator",
                operator
            )
            bundle.putString(
                "top_up_status",
                "fail"
            )
            bundle.putString(
                "top_up_start_date",
                startDate
            )
            bundle.putString(
                "top_up_end_date",
                endDate
            )

            appEventsLogger.logEvent(
                "Top Up Filter Click Event",
                bundle
            )

            // The status is fixed to "fail", the same value logged above.
            loadTransactions(
                keyword,
                operator,
                "fail",
                startDate,
                endDate
            )
        }

        // The dialog is dismissed once loadTransactions returns.
        dialog.dismiss()
    }
}
