/*
 * Shows SolreVio categories and banners, or an error with an Int status.
 */
package app.callback

import com.gardemex.app.model.solrevio.AllSolreVioBannerModel
import com.gardemex.app.model.solrevio.AllSolreVioCategoryModel

interface SolreVioView {
    fun showCategories(response: AllSolreVioCategoryModel)
    fun showListError(error: String, status: Int)
    fun showBanners(response: AllSolreVioBannerModel)
}
