/*
 * Fills one shop section with products and a layout model, plus loading, refresh and error calls,
 * where each error carries a status.
 */
package app.callback

import com.gardemex.app.model.shop.newshop.AllShopPageCollectionLayoutModel
import com.gardemex.app.model.shop.newshop.ShopPageSectionProductModel

interface ShopSectionView {
    fun setSectionLoading(position: String, isLoading: Boolean)
    fun showSectionError(error: String, status: Int)
    fun setRefreshing(isRefreshing: Boolean)
    fun showSectionProducts(response: ShopPageSectionProductModel)
    fun showLayout(url: AllShopPageCollectionLayoutModel)
    /**
     * Takes Any? and has no default body.
     */
    fun setPresenter(presenter: Any?)
}
