package app.eload.history

import com.gardemex.app.model.agent.AllTopUpTransactionModel

/**
 * Forwards a loaded AllTopUpTransactionModel to EloadHistoryFragment.handleResponse as a callback
 * value.
 */
class EloadResponseRef(
    private val owner: EloadHistoryFragment
) : (AllTopUpTransactionModel) -> Unit {
    override fun invoke(p1: AllTopUpTransactionModel) {
        owner.handleResponse(p1)
    }
}
