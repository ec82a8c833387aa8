/*
 * Forwards every Throwable it receives to the fragment's handleError.
 */
package app.eload.history

internal class ErrorHandlerAliasReference(private val fragment: EloadHistoryFragment2) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        fragment.handleError(error)
    }
}
