/*
 * Feeds a product detail screen the product, its summary, and related, similar, recent and
 * same-brand lists, with per-position loading flags and an error string.
 */
package app.callback

import com.gardemex.app.model.AllBrandRelatedModel
import com.gardemex.app.model.AllProductDetailModel1
import com.gardemex.app.model.AllRecentProductModel1
import com.gardemex.app.model.AllRelatedProductModel
import com.gardemex.app.model.AllSimilarProductModel

interface ProductDetailListView {
    fun showRecentProducts(response: AllRecentProductModel1)
    fun showDetailProduct(response: AllProductDetailModel1)
    fun showSimilarProducts(response: AllSimilarProductModel)
    fun showDetailError(error: String)
    /**
     * position is a String key, not an Int index, as in the other loading calls that take a
     * position.
     */
    fun setDetailLoading(position: String, isLoading: Boolean)
    fun showRelatedProducts(response: AllRelatedProductModel)
    fun showBrandRelated(response: AllBrandRelatedModel)
    fun showDetailSummary(response: AllProductDetailModel1)

    /**
     * Takes Any? and has no default body.
     */
    fun setPresenter(presenter: Any?)
}
