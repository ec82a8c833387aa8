/*
 * Fills the home screen section by section: banners, brand products, flash deals, product lists,
 * just-for-you items and all brands. Five of the section calls take a nullable response, so each
 * of those sections must cope with missing data.
 */
package app.callback

import com.gardemex.app.model.Response.BrivaTroBrandResponse
import com.gardemex.app.model.Response.HomeBannerResponse
import com.gardemex.app.model.Response.HomeBrandProductResponse
import com.gardemex.app.model.Response.HomeProductListResponse
import com.gardemex.app.model.Response.JustForYouResponse
import com.gardemex.app.model.home.AllBrandModel

interface HomeContentView {
    fun showBrandProducts(response: HomeBrandProductResponse?)
    fun showFlashDeals(response: BrivaTroBrandResponse?)
    fun showAllBrands(response: AllBrandModel)
    fun showEmpty()
    /**
     * Takes the message first and an Int id second.
     */
    fun showMessage(message: String, id: Int)
    fun showJustForYou(response: JustForYouResponse?)
    fun showProductList(response: HomeProductListResponse?)
    fun showBanners(response: HomeBannerResponse?)
    /**
     * Has no default body, so every implementer must write one.
     */
    fun setPresenter(presenter: Any)
}
