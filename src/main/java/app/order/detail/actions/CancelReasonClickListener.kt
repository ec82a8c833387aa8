/*
 * Shows a bottom sheet listing the activity's cancel reasons and turns a tapped reason into a
 * confirmed cancel request. A tap first checks connectivity. When online, the sheet closes and an
 * OK/Cancel dialog opens; OK shows the progress dialog and passes the order id and reason id to
 * presenter.showCartMessage, and Cancel runs NoOpAction. When offline, an info dialog appears and
 * the sheet stays open.
 */
package app.order.detail.actions

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ViewIds
import app.order.reason.ReasonAdapter
import com.gardemex.app.R
import com.gardemex.app.view.myorderdetail.MyOrderDetailActivity

class CancelReasonClickListener(private val activity: MyOrderDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        val orderCancel = this.activity.layoutInflater.inflate(R.layout.bottom_sheet_order_cancel, this.activity.findViewById<LinearLayout>(ViewIds.bottomSheetBuyNow))
        val bottomSheetDialog = BottomSheetDialog(activity, 0)
        bottomSheetDialog.setContentView(orderCancel)
        val cancelReasonRecyclerView = orderCancel.findViewById<RecyclerView>(R.id.rvCancelReason)

        // A new dialog and adapter are built on every click. reasonModel.id must be non-null,
        // since !! throws otherwise.
        val adapter = ReasonAdapter(activity) { reasonModel ->
            val isConnected = activity.tracker.isConnected(activity)
            if (isConnected) {
                bottomSheetDialog.dismiss()
                // Each isFinishing check keeps a dialog from being shown on an activity that is
                // closing.
                if (!activity.isFinishing) {
                    activity.callbacks.showOkCancelDialog(
                            activity,
                            activity.getString(R.string.order_cancel_confirm),
                            {
                                activity.progressDialog.show()
                                activity.presenter.showCartMessage(activity.orderId, reasonModel.id!!.toInt())
                            },
                            NoOpAction
                    )
                }
            } else {
                if (!activity.isFinishing) {
                    activity.callbacks.showInfoDialog(activity, activity.getString(R.string.lbl_no_internet))
                }
            }
        }

        cancelReasonRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        // The reasons are added after the adapter is attached, so notifyDataSetChanged is what
        // makes the list draw them.
        adapter.reasons.addAll(activity.cancelReasons)
        adapter.notifyDataSetChanged()

        if (!activity.isFinishing) {
            bottomSheetDialog.show()
        }
    }
}
