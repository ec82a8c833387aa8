package app.eload.history

import com.gardemex.app.model.agent.AllTopUpTransactionModel

/**
 * Routes a loaded AllTopUpTransactionModel to TopUpFailFragment.handleNextPageResponse, usable
 * wherever a function callback is expected.
 */
class TopUpNextPageRef(
    private val owner: TopUpFailFragment
) : (AllTopUpTransactionModel) -> Unit {
    override fun invoke(p1: AllTopUpTransactionModel) {
        owner.handleNextPageResponse(p1)
    }
}
