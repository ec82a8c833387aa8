/*
 * Applies the filter dialog to EloadHistoryFragment: it copies the four text fields into the
 * fragment, resets paging and the loaded rows, logs an analytics event describing the filter,
 * reloads history for status "success", then closes the dialog.
 */
package app.eload.history

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText

class EloadFilterApplyListener(
    private val owner: EloadHistoryFragment,
    private val keywordField: EditText,
    private val operatorField: EditText,
    private val startDateField: EditText,
    private val endDateField: EditText,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.apply {
            keyword = keywordField.text.toString()
            selectedOperator = operatorField.text.toString()
            startDate = startDateField.text.toString()
            endDate = endDateField.text.toString()
            // Paging restarts at firstPage and reachedEnd is cleared so later pages can load for
            // the new filter.
            currentPage = firstPage
            reachedEnd = false
            // Both the fragment's list and the adapter are emptied so the new query's rows are not
            // appended to old ones.
            transactionList.clear()
            adapter.clearTransactions()

            // Built after the fields are updated, so the event reports the new values; empty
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
                selectedOperator
            )
            bundle.putString(
                "top_up_status",
                "success"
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

            // The status is fixed to "success", matching the logged bundle.
            loadHistory(
                keyword,
                selectedOperator,
                "success",
                startDate,
                endDate
            )
        }

        // The dialog is dismissed only after loadHistory returns.
        dialog.dismiss()
    }
}
