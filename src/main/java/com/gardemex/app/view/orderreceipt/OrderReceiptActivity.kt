package com.gardemex.app.view.orderreceipt

import android.view.View
import android.widget.Button
import android.widget.TextView
import app.base.BaseActivity
import com.gardemex.app.R
import com.gardemex.app.model.checkout.OnePayModel
import java.util.TimerTask
import kotlin.jvm.internal.Ref

class OrderReceiptActivity : BaseActivity() {

    private class OnePayPollTask(
            private val activity: OrderReceiptActivity,
            private val waitMessage: TextView,
            private val counter: Ref.IntRef,
            private val model: OnePayModel,
            private val errorView: TextView,
            private val tryAgainButton: Button
    ) : TimerTask() {

        override fun run() {
            activity.runOnUiThread {
                waitMessage.text =
                        e1.b.a.a.d_4.a(String.format(activity.getString(R.string.one_pay_processing), counter.element))
                if (counter.element == 0) {
                    activity.timer!!.cancel()
                    val isConnected = activity.tracker.isConnected(
                            activity.applicationContext)!!
                    if (isConnected) {
                        waitMessage.text =
                                e1.b.a.a.d_4.a(activity.getString(R.string.one_pay_callback_start))
                        activity.orderReceiptPresenter.checkOnePayCallback(
                                activity.orderId, model.referId!!)
                    } else {
                        errorView.text =
                                e1.b.a.a.d_4.a(activity.getString(R.string.lbl_no_internet))
                        tryAgainButton.visibility = View.VISIBLE
                    }
                }
                counter.element--
            }
        }
    }

    private class SaiSaiPayPollTask(
            private val activity: OrderReceiptActivity,
            private val waitMessage: TextView,
            private val counter: Ref.IntRef,
            private val model: OnePayModel,
            private val errorView: TextView,
            private val tryAgainButton: Button
    ) : TimerTask() {

        override fun run() {
            activity.runOnUiThread {
                waitMessage.text =
                        e1.b.a.a.d_4.a(String.format(activity.getString(R.string.sai_sai_pay_processing), counter.element))
                if (counter.element == 0) {
                    activity.timer!!.cancel()
                    val isConnected = activity.tracker.isConnected(
                            activity.applicationContext)!!
                    if (isConnected) {
                        waitMessage.text =
                                e1.b.a.a.d_4.a(activity.getString(R.string.sai_sai_pay_callback_start))
                        activity.orderReceiptPresenter.checkSaiSaiPayCallback(model.referId!!)
                    } else {
                        errorView.text =
                                e1.b.a.a.d_4.a(activity.getString(R.string.lbl_no_internet))
                        tryAgainButton.visibility = View.VISIBLE
                    }
                }
                counter.element--
            }
        }
    }

    private class AyaPayPollTask(
            private val activity: OrderReceiptActivity,
            private val waitMessage: TextView,
            private val counter: Ref.IntRef,
            private val model: OnePayModel,
            private val errorView: TextView,
            private val tryAgainButton: Button
    ) : TimerTask() {

        override fun run() {
            activity.runOnUiThread {
                waitMessage.text =
                        e1.b.a.a.d_4.a(String.format(activity.getString(R.string.aya_pay_processing), counter.element))
                if (counter.element == 0) {
                    activity.timer!!.cancel()
                    val isConnected = activity.tracker.isConnected(
                            activity.applicationContext)!!
                    if (isConnected) {
                        waitMessage.text =
                                e1.b.a.a.d_4.a(activity.getString(R.string.aya_pay_callback_start))
                        activity.orderReceiptPresenter.checkAyaPayCallback(model.referId!!)
                    } else {
                        errorView.text =
                                e1.b.a.a.d_4.a(activity.getString(R.string.lbl_no_internet))
                        tryAgainButton.visibility = View.VISIBLE
                    }
                }
                counter.element--
            }
        }
    }
}
