/*
 * Calls homePresenter.clearHome and then showLoading, in that order.
 */
package app.home

class PresenterRefreshRunnable (private val fragment: HomeFragment)
    : Runnable {

    override fun run() {
        fragment.homePresenter.clearHome()
        fragment.homePresenter.showLoading()
    }

}
