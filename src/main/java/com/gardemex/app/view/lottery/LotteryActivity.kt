/*
 * Screen that lists lottery entries. onCreate sets up the list and asks the presenter for data,
 * and the result arrives in showLotteryCallbackMain, which adds the returned rows to the adapter.
 * The presenter is created lazily, with this activity as its callback view.
 */
package com.gardemex.app.view.lottery

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.LotteryAdapter
import com.gardemex.app.base.BaseActivity
import app.cache.BundleProductDetailPresenter
import app.callback.LotteryCallbackView
import app.callback.OrderPlacedView
import app.ui.dialog.BoldTypefaceSpan
import app.ui.dialog.SpacingItemDecoration
import com.gardemex.app.R
import com.gardemex.app.model.LotteryModel
import com.gardemex.app.model.Response.LotteryMainResponse
import kotlinx.android.synthetic.main.activity_lottery.*
import me.myatminsoe.mdetect.MDetect
import app.util.forceGc

class LotteryActivity : BaseActivity(), LotteryCallbackView{

    /**
     * First accessed, and so created, by the showOrderPlaced call in onCreate.
     */
    private val lotteryPresenter : OrderPlacedView by lazy { BundleProductDetailPresenter(application, this) }
    private var lotteryList: List<LotteryModel> = ArrayList()

    private val adapter : LotteryAdapter by lazy { LotteryAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lottery)

        // Analytics event with the app version and the session's user id.
        val logData = Bundle()
        logData.putString("app_version", "7.2.8")
        logData.putString("rgo_user_id", userSession.getStringOrEmpty("user"))
        appEventsLogger.logEvent("Lottery Activity", logData);

        recycler_lottery.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recycler_lottery.addItemDecoration(SpacingItemDecoration(8))
        // The adapter is attached before the request, so rows delivered later have a list to
        // appear in.
        recycler_lottery.adapter = adapter
        recycler_lottery.setHasFixedSize(true)
        lotteryPresenter.showOrderPlaced()

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        var s = MDetect.getText(getString(R.string.lbl_lottery))
        val xText = SpannableStringBuilder(s)
        if (MDetect.isUnicode()) {
            xText.setSpan(BoldTypefaceSpan("", unicodeTypeface), 0, xText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        supportActionBar!!.title = xText
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black)
    }

    override fun onDestroy() {
        forceGc()
        super.onDestroy()
    }

    override fun showLotteryCallbackError(message: String) {
    }

    /**
     * Only code 200 is handled. Rows are appended to what the adapter already holds, and any other
     * code leaves the list unchanged with no message.
     */
    override fun showLotteryCallbackMain(response: LotteryMainResponse) {
        if(response.response!!.code == 200) {
            lotteryList = response.data as ArrayList<LotteryModel>
            adapter.lotteries.addAll(lotteryList)
            adapter.notifyDataSetChanged()
        }

    }

    override fun setPresenter(presenter: OrderPlacedView) {
    }
}
