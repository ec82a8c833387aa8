/*
 * Has one call that passes an Int rating; BundleDetailView.setPresenter takes it.
 */
package app.callback

interface RatingView {
    fun showRating(rating: Int)
}
