/*
 * Drives a whole shop page: header, collection, section products and layouts by position, loading
 * keyed by a String id, a refresh flag and errors.
 */
package app.callback

import com.gardemex.app.model.shop.newshop.AllShopPageCollectionLayoutModel
import com.gardemex.app.model.shop.newshop.AllShopPageCollectionModel
import com.gardemex.app.model.shop.newshop.AllShopPageHeaderSectionModel
import com.gardemex.app.model.shop.newshop.ShopPageSectionProductModel

interface ShopPageView {
    /**
     * The product and layout calls carry an Int position, while the same calls in ShopSectionView
     * take none.
     */
    fun showShopProduct(response: ShopPageSectionProductModel, position: Int)
    fun showShopLayout(url: AllShopPageCollectionLayoutModel, position: Int)
    /**
     * Errors here are a message alone, with no status as in ShopHeaderView.
     */
    fun showShopError(message: String)
    fun setShopLoading(id: String, isLoading: Boolean)
    fun showShopCollection(data: AllShopPageCollectionModel)
    fun setShopRefreshing(isRefreshing: Boolean)
    fun showShopHeader(data: AllShopPageHeaderSectionModel)
}
