package app.callback

import com.gardemex.app.model.campaign.AllCampaignGridListModel
import com.gardemex.app.model.shop.AllShopBannerModel
import com.gardemex.app.model.shop.AllShopPageAllProductModel
import com.gardemex.app.model.shop.AllShopPageAllSectionModel

/**
 * Five data methods plus onLoadMoreFailed, onFinish and onStatus; every one must be overridden, none has a
 * default.
 */
interface ShopListener {
    fun showProducts (products: AllShopPageAllProductModel)
    fun showCampaigns (campaigns: AllCampaignGridListModel)
    fun showBanners (banners:AllShopBannerModel)
    fun onStatus (message: String, status: Boolean)
    fun onLoadMoreFailed ()
    fun onFinish ()
    fun showSections(sections: AllShopPageAllSectionModel)

}
