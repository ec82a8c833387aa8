/*
 * Has one call with no arguments asking the view to retry; ProductListPageView.setPresenter takes
 * it.
 */
package app.callback

interface RetryView {
    fun retry()
}
