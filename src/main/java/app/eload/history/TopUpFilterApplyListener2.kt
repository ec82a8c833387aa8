/*
 * Applies the top-up filter dialog. The four field values are copied onto the fragment, and paging
 * and the loaded list are reset. An analytics event records the filter, then transactions are
 * reloaded with status "pending" before the dialog closes.
 */
package app.eload.history

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText

internal class TopUpFilterApplyListener2(
    private val owner: EloadHistoryFragment2,
    private val keywordField: EditText,
    private val operatorField: EditText,
    private val startDateField: EditText,
    private val endDateField: EditText,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        owner.keyword = keywordField.text.toString()
        owner.operator = operatorField.text.toString()
        owner.startDate = startDateField.text.toString()
        owner.endDate = endDateField.text.toString()
        // Resetting the page, the end flag and both lists before loading lets the new query start
        // from the first page with nothing left from the old filter.
        owner.currentPage = owner.startPage
        owner.reachedEnd = false
        owner.transactionList.clear()
        owner.adapter.clearTransactions()
        val params = Bundle()
        params.putString("app_version", "7.2.8")
        params.putString("rgo_user_id", owner.preferenceHelper.getString("user"))
        params.putString("top_up_keyword", owner.keyword)
        params.putString("top_up_operator", owner.operator)
        // The same "pending" status is passed to loadTransactions below.
        params.putString("top_up_status", "pending")
        params.putString("top_up_start_date", owner.startDate)
        params.putString("top_up_end_date", owner.endDate)
        owner.appEventsLogger.logEvent("Top Up Filter Click Event", params)
        owner.loadTransactions(
            owner.keyword,
            owner.operator,
            "pending",
            owner.startDate,
            owner.endDate
        )
        dialog.dismiss()
    }
}
