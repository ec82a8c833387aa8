/*
 * Receives wheel data, a prize, two history models and error messages; setPresenter takes a
 * LuckyDrawCallback and has no default body, so every implementer must supply it.
 */
package app.callback.luckydraw

import com.gardemex.app.model.luckydraw.AllLuckyDrawAllHistoryModel
import com.gardemex.app.model.luckydraw.AllLuckyDrawHistoryModel
import com.gardemex.app.model.luckydraw.AllPrizeModel
import com.gardemex.app.model.luckydraw.AllWheelDataModel

interface WheelCallback {
    fun showWheel (wheel: AllWheelDataModel)
    /**
     * The prize is nullable, so implementers must handle a call that carries no prize.
     */
    fun showPrize (prize: AllPrizeModel?)
    fun onError (message: String)
    fun showHistory (history: AllLuckyDrawHistoryModel)
    fun showAllHistory (history: AllLuckyDrawAllHistoryModel)

    fun setPresenter(presenter: LuckyDrawCallback)
}
