package app.callback

interface MainHomeView {
    fun showLoading()
    fun hideLoading()
    fun showTab(position: Int)
    fun showHome()
    /**
     * Hands over a HomeContentView, which then receives the section callbacks.
     */
    fun bindHomeContent(view: HomeContentView?)
    fun clearHome()
    fun showBadge(count: Int)
    /**
     * Drops the requests still running, so none answers a destroyed screen.
     */
    fun clear()
}
