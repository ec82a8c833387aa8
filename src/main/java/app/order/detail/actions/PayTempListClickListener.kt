/*
 * Resumes a KBZPay payment for the current order from a saved list, or falls back to
 * presenter.showCartWarning. The list is read as JSON from the session key "kbzpay temp list",
 * parsed with Moshi and stored in the activity's kbzPayTempList. findValidTempModel then picks the
 * entry for orderId, and that entry's orderInfo and sign go to KBZPay.startPay along with
 * orderSign.
 */
package app.order.detail.actions

import android.view.View
import com.gardemex.app.model.KBZPayTempModel
import com.gardemex.app.view.myorderdetail.MyOrderDetailActivity
import com.kbzbank.payment.KBZPay
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import timber.log.Timber

class PayTempListClickListener( private val activity: MyOrderDetailActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        with(activity) {
            val tempList = userSession.getString("kbzpay temp list")
            val type = Types.newParameterizedType(List::class.java, KBZPayTempModel::class.java)
            val moshi = Moshi.Builder().build()
            val adapter = moshi.adapter<List<KBZPayTempModel>>(type)!!
            // An empty string skips parsing, which leaves kbzPayTempList holding whatever it held
            // before.
            if (tempList.isNotEmpty()) {
                kbzPayTempList = adapter.fromJson(tempList) as ArrayList<KBZPayTempModel>
            }
            if (findValidTempModel(orderId, kbzPayTempList) != null) {
                val validModel = findValidTempModel(orderId, kbzPayTempList)!!
                // Start the payment with the saved order info and sign
                KBZPay.startPay(this, validModel.orderInfo.toString(), validModel.sign.toString(), orderSign)
            } else {
                presenter.showCartWarning(orderId)
            }
            Timber.tag("ShineKBZTempList").d(kbzPayTempList.toString())
        }
    }
}
