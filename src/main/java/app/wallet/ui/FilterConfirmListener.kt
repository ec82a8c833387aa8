/*
 * Applies the transaction filter chosen in the bottom sheet. It closes the sheet, empties the
 * list, shows loading, stores the type and both dates on the activity, then asks the presenter for
 * the first page with them.
 */
package app.wallet.ui

import android.view.View
import android.widget.EditText
import app.ViewIds
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gardemex.app.view.wallet.TransactionActivity
import me.myatminsoe.mdetect.MMTextView

class FilterConfirmListener(
    private val activity: TransactionActivity,
    private val materialDialog: BottomSheetDialog,
    private val etTranType: EditText,
    private val etNote: EditText
) : View.OnClickListener {

    override fun onClick(view: View?) {
        materialDialog.dismiss()
        activity.recyclerAdapter.clearTransactions()
        val tvNoTransaction = activity.findViewById<MMTextView>(ViewIds.tv_no_transaction)
        tvNoTransaction.visibility = View.GONE
        activity.setTransactionLoading(true)

        // An empty type field clears the filter; otherwise filterText keeps what
        // TransactionTypeListener set.
        if (etTranType.text.isEmpty()) {
            activity.filterText = ""
        }
        activity.startDate = etNote.text.toString()
        activity.endDateText = activity.endDate.text.toString()
        // Resetting page and footerPending restarts paging, so later scroll loads continue from
        // the first page.
        activity.page = activity.firstPage
        activity.footerPending = false
        activity.transactionPresenter.showPaymentResult(
            activity.firstPage,
            activity.transactionType,
            activity.filterText,
            activity.startDate,
            activity.endDateText
        )
    }
}
