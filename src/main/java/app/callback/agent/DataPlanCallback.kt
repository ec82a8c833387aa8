/*
 * Reports a data plan history load as the history itself, an empty result, a loading on/off flag
 * or an error string.
 */
package app.callback.agent

import com.gardemex.app.model.agent.AllDataPlanHistoryModel

interface DataPlanCallback {
    fun showHistory (history: AllDataPlanHistoryModel)
    fun onEmpty ()
    fun onLoading (state:Boolean)
    fun onError (e:String)
}
