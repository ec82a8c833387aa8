/*
 * Fills a shop header with its section and collection models, a loading flag keyed by a String
 * position, and an error with an Int status.
 */
package app.callback

import com.gardemex.app.model.shop.newshop.AllShopPageCollectionModel
import com.gardemex.app.model.shop.newshop.AllShopPageHeaderSectionModel

interface ShopHeaderView {
    fun setHeaderLoading(position: String, isLoading: Boolean)
    fun showHeaderError(error: String, status: Int)
    fun showHeaderCollection(response: AllShopPageCollectionModel)
    fun showHeaderSection(data: AllShopPageHeaderSectionModel)
}
