/*
 * Handles the check button on the lottery screen: it shows the progress dialog, empties the result
 * list, copies the alphabet and number fields into the activity, logs an analytics event, then
 * sends a prize search whose result or error goes to the lottery presenter.
 */
package app.lottery.check

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.os.Bundle
import android.view.View
import app.ViewIds
import app.cache.PresenterErrorConsumer
import app.cache.PresenterSuccessConsumer
import com.gardemex.app.R
import com.gardemex.app.model.Response.LotteryMainResponse
import com.gardemex.app.view.lottery.CheckLotteryActivity
import me.myatminsoe.mdetect.MMEditText

class CheckLotteryClickListener(val activity: CheckLotteryActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // With no network, only an info dialog is shown and no request is made.
        if (activity.tracker.isConnected(activity)) {
            if (!activity.isFinishing) {

                activity.progressDialog.show()
            }
            //clear lottery adapter data
            while (activity.adapter.itemCount > 0) {
                val model = activity.adapter.lotteries[0]
                val insertPosition = activity.adapter.lotteries.indexOf(model)
                if (insertPosition > -1) {
                    activity.adapter.lotteries.removeAt(insertPosition)
                    activity.adapter.notifyItemRemoved(insertPosition)
                }
            }
            // Typed text takes precedence here: a value picked earlier in the alphabet dialog is
            // replaced by the trimmed field contents.
            activity.selectedAlphabet = activity.findViewById<MMEditText>(ViewIds.edt_alphabet).text.toString().trim()
            activity.number = activity.findViewById<MMEditText>(ViewIds.edt_number).text.toString().trim()

            val params = Bundle()
            params.putString("app_version", "7.2.8")
            params.putString("rgo_user_id", activity.userSession.get("user"))
            params.putString("lottery_alphabet", activity.selectedAlphabet)
            params.putString("lottery_number", activity.number)
            activity.appEventsLogger.logEvent("Check Lottery Click Event", params)

            // request the lottery check and hand the result to the presenter
            val lotteryPresenter = activity.lotteryPresenter
            // lotteryType and lotteryTime are read from the activity, lotteryTime as last set by
            // the time dialog; the call runs on the io scheduler and both consumers run on the
            // main thread.
            lotteryPresenter.api.apiService.searchLotteryPrize(activity.lotteryType, activity.lotteryTime, activity.selectedAlphabet, activity.number)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PresenterSuccessConsumer<LotteryMainResponse>(lotteryPresenter), PresenterErrorConsumer<Throwable>(lotteryPresenter))
        } else {
            if (!activity.isFinishing) {
                activity.callbacks.showInfoDialog(activity, activity.getString(R.string.lbl_no_internet))
            }
        }
    }
}
