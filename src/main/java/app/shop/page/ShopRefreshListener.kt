/*
 * Pagination callback that asks the owning fragment for its next page and ignores the refresh
 * flag.
 */
package app.shop.page

import app.campaign.grid2.CampaignGridAdapter

class ShopRefreshListener(
    val owner: ShopPageFragment
) : CampaignGridAdapter.PaginationListener {

    override fun onLoadMore(refresh: Boolean) {
        owner.loadNextPage()
    }
}
