package app.eload.history

import com.gardemex.app.model.agent.AllTopUpTransactionModel

/**
 * Hands a loaded AllTopUpTransactionModel to EloadHistoryFragment2.handleResponse as a callback
 * value.
 */
class TopUpHistoryRef(
    private val owner: EloadHistoryFragment2
) : (AllTopUpTransactionModel) -> Unit {
    override fun invoke(p1: AllTopUpTransactionModel) {
        owner.handleResponse(p1)
    }
}
