package app.eload.history

/**
 * Exposes TopUpFailFragment.handleError as a (Throwable) -> Unit callback value.
 */
class TopUpErrorCallbackRef(
    private val owner: TopUpFailFragment
) : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        owner.handleError(p1)
    }
}
