package app.order.detail.actions

/**
 * Action that does nothing.
 */
object NoOpAction: () -> Unit {
    /**
     * Passed as the cancel action of the confirmation dialog, so cancelling only closes it.
     */
    override fun invoke() {
        // Do nothing
    }
}
