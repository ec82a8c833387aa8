package app.eload.history

/**
 * Wraps EloadHistoryFragment.handleError as a (Throwable) -> Unit callback value.
 */
class EloadErrorRef(
    private val owner: EloadHistoryFragment
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        owner.handleError(p1)
    }
}
