/*
 * Delivers a bundle product detail or an error string to its screen; setPresenter has an empty
 * default body.
 */
package app.callback

import com.gardemex.app.model.bundleproduct.AllBundleProductDetailModel

interface BundleDetailView {
    fun showBundleError(error: String)
    fun showBundleDetail(response: AllBundleProductDetailModel)
    fun setPresenter(p: RatingView) {}
}
