package app.callback

interface LinkView {
    /**
     * Title first, then url, both non-null.
     */
    fun showLink(
        title: String,
        url: String
    )
}
