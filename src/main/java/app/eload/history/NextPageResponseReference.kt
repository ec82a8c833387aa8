/*
 * Forwards a loaded page of top-up transactions to the fragment's handleNextPageResponse and
 * returns nothing.
 */
package app.eload.history

import com.gardemex.app.model.agent.AllTopUpTransactionModel

internal class NextPageResponseReference(private val fragment: EloadHistoryFragment2) : Function1<AllTopUpTransactionModel, Unit> {
    override fun invoke(response: AllTopUpTransactionModel) {
        fragment.handleNextPageResponse(response)
    }
}
