/*
 * Builds the agent service from a lazily created ProvideAgentApi and requests one page of top-up
 * history for an agent, date range, type and currency.
 */
package app.api

import android.content.Context
import com.gardemex.app.api.ProvideAgentApi

class AgentApiProvider(private val context: Context) {

    private val agentApiLazy: Lazy<ProvideAgentApi> = lazy { ProvideAgentApi() }
    val agentApi: ProvideAgentApi by agentApiLazy

    fun fetchTopUpTransactions(
        page: Int,
        agentId: String,
        startDate: String,
        endDate: String,
        type: String,
        currencyCode: String
    ) = agentApi.createAgentService(context)
        .getTopUpHistory(page, agentId, startDate, endDate, type, currencyCode)
}
