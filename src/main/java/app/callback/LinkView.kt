package app.callback

interface LinkView {
    /**
     * Title first, then url, both non-null.
     */
    fun showLink(
        title: String,
        url: String
    )
    // FeedbackActivity's name for the call above: feedback type, then description.
    fun sendFeedback(type: String, description: String) = showLink(type, description)
}
